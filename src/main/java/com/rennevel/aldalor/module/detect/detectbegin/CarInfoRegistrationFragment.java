/*
 * Edits the registration-certificate section of a detection order, with radio choices, date and
 * city pickers, two remark fields and four certificate photo slots. The host DetectingTabActivity
 * supplies the order bean, the report bean and three data managers in initData. initViews fills
 * the views from those beans, and the listeners write each user choice straight back into them.
 * Nothing is saved until onPause, which copies the remarks and region into the report and then
 * saves both beans. Province and city picker positions are looked up in the database on a
 * background thread and handed back on the main thread.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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
import com.rennevel.aldalor.core.baseui.BaseFragment;
import com.rennevel.aldalor.core.model.CityMiddleBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.core.widget.CheckedEditText;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.DbManager;
import unnamed.DetectOrderRepository;
import unnamed.ResultImageDao2;
import unnamed.ResultDetectReportDao;
import unnamed.PhotoType;
import unnamed.ImageResultList;
import unnamed.CityPickerWindow;
import unnamed.CityPicker;
import unnamed.PopupListeners;
import unnamed.OptionPopup;
import unnamed.Logger;
import unnamed.ClickTracker;

/**
 * 检测记录-登记证-综合
 */
public class CarInfoRegistrationFragment extends BaseFragment implements View.OnClickListener {

    //登记证
    private CarInfoTakePictureView registrationPictureView;

    /**
     * ui
     */
    //登记证
    private FrameLayout registrationLayout;
    private RadioGroup registrationGroup;
    private RadioButton registrationYesButton, registrationNoButton, registrationForgetButton;
    //环保标准
    private FrameLayout envStandardLayout;
    private TextView envStandardText;
    //过户记录
    private FrameLayout tradeRecordLayout;
    private TextView tradeRecordTitle;
    private RadioGroup tradeRecordGroup;
    private RadioButton tradeRecordYesButton, tradeRecordNoButton;

    //最后一次过户时间
    private FrameLayout lastTradeLayout;
    private TextView lastTradeTitle, lastTradeText;
    //贷款
    private FrameLayout loanLayout;
    private RadioGroup loanGroup;
    private RadioButton loanYesButton, loanNoButton;
    //归属地
    private FrameLayout regionLayout;
    private TextView regionText;
    //检测地点
    private FrameLayout appointCityLayout;
    private TextView appointCityText;
    //出厂日期
    private FrameLayout factoryDateLayout;
    private TextView factoryDateTitle;
    private TextView factoryDateText;

    //重要信息备档
    private CheckedEditText importantRemarkEdit;
    //车辆备注
    private CheckedEditText carRemarkEdit;

    /**
     * 数据
     **/
    private DetectOrderBean order;
    /**
     * Set in onAttach; initData reads the order, the report and the managers from it, so onAttach
     * must run before initData.
     */
    private DetectingTabActivity tabActivity;

