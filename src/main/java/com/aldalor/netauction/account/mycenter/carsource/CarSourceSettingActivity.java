/*
 * Lets the user build a car-source subscription rule and send it to the server as JSON. State
 * lives in the public RuleBean `rule`, the `origins` list and its grid adapter, and the two range
 * bars. Listener classes elsewhere reach that state through the static getters. A brand chosen in
 * BrandSelectActivity comes back through onActivityResult and rewrites the rule's brand list and
 * label. The order button serializes `rule` with Gson and calls BuyerApi. The reset button
 * rebuilds the rule and puts every widget back to its "unlimited" state.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Origin;
import com.aldalor.netauction.core.model.RuleBean;
import com.aldalor.netauction.core.widget.RangerBarD;

import java.util.ArrayList;
import java.util.List;

import unnamed.OriginItemClickListener;
import unnamed.MileageRangeListener;
import unnamed.AgeRangeListener;
import unnamed.RangeBarLayoutListener;
import unnamed.OrderRuleCallback;
import unnamed.OriginGridAdapter;
import unnamed.BuyerApi;

/**
 * 添加订阅
 */
public class CarSourceSettingActivity extends BaseActionBarActivity
        implements View.OnClickListener {
    private LinearLayout brandSelectLayout;
    private TextView brandNameView;
    private TextView cityView;

    /**
     * Passed to OriginGridAdapter while still empty, then filled with the eight fixed origins in
     * initBrandGrid; reset clears each item's checked flag in place.
     */
    private List<Origin> origins = new ArrayList<>();

    private Button orderButton;//订阅按钮
    private Button resetButton;//重置按钮
    private GridView brandGrid;//车源国别一览
    private RangerBarD mileageBar;//里程跳转bar
    private RangerBarD ageBar;//年龄跳转bar
    /**
     * 滚动视图
     */
    private ScrollView scrollView;

    private OriginGridAdapter adapter;//产地适配器

    /**
     * 里程 距离显示
     */
    private TextView distanceLabel;
    /**
     * 车龄 年龄显示
     */
    private TextView ageLabel;

    /**
     * Replaced by a new object on each initRule call, so holders of the old reference stop seeing
     * later edits; sent as-is when the order button is pressed.
     */
    public RuleBean rule;//规则实体(POJO)

    // 供外部监听器访问的方法
    public static List getOrigins(CarSourceSettingActivity activity) {
        return activity.origins;
    }

    public static OriginGridAdapter getAdapter(CarSourceSettingActivity activity) {
        return activity.adapter;
    }

    public static TextView getDistanceLabel(CarSourceSettingActivity activity) {
        return activity.distanceLabel;
    }

    public static TextView getAgeLabel(CarSourceSettingActivity activity) {
        return activity.ageLabel;
    }

    public static RangerBarD getAgeBar(CarSourceSettingActivity activity) {
        return activity.ageBar;
    }

    public static RangerBarD getMileageBar(CarSourceSettingActivity activity) {
        return activity.mileageBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rule is built before any view or listener exists, so it is never null once a
        // listener can fire.
        initRule();
        this.setContentView(R.layout.activity_car_source_setting);
        super.setTitleBar("车源订阅", 0, "", 0);

        // bindViews must run before initRangeBars, since that step hands scrollView to both bars;
        // in the other order they would receive null.
        initBrandGrid();
        bindViews();
        initRangeBars();
    }

    /**
     * Defaults are prices 0..0, age 0..11 and mileage 0..11, matching the bar positions the reset
     * button restores. A fresh empty brand list means any earlier brand choice is dropped.
     */
    private void initRule() {
        rule = new RuleBean();
        rule.setPriceL(0);
        rule.setPriceR(0);
        rule.setVersion("1.0");
        rule.setAgeL(0);
        rule.setAgeR(11);
        rule.setMileageL(0);
        rule.setMileageR(11);

        rule.setBrandModels(new ArrayList<RuleBean.BrandAndModel>());
    }

    /**
     * 获取品牌名称及品牌下型号列表，更新订阅规则
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when BrandSelectActivity is started from onClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            data.getExtras();

            // 这个list需要用序列化(Serializable)
            List<CarModel> models =
                    (List<CarModel>) data.getExtras().getSerializable("models");

            String brandName = "";

            // A null list means "all brands" and empties the rule's brand list. A non-null empty
            // list matches neither branch, so the label becomes "" and the existing brand models
            // are kept.
            if (models == null) {
                brandName = "全部品牌";
                rule.getBrandModels().clear();
            } else if (models.size() > 0) {
                CarModel model = models.get(0);
                brandName = model.getBrandname() + ">";
                rule.getBrandModels().clear();
                for (CarModel m : models) {

                    RuleBean.BrandAndModel brandAndModel =
                            new RuleBean.BrandAndModel();

                    brandAndModel.setBrand(m.getBrandname());

                    // Numeric ids are stored as strings; the model id comes from the model's
                    // extcode, not from a model id field.
                    brandAndModel.setBrandid(String.valueOf(m.getBrandid()));

                    brandAndModel.setModel(m.getModelname());

                    brandAndModel.setModelid(String.valueOf(m.getExtcode()));

                    rule.getBrandModels().add(brandAndModel);

                    brandName += m.getModelname() + ",";
                }
            }

            brandNameView.setText(brandName);
        }
    }

    private void bindViews() {
        brandSelectLayout = (LinearLayout) this.findViewById(R.id.ll_brand_select);
        brandSelectLayout.setOnClickListener(this);
        brandNameView = (TextView) this.findViewById(R.id.tv_brand_name);
        cityView = (TextView) this.findViewById(R.id.text_city);
        orderButton = (Button) this.findViewById(R.id.btn_order);
        orderButton.setOnClickListener(this);
        resetButton = (Button) this.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        scrollView = (ScrollView) this.findViewById(R.id.scroll_view);
    }

    /**
     * The adapter wraps the list before items exist, so notifyDataSetChanged is needed for the
     * grid to show the eight origins.
     */
    private void initBrandGrid() {
        brandGrid = (GridView) this.findViewById(R.id.gridview_brand);
        adapter = new OriginGridAdapter(CarSourceSettingActivity.this, origins);
        brandGrid.setAdapter(adapter);
        origins.addAll(createOrigins());
        adapter.notifyDataSetChanged();
        brandGrid.setOnItemClickListener(new OriginItemClickListener(this));
    }

    private void initRangeBars() {
        mileageBar = (RangerBarD) this.findViewById(R.id.rb_mileage);
        ageBar = (RangerBarD) this.findViewById(R.id.rb_age);
        distanceLabel = (TextView) this.findViewById(R.id.tv_distance_l);
        ageLabel = (TextView) this.findViewById(R.id.tv_age_l);

        mileageBar.setScrollView(scrollView);
        ageBar.setScrollView(scrollView);

        mileageBar.setOnRangeChangeListener(new MileageRangeListener(this));

        ageBar.setOnRangeChangeListener(new AgeRangeListener(this));

        // 添加布局监听
        this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new RangeBarLayoutListener(this)
        );
    }

    /**
     * List order fixes each origin's grid position, and therefore the index seen by the item-click
     * listener.
     */
    private List<Origin> createOrigins() {
        List<Origin> origins = new ArrayList<>();

        Origin de = new Origin("德国");
        Origin us = new Origin("美国");
        Origin jp = new Origin("日本");
        Origin uk = new Origin("英国");
        Origin cn = new Origin("国产");
        Origin fr = new Origin("法国");
        Origin kr = new Origin("韩国");
        Origin others = new Origin("其它");

        origins.add(de);
        origins.add(us);
        origins.add(jp);
        origins.add(uk);
        origins.add(cn);
        origins.add(fr);
        origins.add(kr);
        origins.add(others);
        return origins;
    }

    /**
     * 处理品牌选择、订阅和重置点击
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_brand_select:
                // Reuses the intent that launched this activity, retargeted, so its extras travel
                // on to BrandSelectActivity.
                intent = this.getIntent();
                intent.setClass(CarSourceSettingActivity.this, BrandSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_order://提交保存
                StatService.onEvent(this, "profile_clicked", "订阅按钮");

                String json = new Gson().toJson(rule);

                // The screen's simple class name goes to BuyerApi together with the JSON; the
                // outcome is handled by OrderRuleCallback.
                BuyerApi.getInstance().saveSubscriptionRule(this.getClass().getSimpleName(), json, new OrderRuleCallback(this));
                break;
            case R.id.btn_reset://重置
                StatService.onEvent(this, "profile_clicked", "订阅重置按钮");

                this.initRule();

                for (Origin origin : origins) {
                    origin.setChecked(false);
                }
                adapter.notifyDataSetChanged();

                // Values 0 and 11 match the ranges set in initRule; invalidate makes the bars
                // redraw at their new positions.
                mileageBar.setValueLeft(0);
                mileageBar.setValueRight(11);
                mileageBar.invalidate();
                ageBar.setValueLeft(0);
                ageBar.setValueRight(11);
                ageBar.invalidate();

                distanceLabel.setText("不限里程");
                ageLabel.setText("不限车龄");
                brandNameView.setText("全部品牌");
                // The city label is reset to a fixed value; nothing else in this class writes
                // cityView.
                cityView.setText("南京");
                break;
        }
    }


}
