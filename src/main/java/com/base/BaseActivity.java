/*
 * Base screen for the app's activities. setContentView(int) nests the subclass layout inside a
 * shared layout that holds a NavigationView and wires its back button to finish the activity. It
 * keeps the bar so that setTitle and hideNavigationView can reach it. The class also offers short
 * toasts and keeps at most one loading dialog on screen.
 */
package com.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.views.NavigationView;

import unnamed.DialogUtil;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.rennevel.aldalor.netauction.R;
import unnamed.SimpleLoadingDialog;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Null until setContentView(int) has run; setTitle uses it without a check, while
     * hideNavigationView checks first.
     */
    protected NavigationView navigationView;
    private LoadingDialog loadingDialog;
    private SimpleLoadingDialog mSimpleLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // wrap the given layout in the base layout that carries the navigation bar
        View baseView = LayoutInflater.from(this).inflate(R.layout.activity_base,null,false);
        LinearLayout contentLayout = (LinearLayout) baseView.findViewById(R.id.contentLayout);
        navigationView = (NavigationView) baseView.findViewById(R.id.navigation);

        // The child fills the content area in both directions; since it is inflated with no
        // parent, these params take the place of its root's own layout attributes.
        contentLayout.addView(LayoutInflater.from(this).inflate(layoutResID,null,false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Resolves to the View overload, not the int overload above, so it does not recurse.
        setContentView(baseView);
        navigationView.setOnBackClickListener(new NavigationView.OnBackClickListener() {
            @Override
            public void callBack() {
                BaseActivity.this.finish();
            }
        });
    }

    protected void setTitle(String title){
        navigationView.setTitle(title);
    }

    public void hideNavigationView(){
        if (navigationView != null){
            navigationView.setVisibility(View.GONE);
        }
    }

    public void showSuccessToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    public void showErrorToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * A null Error still shows a toast, with an empty message.
     */
    public void showErrorToast(Error me){
        String msg = "";
        if (me != null){
            msg = me.getReturnUserMessage();
        }
        showErrorToast(msg);
    }

    public void startLoading(){
        // Closes any dialog already showing first, so repeated calls do not stack dialogs.
        cancelLoading();
        mSimpleLoadingDialog = new SimpleLoadingDialog(this);
        mSimpleLoadingDialog.show();
    }

    public void cancelLoading(){
        if(mSimpleLoadingDialog != null){
            DialogUtil.dismissSafely(mSimpleLoadingDialog,this);
            // Cleared so that a second cancelLoading does nothing.
            mSimpleLoadingDialog = null;
        }
    }
}