    private DetectOrderRepository orderManager;//订单操作管理器
    private ResultDetectReportDao reportDataManager;//报告数据管理器
    private ResultImageDao2 imageManager;//图片管理器
    private List<String> envStandards = null;//环保标准
    /**
     * Null until the background lookup in loadCityPositions posts its result or a picker is
     * opened; holds the list index of the province and of the city within it.
     */
    private CityMiddleBean regionPosition = null;//归属地的省份、市位置
    private CityMiddleBean appointCityPosition = null;//检测地点的省份、市位置

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; every later step depends on this host's getters.
        this.tabActivity = (DetectingTabActivity) activity;//父Activity
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_carinfo_tab_djz, null);
    }

    @Override
    public void initData() {
        this.order = tabActivity.getDetectOrder();//订单信息
        this.reportData = tabActivity.getReportData();//综合信息

        this.orderManager = tabActivity.getDetectOrderDao();//订单操作
        this.reportDataManager = tabActivity.getReportDataDao();//报告数据管理
        // The city lookup started below uses the names as they are at this moment; later picks do
        // not restart it.
        this.imageManager = tabActivity.getImageDao();//图片管理
        //加载本地保存的省份、市分组
        loadCityPositions(order.getRegionName(), reportData.getAppointCityName());
    }

    @Override
    public void initViews(View rootView) {
        //登记证基本信息
        this.registrationPictureView = (CarInfoTakePictureView) rootView.findViewById(R.id.car_djz_view);
        //登记证
        this.registrationLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_djz);
        this.registrationGroup = (RadioGroup) rootView.findViewById(R.id.radio_car_dfz);
        this.registrationYesButton = (RadioButton) rootView.findViewById(R.id.radio_car_dfz_yes);
        this.registrationNoButton = (RadioButton) rootView.findViewById(R.id.radio_car_dfz_no);
        this.registrationForgetButton = (RadioButton) rootView.findViewById(R.id.radio_car_dfz_forget);
        //环保标准
        this.envStandardLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_hbbz);
        this.envStandardText = (TextView) rootView.findViewById(R.id.tx_car_hbbz);
        //过户记录
        this.tradeRecordLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_ghjl);
        this.tradeRecordTitle = (TextView) rootView.findViewById(R.id.car_ghjl_title_tv);
        this.tradeRecordGroup = (RadioGroup) rootView.findViewById(R.id.radio_car_ghjl);
        this.tradeRecordYesButton = (RadioButton) rootView.findViewById(R.id.radio_car_ghjl_yes);
        this.tradeRecordNoButton = (RadioButton) rootView.findViewById(R.id.radio_car_ghjl_no);
        //最后一次过户时间
        this.lastTradeLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_zhycgh);
        this.lastTradeTitle = (TextView) rootView.findViewById(R.id.car_zhycgh_title_tv);
        this.lastTradeText = (TextView) rootView.findViewById(R.id.tx_car_zhycgh);
        //贷款
        this.loanLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_gcdkwh);
        this.loanGroup = (RadioGroup) rootView.findViewById(R.id.radio_car_gcdkwh);
        this.loanYesButton = (RadioButton) rootView.findViewById(R.id.radio_car_gcdkwh_yes);
        this.loanNoButton = (RadioButton) rootView.findViewById(R.id.radio_car_gcdkwh_no);
        //归属地
        this.regionLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_gsd);
        this.regionText = (TextView) rootView.findViewById(R.id.tx_car_gsd);
        //检测地点
        this.appointCityLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_jcd);
        this.appointCityText = (TextView) rootView.findViewById(R.id.tx_car_jcd);
        //出厂日期
        this.factoryDateLayout = (FrameLayout) rootView.findViewById(R.id.flayout_car_ccrq);
        this.factoryDateTitle = (TextView) rootView.findViewById(R.id.car_ccrq_title_tv);
        this.factoryDateText = (TextView) rootView.findViewById(R.id.tx_car_ccrq);
        //重要信息备档
        this.importantRemarkEdit = (CheckedEditText) rootView.findViewById(R.id.zzpzcsxx_et);
        //车辆备注
        this.carRemarkEdit = (CheckedEditText) rootView.findViewById(R.id.info_remark_et);
        //填充ui
        fillViews();
        //初始化登记证图片
        initImageModels();
    }


    @Override
    public void initListener() {
        // Only the five picker rows are routed to onClick; the three radio groups get their own
        // listeners below.
        this.envStandardLayout.setOnClickListener(this);
        // Registering a click listener makes the layout clickable again; the updateLastTradeViews
        // call at the end of this method then turns that off when no trade is recorded, so that
        // call must stay after this one.
        this.lastTradeLayout.setOnClickListener(this);
        this.regionLayout.setOnClickListener(this);
        this.appointCityLayout.setOnClickListener(this);
        this.factoryDateLayout.setOnClickListener(this);
        //贷款
        this.loanGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Loan is stored as 1 when the first child (has) is checked and 0 for any other
                // child; the group id test only guards against this listener being attached to
                // another group.
                int index = 0;
                if (radioGroup.getChildAt(0).getId() == checkedId) {//有
                    index = 1;
                }
                if (radioGroup.getId() == R.id.radio_car_gcdkwh) {
                    reportData.setHasLoan(index);
                }
            }
        });
        //过户记录
        this.tradeRecordGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int index = 0;
                if (radioGroup.getChildAt(0).getId() == checkedId) {//有
                    index = 1;
                }
                // Choosing "no" clears both the shown and the stored last-trade time, so a stale
                // date is not saved with a no-trade record; the row is then flagged, recoloured
                // and enabled or disabled to match.
                if (index == 0) {
                    lastTradeText.setText("");
                    reportData.setLastTradeTime("");
                }
                reportData.setHasTraded(index);
                //更新过户历史View显示
                updateLastTradeViews(reportData.getHasTraded());
            }
        });
        //登记证
        this.registrationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the checked child to the stored code: first child 1 (has), second 0 (has
                // not), any other 2; fillViews uses the reverse mapping, so a stored 0 checks
                // child 1.
                int index = 2;
                if (radioGroup.getChildAt(0).getId() == checkedId) {//有
                    index = 1;
                } else if (radioGroup.getChildAt(1).getId() == checkedId) {//没有
                    index = 0;
                } else {
                    index = 2;
                }
                reportData.setRegisterCer(index);
                //更新过户记录View显示
                updateTradeViews(reportData.getRegisterCer());
            }
        });
        //初始化最后一次过户时间状态
        updateLastTradeViews(reportData.getHasTraded());
    }

    /**
     * Builds the four certificate photo slots, keyed 0 to 3. For each page it looks up a stored
     * image by the order's did and that page's value id. A stored image is reused, with pages 0 to
     * 2 forced to required while page 3 keeps its stored flag. A missing page gets a new model
     * with the order's car number and did, a description, a required flag (1 for pages 0 to 2, 0
     * for page 3), a photo kind and type 2.
     */
    private void initImageModels() {
        ImageResultList imageModelSet = new ImageResultList();
        // 登记证共4页，第四页非必填
        SparseArray<ResultImageModel> array = new SparseArray<ResultImageModel>(1);
        for (int i = 0; i < 4; i++) {
            int valueId = 0;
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
                default:
                    break;
            }

            // A null result means no photo row exists for this page yet, so the else branch
            // creates one.
            ResultImageModel model = imageManager.findByDidAndValueId(order.getDid(), valueId);
            ResultImageModel result;
            if (model != null) {
                if (i != 3) {
                    model.setIsRequired(1);
                }

                array.put(i, model);
            } else {
                result = new ResultImageModel();
                result.setCarNo(order.getCarNo());
                result.setDid(order.getDid());
                result.setValueId(valueId);
                switch (i) {
                    case 0://登记证第一页
                        result.setMs("登记证第一页");
                        result.setIsRequired(1);
                        result.setKind(PhotoType.VALID_CERTIFICATE.getCode());
                        break;
                    case 1://登记证第二页
                        result.setMs("登记证第二页");
                        result.setIsRequired(1);
                        result.setKind(PhotoType.SECOND_CERTIFICATE.getCode());
                        break;
                    case 2://登记证第三页
                        result.setMs("登记证第三页");
                        result.setIsRequired(1);
                        result.setKind(PhotoType.THIRD_CERTIFICATE.getCode());

                        break;
                    case 3://登记证第四页
                        result.setMs("登记证第四页");
                        result.setIsRequired(0);
                        result.setKind(PhotoType.FOURTH_CERTIFICATE.getCode());
                        break;
                    default:
                        break;
                }
                // Type is set only on new slots; reused stored models keep their own type.
                result.setType(2);
                array.put(i, result);//添加
            }
        }
        // checkReportUpdate also calls this method, which replaces the view's whole set with
        // freshly queried models and rebinds the view.
        imageModelSet.setImages(array);
        this.registrationPictureView.setBaseImageModels(imageModelSet);//设置图片模型数据并加载数据
        this.registrationPictureView.bindPictureHelper(getActivity(), this, order);
        this.registrationPictureView.refreshViewData();//刷新ui
    }

    /**
     * 拍照等返回的结果交给登记证图片View处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code, so the picture view decides
        // which results belong to it.
        registrationPictureView.onActivityResult(requestCode, resultCode, data);
    }

    /*填充数据*/
    protected void fillViews() {
        // -1 marks an unset choice and leaves every button unchecked; 0 checks the second child, 1
        // the first, and any other value the third. The trade-record flags are refreshed only when
        // a value is set.
        if (reportData.getRegisterCer() != -1) {
            if (reportData.getRegisterCer() == 0) {
                RadioButton rb = (RadioButton) registrationGroup.getChildAt(1);
                rb.setChecked(true);
            } else if (reportData.getRegisterCer() == 1) {
                RadioButton rb = (RadioButton) registrationGroup.getChildAt(0);
                rb.setChecked(true);
            } else {
                RadioButton rb = (RadioButton) registrationGroup.getChildAt(2);
                rb.setChecked(true);
            }
            //更新过户记录View显示
            updateTradeViews(reportData.getRegisterCer());
        }
        if (reportData.getHasLoan() != -1) {
            // A stored 0 checks the second child and any other set value checks the first, which
            // is the reverse of the listener's mapping.
            RadioButton rb = (RadioButton) loanGroup.getChildAt(reportData.getHasLoan() == 0 ? 1 : 0);
            rb.setChecked(true);
        }
        if (reportData.getHasTraded() != -1) {
            RadioButton rb = (RadioButton) tradeRecordGroup.getChildAt((reportData.getHasTraded() == 0 ? 1 : 0));
            rb.setChecked(true);
        }
        lastTradeText.setText(reportData.getLastTradeTime());
        // The report's value wins; when it is empty, the order's value is shown and also copied
        // into the report so onPause saves it.
        if (!TextUtils.isEmpty(reportData.getEnv())) {
            envStandardText.setText(reportData.getEnv());
        } else if (!TextUtils.isEmpty(order.getEnv())) {
            envStandardText.setText(order.getEnv());
            reportData.setEnv(order.getEnv());
        }
        // Each ternary shows an empty string when the source is null or empty.
        regionText.setText(TextUtils.isEmpty(order.getRegionName()) ? "" : order.getRegionName());
        appointCityText.setText(TextUtils.isEmpty(reportData.getAppointCityName()) ? "" : reportData.getAppointCityName());//检测地点
        factoryDateText.setText(TextUtils.isEmpty(reportData.getFactoryMonth()) ? "" : reportData.getFactoryMonth());//出厂日期
        importantRemarkEdit.setText(TextUtils.isEmpty(reportData.getImportantBak()) ? "" : reportData.getImportantBak());
        carRemarkEdit.setText(TextUtils.isEmpty(reportData.getCarBak()) ? "" : reportData.getCarBak());
    }

    @Override
    public void onPause() {
        // The region picker writes only to the order, so the region is copied to the report here;
        // concatenating with "" turns the value into its string form.
        this.reportData.setRegion(order.getRegion() + "");
        this.reportData.setRegionName(order.getRegionName());
        // The remark fields are read only here, trimmed, so typing changes nothing in the report
        // until the fragment pauses.
        this.reportData.setImportantBak(importantRemarkEdit.getText().toString().trim());//重要信息备档
        this.reportData.setCarBak(carRemarkEdit.getText().toString().trim());//车辆备注
        //保存订单信息和登记证综合信息
        this.orderManager.update(order);
        this.reportDataManager.save(reportData);
        Logger.e("登记证数据更新完成>>>>");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        final int id = v.getId();
        if (id == R.id.flayout_car_hbbz) {//环保标准
            if (envStandards == null) {//环保标准选项
                // The option list is loaded from resources on the first click and cached for later
                // clicks.
                envStandards = Arrays.asList(getResources().getStringArray(R.array.standard_spinner));
            }
            // The current label is passed as the preselected option; a pick updates the label, the
            // order and the report together.
            OptionPopup.show(getActivity().getWindow().getDecorView(), envStandardText.getText().toString(), envStandards, new PopupListeners.OptionSelectListener() {
                @Override
                public void onOptionSelected(String status) {
                    envStandardText.setText(status);
                    //保存订单信息和环保信息
                    order.setEnv(status);
                    reportData.setEnv(status);
                }
            });
        } else if (id == R.id.flayout_car_zhycgh) {//最后一次过户时间
            showDatePicker(lastTradeText.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The dialog's monthOfYear is zero-based, hence the +1; no zero padding is
                    // added, which gives the Y-M-D form that showDatePicker parses back.
                    String dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    lastTradeText.setText(dateStr);
                    reportData.setLastTradeTime(dateStr);
                }
            });
        } else if (id == R.id.flayout_car_gsd) {//归属地
            // With no known position, the picker opens at the first province and its first city;
            // each pick stores the new indices so the next opening starts there.
            if (regionPosition == null) {
                //如果没有地点，使用默认值
                regionPosition = new CityMiddleBean(0, 0);
            }
            CityPicker.show(getActivity().getWindow().getDecorView(), regionPosition.provincePos, regionPosition.cityPos, new CityPickerWindow.OnCitySelectedListener() {
                @Override
                public void onCitySelected(RegionCityBean bean) {
                    regionPosition.setCityMiddleData(bean.getProvincePos(), bean.getCityPos());
                    // Region id and name go to the order, not the report; onPause copies them
                    // across.
                    order.setRegion(bean.getId());
                    order.setRegionName(bean.getName());
                    regionText.setText(bean.getName());
                }
            });
        } else if (id == R.id.flayout_car_jcd) {//检测地点：详细到市
            if (appointCityPosition == null) {
                appointCityPosition = new CityMiddleBean(0, 0);
            }
            CityPicker.show(getActivity().getWindow().getDecorView(), appointCityPosition.provincePos, appointCityPosition.cityPos, new CityPickerWindow.OnCitySelectedListener() {
                @Override
                public void onCitySelected(RegionCityBean bean) {
                    appointCityPosition.setCityMiddleData(bean.getProvincePos(), bean.getCityPos());
                    // Unlike the region, the inspection city is written only to the report.
                    reportData.setAppointCityId(bean.getId());
                    reportData.setAppointCityName(bean.getName());
                    appointCityText.setText(bean.getName());
                }
            });
        } else if (id == R.id.flayout_car_ccrq) {//出厂日期
            showDatePicker(factoryDateText.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    factoryDateText.setText(dateStr);
                    reportData.setFactoryMonth(dateStr);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first, so that any flagged rebuild of the photo models happens before the refresh
        // below.
        checkReportUpdate();
        // The text is reloaded preferring the report's value, as fillViews does.
        envStandardText.setText(TextUtils.isEmpty(reportData.getEnv()) ? order.getEnv() : reportData.getEnv());//重新加载环保标准
        factoryDateText.setText(reportData.getFactoryMonth());
        if (registrationPictureView != null) {
            registrationPictureView.refreshViewData();//更新登记证的图片
        }
    }

    /**
     * 显示时间的DatePickerDialog，默认选中时间string
     */
    @SuppressLint("ResourceAsColor")
    private void showDatePicker(String dateString, DatePickerDialog.OnDateSetListener listener) {
        // Parses a Y-M-D string as written by the picker listeners and converts the month to
        // zero-based for the dialog; for example, parts Y, 3 and 15 give month index 2 and day 15.
        // If year or day is still 0, for instance for an empty string or one with only two parts,
        // all three fields fall back to today. A non-numeric part makes Integer.parseInt throw
        // NumberFormatException.
        int date = 0;
        int mouth = 0;
        int year = 0;
        if (dateString != null && !dateString.equals("")) {
            String[] strs = dateString.split("-");//yyyy-M-d
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    year = Integer.parseInt(strs[0]);
                } else if (i == 1) {
                    mouth = Integer.parseInt(strs[1]) - 1;
                } else if (i == 2) {
                    date = Integer.parseInt(strs[2]);
                }
            }
        }
        if (year == 0 || date == 0) {//没有默认值，获得当前日期
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            year = calendar.get(Calendar.YEAR);
            mouth = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DAY_OF_MONTH);//日期
        }
        // The dialog takes a zero-based month, which matches both the -1 above and Calendar.MONTH.
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), R.style.Theme_activity_dialog, listener, year, mouth, date);
        pickerDialog.show();
        fixDatePickerDivider(pickerDialog);
        setDividerColor(pickerDialog, R.color.top_title_bg);
    }

    /*初始化省、市分组的位置*/
    private void loadCityPositions(final String regionName, final String appointCityName) {
        // Runs the two database lookups off the main thread and posts the results to the main
        // looper, so the position fields are only written on the UI thread. A position is filled
        // only if it is still null, so one already created by opening a picker, or updated by a
        // pick, is not overwritten by the late lookup. Either result may be null when the name is
        // not found; onClick then replaces it with (0, 0).
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CityMiddleBean region = findCityPosition(regionName);//归属地
                final CityMiddleBean appointCity = findCityPosition(appointCityName);//检测地点
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (regionPosition == null) {
                            regionPosition = region;
                        }
                        if (appointCityPosition == null) {
                            appointCityPosition = appointCity;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Scans all provinces in list order. A province whose name equals the argument gives (province
     * index, 0) and ends the scan. Otherwise that province's cities are queried by PID, and a
     * matching city gives (province index, city index). That break leaves only the city loop, so
     * later provinces are still queried, but the null check keeps the first match. Returns null
     * when nothing matches, including for a null name or an empty province table.
     */
    private CityMiddleBean findCityPosition(String name) {
        CityMiddleBean bean = null;
        List<ProvinceBean> provinceBeans = DbManager.getInstance().query(ProvinceBean.class, "").list();
        for (int i = 0; i < provinceBeans.size(); i++) {
            ProvinceBean pBean = provinceBeans.get(i);
            if (pBean.getName().equals(name)) {
                if (bean == null) {
                    bean = new CityMiddleBean(i, 0);
                }
                break;
            }

            List<RegionCityBean> cityBeans = DbManager.getInstance().query(RegionCityBean.class, " WHERE PID = " + pBean.getId()).list();
            if (cityBeans != null) {
                for (int j = 0; j < cityBeans.size(); j++) {
                    RegionCityBean rBean = cityBeans.get(j);
                    if (rBean.getName().equals(name)) {
                        if (bean == null) {
                            bean = new CityMiddleBean(i, j);
                        }
                        break;
                    }
                }
            }

        }
        return bean;
    }

    /**
     * 综合信息
     **/
    private ResultDetectReportDataBean reportData;

    /**
     * 根据登记证状态更新必填标记
     */
    private void updateTradeViews(int status) {
        // Only status 1 (has certificate) shows the required flag on the trade-record and
        // factory-date titles; 0, 2 and the unset -1 all hide it.
        switch (status) {
            case 1://有登记证时显示必填标记 *
                setIconVisible(tradeRecordTitle, true);
                setIconVisible(factoryDateTitle, true);
                break;
            default:
                setIconVisible(tradeRecordTitle, false);
                setIconVisible(factoryDateTitle, false);
                break;
        }
    }

    /**
     * 更新过户历史View显示
     */
    private void updateLastTradeViews(int status) {
        // Status 1 flags the last-trade title, gives it the normal colour and lets its row open
        // the date picker; any other status greys the title and makes the row not clickable, so
        // its taps no longer reach onClick.
        switch (status) {
            case 1:
                setIconVisible(lastTradeTitle, true);//最后一次转移时间 *
                int color = getActivity().getResources().getColor(R.color.expand_item_unhover_name_color);
                lastTradeTitle.setTextColor(color);
                lastTradeLayout.setClickable(true);//登记证过户时间可以点击
                break;
            default:
                setIconVisible(lastTradeTitle, false);
                // The color variable declared in case 1 is still in scope here because all switch
                // cases share one block; it is assigned afresh in this branch.
                color = getActivity().getResources().getColor(R.color.gray);
                lastTradeTitle.setTextColor(color);
                lastTradeLayout.setClickable(false);//登记证过户时间不可以点击
                break;
        }
    }

    /**
     * 设置textView显示右边图标
     */
    private void setIconVisible(TextView tv, boolean visiable) {
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are first set
        // to its minimum size; when visiable is false, the null drawable removes any existing
        // right icon. The padding of 5 is in pixels.
        Drawable rightDrawable = null;
        if (visiable) {
            rightDrawable = getActivity().getResources().getDrawable(R.drawable.flags_icon);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv.setCompoundDrawablePadding(5);
        }
        tv.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * 检查报告自审后是否需要更新登记证图片
     */
    public void checkReportUpdate() {
        // hasCarInfoTab is a one-shot flag on the host: when it is set, the photo models are
        // rebuilt from the database and the flag is cleared, so later resumes skip the rebuild.
        // With no host yet, nothing happens.
        if (tabActivity != null) {
            if (tabActivity.hasCarInfoTab) {
                initImageModels();
                tabActivity.hasCarInfoTab = false;
                Logger.d("报告自审 更新登记证");
            } else {
                Logger.d("报告自审 不用更新登记证");
            }
        }
    }
}
