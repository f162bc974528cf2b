/*
 * Shows a confirm dialog 65% as wide as the display and keeps the latest one in a static field so
 * dismiss can close it from anywhere.
 */
package com.base;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ConfirmDialog;

public class DialogHelper {

    private static ConfirmDialog confirmDialog = null;

    public static void showConfirmDialog(Activity context,String title,String message,String rightString,View.OnClickListener rightListener,View.OnClickListener leftListener){
        // Each call replaces the stored dialog without closing the previous one, so dismiss
        // reaches only the newest.
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The product is truncated to an int; a 1080-pixel-wide display gives 702.
            attributes.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * .65);
            window.setAttributes(attributes);
        }
        // Content and listeners are set after show, on the dialog already on screen.
        confirmDialog.setContent(title, message, rightString);
        confirmDialog.setRightClickListener(rightListener);
        confirmDialog.setLeftClickListener(leftListener);
    }

    public static void dismiss(){
        if (confirmDialog != null){
            confirmDialog.dismiss();
        }
    }
}
