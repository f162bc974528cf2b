/*
 * Filter screen for a vehicle search, covering brand, a mileage range, an age range and two rows
 * of six checkboxes whose values are joined into comma strings (grade and env). start launches it
 * from a fragment with the current filter values as extras. readIntent restores those values, and
 * each later change asks LoanRepository for a match count, which the callback classes show in the
 * confirm bar. Confirm returns every value to the caller. The reset action clears the filters and
 * sets the resetting flag, and a message goes to FilterHandler 500 ms later. Brand selection goes
 * through BrandListActivity with request code 2.
 */
package com.rennevel.aldalor.netauction.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.weight.RangerBarD;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.AgeRangeChangeListener;
import unnamed.CityFilterCountCallback;
import unnamed.DistanceRangeChangeListener;
import unnamed.FilterCountCallback;
import unnamed.FilterHandler;
import unnamed.FilterLayoutListener;
import unnamed.LoanRepository;

public class FilterActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Message code posted to the handler 500 ms after a reset starts.
     */
    private static final int MSG_SELECT_FINISH = 1;
    private TextView brandNameView;
    private TextView countView;
    private TextView distanceView;
    private TextView ageView;

    private RangerBarD distanceBar;
    private RangerBarD ageBar;
    private ScrollView scrollView;
    /**
     * While true, onCheckedChanged still rebuilds grade or env but does not send a count request.
     */
    private boolean resetting;
    private LinearLayout confirmLayout;
    /**
     * 0 is the value used for no brand, both as the intent default and after a reset.
     */
    private int brandId;
    /**
     * Comma-joined brandValues of the checked brand boxes; for example, boxes 1 and 3 checked give
     * "1,3".
     */
    private String grade;
    /**
     * Comma-joined envValues of the checked env boxes; because envValues runs in reverse, boxes 1
     * and 6 checked give "5,-1".
     */
    private String env;
    private String citys;
    /**
     * Range bounds for age and mileage; the labels treat a max of 11 as having no upper end, and a
     * reset sets each range to 0..11.
     */
    private int yearMin;
    private int yearMax;
    private int mileageMin;
    private int mileageMax;
    private String brandName;
    /**
     * Selects which search call requestResults makes; the default of -1 matches no branch, so no
     * request is sent.
     */
    private int fragmentId;


    private int[] brandCheckboxIds;
    private int[] envCheckboxIds;
    private CheckBox[] brandCheckBoxes;
    private CheckBox[] envCheckBoxes;
    /**
     * Index-aligned with brandCheckboxIds: box i stands for brandValues[i].
     */
    String[] brandValues = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "6"
    };

    /**
     * Index-aligned with envCheckboxIds, in descending order, so the first env box maps to "5" and
     * the last to "-1".
     */
    String[] envValues = {
            "5",
            "4",
            "3",
            "2",
            "1",
            "-1"
    };

    // Accessors used by the listener, handler and callback classes
    public static RangerBarD getDistanceBar(FilterActivity activity) {
        return activity.distanceBar;
    }

    public static RangerBarD getAgeBar(FilterActivity activity) {
        return activity.ageBar;
    }

    public static int getYearMin(FilterActivity activity) {
        return activity.yearMin;
    }

    /**
     * These setters only store the value; the visible labels are updated separately through
     * setAgeLabel and setMileageLabel.
     */
    public static void setYearMin(FilterActivity activity, int yearMin) {
        activity.yearMin = yearMin;
    }

    public static int getYearMax(FilterActivity activity) {
        return activity.yearMax;
    }

    public static void setYearMax(FilterActivity activity, int yearMax) {
        activity.yearMax = yearMax;
    }

    public static void setMileageMin(FilterActivity activity, int mileageMin) {
        activity.mileageMin = mileageMin;
    }

    public static int getMileageMin(FilterActivity activity) {
        return activity.mileageMin;
    }

    public static void setMileageMax(FilterActivity activity, int mileageMax) {
        activity.mileageMax = mileageMax;
    }

    public static int getMileageMax(FilterActivity activity) {
        return activity.mileageMax;
    }

    public static void setResetting(FilterActivity activity, boolean resetting) {
        activity.resetting = resetting;
    }

    /**
     * 初始化内容区域
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setTitleBar("筛选", 0, "重置", 0);
        // Routes the second action-bar button ("重置") to onClick, where the actionbar_btn2 case
        // performs the reset.
        setActionButtonListeners(null, this, null);
        // Must run before initViews, which reads brandName, grade, env and the ranges to restore
        // the UI.
        readIntent();
        initViews();


    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            brandName = intent.getStringExtra("param_brandname");
            brandId = intent.getIntExtra("param_brand", 0);
            yearMin = intent.getIntExtra("param_yearl", 0);
            yearMax = intent.getIntExtra("param_yearr", 0);
            mileageMin = intent.getIntExtra("param_mileagel", 0);
            mileageMax = intent.getIntExtra("param_mileager", 0);
            grade = intent.getStringExtra("param_grade");
            citys = intent.getStringExtra("param_citys");
            // -1 is used when the caller passes no fragment id.
            fragmentId = intent.getIntExtra("param_fragment_id", -1);
            env = intent.getStringExtra("param_env");
        }

    }

    /**
     * Writes the extras that readIntent reads back: age1 and age2 go into the year bounds, and
     * mileageL and mileageR into the mileage bounds.
     */
    public static final void start(BaseFragment fragment, final int requestCode, String brandName, final int brand, final int mileageL,
                                   final int mileageR, final int age1, final int age2, final String grade, final String citys, final int fragmentId, final String env) {
        Intent intent = new Intent(fragment.getActivity(), FilterActivity.class);
        intent.putExtra("citys", citys);
        intent.putExtra("param_brandname", brandName);
        intent.putExtra("param_brand", brand);
        intent.putExtra("param_mileagel", mileageL);
        intent.putExtra("param_mileager", mileageR);
        intent.putExtra("param_yearl", age1);
        intent.putExtra("param_yearr", age2);
        intent.putExtra("param_grade", grade);
        intent.putExtra("param_citys", citys);
        intent.putExtra("param_fragment_id", fragmentId);
        intent.putExtra("param_env", env);

        // The result goes back to the fragment under requestCode, with the extras built in the
        // confirm case of onClick.
        fragment.startActivityForResult(intent, requestCode);
    }


    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        brandNameView = (TextView) findViewById(R.id.text_brandName);

        findViewById(R.id.lin_brandSelect).setOnClickListener(this);

        distanceView = (TextView) findViewById(R.id.textview_distance);
        ageView = (TextView) findViewById(R.id.textview_age);
        distanceBar = (RangerBarD) findViewById(R.id.rangebar_distance);
        ageBar = (RangerBarD) findViewById(R.id.rangebar_age);
        // Same order as brandValues, so the value and the view for a given index belong together.
        brandCheckboxIds = new int[]{
                R.id.checkbox1,
                R.id.checkbox2,
                R.id.checkbox3,
                R.id.checkbox4,
                R.id.checkbox5,
                R.id.checkbox6
        };

        envCheckboxIds = new int[]{
                R.id.env_checkbox1,
                R.id.env_checkbox2,
                R.id.env_checkbox3,
                R.id.env_checkbox4,
                R.id.env_checkbox5,
                R.id.env_checkbox6
        };
        brandCheckBoxes = new CheckBox[brandCheckboxIds.length];
        envCheckBoxes = new CheckBox[envCheckboxIds.length];

        for (int i = 0; i < brandCheckboxIds.length; i++)
            brandCheckBoxes[i] = (CheckBox) findViewById(brandCheckboxIds[i]);

        for (int i = 0; i < envCheckboxIds.length; i++)
            envCheckBoxes[i] = (CheckBox) findViewById(envCheckboxIds[i]);

        // Restored before bindListeners, so these setChecked calls cannot trigger onCheckedChanged
        // or a count request.
        restoreCheckboxes(grade);

        confirmLayout = (LinearLayout) findViewById(R.id.confirm);
        confirmLayout.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.selected_city_car_num);


        // Each range bar is given the surrounding scroll view.
        distanceBar.setScrollView(scrollView);
        ageBar.setScrollView(scrollView);

        brandNameView.setText(brandName);
        updateMileageLabel(mileageMin, mileageMax);
        updateAgeLabel(yearMin, yearMax);
        bindListeners();
        // requestResults enables the confirm bar, and the next line disables it again, so it stays
        // disabled until a later change or a reset enables it.
        requestResults();

        confirmLayout.setEnabled(false);

    }

    /**
     * Static wrapper so the range listener classes can refresh the private label.
     */
    public static void setMileageLabel(FilterActivity activity, int mileageMin, int mileageMax) {
        activity.updateMileageLabel(mileageMin, mileageMax);
    }

    private void updateMileageLabel(int mileageMin, int mileageMax) {
        String mileageLabel;
        // Worked cases: (0,11) or (11,11) give "不限里程", (3,11) gives "3万公里以上", and (2,5) gives
        // "2-5万公里".
        if (mileageMax == 11) {
            if (mileageMin == 0 || mileageMin == 11)
                mileageLabel = "不限里程";
            else
                mileageLabel = mileageMin + "万公里以上";
        } else
            mileageLabel = mileageMin + "-" + mileageMax + "万公里";


        distanceView.setText(mileageLabel);

    }

    public static void setAgeLabel(FilterActivity activity, int yearMin, int yearMax) {
        activity.updateAgeLabel(yearMin, yearMax);
    }

    private void updateAgeLabel(int yearMin, int yearMax) {
        String ageLabel;
        // Same scheme as the mileage label: (4,11) gives "4年以上" and (1,3) gives "1-3年".
        if (yearMax == 11) {
            if (yearMin == 0 || yearMin == 11)
                ageLabel = "不限车龄";
            else
                ageLabel = yearMin + "年以上";
        } else
            ageLabel = yearMin + "-" + yearMax + "年";


        ageView.setText(ageLabel);
    }

    private void restoreCheckboxes(String grade) {

        // An empty grade splits to [""], which matches no value, so no box is checked; the break
        // stops at the first match, so duplicates are harmless.
        String[] brands = grade.split(",");

        for (int i = 0; i < brandCheckBoxes.length; i++) {
            for (int j = 0; j < brands.length; j++) {

                if (brandValues[i].equals(brands[j])) {
                    brandCheckBoxes[i].setChecked(true);
                    break;
                }

            }

        }

        // Same matching as for grade, using env against envValues.
        String[] envLabels = env.split(",");

        for (int i = 0; i < envCheckBoxes.length; i++) {
            for (int j = 0; j < envLabels.length; j++) {

                if (envValues[i].equals(envLabels[j])) {
                    envCheckBoxes[i].setChecked(true);
                    break;
                }

            }

        }
    }


    private void bindListeners() {
        for (int i = 0; i < brandCheckBoxes.length; i++)
            brandCheckBoxes[i].setOnCheckedChangeListener(this);
        for (int i = 0; i < envCheckBoxes.length; i++)
            envCheckBoxes[i].setOnCheckedChangeListener(this);
        distanceBar.setOnRangeChangeListener(new DistanceRangeChangeListener(this));

        ageBar.setOnRangeChangeListener(new AgeRangeChangeListener(this));

        // Registers a layout listener on the whole window's decor view.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new FilterLayoutListener(this));

    }


    /**
     * Created when the field is initialized and given this activity so it can act on it.
     */
    private Handler handler = new FilterHandler(this);

    /**
     * The flag is set first, so each setChecked(false) below skips its own request and the single
     * requestResults at the end covers them all. env is not assigned here; onCheckedChanged
     * rebuilds it for each env box that actually changes state.
     */
    private void resetFilters() {
        resetting = true;
        // Posts MSG_SELECT_FINISH to the handler 500 ms from now.
        handler.sendEmptyMessageDelayed(MSG_SELECT_FINISH, 500);
        brandId = 0;
        yearMin = 0;
        yearMax = 11;
        mileageMin = 0;
        mileageMax = 11;
        grade = "";
        ageView.setText("不限车龄");
        distanceView.setText("不限里程");
        brandNameView.setText("不限品牌");
        ageBar.setRange(0, 11);
        distanceBar.setRange(0, 11);

        for (int i = 0; i < brandCheckBoxes.length; i++)
            brandCheckBoxes[i].setChecked(false);
        for (int i = 0; i < envCheckBoxes.length; i++)
            envCheckBoxes[i].setChecked(false);
        requestResults();


    }


    /**
     * Checked boxes 2 and 5 build "2,5," and the trailing comma is cut to give "2,5"; with none
     * checked the result is "".
     */
    private String collectBrandSelection() {

        String temp = "";
        for (int i = 0; i < brandCheckBoxes.length; i++) {

            if (brandCheckBoxes[i].isChecked())
                temp += brandValues[i] + ",";
        }

        if (!temp.equals(""))
            temp = temp.substring(0, temp.length() - 1);

        return temp;
    }

    /**
     * Checked boxes 1 and 6 build "5,-1," and the trailing comma is cut to give "5,-1".
     */
    private String collectEnvSelection() {

        String temp = "";
        for (int i = 0; i < envCheckBoxes.length; i++) {

            if (envCheckBoxes[i].isChecked())
                temp += envValues[i] + ",";
        }

        if (!temp.equals(""))
            temp = temp.substring(0, temp.length() - 1);

        return temp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads BRAND_NAME and BRAND_ID from the result of request code 2, which the
        // lin_brandSelect case of onClick uses to start BrandListActivity.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String brandName = data.getStringExtra("BRAND_NAME");
            brandId = data.getIntExtra("BRAND_ID", 0);
            brandNameView.setText(brandName);
            requestResults();

        }

    }

    @Override
    public void onClick(View v) {
        // The tracing call runs before any click is dispatched.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.lin_brandSelect:
                startActivityForResult(new Intent(this, BrandListActivity.class), 2);
                break;
            case R.id.confirm:
                // grade and env are rebuilt from the checkboxes at confirm time, so they match
                // what is on screen.
                grade = collectBrandSelection();
                env = collectEnvSelection();
                Intent intentData = new Intent();
                // Taken from the text view as a CharSequence, so after a reset the caller receives
                // "不限品牌".
                intentData.putExtra("param_brandname", brandNameView.getText());
                intentData.putExtra("param_brand", brandId);
                intentData.putExtra("param_yearl", yearMin);
                intentData.putExtra("param_yearr", yearMax);
                intentData.putExtra("param_mileagel", mileageMin);
                intentData.putExtra("param_mileager", mileageMax);
                intentData.putExtra("param_grade", grade);
                intentData.putExtra("param_env", env);
                // The city list is passed back unchanged from the intent.
                intentData.putExtra("param_citys", citys);

                setResult(RESULT_OK, intentData);
                finish();
                break;
            case R.id.actionbar_btn2:
                // Reset always leaves the confirm bar enabled, and requestResults inside
                // resetFilters enables it again.
                confirmLayout.setEnabled(true);
                resetFilters();
                break;

            default:
                break;
        }
    }

    public static void refreshResults(FilterActivity activity) {
        activity.requestResults();
    }

    private void requestResults() {
        // Ids 502 and 501 search with the city list and fragmentId, id 2 uses the plain search,
        // and any other id sends nothing, so the shown count is left as it was.
        confirmLayout.setEnabled(true);

        if (fragmentId == 502 || fragmentId == 501) {
            LoanRepository.getInstance().searchWithCities(1, 10, fragmentId, citys, 0, brandId, mileageMin, mileageMax, yearMin, yearMax, grade, env
                    ,new CityFilterCountCallback(this));
        } else if (fragmentId == 2) {
            LoanRepository.getInstance().search(1, 0, brandId, mileageMin, mileageMax, yearMin, yearMax, grade, env,new FilterCountCallback(this));
        }
    }


    public static void showResultCount(FilterActivity activity, int carNumber) {
        activity.displayResultCount(carNumber);
    }

    private void displayResultCount(int carNumber) {

        // The count text is parsed by Html.fromHtml before it is set on the view.
        countView.setText(Html.fromHtml("（共" + carNumber + "辆车符合条件）确定选择"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // A brand box rebuilds grade and an env box rebuilds env, each returning early; any other
        // button falls through to a plain request.
        for (int i = 0; i < brandCheckboxIds.length; i++) {
            if (buttonView.getId() == brandCheckboxIds[i]) {
                grade = collectBrandSelection();
                if (!resetting)
                    requestResults();
                return;
            }
        }

        for (int i = 0; i < envCheckboxIds.length; i++) {
            if (buttonView.getId() == envCheckboxIds[i]) {
                env = collectEnvSelection();
                if (!resetting)
                    requestResults();
                return;
            }
        }

        if (!resetting)
            requestResults();
    }

}
