/*
 * Shows a vehicle inspection summary inside a tabbed detection activity, keeps the voice-note
 * recordings for the order, and checks the inspection report before opening the report screen. The
 * order and report objects belong to the host activity, so this fragment and the host share them.
 * initListeners reloads those objects, adds up three counts per category from stored part rows,
 * builds a text summary of valid part items and loads the recordings. fillViews then pushes these
 * into the views, so it must run after initListeners has set order and report. Every resume
 * disables the technique field and rebuilds the encoded results on the report. Pausing writes
 * changed remark text back to the database.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;
import com.rennevel.aldalor.core.model.BaseDetectRelationBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultRecorderModel;
import com.rennevel.aldalor.core.widget.CheckedEditText;
import com.rennevel.aldalor.module.car.SelectCarTypeActivity;
import com.rennevel.aldalor.module.car.SelectCarTypeWebView;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.module.detect.detectcomplete.DetectReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the BaseView callback target for loading and error reporting,
 * and as the delete callback for the recordings adapter, which calls onDeleted.
 */
public class DetectRecorderFragment extends BaseFragment implements BaseView, View.OnClickListener, RecorderListAdapter.RecorderDeleteListener {

    /**
     * Comes from casting the attached activity in onAttach, so this fragment can only be hosted by
     * a DetectingTabActivity; any other host throws ClassCastException there.
     */
    private DetectingTabActivity tabActivity;
    private TextView carNoText, carBrandText, carTypeText, defectText, filterCarModelText;
    private CheckedEditText techniqueEdit,voiceEdit;
    private RelativeLayout selectCarTypeLayout;
    private LinearLayout remarkLayout;
    private ImageButton recorderButton;
    private ListView recorderList;
    /**
     * Holds one line per valid part item, built in initListeners. It is shown in defectText and
     * passed to the report screen under the "MS" extra.
     */
    private String partsSummary;
    private ResultRecorderDao recorderDao;
    private ResultDetectReportDao reportDao;//检测报告
    private ResultImageDao2 queryDao;//拍照表
    /**
     * Holds the recordings for the current order. initListeners and reloadRecorders both replace a
     * null query result with an empty list, so after either has run this is never null.
     */
    private List<ResultRecorderModel> recorders;
    private RecorderListAdapter recorderAdapter;
    private List<BaseDetectRelationBean> relations;
    private DetectDbHolder recorderHelper;
    private Button reportButton;
    /**
     * onRequestPermissionsResult matches on this value to know the answer is for the microphone
     * request made from onClick.
     */
    private final int RECORD_PERMISSION_REQUEST_CODE = 102;
    private final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;

    private Map<Integer, String> partNames = new HashMap<>();
    private Map<Integer, BaseDetectRelationBean> relationsById = new HashMap<>();
    private DetectOrderBean order;
    private ResultDetectReportDataBean report;
    private DetectOrderRepository orderStore;
    private DetectPartDao partDao;
    private DetectPartItemDao partItemDao;

    /**
     * When true, saveInputs leaves the technique text unchanged in the report.
     */
    boolean readOnly = false;
    boolean pendingSave = false;
    /**
     * Lets the first onResume skip reloading, because initViews has just filled the views.
     */
    protected boolean firstResume = true;
    /**
     * Counts failed VIN format checks for this fragment instance. It picks which toast validateVin
     * shows, and nothing here resets it.
     */
    private int vinErrorCount = 0;


