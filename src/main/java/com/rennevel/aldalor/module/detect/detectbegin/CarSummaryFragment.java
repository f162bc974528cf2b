/*
 * Shows the car-summary step of a detection order and gates submission of its report. It tallies
 * green, yellow and red counts per classify, builds a remark text from the order's valid part
 * items, and keeps the voice recordings and the typed notes in sync with the report data. The
 * order and the report bean come from the hosting DetectingTabActivity, and the fragment edits and
 * stores them in place through its DAOs. fillViews reads order, reportData, remarkText and
 * recorders, so initData must have run before initViews calls it. The report button runs a chain
 * of field, license, image and photo checks before opening DetectReportActivity with the counts as
 * extras.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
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

import com.rennevel.aldalor.App;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseFragment;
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
import com.rennevel.aldalor.module.detect.detectcomplete.DetectReportActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger;
import unnamed.ViewUtils;
import unnamed.DateUtils;
import unnamed.DateUtils3;
import unnamed.DateUtil2;
import unnamed.ClassifyRepository;
import unnamed.DetectDbHolder;
import unnamed.DetectOrderRepository;
import unnamed.RelationRepository;
import unnamed.ImageCheckUtil;
import unnamed.TextFormatter;
import unnamed.LicenseChecker;
import unnamed.BaseView;
import unnamed.PermissionChecker;
import unnamed.ResultRecorderDao;
import unnamed.RecordDialog;
import unnamed.RecorderListAdapter;
import unnamed.ReportDataDao;
import unnamed.ReportDataDaoImpl;
import unnamed.DetectPartItemDao;
import unnamed.DetectPartDao;
import unnamed.TipsDialog;
import unnamed.ToastUtil;

/**
 * Fragment for the summary tab; acts as the BaseView of its DetectDbHolder, as the delete listener
 * of the recording list, and as the single click handler for the report button, the recorder
 * button and both car-type selectors.
 */
