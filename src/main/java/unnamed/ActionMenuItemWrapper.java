/*
 * Wraps a support menu item so that its framework ActionProvider is exposed through a wrapper that
 * also relays visibility changes. createActionProvider puts a VisibilityProviderWrapper around the
 * framework provider. That wrapper hands action-view creation and visibility queries to the inner
 * provider. It registers itself as the inner provider's visibility listener only while a
 * support-library listener is set, and passes each change on to that listener.
 */
package unnamed;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Menu item wrapper whose action provider forwards visibility changes of the
 * wrapped framework action provider.
 */
@RequiresApi(16)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ActionMenuItemWrapper extends MenuItemWrapperICS {
    ActionMenuItemWrapper(Context context, SupportMenuItem object) {
        super(context, object);
    }

    @Override
    public MenuItemWrapperICS.ActionProviderWrapper createActionProvider(ActionProvider provider) {
        return new VisibilityProviderWrapper(mContext, provider);
    }

    class VisibilityProviderWrapper extends MenuItemWrapperICS.ActionProviderWrapper implements ActionProvider.VisibilityListener {

        androidx.core.view.ActionProvider.VisibilityListener mVisibilityListener;

        public VisibilityProviderWrapper(Context context, ActionProvider inner) {
            super(context, inner);
        }

        @Override
        public View onCreateActionView(MenuItem forItem) {
            return mInner.onCreateActionView(forItem);
        }

        @Override
        public boolean overridesVisibility() {
            return mInner.overridesItemVisibility();
        }

        @Override
        public boolean isItemVisible() {
            return mInner.isVisible();
        }

        @Override
        public void setVisibilityListener(androidx.core.view.ActionProvider.VisibilityListener listener) {
            mVisibilityListener = listener;
            // The wrapper is registered with the framework provider only while a support listener
            // exists; passing null detaches it, so the framework stops calling back into this
            // object.
            mInner.setVisibilityListener(listener != null ? this : null);
        }

        @Override
        public void onActionProviderVisibilityChanged(boolean isVisible) {
            // A change reported after the support listener was cleared is dropped here.
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(isVisible);
            }
        }
    }
}
