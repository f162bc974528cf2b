/*
 * Shows a MenuBuilder as a list in an AlertDialog and keeps the menu and the dialog in step. show
 * must run first: it creates a ListMenuPresenter, registers it with the menu, uses its adapter as
 * the dialog's list, and sets this object as the key, click and dismiss listener. A tapped row
 * runs the matching menu item. Dismissing the dialog tells the list presenter the menu closed, and
 * onCloseMenu in turn dismisses the dialog and forwards the close to callback when one is set.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

class MenuDialogPresenter implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {
    private MenuBuilder menu;
    /**
     * Created in show, and read by onClick and onDismiss, so both rely on show having run.
     */
    ListMenuPresenter menuAdapter;
    private AlertDialog dialog;
    private MenuPresenter.Callback callback;

    public MenuDialogPresenter(MenuBuilder menu) {
        this.menu = menu;
    }

    public void show(IBinder windowToken) {
        MenuBuilder menu = this.menu;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(menu.getContext());
        this.menuAdapter = new ListMenuPresenter(dialogBuilder.getContext(), R.layout.abc_list_menu_item_layout);
        menuAdapter.setCallback(this);
        // Registering lets the menu drive the presenter, including the close notices that reach
        // this object through setCallback.
        this.menu.addMenuPresenter(this.menuAdapter);
        dialogBuilder.setAdapter(this.menuAdapter.getAdapter(), this);
        View headerView = menu.getHeaderView();
        // A custom header view replaces the icon and title; without one, the menu's own header
        // icon and title are used.
        if (headerView != null) {
            dialogBuilder.setCustomTitle(headerView);
        } else {
            dialogBuilder.setIcon(menu.getHeaderIcon()).setTitle(menu.getHeaderTitle());
        }

        dialogBuilder.setOnKeyListener(this);
        this.dialog = dialogBuilder.create();
        this.dialog.setOnDismissListener(this);
        // The attributes are changed on the created dialog before show, so the dialog attaches to
        // the given token's window. A null token leaves the default token in place.
        WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        if (windowToken != null) {
            lp.token = windowToken;
        }

        lp.flags |= 131072;
        this.dialog.show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        KeyEvent.DispatcherState ds;
        // For the two handled key codes, the first event with no repeats starts tracking on the
        // decor's dispatcher state. A later non-canceled event that the state is tracking closes
        // the menu and dismisses the dialog. A null window, decor or state falls through to the
        // shortcut check.
        if (keyCode == 82 || keyCode == 4) {
            Window w;
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                w = this.dialog.getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == 1 && !event.isCanceled()) {
                w = this.dialog.getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            this.menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Keys not consumed above are offered to the menu as shortcuts.
        return this.menu.performShortcut(keyCode, event, 0);
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The list presenter forwards the close to its callback, which is this object, so
        // onCloseMenu also runs.
        this.menuAdapter.onCloseMenu(this.menu, true);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // The dialog is dismissed when every menu closes or when this menu itself closes; a
        // closing submenu alone leaves it open.
        if (allMenusAreClosing || menu == this.menu) {
            this.dismiss();
        }

        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // Without a callback, no submenu is opened.
        return this.callback != null && this.callback.onOpenSubMenu(subMenu);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index, and the adapter item at that position is the MenuItemImpl to
        // run.
        this.menu.performItemAction((MenuItemImpl) this.menuAdapter.getAdapter().getItem(which), 0);
    }
}
