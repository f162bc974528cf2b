/*
 * Shows and edits the remaining fields of a vehicle inspection report: a price, mileage, two model
 * text fields and fourteen radio groups, the last of which holds an overall result. The report
 * bean and its store come from the hosting DetectingTabActivity in initListeners. bindData pushes
 * bean values into the widgets, ReportCheckListener writes each radio change back into the bean
 * and keeps the result group in step with eight risk checks, and onPause copies the text fields
 * into the bean before saving it with reportStore.update. onResume reloads mileage and both model
 * fields from the bean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.widget.CheckedEditText;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

public class CarOtherInfoFragment extends BaseFragment {


    /**
     * The bean belongs to the activity, and CarInsuranceFragment edits the same object, so a save
     * from either tab also carries edits made on the other.
     */
    private ResultDetectReportDataBean reportData;
    private ResultDetectReportDao reportStore;

    private DetectingTabActivity detectingActivity;

    private RadioButton envMarkNoButton;
    private RadioButton maintain4SNoButton;
    private RadioButton maintain4SYesButton;
    private RadioButton envMarkYesButton;

    private RadioGroup saleGroup;
    private RadioGroup purchaseTaxGroup;
    private RadioGroup violationGroup;
    private RadioGroup envMarkGroup;
    private RadioGroup maintain4SGroup;
    private RadioGroup needScrapGroup;
    private RadioGroup mortgageGroup;
    private RadioGroup sealUpGroup;
    private RadioGroup illegalSourcesGroup;
    private RadioGroup engineNoGroup;
    private RadioGroup vinGroup;
    private RadioGroup smuggleGroup;
    private RadioGroup dealinGroup;
    private RadioGroup checkResultGroup;

    private FrameLayout newPriceLayout;
    private EditText newPriceEdit;
    private FrameLayout mileageLayout;
    private EditText mileageEdit;
    private FrameLayout allModelLayout;
    private CheckedEditText allModelEdit;
    private FrameLayout engineModelLayout;
    private CheckedEditText engineModelEdit;
    private FrameLayout saleLayout;
    private RadioButton saleYesButton;
    private RadioButton saleNoButton;
    private FrameLayout purchaseTaxLayout;
    private RadioButton purchaseTaxYesButton;
    private RadioButton purchaseTaxNoButton;
    private FrameLayout violationLayout;
    private RadioButton violationYesButton;
    private RadioButton violationNoButton;

    private TextView verifyTextView;

    /**
     * One listener for all fourteen groups, which it tells apart by group id; it is null until
     * initListeners runs, and both bindData and initData attach it.
     */
    private ReportCheckListener checkListener;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Depends on super.onAttach setting the base field activity; the cast throws
        // ClassCastException if the host is not a DetectingTabActivity.
        detectingActivity = (DetectingTabActivity) this.activity;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_carinfo_tab_other, null);
        return view;
    }

    @Override
    protected void initListeners() {
        // Must run before initViews, whose bindData reads reportData and attaches checkListener.
        this.reportData = detectingActivity.getReportData();
        this.reportStore = detectingActivity.getReportDataDao();
        this.checkListener = new ReportCheckListener();
    }

    @Override
    protected void initViews(View view) {
        newPriceLayout = (FrameLayout) view.findViewById(R.id.flayout_car_new_price);
        newPriceEdit = (EditText) view.findViewById(R.id.edit_car_new_price);
        mileageLayout = (FrameLayout) view.findViewById(R.id.flayout_car_lc);
        mileageEdit = (EditText) view.findViewById(R.id.edit_car_lc);
        allModelLayout = (FrameLayout) view.findViewById(R.id.flayout_car_all_model);
        allModelEdit = (CheckedEditText) view.findViewById(R.id.edit_car_all_model);
        engineModelLayout = (FrameLayout) view.findViewById(R.id.flayout_car_fdj_model);
        engineModelEdit = (CheckedEditText) view.findViewById(R.id.edit_car_fdj_model);
        saleLayout = (FrameLayout) view.findViewById(R.id.flayout_car_cpscm);
        saleGroup = (RadioGroup) view.findViewById(R.id.radio_car_cpscm);
        saleYesButton = (RadioButton) view.findViewById(R.id.radio_car_cpscm_yes);
        saleNoButton = (RadioButton) view.findViewById(R.id.radio_car_cpscm_no);

        purchaseTaxLayout = (FrameLayout) view.findViewById(R.id.flayout_car_gzs);
        purchaseTaxGroup = (RadioGroup) view.findViewById(R.id.radio_car_gzs);
        purchaseTaxYesButton = (RadioButton) view.findViewById(R.id.radio_car_gzs_yes);
        purchaseTaxNoButton = (RadioButton) view.findViewById(R.id.radio_car_gzs_no);

        violationLayout = (FrameLayout) view.findViewById(R.id.flayout_car_wcl);
        violationGroup = (RadioGroup) view.findViewById(R.id.radio_car_wcl);
        violationYesButton = (RadioButton) view.findViewById(R.id.radio_car_wcl_yes);
        violationNoButton = (RadioButton) view.findViewById(R.id.radio_car_wcl_no);

        envMarkGroup = (RadioGroup) view.findViewById(R.id.hbhgbz_rg);
        envMarkYesButton = (RadioButton) view.findViewById(R.id.radio_car_hbhgbz_yes);
        envMarkNoButton = (RadioButton) view.findViewById(R.id.radio_car_hbhgbz_no);

        maintain4SGroup = (RadioGroup) view.findViewById(R.id.is4s_rg);
        maintain4SYesButton = (RadioButton) view.findViewById(R.id.radio_car_is4s_yes);
        maintain4SNoButton = (RadioButton) view.findViewById(R.id.radio_car_is4s_no);
        needScrapGroup = (RadioGroup) view.findViewById(R.id.sfddgjbfbz_rg);
        mortgageGroup = (RadioGroup) view.findViewById(R.id.dyqjhhgjgqj_rg);
        sealUpGroup = (RadioGroup) view.findViewById(R.id.yfcfhkycl_rg);
        illegalSourcesGroup = (RadioGroup) view.findViewById(R.id.bzdtjcl_rg);
        verifyTextView = (TextView) view.findViewById(R.id.sfyz_tv);
        engineNoGroup = (RadioGroup) view.findViewById(R.id.fdjhsfydjhyz_rg);
        vinGroup = (RadioGroup) view.findViewById(R.id.cjhsfydjzhyz_rg);
        smuggleGroup = (RadioGroup) view.findViewById(R.id.zshffzzcl_rg);
        dealinGroup = (RadioGroup) view.findViewById(R.id.flfljzjycl_rg);

        // checkResultGroup holds the overall result; refreshCheckResult checks one of its children
        // whenever a risk group changes.
        checkResultGroup = (RadioGroup) view.findViewById(R.id.check_result_rg);
        this.bindData();
    }

    /**
     * Stored 0 checks the second button, anything else the first. The first five groups test for
     * -1 and then leave the group unchecked; the last nine have no such test, so -1 checks their
     * first button.
     */
    private void bindData() {
        // A null or empty price shows as empty text.
        this.newPriceEdit.setText(TextUtils.isEmpty(reportData.getBuyPrice()) ? "" : reportData.getBuyPrice());
        if (reportData.getSaleCarNo() != -1) {
            RadioButton button = (RadioButton) this.saleGroup.getChildAt(reportData.getSaleCarNo() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        if (reportData.getPurchaseTax() != -1) {
            RadioButton button = (RadioButton) this.purchaseTaxGroup.getChildAt(reportData.getPurchaseTax() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        if (reportData.getTrafficViolation() != -1) {
            RadioButton button = (RadioButton) this.violationGroup.getChildAt(reportData.getTrafficViolation() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        if (reportData.getHasEnvMark() != -1) {
            RadioButton button = (RadioButton) this.envMarkGroup.getChildAt(reportData.getHasEnvMark() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        if (reportData.getMaintain4S() != -1) {
            RadioButton button = (RadioButton) this.maintain4SGroup.getChildAt(reportData.getMaintain4S() == 0 ? 1 : 0);
            button.setChecked(true);
        }
        // The listener is attached before the buttons below are checked, so each setChecked that
        // changes a selection fires it: the listener writes the same flag back and may re-check
        // checkResultGroup, which changes canSold before it is read at the end.
        this.needScrapGroup.setOnCheckedChangeListener(this.checkListener);
        this.mortgageGroup.setOnCheckedChangeListener(this.checkListener);
        this.sealUpGroup.setOnCheckedChangeListener(this.checkListener);
        this.illegalSourcesGroup.setOnCheckedChangeListener(this.checkListener);
        this.engineNoGroup.setOnCheckedChangeListener(this.checkListener);
        this.vinGroup.setOnCheckedChangeListener(this.checkListener);
        this.smuggleGroup.setOnCheckedChangeListener(this.checkListener);
        this.dealinGroup.setOnCheckedChangeListener(this.checkListener);
        this.checkResultGroup.setOnCheckedChangeListener(this.checkListener);

        // Example: needScrap 1 checks child 0, the listener stores 1 again and, since 1 is the
        // risk answer here, checks the second result button, so canSold becomes 0.
        RadioButton button = (RadioButton) this.needScrapGroup.getChildAt(reportData.getNeedScrap() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.mortgageGroup.getChildAt(reportData.getIsMortgage() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.sealUpGroup.getChildAt(reportData.getSealUp() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.illegalSourcesGroup.getChildAt(reportData.getIllegalSources() == 0 ? 1 : 0);
        button.setChecked(true);

        button = (RadioButton) this.engineNoGroup.getChildAt(reportData.getRealEngineNo() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.vinGroup.getChildAt(reportData.getRealVin() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.smuggleGroup.getChildAt(reportData.getIsSmuggle() == 0 ? 1 : 0);
        button.setChecked(true);
        button = (RadioButton) this.dealinGroup.getChildAt(reportData.getIsDealin() == 0 ? 1 : 0);
        button.setChecked(true);
        // canSold is read only now, after the eight risk groups above may already have changed it
        // through the listener.
        button = (RadioButton) this.checkResultGroup.getChildAt(reportData.getCanSold() == 0 ? 1 : 0);
        button.setChecked(true);
    }

    @Override
    protected void initData() {
        // The first five groups get the listener only here; the other nine already received this
        // same listener in bindData, so setting it again changes nothing.
        this.saleGroup.setOnCheckedChangeListener(this.checkListener);
        this.purchaseTaxGroup.setOnCheckedChangeListener(this.checkListener);
        this.violationGroup.setOnCheckedChangeListener(this.checkListener);
        this.envMarkGroup.setOnCheckedChangeListener(this.checkListener);
        this.maintain4SGroup.setOnCheckedChangeListener(this.checkListener);
        this.needScrapGroup.setOnCheckedChangeListener(this.checkListener);
        this.mortgageGroup.setOnCheckedChangeListener(this.checkListener);
        this.sealUpGroup.setOnCheckedChangeListener(this.checkListener);
        this.illegalSourcesGroup.setOnCheckedChangeListener(this.checkListener);
        this.engineNoGroup.setOnCheckedChangeListener(this.checkListener);
        this.vinGroup.setOnCheckedChangeListener(this.checkListener);
        this.smuggleGroup.setOnCheckedChangeListener(this.checkListener);
        this.dealinGroup.setOnCheckedChangeListener(this.checkListener);
        this.checkResultGroup.setOnCheckedChangeListener(this.checkListener);
    }

    @Override
    public void onPause() {
        // Text fields reach the bean only here: mileage and price are stored untrimmed, both model
        // fields trimmed. The single update also persists the radio answers the listener wrote
        // earlier.
        reportData.setCarCode(this.allModelEdit.getText().toString().trim());
        reportData.setEngineModel(this.engineModelEdit.getText().toString().trim());
        reportData.setMileage(this.mileageEdit.getText().toString());
        reportData.setBuyPrice(this.newPriceEdit.getText().toString());
        reportStore.update(reportData);
        Logger.e("车辆信息其他 数据更新完成>>>>");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The price is set only in bindData, while these three fields are reloaded on every resume
        // from whatever the bean holds, including what the last onPause stored.
        this.mileageEdit.setText(reportData.getMileage());
        this.allModelEdit.setText(reportData.getCarCode());
        this.engineModelEdit.setText(reportData.getEngineModel());
    }

    /**
     * Maps each group to one bean field: first child checked stores 1, any other 0. The eight risk
     * groups also call updateLinkedCheck so the result group follows them.
     */
    class ReportCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean isRight = false;
            if (group.getChildAt(0).getId() == checkedId) {
                isRight = true;
            }
            int groupId = group.getId();
            if (groupId == R.id.radio_car_cpscm) {
                reportData.setSaleCarNo(isRight ? 1 : 0);
            } else if (groupId == R.id.radio_car_gcdkwh) {//过错的贷款未还
                reportData.setHasLoan(isRight ? 1 : 0);
            } else if (groupId == R.id.radio_car_gzs) {//购置税
                reportData.setPurchaseTax(isRight ? 1 : 0);
            } else if (groupId == R.id.radio_car_wcl) {//未处理的违章扣押车辆等信息
                reportData.setTrafficViolation(isRight ? 1 : 0);
            } else if (groupId == R.id.hbhgbz_rg) {
                reportData.setHasEnvMark(isRight ? 1 : 0);
            } else if (groupId == R.id.is4s_rg) {
                reportData.setMaintain4S(isRight ? 1 : 0);
            } else if (groupId == R.id.sfddgjbfbz_rg) {
                reportData.setNeedScrap(isRight ? 1 : 0);
                // For this group 1 is the risk answer, hence isAll false; the same holds for the
                // other calls passing false.
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.dyqjhhgjgqj_rg) {
                reportData.setIsMortgage(isRight ? 1 : 0);
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.yfcfhkycl_rg) {
                reportData.setSealUp(isRight ? 1 : 0);
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.bzdtjcl_rg) {
                reportData.setIllegalSources(isRight ? 1 : 0);
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.fdjhsfydjhyz_rg) {//发动机号是否一致
                reportData.setRealEngineNo(isRight ? 1 : 0);
                // For realEngineNo and realVin the risk answer is 0, hence isAll true.
                updateLinkedCheck(true, isRight ? 1 : 0);
            } else if (groupId == R.id.cjhsfydjzhyz_rg) {//车架号码是否一致
                reportData.setRealVin(isRight ? 1 : 0);
                updateLinkedCheck(true, isRight ? 1 : 0);
            } else if (groupId == R.id.zshffzzcl_rg) {//走私和非法改装的车辆
                reportData.setIsSmuggle(isRight ? 1 : 0);
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.flfljzjycl_rg) {
                reportData.setIsDealin(isRight ? 1 : 0);
                updateLinkedCheck(false, isRight ? 1 : 0);
            } else if (groupId == R.id.check_result_rg) {
                reportData.setCanSold(isRight ? 1 : 0);
            }
        }

        /**
         * isAll tells which value is the risk answer for the calling group: 0 when true, 1 when
         * false. A risk answer calls refreshCheckResult(0), forcing the result to the second
         * button; a clean answer calls refreshCheckResult(1), which re-evaluates all eight checks.
         * For example sealUp answering 0 triggers a full re-evaluation.
         */
        private void updateLinkedCheck(boolean isAll, int no) {

            if (isAll) {
                if (no == 1) {
                    refreshCheckResult(1);
                } else {
                    refreshCheckResult(0);
                }
            } else {
                if (no == 1) {
                    refreshCheckResult(0);
                } else {
                    refreshCheckResult(1);
                }
            }
        }

        /**
         * With no equal to 1, result is true when any of the eight flags holds its risk value.
         * Example: all risk flags 0 with realEngineNo and realVin 1 gives false, so child 0 is
         * checked and, if that changes the selection, this listener sets canSold to 1. Any other
         * no checks child 1 directly, which leads to canSold 0.
         */
        private void refreshCheckResult(int no) {
            if (no == 1) {
                boolean result = reportData.getNeedScrap() == 1 || reportData.getIsMortgage() == 1 || reportData.getSealUp() == 1 || reportData.getIllegalSources() == 1 || reportData.getRealEngineNo() == 0 || reportData.getRealVin() == 0 || reportData.getIsSmuggle() == 1 || reportData.getIsDealin() == 1;
                if (result) {
                    RadioButton childAt = (RadioButton) checkResultGroup.getChildAt(1);
                    childAt.setChecked(true);
                } else {
                    RadioButton childAt = (RadioButton) checkResultGroup.getChildAt(0);
                    childAt.setChecked(true);
                }
            } else {
                RadioButton childAt = (RadioButton) checkResultGroup.getChildAt(1);
                childAt.setChecked(true);
            }
        }
    }

}
