/*
 * Drives the vehicle registration certificate tab of a detection flow: four certificate photo
 * slots, radio groups for certificate status, loan and transfer, and pickers for emission
 * standard, cities and dates. The order and report beans come from the host DetectingTabActivity
 * and are shared with it. Every widget callback writes straight into those beans, and onPause
 * persists both through the activity's DAOs. initListeners fetches the beans and DAOs and starts a
 * background lookup of city picker positions. initViews restores the widgets and builds the photo
 * slots, and initData wires the listeners.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.CityMiddleBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.widget.CheckedEditText;
import com.rennevel.aldalor.module.detect.detectbegin.CarInfoTakePictureView;
import com.rennevel.aldalor.module.detect.detectbegin.DetectingTabActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarBodyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared with the host activity, not copied: edits made here are visible to the activity at
     * once, and onPause writes both back through detectDao and detectDataDao.
     */
    private DetectOrderBean mDetectOrder;
    private ResultDetectReportDataBean mDetectData;

    private DetectOrderRepository detectDao;
    private ResultDetectReportDao detectDataDao;
    private ResultImageDao2 imageDao;

    // image view
    private CarInfoTakePictureView pictureView;

    private FrameLayout djzFrame;
    private RadioGroup radioGroup1;
    private RadioButton radio1_1;
    private RadioButton radio1_2;
    private RadioButton radio1_3;

    private FrameLayout flayoutHBBZ;
    private TextView mhbbz;
    /**
     * Filled lazily on the first emission-standard click, then reused for every later popup.
     */
    private List<String> hbcorList = null;

    private FrameLayout flayoutGHJL;
    private TextView ghjlTitle;
    private RadioGroup radioGroup2;
    private RadioButton radio2_1;
    private RadioButton radio2_2;

    private FrameLayout flayoutZHGHJG;
    private TextView zhghjgTitle;
    private TextView mTvZhjcgh;


    private FrameLayout flayoutGCDKWH;
    private RadioGroup radioGroup_gcdkwh;
    private RadioButton radio_gcdkwh_yes;
    private RadioButton radio_gcdkwh_no;

    private FrameLayout flayoutGSD;
    private TextView gsdCity;
    /**
     * Province and city indexes that preselect the region picker. The field stays null until
     * either the background lookup or the first click sets it, and the first of the two to run
     * wins.
     */
    private CityMiddleBean regionCityPoint = null;

    private FrameLayout flayoutJCD;
    private TextView jcdCity;
    /**
     * Same role as regionCityPoint, but for the appointed inspection city picker.
     */
    private CityMiddleBean complaintCityPoint = null;

    //生产年月
    private FrameLayout flayoutCCRQ;
    private TextView ccrqTitle;
    private TextView ccrqText;

    private CheckedEditText importantBakEdit;
    private CheckedEditText remarkEdit;

    private DetectingTabActivity mDetectActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host held in the base class's activity field, so a host that is not a
        // DetectingTabActivity fails here with ClassCastException.
        mDetectActivity = (DetectingTabActivity) activity;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_carinfo_tab_djz, null);
    }

    @Override
    protected void initViews(View self) {
        pictureView = (CarInfoTakePictureView) self.findViewById(R.id.car_djz_view);

        djzFrame = (FrameLayout) self.findViewById(R.id.flayout_car_djz);
        radioGroup1 = (RadioGroup) self.findViewById(R.id.radio_car_dfz);
        radio1_1 = (RadioButton) self.findViewById(R.id.radio_car_dfz_yes);//已登记
        radio1_2 = (RadioButton) self.findViewById(R.id.radio_car_dfz_no);//未登记
        radio1_3 = (RadioButton) self.findViewById(R.id.radio_car_dfz_forget);//忘带

        flayoutHBBZ = (FrameLayout) self.findViewById(R.id.flayout_car_hbbz);
        mhbbz = (TextView) self.findViewById(R.id.tx_car_hbbz);  //环保标准


        flayoutGHJL = (FrameLayout) self.findViewById(R.id.flayout_car_ghjl);
        ghjlTitle = (TextView) self.findViewById(R.id.car_ghjl_title_tv);
        radioGroup2 = (RadioGroup) self.findViewById(R.id.radio_car_ghjl);
        radio2_1 = (RadioButton) self.findViewById(R.id.radio_car_ghjl_yes);
        radio2_2 = (RadioButton) self.findViewById(R.id.radio_car_ghjl_no);

        flayoutZHGHJG = (FrameLayout) self.findViewById(R.id.flayout_car_zhycgh);
        zhghjgTitle = (TextView) self.findViewById(R.id.car_zhycgh_title_tv);
        mTvZhjcgh = (TextView) self.findViewById(R.id.tx_car_zhycgh);  //最后一次过户时间

        flayoutGCDKWH = (FrameLayout) self.findViewById(R.id.flayout_car_gcdkwh);
        radioGroup_gcdkwh = (RadioGroup) self.findViewById(R.id.radio_car_gcdkwh);
        radio_gcdkwh_yes = (RadioButton) self.findViewById(R.id.radio_car_gcdkwh_yes);
        radio_gcdkwh_no = (RadioButton) self.findViewById(R.id.radio_car_gcdkwh_no);

        flayoutGSD = (FrameLayout) self.findViewById(R.id.flayout_car_gsd);
        gsdCity = (TextView) self.findViewById(R.id.tx_car_gsd);  //归属地
        flayoutJCD = (FrameLayout) self.findViewById(R.id.flayout_car_jcd);
        jcdCity = (TextView) self.findViewById(R.id.tx_car_jcd);  //指定城市
        flayoutCCRQ = (FrameLayout) self.findViewById(R.id.flayout_car_ccrq);
        ccrqTitle = (TextView) self.findViewById(R.id.car_ccrq_title_tv);
        ccrqText = (TextView) self.findViewById(R.id.tx_car_ccrq);
        importantBakEdit = (CheckedEditText) self.findViewById(R.id.zzpzcsxx_et);
        remarkEdit = (CheckedEditText) self.findViewById(R.id.info_remark_et);//备注

        // Both calls below read mDetectData, mDetectOrder and imageDao, which are only assigned
        // in initListeners, so that must run first.
        restoreRadioStates();

        buildCertificateImages();
    }


    /**
     * Builds the four certificate slots, keyed 0 to 3, with value ids 10006, 10023, 10024 and
     * 10025. A stored image row is reused when the DAO has one. Otherwise an unsaved placeholder
     * is built with a caption, kind and type 2. Slots 0 to 2 are always marked required; slot 3 is
     * required only if its stored row says so.
     */
    private void buildCertificateImages() {

        ImageResultList modelWrapper = new ImageResultList();
        // The capacity of 1 is only a starting size; the SparseArray grows to hold all four keys.
        SparseArray<ResultImageModel> images = new SparseArray<ResultImageModel>(1);

        ResultImageModel temp = null;
        int valueId = 0;
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    valueId = 10006;
                    break;
                case 1:
                    valueId = 10023;
                    break;
                case 2:
                    valueId = 10024;
                    break;
                case 3:
                    valueId = 10025;
                    break;
            }

            // A null result means no image row exists yet for this order and slot.
            temp = imageDao.findByDidAndValueId(mDetectOrder.getDid(), valueId);
            if (temp != null) {
                // A stored row for slots 0 to 2 is forced to required, while a stored slot 3 keeps
                // whatever flag it was saved with.
                if (i != 3)
                    temp.setIsRequired(1);
                images.put(i, temp);
            } else {
                // This placeholder is only handed to the view; nothing in this method writes it to
                // imageDao.
                temp = new ResultImageModel();
                temp.setCarNo(mDetectOrder.getCarNo());
                temp.setDid(mDetectOrder.getDid());
                temp.setValueId(valueId);
                switch (i) {
                    case 0:
                        temp.setMs("登记证第一页");
                        temp.setIsRequired(1);
                        temp.setKind(PhotoType.VALID_CERTIFICATE.getCode());

                        break;
                    case 1:
                        temp.setMs("登记证第二页");
                        temp.setIsRequired(1);
                        temp.setKind(PhotoType.SECOND_CERTIFICATE.getCode());
                        break;
                    case 2:
                        temp.setMs("登记证第三页");
                        temp.setIsRequired(1);
                        temp.setKind(PhotoType.THIRD_CERTIFICATE.getCode());
                        break;
                    case 3:
                        temp.setMs("登记证第四页");
                        temp.setIsRequired(0);
                        temp.setKind(PhotoType.FOURTH_CERTIFICATE.getCode());
                        break;
                }

                // Type 2 is set only on new placeholders, so stored rows keep their saved type.
                temp.setType(2);
                images.put(i, temp);
            }
        }
        modelWrapper.setImages(images);
        // The models are set, then the helper is bound with this fragment, then the view is
        // refreshed. Binding with the fragment lets onActivityResult here forward photo results
        // back to the view.
        pictureView.setBaseImageModels(modelWrapper);
        pictureView.bindPictureHelper(this.getActivity(),
                this, this.mDetectOrder);
        pictureView.refreshViewData();

    }


    @Override
    protected void initData() {
        flayoutHBBZ.setOnClickListener(this);
        // applyTradedState turns this frame's clickability on and off, so the date row reacts only
        // while "traded" is selected.
        flayoutZHGHJG.setOnClickListener(this);

        flayoutGSD.setOnClickListener(this);
        flayoutJCD.setOnClickListener(this);
        flayoutCCRQ.setOnClickListener(this);

        radioGroup_gcdkwh.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first child means yes. For example, checking radio_car_gcdkwh_yes gives 1
                // and checking the second button gives 0.
                int res = group.getChildAt(0).getId() == checkedId ? 1 : 0;
                switch (group.getId()) {
                    case R.id.radio_car_gcdkwh: //是否有贷款
                        mDetectData.setHasLoan(res);
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same first-child rule applies: 1 means traded, 0 means not traded.
                int res = group.getChildAt(0).getId() == checkedId ? 1 : 0;
                //是否过户
                if (res == 0) {
                    mTvZhjcgh.setText("");
                    mDetectData.setLastTradeTime("");
                }
                mDetectData.setHasTraded(res);
                // Refreshes the flag mark, title colour and clickability of the last-transfer row
                // to match the new answer.
                applyTradedState(mDetectData.getHasTraded());
            }
        });

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Children map to codes by position: child 0 gives 1, child 1 gives 0, and any
                // other child (the third button) gives 2.
                if (group.getChildAt(0).getId() == checkedId) { //已有
                    mDetectData.setRegisterCer(1);
                } else if (group.getChildAt(1).getId() == checkedId) { //无
                    mDetectData.setRegisterCer(0);
                } else { //忘带
                    mDetectData.setRegisterCer(2);
                }
                applyRegisterState(mDetectData.getRegisterCer());
            }
        });

        // Brings the last-transfer row in line with the stored answer before any click. An unset
        // value of -1 falls to the default branch, so the row starts greyed and not clickable.
        applyTradedState(mDetectData.getHasTraded());

    }


    @Override
    protected void initListeners() {
        // All four references come from the host, so this fragment and its sibling tabs edit the
        // same order and report objects.
        mDetectOrder = mDetectActivity.getDetectOrder();
        mDetectData = mDetectActivity.getReportData();
        detectDao = mDetectActivity.getDetectOrderDao();
        detectDataDao = mDetectActivity.getReportDataDao();

        //初始化 图片表
        imageDao = mDetectActivity.getImageDao();

        // 初始化归属地判断
        resolveCities(mDetectOrder.getRegionName(),
                mDetectData.getAppointCityName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Camera and gallery results for the certificate slots are handled inside the picture
        // view.
        pictureView.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 恢复填入界面值
     */
    protected void restoreRadioStates() {

        // -1 marks an unanswered question, and its group is left unchecked. The mapping runs
        // opposite to the listeners: code 0 checks child 1, code 1 checks child 0, and any other
        // code checks child 2. The loan and transfer groups below follow the same rule, where 0
        // checks child 1 and anything else checks child 0.
        if (mDetectData.getRegisterCer() != -1) {
            // 登记证
            if (mDetectData.getRegisterCer() == 0) {
                ((RadioButton) radioGroup1.getChildAt(1)).setChecked(true);
            } else if (mDetectData.getRegisterCer() == 1) {
                ((RadioButton) radioGroup1.getChildAt(0)).setChecked(true);
            } else {
                ((RadioButton) radioGroup1.getChildAt(2)).setChecked(true);
            }
            // Flag marks are updated only when the certificate answer is set; when it is unset
            // they stay as the layout defines them.
            applyRegisterState(mDetectData.getRegisterCer());
        }
        // 是否有贷款
        if (mDetectData.getHasLoan() != -1) {
            ((RadioButton) radioGroup_gcdkwh.getChildAt(mDetectData.getHasLoan() == 0 ? 1 : 0)).setChecked(true);
        }
        // 是否过户
        if (mDetectData.getHasTraded() != -1) {
            ((RadioButton) radioGroup2.getChildAt(mDetectData.getHasTraded() == 0 ? 1 : 0)).setChecked(true);
        }
        // 最后一次
        mTvZhjcgh.setText(mDetectData.getLastTradeTime());

        // 环保标准
        if (!TextUtils.isEmpty(mDetectData.getEnv())) {
            // The report's own emission standard takes priority over the order's.
            mhbbz.setText(mDetectData.getEnv());
        } else if (!TextUtils.isEmpty(mDetectOrder.getEnv())) {
            mhbbz.setText(mDetectOrder.getEnv());
            // The order's value is copied into the report as well, so onResume and the save in
            // onPause see the fallback.
            mDetectData.setEnv(mDetectOrder.getEnv());
        }


        // 归属地
        gsdCity.setText((TextUtils.isEmpty(mDetectOrder.getRegionName()) ? "" : mDetectOrder.getRegionName()));
        // 检测地
        jcdCity.setText((TextUtils.isEmpty(mDetectData.getAppointCityName()) ? "" : mDetectData.getAppointCityName()));
        // 生产日期
        ccrqText.setText((TextUtils.isEmpty(mDetectData.getFactoryMonth()) ? "" : mDetectData.getFactoryMonth()));
        // 重要备注
        importantBakEdit.setText(TextUtils.isEmpty(mDetectData.getImportantBak()) ? "" : mDetectData.getImportantBak());
        //备注
        remarkEdit.setText(TextUtils.isEmpty(mDetectData.getCarBak()) ? "" : mDetectData.getCarBak());

    }

    @Override
    public void onPause() {
        // The region may have been changed by the region picker, which writes only to the order,
        // so it is copied into the report here as text.
        mDetectData.setRegion("" + mDetectOrder.getRegion());
        mDetectData.setRegionName(mDetectOrder.getRegionName());
        // Free-text notes are read from the edit fields only at pause, with surrounding whitespace
        // trimmed.
        mDetectData.setImportantBak(importantBakEdit.getText().toString().trim());
        mDetectData.setCarBak(remarkEdit.getText().toString().trim());
        // 更新
        detectDao.update(mDetectOrder);
        detectDataDao.update(mDetectData);

        Logger.e("登记证数据更新完成>>>>");

        // The save runs before super.onPause, while the views and beans are still in place.
        super.onPause();
    }

    private List<String> addHBData() {
        //环保下拉框数据
        String[] hbltStrings = getResources().getStringArray(R.array.standard_spinner);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        hbcorList = Arrays.asList(hbltStrings);

        return hbcorList;
    }


    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);

        switch (v.getId()) {
            case R.id.flayout_car_hbbz:   //环保标准
                if (hbcorList == null)
                    addHBData();

                // The current label text is passed in so the popup can mark the option already
                // chosen.
                OptionPopup.show(getActivity().getWindow().getDecorView(), mhbbz.getText().toString(), hbcorList, new PopupListeners.OptionSelectListener() {

                    @Override
                    public void onOptionSelected(String text) {
                        mhbbz.setText(text);
                        // Written to both models; onResume redisplays the report's value.
                        mDetectOrder.setEnv(text);
                        mDetectData.setEnv(text);
                    }
                });
                break;
            case R.id.flayout_car_zhycgh: //最后一次交易过户时间

                String ltText = mTvZhjcgh.getText().toString();
                showDatePicker(ltText, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1, and no zero-padding is
                        // added: monthOfYear 2 and day 5 give "Y-3-5". showDatePicker parses this
                        // same format back.
                        String monthTx = (monthOfYear + 1) + "";
                        String dayTx = (dayOfMonth) + "";

                        String text = year + "-" + monthTx + "-" + dayTx;
                        mTvZhjcgh.setText(text);
                        mDetectData.setLastTradeTime(text);
                    }
                });
                break;
            case R.id.flayout_car_gsd:    //归属地
                // If the background lookup has not finished or found no match, the picker opens at
                // the first province and city.
                if (regionCityPoint == null) {
                    regionCityPoint = new CityMiddleBean(0, 0);
                }

                // 显示对话框
                CityPicker.show(getActivity().getWindow().getDecorView(), regionCityPoint.provincePos, regionCityPoint.cityPos,
                        new CityPickerWindow.OnCitySelectedListener() {
                            @Override
                            public void onCitySelected(final RegionCityBean item) {
                                // 更新选中
                                regionCityPoint.setCityMiddleData(
                                        item.getProvincePos(),
                                        item.getCityPos());
                                // 更新状态
                                mDetectOrder.setRegion(item.getId());
                                mDetectOrder.setRegionName(item.getName());

                                gsdCity.setText(item.getName());
                            }
                        });
                break;
            case R.id.flayout_car_jcd:    //检测地
                if (complaintCityPoint == null) {
                    complaintCityPoint = new CityMiddleBean(0, 0);
                }
                // 显示对话框
                CityPicker.show(getActivity().getWindow().getDecorView(), complaintCityPoint.provincePos, complaintCityPoint.cityPos, new CityPickerWindow.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(final RegionCityBean item) {
                        // 更新选中
                        complaintCityPoint.setCityMiddleData(
                                item.getProvincePos(),
                                item.getCityPos());

                        // Unlike the region, the appointed city goes straight into the report.
                        mDetectData.setAppointCityId(item.getId());
                        mDetectData.setAppointCityName(item.getName());
                        jcdCity.setText(item.getName());
                    }
                });
                break;
            case R.id.flayout_car_ccrq: //生产日期

                String jczhghText = ccrqText.getText().toString();
                showDatePicker(jczhghText, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String monthTx = (monthOfYear + 1) + "";
                        String dayTx = (dayOfMonth) + "";

                        String text = year + "-" + monthTx + "-" + dayTx;
                        ccrqText.setText(text);
                        // The full year-month-day text is stored, in the same format as the last
                        // transfer date.
                        mDetectData.setFactoryMonth(text);
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the photo slots when the host has flagged a change made on another tab.
        checkCertificateUpdate();
        // The report's env holds what restoreRadioStates picked, including the order's fallback.
        mhbbz.setText(mDetectData.getEnv());
        ccrqText.setText(mDetectData.getFactoryMonth());
        // The null check covers a resume before initViews has assigned the view.
        if (pictureView != null)
            pictureView.refreshViewData();

    }

    @SuppressLint("ResourceAsColor")
    private void showDatePicker(String date, DatePickerDialog.OnDateSetListener listener) {

        // Parses "year-month-day" text. Any missing part stays 0, and the month is turned into a
        // 0-based index, so text with month 3 and day 5 gives mMonth 2 and mDay 5. A part that is
        // not numeric makes Integer.parseInt throw NumberFormatException.
        int selectedYear = 0;
        int mMonth = 0;
        int mDay = 0;

        if (date != null && !date.equals("")) {
            String[] t = date.split("-");
            for (int i = 0; i < t.length; i++) {
                if (i == 0) {
                    selectedYear = Integer.parseInt(t[0]);
                } else if (i == 1) {
                    mMonth = Integer.parseInt(t[1]) - 1;
                } else if (i == 2) {
                    mDay = Integer.parseInt(t[2]);
                }
            }
        }

        // A missing year or day falls back to today's date. Month 0 is a valid January index, so
        // the month is not tested.
        if (selectedYear == 0 || mDay == 0) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            selectedYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog ddd = new DatePickerDialog(getActivity(), R.style.Theme_activity_dialog,
                listener,
                selectedYear, mMonth, mDay);
        ddd.show();
        hideDatePickerDivider(ddd);
        setDividerColor(ddd, R.color.top_title_bg); // top_title_bg
    }

    /**
     * The two name lookups query the database for every province, so they run on a new thread.
     * Either result can be null when the name is not found, and a null result leaves the click
     * handler to use its 0,0 default.
     */
    private void resolveCities(final String regionName, final String appointCityName) {

        // 启动搜索线程 定位省市
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are applied on the UI thread, and only to a position not yet set in
                // onClick.
                final CityMiddleBean regionPos = findCityPosition(regionName);
                final CityMiddleBean complaintPos = findCityPosition(appointCityName);
                // The fields are assigned on the UI thread, the same thread onClick reads and
                // writes them on.
                mDetectActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (regionCityPoint == null)
                            regionCityPoint = regionPos;
                        if (complaintCityPoint == null)
                            complaintCityPoint = complaintPos;
                    }
                });
            }
        }).start();
    }

    /**
     * Walks the provinces in query order, using index as the province position. A province name
     * match gives (index, 0); a city match gives (index, city position), so the third city of the
     * second province gives (1, 2). A null or unknown name matches nothing and yields null.
     */
    private CityMiddleBean findCityPosition(String cityName) {
        CityMiddleBean cityTmp = null;

        DbManager db = DbManager.getInstance();

        int index = 0;
        List<ProvinceBean> pps = db.query(ProvinceBean.class, "").list();
        for (ProvinceBean pp : pps) {
            if (pp.getName().equals(cityName)) {
                if (cityTmp == null)
                    cityTmp = new CityMiddleBean(index, 0);
                // A province match ends the whole search.
                break;
            }

            // 获取城市
            List<RegionCityBean> rcs = db.query(RegionCityBean.class, " WHERE PID = " + pp.getId()).list();
            if (rcs != null) {
                for (int i = 0; i < rcs.size(); i++) {
                    RegionCityBean city = rcs.get(i);
                    if (city.getName().equals(cityName)) {
                        if (cityTmp == null)
                            cityTmp = new CityMiddleBean(index, i);
                        // This break leaves only the city loop. The outer loop keeps scanning, but
                        // the null checks keep the first match.
                        break;
                    }
                }
            }
            // Every province scanned advances the index, including those without cities, so it
            // stays equal to the province's position in the list.
            index++;
        }
        return cityTmp;
    }

    /**
     * Only code 1 (certificate present) shows the flag marks on the transfer-record and
     * production-date titles. Codes 0, 2 and the unset -1 all hide them.
     */
    private void applyRegisterState(final int status) {

        switch (status) {
            case 1: //yes
                setIndicatorVisible(ghjlTitle, true);
                setIndicatorVisible(ccrqTitle, true);
                break;
            default: //no / forget
                setIndicatorVisible(ghjlTitle, false);
                setIndicatorVisible(ccrqTitle, false);
                break;
        }
    }

    /**
     * Besides the flag mark, code 1 restores the title colour and makes the last-transfer row
     * clickable. Any other code, including -1, greys the title and blocks clicks, so no date can
     * be picked.
     */
    private void applyTradedState(final int status) {

        switch (status) {
            case 1: //yes
                setIndicatorVisible(zhghjgTitle, true);
                int color = getActivity().getResources().getColor(R.color.expand_item_unhover_name_color);
                zhghjgTitle.setTextColor(color);
                flayoutZHGHJG.setClickable(true);
                break;
            default: //no
                setIndicatorVisible(zhghjgTitle, false);
                int color2 = getActivity().getResources().getColor(R.color.gray);
                zhghjgTitle.setTextColor(color2);
                flayoutZHGHJG.setClickable(false);
                break;
        }
    }


    private void setIndicatorVisible(TextView label, boolean show) {

        Drawable flagDrawable = null;
        if (show) {
            flagDrawable = getActivity().getResources().getDrawable(R.drawable.flags_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set or the icon would not appear.
            flagDrawable.setBounds(0, 0, flagDrawable.getMinimumWidth(), flagDrawable.getMinimumHeight());

            // 添加标记提示
            label.setCompoundDrawablePadding(5);
        }
        // A null drawable clears any flag shown earlier, which is how show=false hides it.
        label.setCompoundDrawables(null, null, flagDrawable, null);
    }

    /**
     * hasStandardTab on the host is a one-shot flag: this method rebuilds the slots and then
     * resets the flag, so each time it is set it triggers one rebuild.
     */
    public void checkCertificateUpdate() {
        if (mDetectActivity != null) {
            if (mDetectActivity.hasStandardTab) {
                buildCertificateImages();
                mDetectActivity.hasStandardTab = false;
                Logger.log("报告自审 更新登记证");
            } else {
                Logger.log("报告自审 不用更新登记证");
            }
        }
    }
}
