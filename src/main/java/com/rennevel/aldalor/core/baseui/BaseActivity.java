/*
 * Base screen that wraps each subclass layout in a shared action-bar layout. It registers the
 * screen with ActivityStack, keeps a loading dialog, and can subscribe the screen to events.
 * setContentView inflates the wrapper, puts the subclass view into its container, binds the
 * toolbar views, then calls initData, initViews and initListeners in that order. The lifecycle
 * overrides track paused and saved-state flags. onDestroy dismisses the dialog and undoes the
 * stack and event registrations. Helpers recolor dialog and date-picker dividers, the latter
 * through reflection.
 */
package com.rennevel.aldalor.core.baseui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.reflect.Field;

import unnamed.ActivityStack;
import unnamed.Logger;
import unnamed.CarApi;
import unnamed.EventBusUtil;
import unnamed.EventDispatcher;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.SdkUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private ImageButton leftButton, rightButton;
    private TextView leftText, centerText, rightText;
    /**
     * True from onPause until the next onResume.
     */
    protected boolean paused = false;
    /**
     * Turned on by onSaveInstanceState or onStop and turned off at the end of onResume; read
     * through isAfterSaveInstanceState.
     */
    protected boolean stateSaved = false;
    private LoadingDialog progressDialog;
    /**
     * The activity itself as a Context, passed to the dialog and the tab host.
     */
    protected Context activity;
    protected Toolbar toolbar;
    protected String className;
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getName();
        activity = this;
        ActivityStack.getInstance().addActivity(this);
        Logger.error(" App>>add>>onCreate>>" + className);
        // Built once per screen and nulled in onDestroy, which is why showProgress and
        // hideProgress test for null.
        progressDialog = new LoadingDialog(activity, R.style.CustomProgressDialog, null);
        // useEventBus is read here and again in onDestroy, so overriding it must give a fixed
        // answer.
        if (useEventBus()) {
            // Registration goes through EventBusUtil, while onDestroy unregisters through
            // EventDispatcher.
            EventBusUtil.register(this);
        }
        // Assigned last in onCreate, and both setContentView overloads use it, so subclasses must
        // call them after super.onCreate.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and routes to the View overload, so resource layouts are wrapped
        // the same way.
        setContentView(inflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View parent = inflater.inflate(R.layout.activity_base_action_bar1, null);

        // Binding against the whole wrapper fills the fields before setupToolbar binds them again
        // inside the toolbar alone. Each id must therefore sit inside the toolbar, or the second
        // lookup returns null and setOnClickListener throws.
        bindViews(parent);

        FrameLayout llContainer = (FrameLayout) parent.findViewById(R.id.container);
        // The subclass content becomes the only screen-specific child of the wrapper's container
        // frame.
        llContainer.addView(view);
        super.setContentView(parent);
        setupToolbar();

        // When hasToolbar returns false, none of the three init hooks is called here.
        if (hasToolbar()) {
            initData();
            initViews();
            initListeners();
        }
    }

    /**
     * Override to return false to skip the automatic initData, initViews and initListeners calls.
     */
    protected boolean hasToolbar() {
        return true;
    }

    private void bindViews(View parent) {
        toolbar = (Toolbar) parent.findViewById(R.id.toolbar);
        leftButton = (ImageButton) parent.findViewById(R.id.action_img_left);
        leftText = (TextView) parent.findViewById(R.id.action_tv_left);
        centerText = (TextView) parent.findViewById(R.id.action_tv_center);
        rightButton = (ImageButton) parent.findViewById(R.id.action_img_right);
        rightText = (TextView) parent.findViewById(R.id.action_tv_right);
        // By default the left icon closes the screen; setActionClickListeners can replace this
        // listener.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setupToolbar() {
        // Blanks the toolbar's own title and subtitle so that only centerText shows a title.
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        bindViews(toolbar);
    }

    public void showTitle(String centerTitle) {
        // Shows the back icon and a center title, and hides the right icon and right text.
        setActionBar(R.drawable.back, centerTitle, 0, "");
    }

    /**
     * For each slot, a 0 icon id or an empty string hides it. For example, setActionBar(0,
     * "Orders", someIcon, "") hides the left button and right text and shows the title and right
     * icon. The visibility of leftText is never changed here.
     */
    protected void setActionBar(int leftIcon, String centerTitle, int rightIcon, String rightTitle) {
        if (!TextUtils.isEmpty(centerTitle)) {
            centerText.setText(centerTitle);
            centerText.setVisibility(View.VISIBLE);
        } else {
            centerText.setVisibility(View.GONE);
        }
        if (leftIcon != 0) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(leftIcon);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (rightIcon != 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(rightIcon);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightTitle)) {
            rightText.setText(rightTitle);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

    }

    protected void setActionClickListeners(View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        // A null listener leaves the current one in place, so the left side keeps finishing the
        // screen.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
            leftText.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
            rightText.setOnClickListener(rightClickListener);
        }
    }

    protected void showProgress(String message) {
        if (progressDialog != null) {
            // Does nothing once onDestroy has nulled the dialog.
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    protected void dispatchRefresh() {
        // Goes through the AppCompat delegate, which rebuilds the options menu.
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * Read in both onCreate and onDestroy; the default false means no event subscription.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Last of the three hooks that setContentView calls, after initData and initViews.
     */
    protected abstract void initListeners();

    protected abstract void initViews();

    /**
     * First hook called from setContentView, before any views are initialized.
     */
    protected abstract void initData();

    /**
     * 获取当前状态
     */
    public boolean isAfterSaveInstanceState() {
        // Logs every call and logs an error when the flag is set.
        Logger.info("afterOnSaveInstanceState:" + stateSaved);
        if (stateSaved)
            Logger.error("afterOnSaveInstanceState is true");
        return stateSaved;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Also set on stop, so the flag stays true from onStop until the next resume even if
        // onSaveInstanceState was not called.
        stateSaved = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();

        // Cleared only after super.onResume returns.
        stateSaved = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released before super.onDestroy runs.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (useEventBus()) {
            EventDispatcher.getInstance().unregister(this);
        }
        Logger.error(" App>>remove>>onDestroy>>" + className);
        // Hands this screen's class name to CarApi.setHeaders on every destroy.
        CarApi.getInstance().setHeaders(className);
    }

    protected void setDialogDividerColor(Dialog dialog, int color) {
        // Looks up the platform divider by its name. If the id does not resolve or the view is
        // absent, nothing is changed.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            // color is a color resource id, not a color value.
            divider.setBackgroundColor(getResources().getColor(color));
        }
    }

    protected void setDatePickerDivider(Dialog dialog) {
        // A null picker is passed through, and fixNumberPickerDivider ignores it.
        int datePickerId = dialog.getContext().getResources().getIdentifier("android:id/datePicker", null, null);
        DatePicker datePicker = (DatePicker) dialog.findViewById(datePickerId);
        fixNumberPickerDivider(datePicker);
    }

    protected void fixNumberPickerDivider(DatePicker picker) {
        if (picker != null) {
            // Only on SDK 23 and below. It assumes the picker's first child's first child is a
            // LinearLayout holding only NumberPickers, and any other structure fails its casts.
            if (SdkUtil.getSdkVersion() <= 23) {
                LinearLayout mSpinners = (LinearLayout) ((LinearLayout) picker.getChildAt(0)).getChildAt(0);
                for (int spinnerNumbers = 0; spinnerNumbers < mSpinners.getChildCount(); ++spinnerNumbers) {
                    NumberPicker mSpinner = (NumberPicker) mSpinners.getChildAt(spinnerNumbers);
                    // Scans NumberPicker's declared fields for the private one named
                    // mSelectionDivider. It replaces that field with a drawable of top_title_bg,
                    // then stops at the first match.
                    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                    Field[] allFields = pickerFields;
                    int fieldCount = pickerFields.length;

                    for (int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
                        Field pf = allFields[fieldIndex];
                        if (pf.getName().equals("mSelectionDivider")) {
                            pf.setAccessible(true);
                            try {
                                pf.set(mSpinner, new ColorDrawable(getResources().getColor(R.color.top_title_bg)));
                            } catch (IllegalArgumentException e) {
                                Logger.error(picker.getClass().getSimpleName() + "==" + e.toString());
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

}
