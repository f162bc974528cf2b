/*
 * Adapts a support sub-menu to the platform SubMenu interface. Item behaviour comes from
 * MenuItemWrapper, whose delegate is the SupportSubMenu given to the constructor and is cast back
 * here for every sub-menu call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Exposes a SupportSubMenu through the SubMenu interface. Each setter forwards to the delegate and
 * returns this, so calls can be chained.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class SubMenuWrapper extends MenuItemWrapper implements SubMenu {

    /**
     * The SupportSubMenu becomes the inherited delegate, which makes the cast in
     * getSubMenuDelegate hold.
     */
    SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
    }

    /**
     * Casts delegate to SupportSubMenu, and throws ClassCastException if it is anything else.
     */
    public SupportSubMenu getSubMenuDelegate() {
        return (SupportSubMenu) delegate;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        getSubMenuDelegate().setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        getSubMenuDelegate().setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        getSubMenuDelegate().setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        getSubMenuDelegate().setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        getSubMenuDelegate().setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        // Returns nothing, so clearing the header cannot be chained.
        getSubMenuDelegate().clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        // Returns this, so callers keep the SubMenu type instead of MenuItem.
        getSubMenuDelegate().setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        getSubMenuDelegate().setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // The delegate's item goes through the parent's wrapMenuItem, so callers get a platform
        // MenuItem.
        return wrapMenuItem(getSubMenuDelegate().getItem());
    }
}
