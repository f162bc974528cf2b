/*
 * Shows and edits the insurance part of a vehicle inspection report: three radio groups, two
 * expiry dates, a remark field and one insurance photo slot. The order, the report bean and the
 * three stores all come from the hosting DetectingTabActivity in initListeners, so the bean is
 * shared with that activity and not loaded here. bindData copies the bean into the widgets,
 * InsuranceCheckListener and the date callbacks write choices straight back into the same bean,
 * and onPause saves it with reportSaver.update. setupPictures builds the photo slot for
 * pictureView, which is redrawn on resume and receives activity results.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.widget.CheckedEditText;
import com.rennevel.aldalor.module.detect.detectbegin.CarInfoTakePictureView;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

import java.util.Calendar;
import java.util.Locale;

public class CarInsuranceFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout insuranceLayout;
    private FrameLayout saleInsuranceLayout;
    private FrameLayout commercialLayout;
    private RadioButton compulsoryYesButton;
    private RadioButton compulsoryNoButton;
    private RadioButton compulsoryForgetButton;
    private RadioButton saleInsuranceYesButton;
    private RadioButton saleInsuranceNoButton;
    private RadioButton commercialYesButton;
    private RadioButton commercialNoButton;
    private RadioGroup compulsoryGroup;
    private RadioGroup saleInsuranceGroup;
    private RadioGroup commercialGroup;
    private FrameLayout compulsoryDateLayout;
    private FrameLayout commercialDateLayout;
    private TextView compulsoryDateTitle;
    private TextView compulsoryDateText;
    private TextView commercialDateTitle;
    private TextView commercialDateText;
    /**
     * Order, report bean and stores are taken from the host activity in initListeners; this
     * fragment never creates them.
     */
    private DetectOrderBean order;
    private DetectOrderRepository inspectionStore;
    private ResultDetectReportDao reportSaver;
    private ResultDetectReportDataBean reportData;
    private ResultImageDao2 imageStore;
    /**
     * One listener instance shared by all three radio groups, which it tells apart by group id; it
     * is null until initListeners runs, so initData needs that call first to attach a real
     * listener.
     */
    private InsuranceCheckListener groupListener;
    private DetectingTabActivity detectingActivity;
    private CheckedEditText remarkEdit;
    private CarInfoTakePictureView pictureView;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Reads the base class field activity, set by super.onAttach; the cast throws
        // ClassCastException if the host is not a DetectingTabActivity.
        detectingActivity = (DetectingTabActivity) this.activity;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // With a null root the inflated tree is returned unattached.
        return inflater.inflate(R.layout.fragment_carinfo_tab_bxd, null);
    }

    @Override
    protected void initViews(View view) {
        // bindData at the end of this method reads reportData, so initListeners must already have
        // set it before initViews runs.
        pictureView = (CarInfoTakePictureView) view.findViewById(R.id.car_bxd_view);
        insuranceLayout = (FrameLayout) view.findViewById(R.id.flayout_car_bxd);
        compulsoryGroup = (RadioGroup) view.findViewById(R.id.radio_car_jqxbd);
        compulsoryYesButton = (RadioButton) view.findViewById(R.id.radio_car_jqxbd_yes);
        compulsoryNoButton = (RadioButton) view.findViewById(R.id.radio_car_jqxbd_no);
        compulsoryForgetButton = (RadioButton) view.findViewById(R.id.radio_car_jqxbd_forget);
        saleInsuranceLayout = (FrameLayout) view.findViewById(R.id.flayout_car_scm);
        saleInsuranceGroup = (RadioGroup) view.findViewById(R.id.radio_car_scm);
        saleInsuranceYesButton = (RadioButton) view.findViewById(R.id.radio_car_scm_yes);
        saleInsuranceNoButton = (RadioButton) view.findViewById(R.id.radio_car_scm_no);
        commercialLayout = (FrameLayout) view.findViewById(R.id.flayout_car_syxbd);
        commercialGroup = (RadioGroup) view.findViewById(R.id.radio_car_syxbd);
        commercialYesButton = (RadioButton) view.findViewById(R.id.radio_car_syxbd_yes);
        commercialNoButton = (RadioButton) view.findViewById(R.id.radio_car_syxbd_no);
        compulsoryDateLayout = (FrameLayout) view.findViewById(R.id.flayout_car_jqxjzrq);
        compulsoryDateTitle = (TextView) view.findViewById(R.id.car_jqxjzrq_title_tv);
        compulsoryDateText = (TextView) view.findViewById(R.id.tx_car_jqxjzrq);
        commercialDateLayout = (FrameLayout) view.findViewById(R.id.flayout_car_syxjzrq);
        commercialDateTitle = (TextView) view.findViewById(R.id.car_syxjzrq_title_tv);
        commercialDateText = (TextView) view.findViewById(R.id.tx_car_syxjzrq);
        remarkEdit = (CheckedEditText) view.findViewById(R.id.bxxxbz);
        this.bindData();
        setupPictures();
    }

    @Override
    protected void initData() {
        // Only the two date rows react to clicks; the remark field is read back in onPause.
        compulsoryDateLayout.setOnClickListener(this);
        commercialDateLayout.setOnClickListener(this);
        saleInsuranceGroup.setOnCheckedChangeListener(groupListener);
        compulsoryGroup.setOnCheckedChangeListener(groupListener);
        commercialGroup.setOnCheckedChangeListener(groupListener);
    }

    @Override
    protected void initListeners() {
        // These are the activity's own objects, so CarOtherInfoFragment, which reads the same
        // getReportData, works on the very same report bean.
        order = this.detectingActivity.getDetectOrder();
        reportData = this.detectingActivity.getReportData();
        inspectionStore = this.detectingActivity.getDetectOrderDao();
        reportSaver = this.detectingActivity.getReportDataDao();
        imageStore = this.detectingActivity.getImageDao();
        groupListener = new InsuranceCheckListener();
    }

    /**
     * Builds the one-slot photo list: a stored image for this order's did and value id is reused
     * if found, otherwise an empty placeholder model is created; either way it ends up marked not
     * required.
     */
    private void setupPictures() {
        ImageResultList fileBaseResults = new ImageResultList();
        SparseArray sparseArray = new SparseArray(1);
        // the insurance photo uses the single value id 10005
        for (int i = 10005; i < 10006; i++) {
            // Shifts the value id to a zero-based key: 10005 gives key 0, so the SparseArray holds
            // exactly one entry.
            int j = i - 10005;
            ResultImageModel image = imageStore.findByDidAndValueId(order.getDid(), i);
            if (image != null) {
                if (i == 10005) {
                    // The only id this loop visits passes this test, so a stored image is marked
                    // not required just like a new placeholder.
                    image.setIsRequired(0);
                }
                sparseArray.put(j, image);
            } else {
                // The placeholder carries the car number, did and value id of this order, the same
                // keys findByDidAndValueId is called with above.
                ResultImageModel result = new ResultImageModel();
                result.setCarNo(order.getCarNo());
                result.setDid(order.getDid());
                result.setValueId(i);
                result.setMs(getString(R.string.jqxbd));
                result.setType(2);
                result.setKind(PhotoType.INSURANCE_PHOTOS.getCode());
                result.setIsRequired(0);
                sparseArray.put(j, result);
            }
        }
        // Models must be set before refreshViewData draws them; the helper receives this fragment
        // as well as the activity.
        fileBaseResults.setImages(sparseArray);
        pictureView.setBaseImageModels(fileBaseResults);
        pictureView.bindPictureHelper(getActivity(), this, order);
        pictureView.refreshViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the photo slot first when the activity has flagged it, then redraws whatever
        // pictureView holds; the null check covers a resume where the views were never looked up.
        refreshInsuranceIfNeeded();
        if (pictureView != null)
            pictureView.refreshViewData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to pictureView without filtering on requestCode.
        pictureView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the bean into the widgets: a stored 0 checks the second button and any other value
     * the first, except that -1 leaves the sale and commercial groups unchecked. For example
     * commercialPolicy 1 checks child 0 and shows the flag icon on the commercial date title.
     */
    protected void bindData() {
        if (reportData.getSaleInsurance() != -1) {
            RadioButton button = (RadioButton) saleInsuranceGroup.getChildAt(reportData.getSaleInsurance() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        // The compulsory group has three buttons: 1 maps to child 0, 0 to child 1, 2 to child 2;
        // any other value, such as -1, checks none.
        if (reportData.getCompulsoryPolicy() == 0) {
            RadioButton childAt = (RadioButton) compulsoryGroup.getChildAt(1);
            childAt.setChecked(true);
        } else if (reportData.getCompulsoryPolicy() == 1) {
            RadioButton childAt = (RadioButton) compulsoryGroup.getChildAt(0);
            childAt.setChecked(true);
        } else if (reportData.getCompulsoryPolicy() == 2) {
            RadioButton childAt = (RadioButton) compulsoryGroup.getChildAt(2);
            childAt.setChecked(true);
        }
        updateFlagIcon(compulsoryDateTitle, reportData.getCompulsoryPolicy());
        updateFlagIcon(commercialDateTitle, reportData.getCommercialPolicy());
        if (reportData.getCommercialPolicy() != -1) {
            RadioButton button = (RadioButton) commercialGroup.getChildAt(reportData.getCommercialPolicy() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        // onClick hands this text back to showDatePicker, so it has to stay empty or in the
        // numeric year-month-day form that method parses.
        compulsoryDateText.setText("" + reportData.getCompulsoryOverTime());
        commercialDateText.setText("" + reportData.getCommercialOverTime());
        remarkEdit.setText("" + reportData.getInscerBak());
    }

    /**
     * Writes every radio change straight into reportData; the group's first child counts as 1 and
     * any other child as 0.
     */
    class InsuranceCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean isRight = false;
            if (group.getChildAt(0).getId() == checkedId) {
                isRight = true;
            }
            int groupID = group.getId();
            if (groupID == R.id.radio_car_scm) {
                reportData.setSaleInsurance(isRight ? 1 : 0);
            } else if (groupID == R.id.radio_car_jqxbd) {
                // Mirrors bindData: child 0 stores 1, child 1 stores 0, any other child stores 2.
                // Choosing 0 or 2 also clears the expiry date in both the text view and the bean,
                // so a date is kept only while the answer is 1.
                if (group.getChildAt(0).getId() == checkedId) {
                    reportData.setCompulsoryPolicy(1);
                } else if (group.getChildAt(1).getId() == checkedId) {
                    compulsoryDateText.setText("");
                    reportData.setCompulsoryOverTime("");
                    reportData.setCompulsoryPolicy(0);
                } else {
                    compulsoryDateText.setText("");
                    reportData.setCompulsoryOverTime("");
                    reportData.setCompulsoryPolicy(2);
                }
                updateFlagIcon(compulsoryDateTitle, reportData.getCompulsoryPolicy());
            } else if (groupID == R.id.radio_car_syxbd) {
                // Answering 0 clears the commercial expiry date; the flag icon appears only for 1.
                if (isRight == false) {
                    commercialDateText.setText("");
                    reportData.setCommercialOverTime("");
                }
                reportData.setCommercialPolicy(isRight ? 1 : 0);
                updateFlagIcon(commercialDateTitle, isRight ? 1 : 0);
            }
        }
    }

    @Override
    public void onPause() {
        // The remark is trimmed; every other field on this tab was already written into the bean
        // by the listeners, so this one update persists all of them.
        reportData.setInscerBak(remarkEdit.getText().toString().trim());
        reportSaver.update(reportData);
        Logger.e("保险单数据更新完成>>>>");
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        int viewId = view.getId();
        if (viewId == R.id.flayout_car_jqxjzrq) {
            // DatePicker months are zero-based, so one is added and no zero padding is used:
            // monthOfYear 0 with dayOfMonth 5 becomes the parts 1 and 5.
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    compulsoryDateText.setText(dateString);
                    reportData.setCompulsoryOverTime(dateString);
                }
            };
            // The current text seeds the dialog, so an existing date opens on that day.
            showDatePicker(compulsoryDateText.getText().toString(), dateListener);
        } else if (viewId == R.id.flayout_car_syxjzrq) {
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    commercialDateText.setText(dateString);
                    reportData.setCommercialOverTime(dateString);
                }
            };
            showDatePicker(commercialDateText.getText().toString(), dateListener);
        }
    }

    /**
     * Splits dateStr on dashes into year, month and day, turning the month back to zero-based;
     * each part must be numeric or Integer.parseInt throws NumberFormatException. If year or day
     * is still 0, as with empty text or fewer than three parts, today's date is used.
     */
    private void showDatePicker(String dateStr, DatePickerDialog.OnDateSetListener dateListener) {
        int year = 0, month = 0, day = 0;
        if (dateStr != null && !dateStr.equals("")) {
            String[] strs = dateStr.split("-");
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    year = Integer.parseInt(strs[0]);
                } else if (i == 1) {
                    month = Integer.parseInt(strs[1]) - 1;
                } else if (i == 2) {
                    day = Integer.parseInt(strs[2]);
                }
            }
        }

        if (year == 0 || day == 0) {
            // Only year and day are tested because month 0 is a valid zero-based value.
            Calendar cal = Calendar.getInstance(Locale.CHINA);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.Theme_activity_dialog, dateListener, year, month, day);
        dateDialog.show();
        // Both divider helpers run after show, once the dialog's content has been created.
        hideDatePickerDivider(dateDialog);
        setDividerColor(dateDialog, R.color.top_title_bg);
    }

    /**
     * hasCheckTab is a one-shot flag on the activity: when set, the photo slot is rebuilt from the
     * image store and the flag cleared, so later resumes skip the rebuild until the activity sets
     * it again.
     */
    public void refreshInsuranceIfNeeded() {
        if (detectingActivity != null)
            if (detectingActivity.hasCheckTab) {
                setupPictures();
                detectingActivity.hasCheckTab = false;
                Logger.i("报告自审 更新保险单");
            } else {
                Logger.i("报告自审 不用更新保险单");
            }
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-visible progress dialog before the fragment is destroyed, then lets
        // pictureView release its images.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (pictureView != null) {
            pictureView.releaseImages();
        }
        super.onDestroy();
    }

    /**
     * Only the value 1 shows the flag; 0, 2 and -1 all clear it.
     */
    private void updateFlagIcon(TextView tv_title, int flag) {
        if (flag == 1) {
            setFlagIcon(tv_title, true);
        } else {
            setFlagIcon(tv_title, false);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; passing null as the right drawable removes an earlier icon.
     */
    private void setFlagIcon(TextView tv_title, boolean flag) {
        Drawable flag_icon = null;
        if (flag) {
            flag_icon = getActivity().getResources().getDrawable(R.drawable.flags_icon);
            flag_icon.setBounds(0, 0, flag_icon.getMinimumWidth(), flag_icon.getMinimumHeight());
            tv_title.setCompoundDrawablePadding(5);
        }
        tv_title.setCompoundDrawables(null, null, flag_icon, null);
    }
}
