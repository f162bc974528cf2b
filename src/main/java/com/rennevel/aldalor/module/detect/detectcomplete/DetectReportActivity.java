/*
 * Shows an inspection order's report for review, collects the customer's signature and agreement,
 * then packs the report into a zip and hands it to the uploader. initData reads the order, five
 * defect-count arrays and the stored report data, and builds a flat list of ReportItemBean rows;
 * initViews then inflates one view per row by its kind, so initData has to run first. The upload
 * button calls startGenerate, which runs photo, required-image and signature checks on the UI
 * thread and then packageReport. packageReport copies photos and audio into ZIP_DIR on a worker
 * thread, writes the report JSON, zips it, records a DFSBean and sets the order to status 304.
 * Results come back as message codes to resultHandler, which shows a toast or starts the upload
 * and closes the screen, and the packing flag shared by these steps blocks a second run and the
 * back key.
 */
package com.rennevel.aldalor.module.detect.detectcomplete;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.core.model.DFSBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.DfsImageModel;
import com.rennevel.aldalor.core.model.ReportItemBean;
import com.rennevel.aldalor.core.model.ResultDetectPartBean;
import com.rennevel.aldalor.core.model.ResultDetectPartItemBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;
import com.rennevel.aldalor.module.detect.detectcomplete.report.ReviewOtherPictureActivity;
import com.rennevel.aldalor.module.detect.detectcomplete.report.ReviewStandardPictureActivity;
import com.rennevel.aldalor.module.detect.detectcomplete.report.UserAgreementActivity;
import com.rennevel.aldalor.widget.SignatureView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.ActivityStackManager;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.DfsBeanManager;
import unnamed.DetectOrderRepository;
import unnamed.DetectPartDao;
import unnamed.DetectPartItemDao;
import unnamed.ResultImageDao2;
import unnamed.ResultDetectReportDao;
import unnamed.DetectSessionManager;
import unnamed.UploadStarter;
import unnamed.IntentNavigator;
import unnamed.ImageUtils;
import unnamed.IdGenerator;
import unnamed.StringUtils;
import unnamed.ZipUtils;
import unnamed.FileUtils;
import unnamed.VehicleChecker;
import unnamed.ConfirmDialog;
import unnamed.OkCancelDialog;
import unnamed.Logger;
import unnamed.ClickTracker;

/**
 * Overrides the BaseActivity hooks initData, initViews and initListeners; order, reportData and
 * packing are read or written both on the UI thread and on the packaging thread started by
 * packageReport.
 */
public class DetectReportActivity extends BaseActivity {

    private TextView agreementText;
    private TextView checkText;
    private CheckBox agreeCheckBox;
    /**
     * Built in loadIntentData with a translucent no-title theme; the progress shown during packing
     * goes through showProgress and hideProgress.
     */
    private OkCancelDialog progressDialog;

    /**
     * signatureLayout (the drawing panel) and signatureImage share one FrameLayout, and only one
     * of them is visible: the image when a signature record exists for signPath, the panel
     * otherwise.
     */
    private LinearLayout signatureLayout;
    private SignatureView signatureView;
    private ImageView signatureImage;
    private DetectOrderBean order;
    /**
     * Each array comes from the intent; initData adds entries 0, 1 and 2 for the count in a
     * section label, so every array needs at least three entries or initData throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] surfaceQx, engineQx, interiorQx, chassisQx, performanceQx;
    /**
     * Set true when upload starts; every failed check in startGenerate, an image-copy failure in
     * packageReport, and every message handled by resultHandler set it back to false, and
     * onKeyDown swallows the back key while it is true.
     */
    private boolean packing = false;
    private DetectOrderRepository orderDao;
    private ResultImageDao2 imageDao;
    /**
     * Rows in display order; initViews walks this list from index 0 and compares each index with
     * the last one to pick between the "mid" and "bottom" row layouts.
     */
    private List<ReportItemBean> reportItems = new ArrayList<ReportItemBean>();
    private ResultDetectReportDataBean reportData;//检测报告数据
    private ResultDetectReportDao reportDao;//检测报告数据库
    private DetectPartDao partDao;//检测数据库
    private DetectPartItemDao partItemDao;//（详细）检测值数据库
    private DfsBeanManager dfsDao;
    /**
     * Set in loadIntentData to the signature file for this order; with did 1024 it becomes
     * AppContext.IMAGE_DIR + "1024_sign.jpg", and the same path is used as the lookup key in
     * imageDao.
     */
    private String signPath = "";



