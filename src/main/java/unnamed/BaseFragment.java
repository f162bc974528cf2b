/*
 * Base for fragments that build their view once and reuse it whenever the view is re-created.
 * onAttach captures the host activity, the class name as tag and a ProgressDialog2 used by
 * showProgress and hideProgress. onCreateView runs the four abstract hooks in a fixed order only
 * while no view exists; after that it returns the cached view, detached from its old parent.
 * onDestroy passes the tag to BuyerApi.sendBatch. Helpers recolor a dialog's title divider and, on
 * API 23 and below, the NumberPicker dividers inside a date picker dialog via reflection.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennevel.aldalor.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected View rootView;
    protected String tag;
    protected ProgressDialog2 progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        tag = getClass().getName();
        // The dialog is created here because it needs the host activity, which is only available
        // once the fragment is attached.
        progressDialog = new ProgressDialog2(getActivity(), R.style.CustomProgressDialog, null);
        Logger.error(" App>>add>>onAttach>>" + tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once per fragment instance: createView, then initListeners, initViews
        // and initData, in that order. Later calls skip all four hooks.
        if (rootView == null) {
            rootView = createView(inflater);
            initListeners();
            initViews(rootView);
            initData();
        } else {
            // A view can have only one parent, and adding one that still has a parent throws. The
            // cached view is therefore removed from its previous container before being returned.
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消网络请求
        BuyerApi.getInstance().sendBatch(tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.error(" App>>remove>>onDetach>>" + tag);
    }

    protected abstract View createView(LayoutInflater inflater);

    protected abstract void initViews(View view);

    protected abstract void initData();

    protected abstract void initListeners();


    /**
     * 显示加载中 progressDialog
     */
    protected void showProgress(String message) {
        // Does nothing before onAttach, while progressDialog is still null.
        if (progressDialog != null) {
            progressDialog.setLoadingMessage(message);
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载中 progressDialog
     */
    protected void hideProgress() {
        // The isShowing check lets this be called when no dialog is showing.
        if (progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置Dialog标题分割线颜色
     *
     * @param datePickerDialog
     * @param colorResourceId
     */
    protected void setDividerColor(Dialog datePickerDialog, @ColorRes int colorResourceId) {
        //Get the resource id for the title divider
        int dividerId = datePickerDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);

        // Get the title divider
        View divider = datePickerDialog.findViewById(dividerId);
        // If the platform has no such divider view, the lookup finds nothing and the color is left
        // unchanged.
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(colorResourceId));
        }

    }

    /**
     * 设置Dialog中DatePicker的分割线颜色
     *
     * @param datePickerDialog
     */
    protected void hideDatePickerDivider(Dialog datePickerDialog) {
        // Looks up the platform's internal datePicker id by its fully qualified name. A picker
        // that is not found arrives as null and is ignored by hideNumberPickerDivider.
        int resourceId = datePickerDialog.getContext().getResources()
                .getIdentifier("android:id/datePicker", null, null);

        // Get the datePicker
        DatePicker datePicker = datePickerDialog.findViewById(resourceId);
        hideNumberPickerDivider(datePicker);
    }

    /**
     * 在API 23及以下通过反射设置DatePicker中各NumberPicker的分割线颜色
     *
     * @param dp 要设置分割线的DatePicker
     */
    protected void hideNumberPickerDivider(DatePicker dp) {
        if (dp == null) return;
        // Runs only on API 23 and below. On those versions each picker's private mSelectionDivider
        // field is replaced with a ColorDrawable of top_title_bg.
        if (SdkVersion.getSdkInt() <= Build.VERSION_CODES.M) {
            // Assumes the picker's first child holds, as its own first child, the LinearLayout of
            // spinners, and that each spinner is a NumberPicker.
            LinearLayout mSpinners = (LinearLayout) ((LinearLayout) dp.getChildAt(0)).getChildAt(0);
            for (int j = 0; j < mSpinners.getChildCount(); j++) {
                NumberPicker picker = (NumberPicker) mSpinners.getChildAt(j);
                // Scans NumberPicker's declared fields by name and stops at mSelectionDivider.
                // setAccessible allows the private field to be written.
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            //设置分割线的颜色值
                            pf.set(picker, new ColorDrawable(getResources().getColor(R.color.top_title_bg)));
                        } catch (IllegalArgumentException e) {
                            Logger.error(dp.getClass().getSimpleName() + "==" + e.toString());
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // A failure on one picker is logged or printed, and the outer loop goes on
                        // to the next picker.
                        break;
                    }
                }
            }
        }
    }
}
