/*
 * Builds a car-source subscription rule from an origin grid, two range bars and a brand picker,
 * then sends it as JSON through LoanRepository.subscribeCarSource. initRule runs before the layout
 * is set, then the origin grid, range bars and remaining views are wired in that order.
 * BrandSelectActivity is opened with request code 1, and the models list it returns is copied into
 * ruleBean's brand and model entries. Reset builds a fresh ruleBean and returns the origins, bars
 * and labels to their unlimited defaults.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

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
import com.rennevel.aldalor.netauction.bean.CarModel;
import com.rennevel.aldalor.netauction.bean.Origin;
import com.rennevel.aldalor.netauction.bean.RuleBean;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.weight.RangerBarD;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgeRangeChangeListener;
import unnamed.CarSourceOrderCallback;
import unnamed.DistanceRangeChangeListener;
import unnamed.LoanRepository;
import unnamed.OriginAdapter;
import unnamed.OriginItemClickListener;
import unnamed.StatConstants;

/**
 * 修改订阅信息
 */
public class CarSourceSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    private Button resetButton;
    private Button orderButton;
    private RangerBarD distanceBar;
    private RangerBarD ageBar;
    private TextView distanceText;
    private TextView ageText;
    private TextView cityText;
    private TextView brandNameText;
    private LinearLayout brandSelectLayout;
    private ScrollView scrollView;

    /**
     * Public, so other classes can write into it directly. The order button serializes whatever it
     * holds at that moment, and reset replaces it with a new instance.
     */
    public RuleBean ruleBean;
    private GridView originGrid;
    private OriginAdapter originAdapter;
    /**
     * Filled once from buildOrigins in initOriginGrid. The grid adapter shares this list, so
     * changing checked flags and notifying the adapter redraws the grid.
     */
    private List<Origin> origins = new ArrayList<>();

    public static List getOrigins(CarSourceSettingActivity activity){
        return activity.origins;
    }

    public static OriginAdapter getOriginAdapter(CarSourceSettingActivity activity){
        return activity.originAdapter;
    }

    public static TextView getDistanceText(CarSourceSettingActivity activity){
        return activity.distanceText;
    }

    public static TextView getAgeText(CarSourceSettingActivity activity){
        return activity.ageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so ruleBean exists before any listener set up later can
        // fire.
        initRule();

        setContentView(R.layout.activity_car_source_setting);
        setTitleBar("车源订阅", 0, "", 0);

        initOriginGrid();
        initRangeBars();
        initViews();
    }
    //初始化Rule类
    private void initRule(){
        ruleBean = new RuleBean();
        ruleBean.setPriceL(0);
        ruleBean.setPriceR(0);
        ruleBean.setVersion("1.0");
        ruleBean.setAgeL(0);
        // Age and mileage both default to the span 0 to 11, the same span reset puts back on both
        // bars.
        ruleBean.setAgeR(11);
        ruleBean.setMileageL(0);
        ruleBean.setMileageR(11);
        // The brand list starts empty and is filled from onActivityResult.
        ruleBean.setBrandModels(new ArrayList<>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the brand selection started from onClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            data.getExtras();
            List<CarModel> models =(List<CarModel>) data.getExtras().getSerializable("models");
            String names = "";
            // A null list clears the rule's brands and labels them as all brands. An empty
            // non-null list skips both branches, so the rule keeps its earlier models while the
            // label becomes an empty string.
            if (models == null){
                ruleBean.getBrandModels().clear();
                names = "全部品牌";
            }else if (models.size() >0){
                // The label is the first model's brand name and ">", followed by each model name
                // and a comma: brand A with models X and Y gives "A>X,Y,".
                names = models.get(0).getBrandname() + ">";
                ruleBean.getBrandModels().clear();
                for(CarModel model:models){
                    RuleBean.BrandAndModel brandAndModel = new RuleBean.BrandAndModel();
                    brandAndModel.setBrand(model.getBrandname());
                    brandAndModel.setBrandid(model.getBrandid());
                    brandAndModel.setModel(model.getModelname());
                    // The model id is taken from the CarModel's extcode.
                    brandAndModel.setModelid(model.getExtcode());
                    ruleBean.getBrandModels().add(brandAndModel);
                    names += (model.getModelname() + ",");
                }
            }
            brandNameText.setText(names);
        }
    }

    private void initViews() {
        brandSelectLayout = (LinearLayout) findViewById(R.id.lin_brandSelect);
        brandSelectLayout.setOnClickListener(this);
        brandNameText = (TextView) findViewById(R.id.text_brandName);
        cityText = (TextView) findViewById(R.id.text_city);
        orderButton = (Button) findViewById(R.id.btn_order);
        orderButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    private void initOriginGrid() {
        originGrid = (GridView) findViewById(R.id.gridview_brand);
        originAdapter = new OriginAdapter(this, origins);
        originGrid.setAdapter(originAdapter);
        // Items are added after setAdapter, so notifyDataSetChanged is needed for the grid to show
        // them.
        origins.addAll(buildOrigins());
        originAdapter.notifyDataSetChanged();
        originGrid.setOnItemClickListener(new OriginItemClickListener(this));
    }

    private void initRangeBars() {
        distanceBar = (RangerBarD) findViewById(R.id.rangebar_distance);
        ageBar = (RangerBarD) findViewById(R.id.rangebar_age);
        distanceText = (TextView) findViewById(R.id.textview_distance);
        ageText = (TextView) findViewById(R.id.textview_age);

        // Looked up here because initViews, which also assigns scrollView, runs after this method.
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        distanceBar.setScrollView(scrollView);
        ageBar.setScrollView(scrollView);

        distanceBar.setOnRangeChangeListener(new DistanceRangeChangeListener(this));

        ageBar.setOnRangeChangeListener(new AgeRangeChangeListener(this));
    }
    //构造数据
    private List<Origin> buildOrigins() {
        // Eight fixed origin names in grid order, with the last one a catch-all.
        List<Origin> origins = new ArrayList<Origin>();

        Origin o1 = new Origin("德国");
        Origin o2 = new Origin("美国");
        Origin o3 = new Origin("日本");
        Origin o4 = new Origin("英国");
        Origin o5 = new Origin("国产");
        Origin o6 = new Origin("法国");
        Origin o7 = new Origin("韩国");
        Origin o8 = new Origin("其它");

        origins.add(o1);
        origins.add(o2);
        origins.add(o3);
        origins.add(o4);
        origins.add(o5);
        origins.add(o6);
        origins.add(o7);
        origins.add(o8);

        return origins;
    }
    //OnCilck事件处理
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.lin_brandSelect:
                // Reuses this activity's own intent, extras included, retargeted with setClass.
                // This changes that intent object in place, so later getIntent calls here also
                // point at BrandSelectActivity.
                Intent intent = getIntent();
                intent.setClass(this, BrandSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_order:
                StatService.onEvent(this, "profile_clicked", StatConstants.EventId.ORDER_CAR_SOURCE);
                //获取并发送Rule数据
                Gson gson = new Gson();
                // Serializes ruleBean as it stands, including brand models from onActivityResult;
                // CarSourceOrderCallback handles the reply.
                String gsonString = gson.toJson(ruleBean);
                LoanRepository.getInstance().subscribeCarSource(gsonString, new CarSourceOrderCallback(this));
                break;
            case R.id.btn_reset:
                StatService.onEvent(this, "profile_clicked", StatConstants.EventId.RESET_CAR_SOURCE);
                //修改品牌状态-->恢复
                initRule();
                // Clears each origin's checked flag; the shared adapter needs the notify below to
                // redraw.
                for (Origin origin : origins) {
                    origin.setChecked(false);
                }
                originAdapter.notifyDataSetChanged();
                //距离和年龄恢复
                distanceBar.setRange(0,11);
                ageBar.setRange(0,11);

                //修改显示恢复
                distanceText.setText("不限里程");
                ageText.setText("不限车龄");
                brandNameText.setText("全部品牌");
                // The city label goes back to a fixed name; ruleBean holds no city value.
                cityText.setText("南京");
                break;
        }
    }
}