    @Override
    public void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_report_byself_auto);
    }

    @Override
    public void initListeners() {

    }
    /**
     * 完善各类数据展示
     */
    @Override
    public void initViews() {

        // Each row view is inflated with a null parent and appended to this container in
        // reportItems order, so the list order built in initData is the on-screen order.
        showTitle("检测报告审核");

        LinearLayout parentView = (LinearLayout) findViewById(R.id.content);

        for (int i = 0; i < reportItems.size(); i++) {
            ReportItemBean bean = reportItems.get(i);
            LinearLayout itemView;
            TextView tv0;
            TextView tv1;
            TextView tv2;
            TextView tv3;

            // Kind 0 is a text row; kinds 1 to 7 are the fixed section headers, signature parts,
            // agreement and upload button that initData adds once each.
            switch (bean.getKind()) {
                case 0:
                    // Only cell counts 2 and 4 produce a view; a kind-0 row with any other cell
                    // value adds nothing.
                    switch (bean.getCell()) {
                        case 2:
                            // The last row in the list gets the "mid" layout variant and every
                            // other row the "bottom" variant.
                            if (i == reportItems.size() - 1) {
                                itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_two_column_mid, null);
                            } else {
                                itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_two_column_bottom, null);
                            }
                            tv0 = (TextView) itemView.findViewById(R.id.item_name_tv);
                            tv0.setText(bean.getArg0());
                            tv1 = (TextView) itemView.findViewById(R.id.item_value_tv);
                            // Values go through Html.fromHtml so the font tags and <br/> produced
                            // by buildDefectText render as colours and line breaks; an empty or
                            // null value leaves the layout's own text.
                            if (!TextUtils.isEmpty(bean.getArg1())) {
                                tv1.setText(Html.fromHtml(bean.getArg1()));
                            }
                            parentView.addView(itemView);
                            break;
                        case 4:
                            if (i == reportItems.size() - 1) {
                                itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_four_column_mid, null);
                            } else {
                                itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_four_column_bottom, null);
                            }
                            // A four-column row shows two label/value pairs side by side:
                            // arg0/arg1 on the left and arg2/arg3 on the right.
                            tv0 = (TextView) itemView.findViewById(R.id.item_name0_tv);
                            tv0.setText(bean.getArg0());
                            tv1 = (TextView) itemView.findViewById(R.id.item_value0_tv);
                            if (!TextUtils.isEmpty(bean.getArg1())) {
                                tv1.setText(Html.fromHtml(bean.getArg1()));
                            }
                            tv2 = (TextView) itemView.findViewById(R.id.item_name1_tv);
                            tv2.setText(bean.getArg2());
                            tv3 = (TextView) itemView.findViewById(R.id.item_value1_tv);
                            if (!TextUtils.isEmpty(bean.getArg3())) {
                                tv3.setText(Html.fromHtml(bean.getArg3()));
                            }
                            parentView.addView(itemView);
                            break;
                    }
                    break;
                case 1://车辆信息照片
                    // Header for the vehicle base section; its link opens
                    // ReviewStandardPictureActivity with the int extra "type" = 3 and the order as
                    // "TASK".
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_carbase_title, null);
                    TextView btn = (TextView) itemView.findViewById(R.id.goto_car_pic);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            IntentNavigator.startActivityWithIntAndSerializable(DetectReportActivity.this, ReviewStandardPictureActivity.class, "type", 3, "TASK", order);
                        }
                    });
                    parentView.addView(itemView);
                    break;
                case 2://车辆政策信息照片
                    // Header for the policy section; its link opens ReviewOtherPictureActivity
                    // with "type" = 1 and the order as "TASK".
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_carpolicy_title, null);
                    TextView btn1 = (TextView) itemView.findViewById(R.id.goto_car_policy_pic);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            IntentNavigator.startActivityWithIntAndSerializable(DetectReportActivity.this, ReviewOtherPictureActivity.class, "type", 1, "TASK", order);
                        }
                    });
                    parentView.addView(itemView);
                    break;
                case 3://事故检测照片
                    // Header for the inspection section; same target activity as the policy header
                    // but with "type" = 5.
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_car_detection_title, null);
                    TextView btn2 = (TextView) itemView.findViewById(R.id.car_detection_pic);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            IntentNavigator.startActivityWithIntAndSerializable(DetectReportActivity.this, ReviewOtherPictureActivity.class, "type", 5, "TASK", order);
                        }
                    });
                    parentView.addView(itemView);
                    break;
                case 4://签名标题和重签按钮
                    // Re-sign row. The JPEG at signPath stays on disk; only its imageDao record is
                    // removed, and because hasSignature checks just that record, the next
                    // saveSignature writes over the file and adds a new record.
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_sign_title, null);
                    parentView.addView(itemView);
                    TextView clearBtn = (TextView) itemView.findViewById(R.id.clean_sign);
                    clearBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            // hasSignature has to run before clearSignature deletes the record; in
                            // the other order it would find nothing and leave the old image
                            // showing over the empty panel.
                            if (hasSignature(signPath)) {//有已保存电子签名
                                signatureImage.setVisibility(View.GONE);
                                signatureLayout.setVisibility(View.VISIBLE);
                            }
                            clearSignature(signPath);//清除签名
                        }
                    });
                    break;
                case 5://电子签名图片和电子面板
                    // signatureImage, signatureLayout and, through createSignatureLayout,
                    // signatureView are first assigned here; the re-sign button and saveSignature
                    // use them, so this kind-5 row must be in reportItems.
                    FrameLayout signFramelayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_report_sign_image_ly, null);
                    parentView.addView(signFramelayout);
                    signatureImage = (ImageView) signFramelayout.findViewById(R.id.sign_img);

                    // The content LinearLayout is handed on to SignatureView.setParentView along
                    // with the panel id.
                    signatureLayout = createSignatureLayout(R.id.report_signatureview, parentView);
                    signFramelayout.addView(signatureLayout);

                    // Added last to the FrameLayout, so the "客户签名：" label is drawn above both the
                    // saved image and the panel in the top-left corner.
                    TextView signatureTextView = new TextView(this);
                    signatureTextView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    signatureTextView.setText("客户签名：");
                    signatureTextView.setTextSize(17f);
                    signFramelayout.addView(signatureTextView);

                    // The choice between the saved image and an empty panel depends on the
                    // database record for signPath, not on whether the file exists.
                    ResultImageModel signModel = imageDao.findByImagePath(signPath);
                    if (signModel != null) {
                        Bitmap signBitmap = BitmapFactory.decodeFile(signPath);
                        signatureImage.setImageBitmap(signBitmap);
                        signatureImage.setVisibility(View.VISIBLE);
                        signatureLayout.setVisibility(View.GONE);
                    } else {
                        signatureImage.setVisibility(View.GONE);
                        signatureLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_user_tips_title, null);
                    // agreementText, checkText and agreeCheckBox are assigned only here; the
                    // upload button reads agreeCheckBox when tapped, so this kind-6 row must be in
                    // the list too.
                    agreementText = (TextView) itemView.findViewById(R.id.tv_agreement);
                    checkText = (TextView) itemView.findViewById(R.id.tv_check);
                    agreeCheckBox = (CheckBox) itemView.findViewById(R.id.cb);

                    checkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            // Tapping the label text flips the checkbox, giving the same result as
                            // tapping the box itself.
                            if (agreeCheckBox.isChecked()) {//如果已经是选中状态
                                agreeCheckBox.setChecked(false);
                            } else {
                                agreeCheckBox.setChecked(true);
                            }
                        }
                    });
                    agreementText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            // Opens the agreement text; the checkbox state is not changed by
                            // reading it.
                            Intent intent = new Intent(DetectReportActivity.this, UserAgreementActivity.class);
                            startActivity(intent);
                        }
                    });
                    parentView.addView(itemView);
                    break;
                case 7://报告上传按钮
                    itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_report_upload_btn, null);
                    // Upload button. A tap is ignored when ViewUtils.isFastClick reports a quick
                    // repeat, and refused with a toast until the agreement box is checked.
                    Button bt = (Button) itemView.findViewById(R.id.report_finish_btn);
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.logViewClick(v);
                            if (ViewUtils.isFastClick()) {
                                return;
                            }
                            if (agreeCheckBox.isChecked()) {

                                // packing covers the whole generate-and-zip run. ViewUtils.isFastClick above
                                // only drops taps that come very close together.
                                if (!packing) {
                                    packing = true;
                                    //检测报告生成
                                    startGenerate();
                                } else {
                                    Logger.e("正在打包，请勿重复点击");
                                    ToastUtil.show("正在打包，请勿重复点击", AppContext.getContext());
                                }
                            } else {
                                ToastUtil.show("请您查看《用户协议》并勾选\"阅读并接受\"，谢谢！", AppContext.getContext());
                            }
                        }
                    });
                    parentView.addView(itemView);
                    break;
            }

        }//for loop

    }

    /**
     * 加载基本数据
     */
    private void loadIntentData(){
        // Every DAO and the progress dialog are created here, before initData builds any rows,
        // because buildDefectText and the row code query them.
        orderDao = new DetectOrderRepository();
        imageDao = new ResultImageDao2();
        partDao = new DetectPartDao();
        partItemDao = new DetectPartItemDao();
        reportDao = new ResultDetectReportDao();
        dfsDao = new DfsBeanManager();

        progressDialog = new OkCancelDialog(this, android.R.style.Theme_Translucent_NoTitleBar, true);

        // The order must be passed as "TASK"; every later step reads its did, and initData
        // dereferences reportData from reportDao.findByDid without a null check, so a stored
        // report for that did is needed.
        order = (DetectOrderBean) getIntent().getSerializableExtra("TASK");
        surfaceQx = getIntent().getIntArrayExtra("SURFACE_QX");//各选项的'缺陷数、漆面数、事故数'
        engineQx = getIntent().getIntArrayExtra("ENGINE_QX");
        interiorQx = getIntent().getIntArrayExtra("INTERIOR_QX");
        chassisQx = getIntent().getIntArrayExtra("CHASSIC_QX");
        performanceQx = getIntent().getIntArrayExtra("PERFORMANCE_QX");

        reportData = reportDao.findByDid(order.getDid());//从本地查询检测数据
        // Derived from the order's did, so each order has exactly one signature path.
        signPath = AppContext.IMAGE_DIR + order.getDid() + "_sign.jpg";
    }
    /**
     * 填充数据
     */
    @Override
    public void initData() {
        // Must come first: every row below reads order, reportData or the defect arrays loaded
        // there. Rows are appended in the exact order they are shown.
        loadIntentData();

        //车辆基本信息
        ReportItemBean reportItem = new ReportItemBean();
        // Kind 1 rows carry no text; initViews inflates the base-info header with its photo link
        // for them.
        reportItem.setKind(1);
        reportItems.add(reportItem);

        //品牌
        reportItem = new ReportItemBean();
        ReportItemBean brandItem = reportItem;
        reportItem.setArg0(getResources().getString(R.string.brand));
        reportItem.setArg1(order.getCarBrand());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车型
        reportItem = new ReportItemBean();
        reportItem.setArg0(getResources().getString(R.string.carModel));
        reportItem.setArg1(order.getCarModel());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车辆类型
        reportItem = new ReportItemBean();
        reportItem.setArg0(getResources().getString(R.string.carType));
        reportItem.setArg1(order.getCarType());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //当前里程 排量
        reportItem = new ReportItemBean();
        reportItem.setArg0(getResources().getString(R.string.current_mileage));
        reportItem.setArg1(reportData.getMileage());
        reportItem.setArg2(getResources().getString(R.string.displacement));
        reportItem.setArg3(order.getDischarge());
        brandItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        //车牌号 车身颜色
        reportItem = new ReportItemBean();
        reportItem.setArg0(getString(R.string.cardNo));
        reportItem.setArg1(order.getCarNo());
        reportItem.setArg2(getString(R.string.car_color));
        reportItem.setArg3(order.getColor());
        reportItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        //排放标准 变速箱
        reportItem = new ReportItemBean();
        reportItem.setArg0(getString(R.string.env_standard));
        reportItem.setArg1(order.getEnv());
        reportItem.setArg2(getString(R.string.gearbox));
        reportItem.setArg3(order.getGearBox());
        reportItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        //所属地
        reportItem = new ReportItemBean();
        reportItem.setArg0(getString(R.string.car_belong));
        reportItem.setArg1(order.getRegionName());
        reportItem.setKind(0);
        reportItem.setCell(2);
        // Adding at index reportItems.size() appends, the same as add(item).
        reportItems.add(reportItems.size(), reportItem);

        reportItem = new ReportItemBean();
        reportItem.setKind(2);//车辆政策信息模块
        reportItems.add(reportItem);

        //使用性质  行驶证
        reportItem = new ReportItemBean();
        reportItem.setArg0(getString(R.string.sysz));
        String[] syxzArr = getResources().getStringArray(R.array.syxz_spinner);
        // usetype 0 shows nothing; any other value n shows entry n-1 of R.array.syxz_spinner, so
        // usetype 3 shows the third entry, and a value past the array's end throws.
        reportItem.setArg1(reportData.getUsetype() == 0 ? "" : syxzArr[reportData.getUsetype() - 1]);
        reportItem.setArg2(getString(R.string.driving_license));
        String xs = "";
        // -1 leaves arg3 unset; 0, 1 and 2 become "无", "有", "忘带", and any other value sets an
        // empty string.
        if (reportData.getDrivingLicense() != -1) {
            switch (reportData.getDrivingLicense()) {
                case 0:
                    xs = "无";
                    break;
                case 1:
                    xs = "有";
                    break;
                case 2:
                    xs = "忘带";
                    break;
            }
            reportItem.setArg3(xs);
        }
        reportItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        //车辆报废日期
        if (!TextUtils.isEmpty(reportData.getScrapTime()) && (3 == reportData.getUsetype() || 5 == reportData.getUsetype())) {
            reportItem = new ReportItemBean();
            reportItem.setArg0(getString(R.string.car_scrap_date));
            reportItem.setArg1(reportData.getScrapTime());
            reportItem.setKind(0);
            reportItem.setCell(2);
            reportItems.add(reportItems.size(), reportItem);
        }

        //发动机号
        reportItem = new ReportItemBean();
        reportItem.setArg0("发动机号");
        reportItem.setArg1(reportData.getEngineNo());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车架号
        reportItem = new ReportItemBean();
        reportItem.setArg0("车架号");
        reportItem.setArg1(reportData.getVin());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //注册日期
        reportItem = new ReportItemBean();
        reportItem.setArg0("注册日期");
        reportItem.setArg1(reportData.getRegisteTime());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //年审有效期
        reportItem = new ReportItemBean();
        reportItem.setArg0("年审检验合格至");
        reportItem.setArg1(reportData.getInspectionOverTime());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);


        //过户记录
        reportItem = new ReportItemBean();
        reportItem.setArg0("过户记录");
        // -1 leaves the cell blank, 0 gives "无", and any other value gives "有"; the last-transfer
        // row further down is added only when the value is exactly 1.
        if (reportData.getHasTraded() != -1) {
            reportItem.setArg1(reportData.getHasTraded() == 0 ? "无" : "有");
        }
        reportItem.setArg2("登记证");
        // Same -1 / 0 / 1 / 2 mapping as the driving licence value.
        int djz = reportData.getRegisterCer();
        if (djz != -1) {
            String registerCer = "";
            switch (djz) {
                case 0:
                    registerCer = "无";
                    break;
                case 1:
                    registerCer = "有";
                    break;
                case 2:
                    registerCer = "忘带";
                    break;
            }
            reportItem.setArg3(registerCer);
        }
        reportItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        if(reportData.getHasTraded()==1){
            //最后一次过户
            reportItem = new ReportItemBean();
            reportItem.setArg0("最后一次过户时间");
            reportItem.setArg1(reportData.getLastTradeTime());
            reportItem.setKind(0);
            reportItem.setCell(2);
            reportItems.add(reportItem);
        }

        //出厂年月
        reportItem = new ReportItemBean();
        reportItem.setArg0(getString(R.string.prdate));
        reportItem.setArg1(reportData.getFactoryMonth());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车牌随车卖
        reportItem = new ReportItemBean();
        reportItem.setArg0("车牌随车卖");
        // -1 leaves the value blank; 0 shows "否", and any other number shows "是".
        int cp = reportData.getSaleCarNo();
        if (cp != -1) {
            reportItem.setArg1(cp == 0 ? "否" : "是");
        }
        reportItem.setArg2(getString(R.string.jqxbd));
        // Same three-way mapping as the driving licence and registration certificate.
        int jqbd = reportData.getCompulsoryPolicy();
        if (jqbd != -1) {
            String jqbdStr = "";
            switch (jqbd) {
                case 0:
                    jqbdStr = "无";
                    break;
                case 1:
                    jqbdStr = "有";
                    break;
                case 2:
                    jqbdStr = "忘带";
                    break;
            }
            reportItem.setArg3(jqbdStr);
        }
        reportItem.setKind(0);
        reportItem.setCell(4);
        reportItems.add(reportItem);

        // 商业险截止日期
        reportItem = new ReportItemBean();
        reportItem.setArg0("商业险截止日期");
        reportItem.setArg1(reportData.getCommercialOverTime());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        // 交强险，车船税截止日期
        reportItem = new ReportItemBean();
        reportItem.setArg0("交强险、车船税截止日");
        reportItem.setArg1(reportData.getCompulsoryOverTime());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        // 保险、证件信息备注
        reportItem = new ReportItemBean();
        reportItem.setArg0("保险、证件信息备注");
        reportItem.setArg1(reportData.getInscerBak());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //保险随车卖
        reportItem = new ReportItemBean();
        reportItem.setArg0("保险随车卖");
        // Same -1 / 0 / other rule as the plate-sale row.
        int bxscm = reportData.getSaleInsurance();
        if (bxscm != -1) {
            reportItem.setArg1(bxscm == 0 ? "否" : "是");
        }
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //是否有贷款
        reportItem = new ReportItemBean();
        reportItem.setArg0("是否有贷款");
        int isLoan = reportData.getHasLoan();
        if (isLoan != -1) {
            reportItem.setArg1(isLoan == 0 ? "否" : "是");
        }
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);


        reportItem = new ReportItemBean();
        // Header row for the inspection section; the five section rows after the accident row call
        // buildDefectText with classify ids 1 to 5 in this order.
        reportItem.setKind(3);//车辆检测信息模块
        reportItems.add(reportItem);


        //车辆检测信息
        reportItem = new ReportItemBean();
        reportItem.setArg0("事故检测");


        //事故车
        String accidentCar = "";
        // 0, 1 and 2 map to the three accident labels; any other value shows an empty cell.
        switch (reportData.getIsAccident()) {
            case 0:
                accidentCar = "非事故车";
                break;
            case 1:
                accidentCar = "事故车";
                break;
            case 2:
                accidentCar = "浸水车";
                break;
        }

        reportItem.setArg1(accidentCar);

        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车身外观
        reportItem = new ReportItemBean();
        // The label adds up the three counts for the section; with surfaceQx {2, 1, 0} it reads
        // "车身外观\n（3项）".
        reportItem.setArg0("车身外观\n（" + (surfaceQx[0] + surfaceQx[1] + surfaceQx[2]) + "项）");
        reportItem.setArg1(buildDefectText(1, order.getDid()));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //发动机舱
        reportItem = new ReportItemBean();
        reportItem.setArg0("发动机舱\n（" + (engineQx[0] + engineQx[1] + engineQx[2]) + "项）");
        reportItem.setArg1(buildDefectText(2, order.getDid()));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //内饰及电器
        reportItem = new ReportItemBean();
        reportItem.setArg0("内饰及电器\n（" + (interiorQx[0] + interiorQx[1] + interiorQx[2]) + "项）");
        reportItem.setArg1(buildDefectText(3, order.getDid()));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //底盘及附加项
        reportItem = new ReportItemBean();
        reportItem.setArg0("底盘及附加项\n（" + (chassisQx[0] + chassisQx[1] + chassisQx[2]) + "项）");
        reportItem.setArg1(buildDefectText(4, order.getDid()));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车辆性能
        reportItem = new ReportItemBean();
        reportItem.setArg0("车辆性能\n（" + (performanceQx[0] + performanceQx[1] + performanceQx[2]) + "项）");
        reportItem.setArg1(buildDefectText(5, order.getDid()));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //技术鉴定信息备注
        reportItem = new ReportItemBean();
        reportItem.setArg0("技术鉴定信息备注");
        // Newlines become <br/> because the value is rendered with Html.fromHtml, which would
        // otherwise show them as plain spaces; the other remark fields are passed through
        // unchanged.
        reportItem.setArg1(reportData.getTechniqueBak().replaceAll("\n", "<br/>"));
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //车辆信息备注
        reportItem = new ReportItemBean();
        reportItem.setArg0("车辆信息备注");
        reportItem.setArg1(reportData.getCarBak());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        //重要配置及参数信息
        reportItem = new ReportItemBean();
        reportItem.setArg0("重要配置及参数信息");
        reportItem.setArg1(reportData.getImportantBak());
        reportItem.setKind(0);
        reportItem.setCell(2);
        reportItems.add(reportItem);

        // The last four rows always come in this order: signature title, signature panel,
        // agreement and upload button.
        reportItem = new ReportItemBean();//签名标题和重签按钮
        reportItem.setKind(4);
        reportItems.add(reportItem);

        reportItem = new ReportItemBean();// 电子签名图片和电子面板
        reportItem.setKind(5);
        reportItems.add(reportItem);


        reportItem = new ReportItemBean();// 用户协议
        reportItem.setKind(6);
        reportItems.add(reportItem);

        reportItem = new ReportItemBean();// 完成
        reportItem.setKind(7);
        reportItems.add(reportItem);

    }

    /**
     * 创建签名layout
     *
     * @param id         签名面板的id
     * @param parentView 签名面板的父布局
     * @return 包含签名面板的布局
     */
    private LinearLayout createSignatureLayout(int id, LinearLayout parentView) {
        // Padding of 5 dp on every side around the panel; the 1 px margin is used only for the
        // params below.
        int padding = ViewUtils.dpToPx(getResources(), 5);
        int margin = 1;

        TableLayout.LayoutParams params = new TableLayout.LayoutParams();
        params.setMargins(margin, 0, margin, 1);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(android.R.color.white);
        layout.setPadding(padding, padding, padding, padding);

        // Kept in the signatureView field so clearSignature and saveSignature can read and reset
        // the strokes.
        signatureView = new SignatureView(this);
        signatureView.setParentView(parentView);

        signatureView.setBackgroundResource(android.R.color.white);
        signatureView.setId(id);
        // Panel width is the screen width minus both paddings and 2 px; on a 1080 px screen where
        // 5 dp is 15 px that gives 1080 - 30 - 2 = 1048 px.
        int width = ViewUtils.getScreenWidth(this) - ViewUtils.dpToPx(getResources(), 5) * 2 - 2;
        int height = ViewUtils.dpToPx(getResources(), 160);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height);
        signatureView.setLayoutParams(layoutParams);
        layout.addView(signatureView);
        return layout;
    }

    /**
     * 将不正常的数据聚合显示
     *
     * @param classifyId 检测分类
     * @param did        检测单id
     * @return 带html标记的缺陷描述
     */
    private String buildDefectText(int classifyId, int did) {
        // Builds one HTML string for a section. Each part with at least one valid item adds
        // "PartName:" followed by its item names joined with "、"; with parts P1 (items a as
        // accident, b) and P2 (item c) the result is "P1:<font color="red">a</font><font
        // color="red">、</font>b<br/>P2:c".
        StringBuffer sb = new StringBuffer("");
        // The WHERE clause passed to partDao.query limits parts to this classify id and order.
        String str = " WHERE CLASSIFY_ID = " + classifyId + " AND DID =" + did;
        List<ResultDetectPartBean> partBeans = partDao.query(str);
        for(int indexPart=0;indexPart<partBeans.size();indexPart++){
            ResultDetectPartBean partBean=partBeans.get(indexPart);
            List<ResultDetectPartItemBean> partItemBeans = partItemDao.listValidByDidAndPartId(did, partBean.getPartId());
            // Parts with no valid items add nothing, not even their name.
            if(partItemBeans.size() > 0) {

                sb.append(partBean.getPartName());
                sb.append(":");

                for (int i = 0; i < partItemBeans.size(); i++) {
                    ResultDetectPartItemBean partItemBean = partItemBeans.get(i);
                    // The accident and special flags come back as strings and are parsed to int; a
                    // non-numeric value throws NumberFormatException, which stops initData.
                    int isAccidents = Integer.parseInt(partItemBean.getValue2ArrayIndex(partItemBean.getIsAccidents(), partItemBean.getCd()));//是否是事故，1为事故
                    int isSpecials = Integer.parseInt(partItemBean.getValue2ArrayIndex(partItemBean.getIsSpecials(), partItemBean.getCd()));//是否是特殊，1为特殊
                    // Accident takes priority: an item flagged as both accident and special is
                    // shown in red only.
                    if (isAccidents == 1) {
                        sb.append("<font color=\"red\">" + partItemBean.getPartItemName() + "</font>");

                    } else if (isSpecials == 1) {
                        sb.append("<font color=\"#FF6100\">" + partItemBean.getPartItemName() + "</font>");
                        Logger.e("橙色~~~~~~~~~~");
                    } else {
                        sb.append(partItemBean.getPartItemName());
                    }
                    // The separator after an accident item is red as well; after the last item of
                    // a part a <br/> is added unless the part is the last one queried, so the
                    // string never ends with a break when the last part has items.
                    if (i != partItemBeans.size() - 1) {
                        if (isAccidents == 1) {
                            sb.append("<font color=\"red\">、</font>");

                        } else {
                            sb.append("、");
                        }
                    } else if (indexPart != partBeans.size() - 1) {
                        sb.append("<br/>");
                    }
                }
            }

        }
        return sb.toString();
    }

    /**
     * 检查该文件是否有电子签名
     *
     * @param signPath 签名图片路径
     * @return 是否已保存签名
     */
    private boolean hasSignature(String signPath) {
        // Checks only whether imageDao holds a record for the path; the file itself is not looked
        // at.
        ResultImageModel model = imageDao.findByImagePath(signPath);
        return model != null;
    }

    private void clearSignature(String signPath) {
        // Removes the record if there is one and clears the strokes only if the panel has any, so
        // calling it with nothing saved or drawn changes nothing.
        ResultImageModel model = imageDao.findByImagePath(signPath);
        if (model != null) {
            imageDao.delete(model);
        }
        if (signatureView.isSigned()) {
            signatureView.clear();
        }

    }

    /**
     * 检测必须照片是否存在  PartItemValueId != 0 && imgs 为空 && requireImg == 1
     */
    private boolean checkRequiredImages() {
        // Scans every part of the order, not just one section, using the same valid-item list as
        // buildDefectText.
        List<ResultDetectPartBean> partList = partDao.findByDid(order.getDid());
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < partList.size(); i++) {
            // sb1 collects one part's missing items; it always starts with the part name, so it
            // ends with "、" only when at least one item was added.
            StringBuffer sb1 = new StringBuffer("");
            ResultDetectPartBean partBean = partList.get(i);

            //获取该部位值详情
            List<ResultDetectPartItemBean> partItemBeanList = partItemDao.listValidByDidAndPartId(order.getDid(), partBean.getPartId());
            sb1.append(partBean.getPartName());
            for (int j = 0; j < partItemBeanList.size(); j++) {
                ResultDetectPartItemBean partItemBean = partItemBeanList.get(j);
                if (partItemBean.getPartItemValueId() != 0
                        && (TextUtils.isEmpty(partItemBean.getImage())
                        && Integer.parseInt(partItemBean.getValue2ArrayIndex(partItemBean.getRequiredImgs(), partItemBean.getCd())) == 1)) {
                    sb1.append("'" + partItemBean.getPartItemName() + "'");
                    sb1.append("、");
                }
            }

            // The trailing "、" is cut off and the prompt text plus "\n" appended; a part with
            // items x and y gives "Part'x'、'y' 需拍摄照片；…\n".
            if(sb1.toString().endsWith("、")){
                sb.append(sb1.substring(0,sb1.length()-1));
                sb.append(" 需拍摄照片；请拍摄完缺陷照片后再进行提交。\n");
            }
        }

        // TextUtils.isEmpty works on the StringBuffer directly as a CharSequence; a non-empty
        // buffer means at least one part is missing photos.
        if(!TextUtils.isEmpty(sb)){
            //生成提醒对话框
            final ConfirmDialog dialog = new ConfirmDialog(this, "温馨提示", sb.substring(0, sb.toString().lastIndexOf("\n")));// 去掉结尾处\n
            dialog.show();
            dialog.resizeWidth();
            // OK only dismisses the dialog; the method has already returned false, so the user
            // stays on the report to take the photos.
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.logViewClick(v);
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 生成检测报告
     */
    private void startGenerate() {
        // The progress UI goes up before the checks; each check below and the later worker thread
        // either hides it on failure or leaves it for resultHandler to hide.
        showProgress("正在生成检测报告，请勿进行其他操作");
        // The four checks run in order on the UI thread, before any worker thread starts. Each
        // failure hides the loading UI and clears packing so the user can fix the problem and
        // press upload again.
        if(!VehicleChecker.checkBaseImages(imageDao.queryWhere(" WHERE DID = "+order.getDid()+"  AND TYPE IN ('1','2')"),reportData.getDrivingLicense(),reportData.getCompulsoryPolicy(),reportData.getRegisterCer())){//基础照片检测
            hideProgress();
            packing = false;
            return;
        }
        // Accident photos are the order's images of type 3 and 5.
        if(!VehicleChecker.checkAccidentImages(imageDao.queryWhere(" WHERE DID ="+order.getDid()+" AND TYPE IN ('3','5')"))){//事故检测照片检测
            hideProgress();
            packing = false;
            return;
        }
        if (!checkRequiredImages()) {//故障描述检测
            hideProgress();
            packing = false;
            return;
        }
        // Runs last so the signature file and record exist before collectImages reads the order's
        // images.
        if (!saveSignature()) {//客户签名
            hideProgress();
            packing = false;
            return;
        }
        packageReport();//打包报告
    }

    /**
     * 保存客户签名：面板上的笔迹写入signPath并记录，随该检测单的照片一起打包；没有签名时提示
     *
     * @return 已有保存的签名或本次保存成功
     */
    private boolean saveSignature() {
        // With no strokes drawn, a signature saved on an earlier attempt is enough; without one a
        // toast asks for a signature and packing is refused.
        if (!signatureView.isSigned()) {
            if (hasSignature(signPath)) {
                return true;
            }
            ToastUtil.show("请客户签名后再上传", AppContext.getContext());
            return false;
        }
        // The panel is rendered into an ARGB_8888 bitmap of the view's current size, so what is
        // saved is exactly what the panel shows.
        Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
        signatureView.draw(new Canvas(bitmap));
        try {
            FileUtils.saveBitmap(bitmap, new java.io.File(signPath));
        } catch (IOException e) {
            ToastUtil.show("签名保存失败，请重试", AppContext.getContext());
            return false;
        }
        // Signing again after a failed upload overwrites the file and keeps the one record.
        if (!hasSignature(signPath)) {
            ResultImageModel model = new ResultImageModel();
            model.setDid(order.getDid());
            model.setMs("客户签名");
            model.setImgPath(signPath);
            imageDao.save(model);
        }
        return true;
    }

    /**
     * 打包报告
     */
    private void packageReport(){
        // Runs the file work off the UI thread. Each outcome posts one message code to
        // resultHandler: 33 for image failures, 0 for the report file, 16 for the zip, 34 for
        // success.
        new Thread() {
            @Override
            public void run() {
                Logger.e(className, "准备开始dfs上传");
                try {
                    // ZIP_DIR is emptied first so files from an earlier attempt or order are not
                    // packed again.
                    FileUtils.clearDir(AppContext.ZIP_DIR);
                    // Must run before the JSON is written: it fills reportData's image list that
                    // the report file carries.
                    collectImages(AppContext.ZIP_DIR);
                } catch (Exception e) {
                    String errorMessage = e.getMessage();
                    // A message of exactly "图片损坏" comes only from scaleAndSaveImage, and an
                    // IOException only from copy; both have already posted their own message 33
                    // with the item name, so no second toast is sent for them. Any other failure,
                    // including a null message, posts a plain 33.
                    if (!(e instanceof IOException) && (errorMessage == null || !errorMessage.equals("图片损坏"))) {
                        resultHandler.sendEmptyMessage(33);
                    }
                    // This path returns without a message from this block in some cases, so
                    // packing is reset directly here instead of by resultHandler.
                    packing = false;
                    Logger.e(className, "image copy failed. err = " + e);
                    return;
                }


                //拷贝音频文件
                try {
                    List<String> audioFileList = new ArrayList<String>();
                    if (!StringUtils.isEmpty(reportData.getVoiceFileId())) {
                        // voiceFileId is a comma-separated list of file names under
                        // RECORD_SUB_DIR; "v1,v2" gives two paths.
                        String vocoe[] = reportData.getVoiceFileId().split(",");
                        for(int i=0;i<vocoe.length;i++){
                            String audiopath = AppContext.RECORD_SUB_DIR + vocoe[i];
                            audioFileList.add(audiopath);
                        }
                        copyAudioFiles(AppContext.ZIP_DIR, audioFileList);
                    }
                } catch (Exception e) {
                    // Audio problems are logged only; packing carries on without the files that
                    // were not copied.
                    Logger.e("音频文件copy异常，继续执行" + e);
                }


                // Serialises the whole report, including the image list just set by collectImages.
                String jsonStr = JSON.toJSONString(reportData);//生成报告数据文件
                try {
                    writeReportFile(jsonStr, AppContext.REPORT_FILE_NAME, AppContext.ZIP_DIR);
                } catch (IOException e) {
                    resultHandler.sendEmptyMessage(0);
                    Logger.e("Report.txt 生成异常"+e.toString());
                    return;
                }

                final int did = reportData.getDid();
                // The zip name comes from the did; it is used for the zip under INSPECTION_DIR,
                // the DFSBean keys and the order's file name.
                final String zipfName = IdGenerator.buildTaskId(did);
                try {
                    ZipUtils.zip(AppContext.ZIP_DIR, AppContext.INSPECTION_DIR + zipfName + ".zip");
                } catch (Exception e) {
                    resultHandler.sendEmptyMessage(16);
                    Logger.e(className, "检测报告压缩包生成异常" + e.getMessage());
                    return;
                }

                // Staging files are removed once the zip exists.
                FileUtils.clearDir(AppContext.ZIP_DIR);

                //创建DFS上传数据
                DFSBean dfsBean = new DFSBean();
                dfsBean.setObjectKey(zipfName + ".zip");
                dfsBean.setFileName(zipfName + ".zip");
                dfsBean.setIsModify(order.getDetectActionType());
                dfsBean.setDid(did);
                dfsBean.setRangeCount(0);
                dfsBean.setRangeProgress(0.0);
                // Keeps one DFSBean per did: an existing row keeps its _id and is overwritten,
                // resetting the range count and progress to zero for a fresh upload.
                DFSBean db = dfsDao.findByDid(did);
                if (db != null) {
                    dfsBean.set_id(db.get_id());
                    dfsDao.update(dfsBean);
                } else {
                    dfsDao.insert(dfsBean);
                }
                Logger.e("初始DFSBean数据表");
                //更新检测单的状态
                order.setStatus(304);
                order.setFileName(zipfName + ".zip");
                orderDao.update(order);
                Logger.e("更新检测单：" + order.getDid() + "状态为304");


                resultHandler.sendEmptyMessage(34);

                // Thread.run with no Runnable target does nothing, so this call has no effect.
                super.run();
            }
        }.start();
    }


    /**
     * 写客户报告数据文件
     *
     * @param content        文件内容
     * @param reportFileName 文件名
     * @param filePath       文件所在目录
     * @throws IOException
     */
    private void writeReportFile(String content, String reportFileName, String filePath) throws IOException {
        FileUtils.writeFile(filePath, reportFileName, content);
    }

    /**
     * @param dirName      绝对路径
     * @param audioPathLis 音频文件路径
     */
    private void copyAudioFiles(String dirName, List<String> audioPathLis) throws Exception {
        for (String audioPath : audioPathLis) {
            // The name after the last "/" is appended to dirName, so dirName must end with a
            // separator; a failing copy stops the loop and the remaining files are skipped.
            String songName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            FileUtils.copyFile(audioPath, dirName + songName);
        }
    }

    /**
     * 拷贝照片，不在mychebao/images下的jpg先缩放再保存
     *
     * @param sourcePath 源路径
     * @param destPath   目标路径
     * @param gwName     对应得的故障名字
     * @throws Exception
     */
    private void copy(String sourcePath, String destPath, String gwName) throws Exception {
        // FileNotFoundException is a subclass of IOException, so its catch must come first to get
        // its own message. Both post message 33 with the item name and rethrow, so packageReport
        // sees an IOException and posts nothing more.
        try {
            // A JPG already under aldalor/images is copied as it is. Any other source is decoded
            // to fit within 1920×1080 and written again at destPath.
            if (sourcePath.contains("aldalor/images") && sourcePath.endsWith(".jpg")) {
                FileUtils.copyFile(sourcePath, destPath);
            } else {
                scaleAndSaveImage(sourcePath, destPath, gwName);
            }
        } catch (FileNotFoundException e) {
            Message msg = resultHandler.obtainMessage();
            msg.what = 33;
            msg.obj = gwName + "图片损坏或不存在，导致无法打包";
            resultHandler.sendMessage(msg);
            throw e;
        } catch (IOException e) {
            Message msg = resultHandler.obtainMessage();
            msg.what = 33;
            msg.obj = gwName + "图片存取异常，重启手机重试";
            resultHandler.sendMessage(msg);
            throw e;
        }
    }

    /**
     * 收集图片
     *
     * @param dirName        绝对路径
     */
    private void collectImages(String dirName) throws Exception {
        //获取对应检测单的照片
        List<ResultImageModel> imgList = imageDao.queryWhere(" WHERE DID = " + order.getDid() + " AND STATUS<> 2  AND STATUS<> 4 ");

        List<DfsImageModel> dfsImageModels=new ArrayList<DfsImageModel>();
        for (ResultImageModel model : imgList) {
            StringBuffer imageNames =new StringBuffer();

            if(!TextUtils.isEmpty(model.getImgPath())){
                // Only comma-separated entries that start with LOCAL_PATH_PREFIX count; their file
                // names are joined with commas, so "P/d/x.jpg,,Q/y.jpg" with P the prefix gives
                // "x.jpg".
                String[] IMAGEPath = model.getImgPath().split(",");
                for (int cd = 0; cd < IMAGEPath.length; cd++) {
                    if(TextUtils.isEmpty(IMAGEPath[cd])){
                        continue;
                    }else if(IMAGEPath[cd].startsWith(DetectSessionManager.LOCAL_PATH_PREFIX)){
                        String singleImageName=IMAGEPath[cd].substring(IMAGEPath[cd].lastIndexOf("/")+1);
                        if(TextUtils.isEmpty(imageNames.toString())){
                            imageNames.append(singleImageName);
                        }else {
                            imageNames.append("," + singleImageName);
                        }
                    }
                }
            }
            //没有本地图片且type不为5时跳过
            if(TextUtils.isEmpty(imageNames.toString()) && model.getType() != 5 ){
                continue;
            }

            //保存图片信息到report
            DfsImageModel dfsImageModel =new DfsImageModel();
            // Each kept record is described in the report by the file names it will have inside
            // the zip plus its item codes, kind, description, type and value id.
            dfsImageModel.setImageName(imageNames.toString());

            dfsImageModel.setItemvaluecode(model.getItemvaluecode());
            dfsImageModel.setKind(model.getKind()+"");
            dfsImageModel.setMs(model.getMs());
            dfsImageModel.setType(model.getType()+"");
            dfsImageModel.setLastLtemvaluecode(model.getLastLtemvaluecode());
            dfsImageModel.setValueId(model.getValueId());
            dfsImageModels.add(dfsImageModel);

            //拷贝本地图片到打包目录
            if(model.getType()!=4 &&!TextUtils.isEmpty(model.getImgPath())){
                String[] strImagePath=model.getImgPath().split(",");
                for(int cd=0;cd<strImagePath.length;cd++){
                    if(TextUtils.isEmpty(strImagePath[cd])){
                        continue;
                    }else if (strImagePath[cd].startsWith(DetectSessionManager.LOCAL_PATH_PREFIX)){
                        // Files land flat in dirName under their own names, matching the names
                        // stored in the image list above.
                        String destPath = dirName + strImagePath[cd].substring(strImagePath[cd].lastIndexOf("/")+ 1);
                        copy(strImagePath[cd], destPath, model.getMs());
                    }
                }
            }
        }
        // Replaces the report's image list on each packing run, so a retry does not add entries
        // twice.
        reportData.setImgFiles(dfsImageModels);
    }

    private void scaleAndSaveImage(String sourcePath, String destPath, String gwName) throws Exception {
        // The image is decoded to fit within 1920×1080 and re-encoded at destPath; the bitmap is
        // recycled after saving to free its pixels at once.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(sourcePath, 1920, 1080);
        if (bitmap != null) {
            FileUtils.saveBitmap(bitmap, new java.io.File(destPath));
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            // A null bitmap means the source could not be decoded; message 33 is posted here and
            // the "图片损坏" exception lets packageReport skip a second one.
            Message msg = resultHandler.obtainMessage();
            msg.what = 33;
            msg.obj = gwName + "图片损坏或不存在，导致无法打包";
            resultHandler.sendMessage(msg);
            throw new Exception("图片损坏");
        }

    }


    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message hides the progress UI first and clears packing at the end, whatever
            // its code.
            hideProgress();
            switch (msg.what) {
                case 0:
                    ToastUtil.show("检测报告 Report.txt 生成异常，请重试！", AppContext.getContext());
                    break;
                case 16:
                    ToastUtil.show("压缩包生成异常，请点击重试!", AppContext.getContext());
                    break;
                // Code 17 shows a signature-image failure toast.
                case 17:
                    ToastUtil.show("客户签名照生成失败，请重试！", AppContext.getContext());
                    break;
                case 33:
                    // Messages posted by copy and scaleAndSaveImage carry the item name and reason
                    // in obj; the plain 33 from packageReport has none and shows the generic text.
                    if (msg.obj != null) {
                        Logger.e(msg.obj.toString());
                        ToastUtil.show(msg.obj.toString(), AppContext.getContext());
                    } else {
                        ToastUtil.show("图片copy异常", AppContext.getContext());
                    }
                    break;
                case 34:
                    final int did = reportData.getDid();

                    // The upload uses the DFSBean saved by packageReport; if none is found, the
                    // upload is skipped but both screens are still closed.
                    DFSBean df = dfsDao.findByDid(did);
                    if (df != null) {

                        UploadStarter.startUpload(DetectReportActivity.this.getApplicationContext(), did, df.getIsModify(),df.getFileName(),0d);//启动上传

                        // After the upload starts, the DFSBean is marked with isVideoUpload = 1
                        // and saved.
                        df.setIsVideoUpload(1);
                        dfsDao.update(df);
                    }

                    // Closes the detecting tab screen as well as this one, so the user does not
                    // return to an order that is already packed.
                    ActivityStackManager.getInstance().finishActivity(DetectingTabActivity.class);
                    finish();
                    break;
            }
            packing = false;
        }
    };


    /**
     * 打包时物理返回键无效
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is swallowed while packing; repeats and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && packing) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Only the default teardown runs; the packaging thread, if started, keeps running after
        // the screen is destroyed.
        super.onDestroy();
    }
}