@NBSInstrumented
public class CarSummaryFragment extends BaseFragment implements
        BaseView, RecorderListAdapter.RecorderDeleteListener, View.OnClickListener {
    /**
     * Host activity, cast in onAttach; supplies the order, the shared report bean and the relation
     * beans.
     */
    private DetectingTabActivity detectingActivity;
    private TextView carNoView;
    private TextView carBrandView;
    private RelativeLayout selectCarTypeLayout;
    private TextView carTypeView;
    private TextView filterModelView;
    private CheckedEditText techniqueEdit;
    private LinearLayout remarkLayout;
    private ImageButton recorderButton;
    private CheckedEditText voiceEdit;
    private ListView recorderList;
    private TextView otherDescView;
    private Button reportButton;
    private RecorderListAdapter recorderAdapter;

    /**
     * Recordings of the current order, shared with recorderAdapter; replaced by a fresh query in
     * reloadRecorders and never left null by initData.
     */
    private List<ResultRecorderModel> recorders;
    private List<BaseDetectRelationBean> relations;
    private DetectOrderRepository orderDao;
    private ReportDataDao reportDao;
    private DetectPartItemDao partItemDao;
    private DetectPartDao partDao;
    private ResultRecorderDao recorderDao;
    private RelationRepository relationDao;
    /**
     * The order being detected; its did keys every DAO query and SQL condition in this fragment.
     */
    private DetectOrderBean order;
    /**
     * Report bean held by the host activity; edits here change the same object the other tabs see,
     * and they are stored only when reportDao.update is called.
     */
    private ResultDetectReportDataBean reportData;
    /**
     * One line per valid part item, built in initData; shown in otherDescView and sent to the
     * report screen as the "MS" extra.
     */
    private String remarkText;
    private DetectDbHolder presenter;
    /**
     * Request code for the microphone permission; onRequestPermissionsResult compares the incoming
     * code against this field, not its own parameter of the same name.
     */
    private final int requestCode = 102;


    // 定义需要动态申请的权限
    private final String recordPermission = Manifest.permission.RECORD_AUDIO;
    private Map<Integer, String> partNames = new HashMap<>();
    private Map<Integer, BaseDetectRelationBean> partRelations = new HashMap<>();
    /**
     * While false, saveEdits copies the technique text back into reportData; when true, that field
     * is left as stored.
     */
    boolean techniqueLocked = false;
    boolean pendingSave = false;
    /**
     * The first resume skips reloading because initViews has just filled the views; later resumes
     * re-read order, report data, counts and recordings.
     */
    protected boolean firstResume = true;
    // vin校验失败次数
    private int vinErrorCount = 0;

    /**
     * The host must be a DetectingTabActivity, or the cast throws ClassCastException; the DAOs and
     * presenter are created here so they exist before any view or data callback uses them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detectingActivity = (DetectingTabActivity) activity;
        orderDao = new DetectOrderRepository();
        partDao = new DetectPartDao();
        partItemDao = new DetectPartItemDao();
        recorderDao = new ResultRecorderDao();
        reportDao = new ReportDataDaoImpl();
        relationDao = new RelationRepository();
        presenter = new DetectDbHolder(this);
        relations = detectingActivity.getRelationBeans();
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container here.
        return inflater.inflate(R.layout.fragment_record_layout, null);
    }

    @Override
    public void initViews(View view) {
        carNoView = (TextView) view.findViewById(R.id.record_car_no);
        carBrandView = (TextView) view.findViewById(R.id.record_car_brand);
        selectCarTypeLayout = (RelativeLayout) view.findViewById(R.id.select_car_type);
        carTypeView = (TextView) view.findViewById(R.id.record_car_type);
        filterModelView = (TextView) view.findViewById(R.id.filter_car_model);
        techniqueEdit = (CheckedEditText) view.findViewById(R.id.jsjdbz_et);
        remarkLayout = (LinearLayout) view.findViewById(R.id.layout_check_car_remark);
        recorderButton = (ImageButton) view.findViewById(R.id.recorder_btn);
        voiceEdit = (CheckedEditText) view.findViewById(R.id.czmsbz_et);
        recorderList = (ListView) view.findViewById(R.id.recorder_list);
        otherDescView = (TextView) view.findViewById(R.id.qxms_et);
        reportButton = (Button) view.findViewById(R.id.prd_check_report_btn);
        // Fills the views from fields that initData must already have set.
        fillViews();
    }

    @Override
    public void initListener() {
        // All four views route to onClick, which tells them apart by id.
        reportButton.setOnClickListener(this);
        recorderButton.setOnClickListener(this);
        selectCarTypeLayout.setOnClickListener(this);
        filterModelView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            initData();
            fillViews();
        }
        firstResume = false;
        // The remark layout is made visible again on every resume.
        remarkLayout.setVisibility(View.VISIBLE);
        // Runs on every resume. Besides disabling the field, it rebuilds the result strings and
        // accident flag on reportData. It does not persist them; they reach storage with the next
        // reportDao.update.
        lockTechniqueEdit();
    }

    /**
     * Rebuilds the per-classify counts, the remark text and the recording list from storage for
     * the current order.
     */
    @Override
    public void initData() {
        order = detectingActivity.getDetectOrder();
        reportData = detectingActivity.getReportData();
        // A null region name is stored as an empty string.
        reportData.setRegion("" + order.getRegion());
        reportData.setRegionName(order.getRegionName() == null ? "" : "" + order.getRegionName());
        // Each classify's parts are summed into one green/yellow/red triple.
        List<BaseDetectClassifyBean> classifies = new ClassifyRepository().queryClassifies("");
        for (int i = 0; i < classifies.size(); i++) {
            BaseDetectClassifyBean bean = classifies.get(i);
            // A null result skips the classify, leaving its array with whatever values it held
            // before.
            List<ResultDetectPartBean> parts = partDao.findByClassifyAndDid(
                    bean.getId(), order.getDid());
            if (parts != null) {
                // 计数器
                int green = 0, yellow = 0, red = 0;
                for (ResultDetectPartBean partBean : parts) {
                    green += partBean.getGreen();
                    yellow += partBean.getYellow();
                    red += partBean.getRed();
                }

                int id = bean.getId();
                // Classify ids 1 to 4 map to surface, engine, interior and chassis; any other id
                // goes to performance, so when several other ids exist the last one processed
                // overwrites the earlier ones.
                if (id == 1) {
                    surfaceQx[0] = green;
                    surfaceQx[1] = yellow;
                    surfaceQx[2] = red;
                } else if (id == 2) {
                    engineQx[0] = green;
                    engineQx[1] = yellow;
                    engineQx[2] = red;
                } else if (id == 3) {
                    interiorQx[0] = green;
                    interiorQx[1] = yellow;
                    interiorQx[2] = red;
                } else if (id == 4) {
                    chassisQx[0] = green;
                    chassisQx[1] = yellow;
                    chassisQx[2] = red;
                } else {
                    performanceQx[0] = green;
                    performanceQx[1] = yellow;
                    performanceQx[2] = red;
                }
            }
        }

        // Each valid item adds its value description, picked from the description array at index
        // cd, plus a fixed remark marker when it has a remark, then a newline; two items A and B,
        // B with a remark, give "A\nB (备注：...) \n".
        List<ResultDetectPartItemBean> items = partItemDao
                .listValidByDid(order.getDid());
        StringBuilder remark = new StringBuilder();
        for (ResultDetectPartItemBean item : items) {
            remark.append(item.getValue2ArrayIndex(item.getPartItemValueDescs(), item.getCd()));
            if (!TextUtils.isEmpty(item.getPartItemRemark()))
                remark.append(" (备注：...) ");
            remark.append("\n");
        }
        remarkText = remark.toString();
        // A null result becomes an empty list so the adapter and the size checks in startRecording
        // work.
        recorders = recorderDao.findByDid(order.getDid());
        if (recorders == null) {
            recorders = new ArrayList<ResultRecorderModel>();
        }
    }

    // 各分类的绿、黄、红数量
    private int[] surfaceQx = new int[3];
    /**
     * Filled by initData and sent as int[] extras under ENGINE_QX, SURFACE_QX, CHASSIC_QX,
     * INTERIOR_QX and PERFORMANCE_QX.
     */
    private int[] engineQx = new int[3];
    private int[] chassisQx = new int[3];
    private int[] interiorQx = new int[3];
    private int[] performanceQx = new int[3];

    /**
     * Pushes order, report and recording data into the views; each call builds a new adapter over
     * the current recorders list.
     */
    private void fillViews() {
        carNoView.setText(order.getCarNo());
        carBrandView.setText(order.getCarBrand());
        // An empty car type clears the text instead of keeping an earlier value.
        if (!TextUtils.isEmpty(order.getCarType())) {
            carTypeView.setText(order.getCarType());
        } else {
            carTypeView.setText("");
        }

        otherDescView.setText(remarkText);
        techniqueEdit.setText(reportData.getTechniqueBak());
        filterModelView.setCompoundDrawablePadding(4);
        voiceEdit.setText(reportData.getVoiceBak());
        recorderAdapter = new RecorderListAdapter(getActivity(), recorders, this);
        recorderList.setAdapter(recorderAdapter);
        // Sizes the list to the full height of its rows once the new adapter is set.
        adjustListHeight(recorderList);
    }

    /**
     * Called after a recording is deleted; re-queries the recordings, refreshes the list, and
     * rewrites the voice file ids and times on the report.
     */
    private void reloadRecorders() {
        recorders.clear();
        recorders = recorderDao.findByDid(order.getDid());
        if (recorders == null) {
            recorders = new ArrayList<ResultRecorderModel>();
        }
        // The adapter is handed the new list object, since the old one was cleared and replaced.
        recorderAdapter.setRecords(recorders);
        recorderAdapter.notifyDataSetChanged();
        // 重新计算列表高度
        adjustListHeight(recorderList);

        // 定义文件ID的字符串
        StringBuffer nameBuffer = new StringBuffer();
        StringBuffer timeBuffer = new StringBuffer();
        // Names and times are joined with commas and the last comma is dropped. For recordings a
        // and b the result is "a,b". With no recordings, the ids and times on reportData are
        // cleared.
        if (recorders.size() > 0) {
            for (ResultRecorderModel m : recorders) {
                nameBuffer.append(m.getName() + ",");
                timeBuffer.append(m.getCreatTime() + ",");
            }
            reportData.setVoiceFileId(nameBuffer.toString().substring(0,
                    nameBuffer.toString().length() - 1));
            reportData.setVoiceFileTime(timeBuffer.toString().substring(0,
                    timeBuffer.toString().length() - 1));
            // Stored at once, unlike the result strings rebuilt on resume.
            reportDao.update(reportData);
        } else {
            reportData.setVoiceFileId("");
            reportData.setVoiceFileTime("");
            reportDao.update(reportData);
        }
    }


    /**
     * Gives the ListView a fixed height equal to all its rows, so every row shows at once. Each
     * row is measured with a zero spec, which is UNSPECIFIED mode, and dividers are added between
     * rows; three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184.
     */
    public void adjustListHeight(ListView lv) {
        // 获取listview的adapter
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, lv);
            itemView.measure(0, 0);

            totalHeight += itemView.getMeasuredHeight();

        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // 设置高度
        params.height = totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1));
        // 设置参数
        lv.setLayoutParams(params);
    }

    /**
     * Typed notes are saved whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveEdits();
    }

    /**
     * Copies the technique and voice text into reportData and stores it only if either changed;
     * that write also carries the results and accident flag rebuilt on resume.
     */
    private void saveEdits() {
        boolean dirty = false;
        if (!techniqueLocked) {
            String tec = techniqueEdit.getText().toString();
            if (!TextUtils.equals(tec, reportData.getTechniqueBak())) {
                reportData.setTechniqueBak(tec);
                dirty = true;
            }
        }
        String voiceText = voiceEdit.getText().toString();
        if (!TextUtils.equals(voiceText, reportData.getVoiceBak())) {
            reportData.setVoiceBak(voiceText);
            dirty = true;
        }
        if (dirty) {
            reportDao.update(reportData);
        }
    }

    /**
     * Each early return calls onClickEventExit itself, keeping it paired with the enter call at
     * the top.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeat taps are rejected before any branch runs.
        if (ViewUtils.isFastClick()) {
            ToastUtil.showToast("点击过快", App.getInstance());
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.prd_check_report_btn:
                // Only a report with canSold equal to 1 may go on to validation.
                if(reportData.getCanSold() != 1){
                    ToastUtil.showToast("此车辆不可交易，不允许添加",App.getInstance());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                //验证行驶证照信息、常规和补拍图片完整性
                if (validateReport(reportData)) {
                    // 校验行驶证、登记证、交强险和登记证图片完整性
                    String relationCond2 = " WHERE DID = " + order.getDid() + " AND TYPE IN ('1','2')";
                    // Relations of types 1 and 2 for this order are checked against the
                    // driving-license, compulsory-policy and register-certificate choices.
                    List<BaseDetectRelationBean> relationBeans = relationDao.queryRelations(relationCond2);
                    if (!LicenseChecker.checkLicense(relationBeans, reportData.getDrivingLicense(),
                            reportData.getCompulsoryPolicy(), reportData.getRegisterCer())) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // 校验所有非空图片是否完整
                    relationCond2 = " WHERE DID = " + order.getDid() + " AND TYPE IN ('3','5')";
                    // Relations of types 3 and 5 are then checked for complete images.
                    relationBeans = relationDao.queryRelations(relationCond2);
                    if (!ImageCheckUtil.validateAllImages(relationBeans)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // The end time is stamped once, as epoch milliseconds in text; later
                    // submissions keep the first value.
                    if(reportData.getEndTime() == null || "".equals(reportData.getEndTime())){
                        reportData.setEndTime(System.currentTimeMillis()+"");
                    }
                    // Stores the report, including the results and accident flag rebuilt on
                    // resume, before the report screen opens.
                    reportDao.update(reportData);
                    // 跳转到detect_report界面
                    Logger.error("检测完成 ");
                    // Carries the same extras as onReportSent.
                    Intent intent = new Intent(getActivity(), DetectReportActivity.class);
                    intent.putExtra("TASK", order);
                    intent.putExtra("MS", remarkText);
                    intent.putExtra("ENGINE_QX", engineQx);
                    intent.putExtra("SURFACE_QX", surfaceQx);
                    intent.putExtra("CHASSIC_QX", chassisQx);
                    intent.putExtra("INTERIOR_QX", interiorQx);
                    intent.putExtra("PERFORMANCE_QX", performanceQx);
                    startActivity(intent);
                }
                break;
            case R.id.select_car_type:
                // Both selectors require a car model on the order first, because its id is what
                // they pass on.
                if (TextUtils.isEmpty(order.getCarModel())) {
                    ToastUtil.showToast("请先选择车系再选择车型", App.getInstance());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent selectCarTypeIntent = new Intent(getActivity(), SelectCarTypeActivity.class);
                selectCarTypeIntent.putExtra("seriesId", "" + order.getCarModelId());
                // Both selectors use request code 3, and onActivityResult looks only at a result
                // code of 3.
                startActivityForResult(selectCarTypeIntent, 3);
                break;
            case R.id.filter_car_model:
                if (TextUtils.isEmpty(order.getCarModel())) {
                    ToastUtil.showToast("请先选择车系再选择车型", App.getInstance());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent filterCarModelIntent = new Intent(getActivity(), SelectCarTypeWebView.class);
                filterCarModelIntent.putExtra("modelId", order.getCarModelId());
                startActivityForResult(filterCarModelIntent, 3);
                break;
            case R.id.recorder_btn:
                // 动态申请录音权限
                if (PermissionChecker.hasPermission(getActivity(), recordPermission)) {
                    startRecording();
                } else {
                    requestPermissions(new String[]{recordPermission}, requestCode);
                }
                break;
            // The car-model image button id is matched but does nothing.
            case R.id.imbtn_car_model:
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the recording dialog with a default file name, at most five recordings per order. The
     * number is the last recording's orderNum plus one, not the list size: with did 57 and a last
     * orderNum of 2 the name is the yyyyMMdd date, then "_57_3". After middle recordings are
     * deleted, numbering still continues from the last one.
     */
    private void startRecording() {
        if (recorders != null && recorders.size() >= 5) {
            ToastUtil.showToast("语音备注不能超过5条", App.getInstance());
            return;
        }
        String defaultFileName;
        if (recorders != null && recorders.size() > 0) {
            // 文件名格式：日期_did_序号
            int no = recorders.get(recorders.size() - 1).getOrderNum();
            defaultFileName = DateUtils3.formatDate(System.currentTimeMillis(), "yyyyMMdd") + "_" + reportData.getDid() + "_" + (no + 1);
        } else {
            defaultFileName = DateUtils3.formatDate(System.currentTimeMillis(), "yyyyMMdd") + "_" + reportData.getDid() + "_" + 1;
        }
        RecordDialog dialog = new RecordDialog(getActivity(), defaultFileName, this);
        dialog.show();
        dialog.resizeWidth();
    }

    /**
     * Applies a chosen car type to the order and mirrors it into the report; data must carry a
     * CarType extra whenever the result code is 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 3) {
            CarTypeBean type = (CarTypeBean) data.getSerializableExtra("CarType");
            order.setCarTypeId(type.getId());
            order.setCarType(type.getName());
            //如果detect_order_tb表中的env为空，将车辆选择页面返回的环保标准进行填充
            if(TextUtils.isEmpty(order.getEnv())){
                order.setEnv(type.getEnvProStandard());
            }
            order.setDischarge(type.getEnginDisplacement());
            order.setGearBox(type.getSpeedChangeBox());
            // The order is stored before the report copies its type id, type name and
            // environmental standard.
            orderDao.update(order);
            carTypeView.setText(order.getCarType());

            reportData.setModelId(order.getCarTypeId());
            reportData.setModelName(order.getCarType());
            reportData.setEnv(order.getEnv());
            reportDao.update(reportData);
        }
    }

    /**
     * 验证所有必填项
     */
    private boolean validateReport(ResultDetectReportDataBean data) {
        if (TextUtils.isEmpty(order.getCarType()) || TextUtils.isEmpty(data.getModelName())) {
            ToastUtil.showToast("请选择车型！", App.getInstance());
            return false;
        }
        if (data.getDrivingLicense() == -1) {
            ToastUtil.showToast("\"机动车行驶证\"为必填项，请选择后再提交！", App.getInstance());
            return false;
        }

        if (TextUtils.isEmpty(data.getCarNo())) {
            ToastUtil.showToast("\"号牌号码\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        } else if (!TextFormatter.isValidPlateNumber(data.getCarNo())) {
            ToastUtil.showToast("\"号牌号码\"格式不正确，请核对！", App.getInstance());
            return false;
        }

        if (data.getDrivingLicense() == 1 && TextUtils.isEmpty(data.getDrivingOwner())) {
            ToastUtil.showToast("\"所有人\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }

        // validateVin shows its own toast, so a failure here just returns.
        if (validateVin(data)) {
            return false;
        } else {
            if (data.getDrivingLicense() == 1 && TextUtils.isEmpty(data.getEngineNo())) {
                ToastUtil.showToast("\"发动机号\"为必填项，请填写后再提交！", App.getInstance());
                return false;
            }
        }

        // The registration date is required only with a driving license, but its format is checked
        // whenever one is present.
        if (data.getDrivingLicense() == 1 && TextUtils.isEmpty(data.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        } else if (!TextUtils.isEmpty(data.getRegisteTime())
                && !DateUtils3.isValidDate(data.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期格式\"不正确，请核对！", App.getInstance());
            return false;
        }
        if (data.getDrivingLicense() == 1 && TextUtils.isEmpty(data.getInspectionOverTime())) {
            ToastUtil.showToast("\"年审检验合格至\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }

        if (TextUtils.isEmpty(data.getColor())) {
            ToastUtil.showToast("\"颜色\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (data.getUsetype() == 0) {
            ToastUtil.showToast("\"使用性质\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (TextUtils.isEmpty(data.getBrandName())) {
            ToastUtil.showToast("\"品牌\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (TextUtils.isEmpty(data.getSeriesName())) {
            ToastUtil.showToast("\"车系\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        // The scrap deadline is required for usetype 3 or 5 when a driving license is present.
        if ((3 == data.getUsetype() || 5 == data.getUsetype()) && data.getDrivingLicense() == 1
                && TextUtils.isEmpty(data.getScrapTime())) {
            ToastUtil.showToast("\"强制报废期止\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (data.getRegisterCer() == -1) {
            ToastUtil.showToast("\"车辆登记证\"为必填项，请选择后再提交！", App.getInstance());
            return false;
        }

        if (TextUtils.isEmpty(data.getEnv())) {
            ToastUtil.showToast("\"环保标准\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }

        if (TextUtils.isEmpty(data.getRegion())) {
            ToastUtil.showToast("\"车辆归属地\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (TextUtils.isEmpty(data.getRegionName())) {
            ToastUtil.showToast("车辆归属地不能为空！", App.getInstance());
            return false;
        }
        if (TextUtils.isEmpty(data.getAppointCityName())) {
            ToastUtil.showToast("\"车辆检测地\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (data.getRegisterCer() == 1 && data.getHasTraded() == -1) {
            ToastUtil.showToast("\"过户记录\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }

        // The factory month is required with a register certificate. When present, it must not be
        // after today's formatted date, then not after the registration date; only the first of
        // these that fails is reported.
        if (data.getRegisterCer() == 1 && TextUtils.isEmpty(data.getFactoryMonth())) {
            ToastUtil.showToast("\"出厂日期\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        } else if (!TextUtils.isEmpty(data.getFactoryMonth())
                && DateUtil2.isAfter(
                data.getFactoryMonth(),
                DateUtils.formatDate(System.currentTimeMillis()))) {
            ToastUtil.showToast("\"出厂日期\"不能晚于\"当前时间\"，请修改后再进行提交！", App.getInstance());
            return false;
        } else if (!TextUtils.isEmpty(data.getFactoryMonth())
                && !TextUtils.isEmpty(data.getRegisteTime())
                && DateUtil2.isAfter(data.getFactoryMonth(), data.getRegisteTime())) {
            ToastUtil.showToast("\"注册日期\"不能早于\"出厂日期\"，请修改后再进行提交", App.getInstance());
            return false;
        }

        if (data.getHasTraded() == 1
                && (data.getLastTradeTime() == null || data.getLastTradeTime().equals(""))) {
            ToastUtil.showToast("\"最后一次过户时间\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if (data.getCompulsoryPolicy() == -1) {
            ToastUtil.showToast("\"交强险保单\"为必填项，请选择后再提交！", App.getInstance());
            return false;
        }
        if (data.getCompulsoryPolicy() == 1
                && TextUtils.isEmpty(data.getCompulsoryOverTime())) {
            ToastUtil.showToast("\"交强险、车船税截止日期\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }
        if ((data.getCommercialOverTime() == null
                || data.getCommercialOverTime().equals(""))
                && data.getCommercialPolicy() == 1) {
            ToastUtil.showToast("\"商业险险截止日期\"不能为空！", App.getInstance());
            return false;
        }
        if (data.getSaleInsurance() == -1) {
            ToastUtil.showToast("\"保险随车卖\"不能为空！", App.getInstance());
            return false;
        }
        if (TextUtils.isEmpty(data.getMileage())) {
            ToastUtil.showToast("\"当前表显公里数\"不能为空！", App.getInstance());
            return false;
        }
        // Only the length is checked: "12345678" passes and "123456789" fails.
        if (!TextUtils.isEmpty(data.getBuyPrice())) {
            if (data.getBuyPrice().length() > 8) {
                ToastUtil.showToast("\"购车价格\"输入错误！", App.getInstance());
                return false;
            }
        }
        if (data.getSaleCarNo() == -1) {
            ToastUtil.showToast("\"车牌随车销售\"不能为空！", App.getInstance());
            return false;
        }
        if (data.getHasLoan() == -1) {
            ToastUtil.showToast("\"是否有贷款\"不能为空！", App.getInstance());
            return false;
        }

        if (TextUtils.isEmpty(data.getCarCode())) {
            ToastUtil.showToast("\"整车型号\"为必填项，请填写后再提交！", App.getInstance());
            return false;
        }

        // Photo completeness is checked last; on failure that method shows a dialog instead of a
        // toast.
        if (!checkRequiredPhotos()) {
            // 判断所有必须图片是否拍摄完成
            return false;
        }
        return true;
    }

    /**
     * 验证车架号
     *
     * @return 校验不通过时返回 true
     */
    private boolean validateVin(ResultDetectReportDataBean data) {

        String vinEdt = data.getVin();
        if (data.getDrivingLicense() == 1) {
            if (TextUtils.isEmpty(vinEdt)) {
                ToastUtil.showToast("\"车架号\"为必填项，请填写后再提交！", App.getInstance());
                return true;
            } else if (vinEdt.length() != 17) {
                ToastUtil.showToast(getResources().getString(R.string.vin_number_wrong), App.getInstance());
                return true;
            } else if (!ViewUtils.isValidVin(data.getVin())) {
                if (vinErrorCount < 3) {
                    ToastUtil.showToast(getResources().getString(R.string.vin_wrong), App.getInstance());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.vin_wrong_remain), App.getInstance());
                }
                vinErrorCount++;
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds the result and remark strings and the accident flag on reportData from the valid
     * items, in the order listValidByDid returns them. Items (1,3,7,2) and (2,4,9,1) with remark
     * "x" give the result "1_3_7_2,2_4_9_1" and the remark "2_4_9_1:x".
     */
    private void saveDetectResults() {
        // 保存检测结果 所有检测项
        List<ResultDetectPartItemBean> items = partItemDao.listValidByDid(order.getDid());
        StringBuilder result = new StringBuilder();
        StringBuilder remark = new StringBuilder();
        for (ResultDetectPartItemBean bean : items) {
            // 0_1_2_3,
            result.append(bean.getClassifyId()).append("_");
            result.append(bean.getPartId()).append("_");
            result.append(bean.getPartItemId()).append("_");
            result.append(bean.getPartItemValueId()).append(",");

            String partRemark = bean.getPartItemRemark();
            if (!TextUtils.isEmpty(partRemark)) {
                // 分类_部位_项_值:备注,
                remark.append(bean.getClassifyId()).append("_");
                remark.append(bean.getPartId()).append("_");
                remark.append(bean.getPartItemId()).append("_");
                remark.append(bean.getPartItemValueId()).append(":");
                remark.append(partRemark).append(",");
            }
        }
        String out = result.toString();
        String rem = remark.toString();
        // 去掉字符串末尾的逗号
        out = out.substring(0, out.length() == 0 ? 0 : out.length() - 1);
        rem = rem.substring(0, rem.length() == 0 ? 0 : rem.length() - 1);
        // 保存到report中
        reportData.setDetecteResult(out);
        reportData.setBakResult(rem);

        // 判断是否事故车
        int accident = computeAccidentStatus();

        reportData.setIsAccident(accident);
    }

    /**
     * A flooded accident item takes priority, so an order with both a flooded item and another
     * accident item yields 2; the second query runs only when the first finds nothing.
     */
    private int computeAccidentStatus() {
        // 浸水为2，其他事故为1，否则为0
        String cond = " WHERE DID =" + order.getDid() + " AND IS_ACCIDENT = 1 AND PART_ITEM_NAME='浸水'";
        int accident = 0;
        List<ResultDetectPartItemBean> items = partItemDao.query(cond);
        if (items.size() != 0) {
            accident = 2;
        } else {
            // 再验证是否是事故车
            cond = " WHERE DID =" + order.getDid() + " AND IS_ACCIDENT = 1";
            items = partItemDao.query(cond);
            if (items.size() != 0) {
                accident = 1;
            }
        }
        return accident;
    }

    /**
     * Gives the description view focus, moving focus off the edit fields while the fragment is
     * stopped.
     */
    public void onStop() {
        super.onStop();
        otherDescView.setFocusable(true);
        otherDescView.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets the presenter show and hide the base class's progress indicator.
     */
    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Opens the report screen with the order, the remark text and the five count arrays.
     */
    public void onReportSent(String result) {
        Logger.error("检测完成 通知服务器成功");
        Intent intent = new Intent(getActivity(), DetectReportActivity.class);
        intent.putExtra("TASK", order);
        intent.putExtra("MS", remarkText);
        intent.putExtra("ENGINE_QX", engineQx);
        intent.putExtra("SURFACE_QX", surfaceQx);
        intent.putExtra("CHASSIC_QX", chassisQx);
        intent.putExtra("INTERIOR_QX", interiorQx);
        intent.putExtra("PERFORMANCE_QX", performanceQx);
        startActivity(intent);
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtil.showToast(msg, App.getInstance());
        if (code != -1 && code != 31118 && code != 31119) {
            onReportSent("");
        }

    }

    /**
     * Disables the technique field and sets its text to black, then rebuilds the result strings
     * and accident flag on reportData.
     */
    private void lockTechniqueEdit() {
        techniqueEdit.setEnabled(false);
        techniqueEdit.setTextColor(getResources().getColor(R.color.black));
        saveInBackground(techniqueLocked);
    }

    /**
     * Runs saveDetectResults directly on the calling thread.
     */
    private void saveInBackground(boolean noLabel) {
        saveDetectResults();
    }

    /**
     * 检查缺陷项的必需照片是否已拍摄，缺失时弹出提示
     */
    private boolean checkRequiredPhotos() {
        boolean re = false;
        List<ResultDetectPartBean> secure = partDao.findByDid(order.getDid());

        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < secure.size(); i++) {
            // 各个部位缺图情况的总提示
            StringBuffer bufferPerPart = new StringBuffer("");
            ResultDetectPartBean bean = secure.get(i);
            List<ResultDetectPartItemBean> items = partItemDao.listValidByDidAndPartId(order.getDid(),
                    bean.getPartId());
            // 各个部位部件的总提示
            bufferPerPart.append(bean.getPartName());
            for (int j = 0; j < items.size(); j++) {
                ResultDetectPartItemBean element = items.get(j);
                // 只有以下情况才需要添加图片：1.value要有;2.image必须为空 3.requiredImage要为1
                if (element.getPartItemValueId() != 0
                        && TextUtils.isEmpty(element.getImage())
                        && Integer.parseInt(element.getValue2ArrayIndex(element.getRequiredImgs(), element.getCd())) == 1) {
                    bufferPerPart.append("\'" + element.getPartItemName() + "\'");
                    bufferPerPart.append("、");
                }
            }
            // The trailing "、" marks a part that has at least one missing photo and is dropped
            // before the line is added.
            if (bufferPerPart.toString().endsWith("、")) {
                buffer.append(bufferPerPart.substring(0, bufferPerPart.length() - 1));
                buffer.append(" 需拍摄照片；请拍摄完缺陷照片后再进行提交。\n");
            }
        }

        if (!TextUtils.isEmpty(buffer)) {
            final TipsDialog dialog = new TipsDialog(getActivity(), "温馨提示",
                    buffer.substring(0, buffer.toString().lastIndexOf("\n")));
            dialog.show();
            dialog.resizeWidth();
            // The OK button only closes the dialog; the submission has already been refused.
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0,this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            re = true;
        }
        return re;
    }

    @Override
    public void onDeleted() {
        reloadRecorders();
    }

    /**
     * Starts recording only when every result is PERMISSION_GRANTED; an empty grantResults array
     * leaves isAllGranted true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了, 则开始录音
                startRecording();
            } else {
                ToastUtil.showToast("您取消了录音授权!", App.getInstance());
            }
        }
    }

}