    /**
     * Each of these five arrays holds three totals for one category: index 0 is the sum of
     * getGreen, index 1 of getYellow and index 2 of getRed over that category's parts. All five
     * are sent to the report screen.
     */
    private int[] surfaceQx = new int[3];
    private int[] engineQx = new int[3];
    private int[] chassisQx = new int[3];
    private int[] interiorQx = new int[3];
    private int[] performanceQx = new int[3];


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast relies on BaseFragment having already set this.activity, so super.onAttach must
        // run first.
        tabActivity = (DetectingTabActivity) this.activity;
        orderStore = new DetectOrderRepository();
        partDao = new DetectPartDao();
        partItemDao = new DetectPartItemDao();
        recorderDao = new ResultRecorderDao();
        reportDao = new ResultDetectReportDao();
        queryDao = new ResultImageDao2();
        recorderHelper = new DetectDbHolder(this);
        relations = tabActivity.getRelationBeans();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout's root layout attributes are not resolved
        // against a container.
        return  inflater.inflate(R.layout.fragment_record_layout, null);
    }

    @Override
    protected void initViews(View view) {
        carNoText =  view.findViewById(R.id.record_car_no);
        carBrandText = view.findViewById(R.id.record_car_brand);
        selectCarTypeLayout = view.findViewById(R.id.select_car_type);
        carTypeText = view.findViewById(R.id.record_car_type);
        filterCarModelText =  view.findViewById(R.id.filter_car_model);
        techniqueEdit = view.findViewById(R.id.jsjdbz_et);
        remarkLayout = view.findViewById(R.id.layout_check_car_remark);
        recorderButton =  view.findViewById(R.id.recorder_btn);
        voiceEdit = view.findViewById(R.id.czmsbz_et);
        recorderList = view.findViewById(R.id.recorder_list);
        defectText = view.findViewById(R.id.qxms_et);
        reportButton =  view.findViewById(R.id.prd_check_report_btn);

        // Reads order, report, partsSummary and recorders, so these must already be loaded when
        // the views are created.
        fillViews();
    }

    @Override
    protected void initData() {
        // All four views share this fragment as listener; onClick tells them apart by view id.
        reportButton.setOnClickListener(this);
        recorderButton.setOnClickListener(this);
        selectCarTypeLayout.setOnClickListener(this);
        filterCarModelText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From the second resume on, order, report, totals, summary and recordings are read again
        // from the host and the database, then shown, so the page matches what is stored now.
        if (!firstResume) {
            initListeners();
            fillViews();
        }
        firstResume = false;
        // Runs on every resume, so the technique field is disabled and the detect results are
        // rebuilt each time the page is shown.
        remarkLayout.setVisibility(View.VISIBLE);
        lockEditor();
    }

    @Override
    protected void initListeners() {
        // These are the host's live objects, so the region values set below are visible to the
        // host and to any later save of the report.
        order = tabActivity.getDetectOrder();
        report = tabActivity.getReportData();
        // The region number becomes a string by concatenation. A missing region name becomes an
        // empty string rather than null.
        report.setRegion(order.getRegion() + "");
        report.setRegionName(textOrEmpty(order.getRegionName()));
        List<BaseDetectClassifyBean> classifyList = new ClassifyRepository().queryClassifies("");
        for (int j = 0; j < classifyList.size(); j++) {
            BaseDetectClassifyBean classify = classifyList.get(j);
            // A null result skips the category, so its array keeps its earlier totals, which are
            // all zero on first use.
            List<ResultDetectPartBean> parts = partDao.findByClassifyAndDid(classify.getId(), order.getDid());
            if (parts != null) {
                int sickTotal = 0;
                int normalTotal = 0;
                int acTotal = 0;
                // Example: parts with green 1, 0, 2, yellow 0, 1, 0 and red 0, 0, 1 under classify
                // id 2 give engineQx = {3, 1, 1}.
                for (ResultDetectPartBean part : parts) {
                    sickTotal += part.getGreen();
                    normalTotal += part.getYellow();
                    acTotal += part.getRed();
                }
                int cid = classify.getId();
                // Ids 1 to 4 map to surface, engine, interior and chassis. Any other id goes to
                // performance, so if several such ids exist, the last one processed overwrites the
                // others.
                if ( cid == 1) {
                    surfaceQx[0] = sickTotal;
                    surfaceQx[1] = normalTotal;
                    surfaceQx[2] = acTotal;
                } else if (cid == 2) {
                    engineQx[0] = sickTotal;
                    engineQx[1] = normalTotal;
                    engineQx[2] = acTotal;
                } else if (cid == 3) {
                    interiorQx[0] = sickTotal;
                    interiorQx[1] = normalTotal;
                    interiorQx[2] = acTotal;
                } else if (cid == 4) {
                    chassisQx[0] = sickTotal;
                    chassisQx[1] = normalTotal;
                    chassisQx[2] = acTotal;
                } else {
                    performanceQx[0] = sickTotal;
                    performanceQx[1] = normalTotal;
                    performanceQx[2] = acTotal;
                }
            }
        }
        List<ResultDetectPartItemBean> requiredValues = partItemDao.listValidByDid(order.getDid());
        StringBuilder desc = new StringBuilder();

        for (ResultDetectPartItemBean requiredValue : requiredValues) {
            // Appends the text that getValue2ArrayIndex returns for the item's value descriptions
            // and its cd. A remark adds only a fixed marker, never the remark text itself.
            desc.append(requiredValue.getValue2ArrayIndex(requiredValue.getPartItemValueDescs(), requiredValue.getCd()));
            if (!TextUtils.isEmpty(requiredValue.getPartItemRemark())) {
                desc.append(" (备注：...) ");
            }
            desc.append("\n");
        }

        partsSummary = desc.toString();
        recorders = recorderDao.findByDid(order.getDid());
        if (recorders == null) {
            recorders = new ArrayList<>();
        }
    }

    /**
     * A null value gives an empty string; anything else gives its string form through
     * concatenation.
     */
    private static String textOrEmpty(Object value) {
        return value == null ? "" : value + "";
    }

    private void fillViews() {
        carNoText.setText(order.getCarNo());
        carBrandText.setText(order.getCarBrand());
        // Covers both null and empty car types, so the field never shows the text "null".
        if (!TextUtils.isEmpty(order.getCarType())) {
            carTypeText.setText(order.getCarType());
        } else {
            carTypeText.setText("");
        }
        defectText.setText(partsSummary);
        techniqueEdit.setText(report.getTechniqueBak());
        filterCarModelText.setCompoundDrawablePadding(4);
        voiceEdit.setText(report.getVoiceBak());
        // A new adapter is built on every fill and bound to the current recorders list.
        // reloadRecorders later swaps the list inside this adapter instead of building another
        // one.
        recorderAdapter = new RecorderListAdapter(getActivity(), recorders, this);
        recorderList.setAdapter(recorderAdapter);
        setListHeightToContent(recorderList);
    }

    private void reloadRecorders() {
        // The old list is cleared before the reference is replaced. This empties the list the
        // adapter still holds until setRecords hands it the new one.
        recorders.clear();
        recorders = recorderDao.findByDid(order.getDid());
        if (recorders == null) {
            recorders = new ArrayList<>();
        }
        recorderAdapter.setRecords(recorders);
        recorderAdapter.notifyDataSetChanged();
        setListHeightToContent(recorderList);
        StringBuffer sbName = new StringBuffer();
        StringBuffer sbTime = new StringBuffer();
        // With no recordings left, the report's voice file fields are cleared.
        if (recorders.size() > 0) {
            for (ResultRecorderModel recorderModel : recorders) {
                // Each name and time is followed by a comma, and the last comma is cut off below.
                // Example: names "a" and "b" build "a,b," and store "a,b".
                sbName.append(recorderModel.getName() + ",");
                sbTime.append(recorderModel.getCreatTime() + ",");
            }
            report.setVoiceFileId(sbName.toString().substring(0, sbName.toString().length() - 1));
            report.setVoiceFileTime(sbTime.toString().substring(0, sbTime.toString().length() - 1));
            reportDao.update(report);
        } else {
            report.setVoiceFileId("");
            report.setVoiceFileTime("");
            reportDao.update(report);
        }
    }

    /**
     * Sets the list's height to the sum of its rows so every row shows at once and the list does
     * not scroll inside itself.
     */
    public void setListHeightToContent(ListView lv_recorder_list) {
        ListAdapter listAdapter = lv_recorder_list.getAdapter();

        // With no adapter the layout height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv_recorder_list);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_recorder_list.getLayoutParams();
        // Dividers only sit between rows. Example: three 60-px rows with a 2-px divider give 180 +
        // 2 × 2 = 184 px, and an empty list gives 0.
        params.height = totalHeight + (lv_recorder_list.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        lv_recorder_list.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is where remark text typed on this page reaches the database, for example when
        // the user switches tabs or leaves the screen.
        saveInputs();
    }

    /**
     * Writes to the database only when at least one field differs from the report.
     * TextUtils.equals treats null and "" as different, so a null stored value with an empty field
     * still causes one write of "".
     */
    private void saveInputs() {
        boolean saved = false;
        if (!readOnly) {
            String techniqueDesc = this.techniqueEdit.getText().toString();
            if (!TextUtils.equals(techniqueDesc, report.getTechniqueBak())) {
                report.setTechniqueBak(techniqueDesc);
                saved = true;
            }
        }
        String voiceDesc = this.voiceEdit.getText().toString();
        if (!TextUtils.equals(voiceDesc, report.getVoiceBak())) {
            report.setVoiceBak(voiceDesc);
            saved = true;
        }
        if (saved) {
            reportDao.update(report);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        // Rapid repeated taps are rejected before any view-specific handling, so a second tap
        // cannot start a second submit or dialog.
        if (ViewUtils.isFastClick()) {
            ToastUtil.showToast("点击过快", AppContext.getContext());
            return;
        }
        int i = v.getId();
        if (i == R.id.prd_check_report_btn) {
            // Only a report whose sale flag is exactly 1 can go on to validation and submission.
            if (report.getCanSold() != 1) {
                ToastUtil.showToast("此车辆不可交易，不允许添加", AppContext.getContext());
                return;
            }
            // validateReport shows its own message for the first check that fails, so nothing more
            // is needed here.
            if (!validateReport(report)) {
                return;
            }
            //行驶证 登记证，保险
            String vehicleSql = " WHERE DID = " + order.getDid() + " AND TYPE IN ('1','2')";
            if (!VehicleChecker.checkBaseImages(queryDao.queryWhere(vehicleSql), report.getDrivingLicense(), report.getCompulsoryPolicy(), report.getRegisterCer())) {
                return;
            }
            //拓印 ，铭牌
            String vehicle34Sql = " WHERE DID = " + order.getDid() + " AND TYPE IN ('3','5')";
            if (!VehicleChecker.checkAccidentImages(queryDao.queryWhere(vehicle34Sql))) {
                return;
            }
            // The end time is set only once, on the first successful submission, and later
            // submissions keep that first timestamp.
            if (report.getEndTime() == null || "".equals(report.getEndTime())) {
                report.setEndTime(System.currentTimeMillis() + "");
            }
            // The report, including the end time and the result strings built on resume, is saved
            // before the report screen opens.
            reportDao.update(report);
            Logger.e("检测完成 ");
            Intent intent = new Intent(getActivity(), DetectReportActivity.class);
            intent.putExtra("TASK", order);
            intent.putExtra("MS", partsSummary);
            // The receiving screen must read these exact keys, including "CHASSIC_QX" for the
            // chassis totals.
            intent.putExtra("ENGINE_QX", engineQx);
            intent.putExtra("SURFACE_QX", surfaceQx);
            intent.putExtra("CHASSIC_QX", chassisQx);
            intent.putExtra("INTERIOR_QX", interiorQx);
            intent.putExtra("PERFORMANCE_QX", performanceQx);
            startActivity(intent);
        } else if (i == R.id.imbtn_car_model) {
            // 该按钮不做处理
        } else if (i == R.id.select_car_type) {
            // A car type can only be picked within a chosen series, so the series must be set
            // first.
            if (TextUtils.isEmpty(order.getCarModel())) {
                ToastUtil.showToast("请先选择车系再选择车型", AppContext.getContext());
                return;
            }
            Intent intent = new Intent(getActivity(), SelectCarTypeActivity.class);
            intent.putExtra("seriesId", order.getCarModelId() + "");
            // Both selection screens use request code 3. onActivityResult handles their answer by
            // result code alone.
            startActivityForResult(intent, 3);
        } else if (i == R.id.filter_car_model) {
            if (TextUtils.isEmpty(order.getCarModel())) {
                ToastUtil.showToast("请先选择车系再选择车型", AppContext.getContext());
                return;
            }
            Intent intent = new Intent(getActivity(), SelectCarTypeWebView.class);
            intent.putExtra("modelId", order.getCarModelId());
            startActivityForResult(intent, 3);
        } else if (i == R.id.recorder_btn) {
            // Without microphone permission, recording starts only after the user grants it in
            // onRequestPermissionsResult.
            boolean hasPermission = PermissionUtils.hasPermission(getActivity() ,RECORD_AUDIO_PERMISSION);
            if (hasPermission) {
                startRecording();
            } else {
                requestPermissions(new String[]{RECORD_AUDIO_PERMISSION}, RECORD_PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void startRecording() {
        // At most five recordings per order. The fifth can be made, and a sixth is refused.
        if (recorders != null && recorders.size() >= 5) {
            ToastUtil.showToast("语音备注不能超过5条", AppContext.getContext());
            return;
        }
        String fileName;
        if (recorders != null && recorders.size() > 0) {
            // The suffix is the last recording's order number plus one, not the list size.
            // Example: a last orderNum of 2 gives "yyyyMMdd_did_3" with the date and report did
            // filled in, and an empty list gives suffix 1.
            fileName = DateUtils3.formatDate(System.currentTimeMillis(), "yyyyMMdd") + "_" + report.getDid() + "_" + (recorders.get(recorders.size() - 1).getOrderNum() + 1);
        } else {
            fileName = DateUtils3.formatDate(System.currentTimeMillis(), "yyyyMMdd") + "_" + report.getDid() + "_" + 1;
        }
        RecordDialog recordDialog = new RecordDialog(getActivity(), fileName, this);
        recordDialog.show();
        recordDialog.resizeWidth();
    }

    // 接收器车型选择返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by result code 3 only, whatever the request code. It expects data
        // to carry a CarType extra.
        if (resultCode == 3) {
            CarTypeBean carType = (CarTypeBean) data.getSerializableExtra("CarType");
            order.setCarTypeId(carType.getId());
            order.setCarType(carType.getName());
            // An environmental standard already on the order is kept, and only an empty one is
            // taken from the chosen car type. Displacement and gearbox are always replaced.
            if (TextUtils.isEmpty(order.getEnv())) {
                order.setEnv(carType.getEnvProStandard());
            }
            order.setDischarge(carType.getEnginDisplacement());
            order.setGearBox(carType.getSpeedChangeBox());
            // Both the order table and the report table are updated, so the two stay in step on
            // model and standard.
            orderStore.update(order);//更新车型 环保标准到车辆订单表

            carTypeText.setText(order.getCarType());
            report.setModelId(order.getCarTypeId());
            report.setModelName(order.getCarType());
            report.setEnv(order.getEnv());
            reportDao.update(report);//更新车型 车型标准到检测报告表
        }
    }

    // 车辆检测提交验证
    private boolean validateReport(ResultDetectReportDataBean report) {

        // Checks run in a fixed order, and the first failure shows its message and returns false.
        // Flags using -1 mean "not chosen yet". A value of 1 means the document is present, which
        // makes its dependent fields required.
        if (!TextUtils.isEmpty(order.getCarType())
                && !TextUtils.isEmpty(report.getModelName())) {
        } else {
            ToastUtil.showToast("请选择车型！", AppContext.getContext());
            return false;
        }
        if (report.getDrivingLicense() == -1) {
            ToastUtil.showToast("\"机动车行驶证\"为必填项，请选择后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getCarNo())) {
            ToastUtil.showToast("\"号牌号码\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (!TextFormatter.isValidPlateNumber(report.getCarNo())) {
            ToastUtil.showToast("\"号牌号码\"格式不正确，请核对！", AppContext.getContext());
            return false;
        }
        if (report.getDrivingLicense() == 1 && TextUtils.isEmpty(report.getDrivingOwner())) {
            ToastUtil.showToast("\"所有人\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        // validateVin returns true when the VIN is rejected, the reverse of this method's own
        // result.
        if (validateVin(report)) return false;

        if (report.getDrivingLicense() == 1 && TextUtils.isEmpty(report.getEngineNo())) {
            ToastUtil.showToast("\"发动机号\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }

        if (report.getDrivingLicense() == 1 && TextUtils.isEmpty(report.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        // The date format is checked whenever a date is entered, even when the driving licence
        // flag is not 1.
        if (!TextUtils.isEmpty(report.getRegisteTime()) && !DateUtils3.isValidDate(report.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期格式\"不正确，请核对！", AppContext.getContext());
            return false;
        }
        if (report.getDrivingLicense() == 1 && TextUtils.isEmpty(report.getInspectionOverTime())) {
            ToastUtil.showToast("\"年审检验合格至\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getColor())) {
            ToastUtil.showToast("\"颜色\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }

        // A usage type of 0 counts as not chosen. Types 3 and 5 also need a scrap date further
        // down when the licence is present.
        if (report.getUsetype() == 0) {
            ToastUtil.showToast("\"使用性质\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }

        if (TextUtils.isEmpty(report.getBrandName())) {
            ToastUtil.showToast("\"品牌\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getSeriesName())) {
            ToastUtil.showToast("\"车系\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if ((3 == report.getUsetype() || 5 == report.getUsetype()) && report.getDrivingLicense() == 1 && TextUtils.isEmpty(report.getScrapTime())) {
            ToastUtil.showToast("\"强制报废期止\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (report.getRegisterCer() == -1) {
            ToastUtil.showToast("\"车辆登记证\"为必填项，请选择后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getEnv())) {
            ToastUtil.showToast("\"环保标准\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getRegion())) {
            ToastUtil.showToast("\"车辆归属地\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getRegionName())) {
            ToastUtil.showToast("车辆归属地不能为空！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getAppointCityName())) {
            ToastUtil.showToast("\"车辆检测地\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (report.getRegisterCer() == 1 && report.getHasTraded() == -1) {
            ToastUtil.showToast("\"过户记录\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (report.getRegisterCer() == 1 && TextUtils.isEmpty(report.getFactoryMonth())) {
            ToastUtil.showToast("\"出厂日期\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        // Example: a factory month later than today's formatted date is refused, and so is one
        // later than the registration date on the check below.
        if (!TextUtils.isEmpty(report.getFactoryMonth()) && DateUtil2.isAfter(report.getFactoryMonth(), DateUtils.formatDate(System.currentTimeMillis()))) {
            ToastUtil.showToast("\"出厂日期\"不能晚于\"当前时间\"，请修改后再进行提交！", AppContext.getContext());
            return false;
        }
        if (!TextUtils.isEmpty(report.getFactoryMonth()) && !TextUtils.isEmpty(report.getRegisteTime()) && DateUtil2.isAfter(report.getFactoryMonth(), report.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期\"不能早于\"出厂日期\"，请修改后再进行提交", AppContext.getContext());
            return false;
        }
        if (report.getHasTraded() == 1 && (report.getLastTradeTime() == null || report.getLastTradeTime().equals(""))) {
            ToastUtil.showToast("\"最后一次过户时间\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if (report.getCompulsoryPolicy() == -1) {
            ToastUtil.showToast("\"交强险保单\"为必填项，请选择后再提交！", AppContext.getContext());
            return false;
        }
        if (report.getCompulsoryPolicy() == 1 && TextUtils.isEmpty(report.getCompulsoryOverTime())) {
            ToastUtil.showToast("\"交强险、车船税截止日期\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        if ((report.getCommercialOverTime() == null || report.getCommercialOverTime().equals("")) && report.getCommercialPolicy() == 1) {
            ToastUtil.showToast("\"商业险险截止日期\"不能为空！", AppContext.getContext());
            return false;
        }

        if (report.getSaleInsurance() == -1) {
            ToastUtil.showToast("\"保险随车卖\"不能为空！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getMileage())) {
            ToastUtil.showToast("\"当前表显公里数\"不能为空！", AppContext.getContext());
            return false;
        }

        // This is a length check on the string, not a numeric one. Example: "123456789" has 9
        // characters and is refused, while "12345678" passes.
        if (!TextUtils.isEmpty(report.getBuyPrice()) && report.getBuyPrice().length() > 8) {
            ToastUtil.showToast("\"购车价格\"输入错误！", AppContext.getContext());
            return false;
        }

        if (report.getSaleCarNo() == -1) {
            ToastUtil.showToast("\"车牌随车销售\"不能为空！", AppContext.getContext());
            return false;
        }

        if (report.getHasLoan() == -1) {
            ToastUtil.showToast("\"是否有贷款\"不能为空！", AppContext.getContext());
            return false;
        }
        if (TextUtils.isEmpty(report.getCarCode())) {
            ToastUtil.showToast("\"整车型号\"为必填项，请填写后再提交！", AppContext.getContext());
            return false;
        }
        // Runs last because, on failure, it opens a dialog listing every part that is missing
        // photos instead of showing a toast.
        if (!checkRequiredPhotos()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the VIN is rejected, and false when it passes or when the driving licence
     * flag is not 1, in which case the VIN is not checked.
     */
    private boolean validateVin(ResultDetectReportDataBean report) {
        String vin = report.getVin();
        if (report.getDrivingLicense() == 1) {
            if (TextUtils.isEmpty(vin)) {
                ToastUtil.showToast("\"车架号\"为必填项，请填写后再提交！", AppContext.getContext());
                return true;
            } else if (vin.length() != 17) {
                ToastUtil.showToast(getResources().getString(R.string.vin_number_wrong), AppContext.getContext());
                return true;
            } else if (!ViewUtils.isValidVin(report.getVin())) {
                // The first three rejections, with the count at 0, 1 and 2, show vin_wrong. From
                // the fourth on, vin_wrong_remain is shown. The count rises on every rejection.
                if (vinErrorCount < 3) {
                    ToastUtil.showToast(getResources().getString(R.string.vin_wrong), AppContext.getContext());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.vin_wrong_remain), AppContext.getContext());
                }
                vinErrorCount++;
                return true;
            }
        }

        return false;
    }

    /**
     * Encodes each valid item as classify_part_item_value, joined by commas. Items with a remark
     * are also encoded as classify_part_item_value:remark. Example: items (1,10,100,2) and
     * (2,20,200,0) give "1_10_100_2,2_20_200_0". The values are only set on the shared report
     * here; a later reportDao.update call, such as the one on submission, stores them.
     */
    private void saveDetectResults() {
        StringBuilder allResultBuilder = new StringBuilder();
        StringBuilder allRemarkBuidler = new StringBuilder();

        List<ResultDetectPartItemBean> items = partItemDao.listValidByDid(order.getDid());
        for (ResultDetectPartItemBean item : items) {
            allResultBuilder.append(item.getClassifyId());
            allResultBuilder.append("_");
            allResultBuilder.append(item.getPartId());
            allResultBuilder.append("_");
            allResultBuilder.append(item.getPartItemId());
            allResultBuilder.append("_");
            allResultBuilder.append(item.getPartItemValueId());
            allResultBuilder.append(",");
            String remark = item.getPartItemRemark();
            if (!TextUtils.isEmpty(remark)) {
                allRemarkBuidler.append(item.getClassifyId());
                allRemarkBuidler.append("_");
                allRemarkBuidler.append(item.getPartId());
                allRemarkBuidler.append("_");
                allRemarkBuidler.append(item.getPartItemId());
                allRemarkBuidler.append("_");
                allRemarkBuidler.append(item.getPartItemValueId());
                allRemarkBuidler.append(":");
                allRemarkBuidler.append(remark);
                allRemarkBuidler.append(",");
            }
        }

        String allResults = allResultBuilder.toString();
        String allRemark = allRemarkBuidler.toString();

        // Drops the trailing comma. Empty strings keep end index 0, so substring never gets -1.
        int endIndex0 = allResults.length() == 0 ? 0 : allResults.length() - 1;
        int endIndex1 = allRemark.length() == 0 ? 0 : allRemark.length() - 1;

        allResults = allResults.substring(0, endIndex0);
        allRemark = allRemark.substring(0, endIndex1);

        report.setDetecteResult(allResults);
        report.setBakResult(allRemark);

        report.setIsAccident(getAccidentLevel());
    }

    /**
     * Returns 2 if any accident item for the order is named '浸水', 1 if any other accident item
     * exists, and 0 otherwise. The named check must come first because those rows also match the
     * broader query.
     */
    private int getAccidentLevel() {
        // 重大事故车
        String where = " WHERE DID =" + order.getDid() + " AND IS_ACCIDENT = 1 AND PART_ITEM_NAME='浸水'";
        List<ResultDetectPartItemBean> results = partItemDao.query(where);
        if (results.size() != 0) {
            return 2;
        }
        // 一般事故车
        where = " WHERE DID =" + order.getDid() + " AND IS_ACCIDENT = 1";
        results = partItemDao.query(where);
        if (results.size() != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消焦点
        defectText.setFocusable(true);
        defectText.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Opens the report screen with the same extras as the submit path in onClick. The msg argument
     * is not read.
     */
    public void openReportPage(String msg){
        Logger.e("检测完成 通知服务器成功");
        Intent intent = new Intent(getActivity(), DetectReportActivity.class);
        intent.putExtra("TASK", order);
        intent.putExtra("MS", partsSummary);
        intent.putExtra("ENGINE_QX", engineQx);
        intent.putExtra("SURFACE_QX", surfaceQx);
        intent.putExtra("CHASSIC_QX", chassisQx);
        intent.putExtra("INTERIOR_QX", interiorQx);
        intent.putExtra("PERFORMANCE_QX", performanceQx);
        startActivity(intent);
    }

    @Override
    public void showError(int statusCode, String msg) {
        ToastUtil.showToast(msg, AppContext.getContext());
        // Status codes -1, 31118 and 31119 only show the message. Any other code shows it and then
        // still opens the report page.
        if(statusCode == -1 || statusCode == 31118 || statusCode == 31119){
            return;
        }
        openReportPage("");
    }

    private void lockEditor() {
        // Setting the text color keeps the disabled field readable in black instead of the
        // disabled style. Then the encoded results are rebuilt on every resume.
        techniqueEdit.setEnabled(false);
        techniqueEdit.setTextColor(getResources().getColor(R.color.black));
        saveInBackground(readOnly);
    }

    private void saveInBackground(final boolean noUi) {
        // Rebuilds the result strings on the calling thread, before any save can read them.
        saveDetectResults();
    }

    // 检查缺陷项的必拍照片是否已拍摄
    private boolean checkRequiredPhotos() {
        // For each part of the order, it collects the valid items that have a non-zero value id
        // and no image, and whose required-image entry, looked up by cd, parses to 1. That entry
        // must be an integer string for parseInt.
        List<ResultDetectPartBean> parts = partDao.findByDid(order.getDid());
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < parts.size(); i++) {
            StringBuffer sbPart = new StringBuffer("");
            ResultDetectPartBean part = parts.get(i);
            List<ResultDetectPartItemBean> items = partItemDao.listValidByDidAndPartId(order.getDid(), part.getPartId());
            sbPart.append(part.getPartName());
            for (int j = 0; j < items.size(); j++) {
                ResultDetectPartItemBean item = items.get(j);
                if (item.getPartItemValueId() != 0 && TextUtils.isEmpty(item.getImage())) {
                    if (Integer.parseInt(item.getValue2ArrayIndex(item.getRequiredImgs(), item.getCd())) == 1) {
                        sbPart.append("'" + item.getPartItemName() + "'");
                        sbPart.append("、");
                    }
                }
            }
            // A part adds a line only if at least one item was named. Example: part "P" with items
            // A and B builds "P'A'、'B'、" and adds "P'A'、'B'" followed by the fixed prompt and a
            // newline.
            if (sbPart.toString().endsWith("、")) {
                sb.append(sbPart.substring(0, sbPart.length() - 1));
                sb.append(" 需拍摄照片；请拍摄完缺陷照片后再进行提交。\n");
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            // The last newline is cut off so the dialog text does not end with a blank line.
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "温馨提示", sb.substring(0, sb.toString().lastIndexOf("\n")));
            dialog.show();
            dialog.resizeWidth();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.logViewClick(view);
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public void onDeleted() {
        // The adapter calls this after a recording is deleted. Reloading from the database also
        // rewrites the report's voice file fields to match.
        reloadRecorders();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_PERMISSION_REQUEST_CODE) {
            boolean granted = true;
            // Recording starts only if no entry in grantResults is a denial.
            for (int ret: grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                startRecording();
            } else {
                ToastUtil.showToast("您取消了录音授权!", AppContext.getContext());
            }
        }
    }
}
