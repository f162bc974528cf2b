/*
 * Lets the user check car models of one brand and returns the checked models to the calling
 * screen. The brand arrives through the BRAND_ID, BRAND_NAME and BRAND_LOGO extras. initViews uses
 * the name and logo to fill the header, and initList loads the models for BRAND_ID through
 * LoanRepository.loadModels into the carModels list it shares with ModelAdapter. Item clicks,
 * pull-to-refresh and the retry action are handled by listener objects given this activity, and
 * the static getters and loadModels expose its state to them. OK returns the checked models with
 * RESULT_OK in a models extra; close finishes without calling setResult.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.CarModel;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoanRepository;
import unnamed.ModelAdapter;
import unnamed.ModelCallback;
import unnamed.ModelItemClickListener;
import unnamed.ModelProgressRefreshListener;
import unnamed.ModelRefreshListener;

public class ModelSelectActivity extends BaseActionBarActivity implements View.OnClickListener{

    private ProgressLayout progressLayout;
    private PullToRefreshListView listView;
    private List<CarModel> carModels;
    private ModelAdapter adapter;

    /**
     * Read from the BRAND_ID extra in initList and exposed through getBrandId.
     */
    private String brandId;
    /**
     * Read in initViews and written onto every checked model in getCheckedModels.
     */
    private String brandName;

    private Button okButton;

    public static ProgressLayout getProgressLayout(ModelSelectActivity activity) {
        return activity.progressLayout;
    }

    public static PullToRefreshListView getListView(ModelSelectActivity activity) {
        return activity.listView;
    }

    public static ModelAdapter getAdapter(ModelSelectActivity activity) {
        return activity.adapter;
    }

    public static List getCarModels(ModelSelectActivity activity) {
        return activity.carModels;
    }

    public static String getBrandId(ModelSelectActivity activity) {
        return activity.brandId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_select_list);
        setTitleBar("车型选择",0,"",0);
        // Order matters: initList assigns listView, which bindListeners dereferences, so
        // bindListeners must run after it.
        initViews();
        initList();
        bindListeners();
    }

    private ImageView logoView;
    private TextView titleView;
    private ImageView closeButton;
    private  DisplayImageOptions displayOptions;

    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.pogressLayout);
        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.img_logo);
        titleView = (TextView) findViewById(R.id.text_title);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        Intent intent = this.getIntent();
        brandName = intent.getStringExtra("BRAND_NAME");
        titleView.setText(brandName);
        FinalBitmap mFinalBitmap = FinalBitmap.create(this);
        // default_brand is shown while loading, for an empty URI and when loading fails. Images
        // are cached in memory and on disc.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.default_brand)
                .showImageOnFail(R.drawable.default_brand)
                .showStubImage(R.drawable.default_brand)
                .build();
        mFinalBitmap.display(logoView, intent.getStringExtra("BRAND_LOGO"), displayOptions);
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        carModels = new ArrayList<CarModel>();
        adapter = new ModelAdapter(carModels,this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        brandId = intent.getStringExtra("BRAND_ID");
        // Loading starts as soon as the adapter is bound, and ModelCallback receives the result.
        loadModels(brandId);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ModelItemClickListener(this));
        listView.setOnRefreshListener(new ModelRefreshListener(this));
        progressLayout.setOnRefreshListener(new ModelProgressRefreshListener(this));
    }

    public static void loadModels(ModelSelectActivity activity, String brandId) {
        activity.loadModels(brandId);
    }

    private void loadModels(String barndId) {
        LoanRepository.getInstance().loadModels(barndId, new ModelCallback(this));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_ok:
                List<CarModel> models = getCheckedModels();
                // At least one model must be checked. Otherwise a toast asks for a choice and the
                // screen stays open.
                if(models.size()>0){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The ArrayList from getCheckedModels is cast to Serializable to travel as the
                    // models extra, so CarModel must also be serializable for the bundle to be
                    // written.
                    bundle.putSerializable("models",(Serializable)models);
                    intent.putExtras(bundle);
                    this.setResult(Activity.RESULT_OK,intent);
                    finish();
                }else{
                    Toast.showToast("请选择车型",ModelSelectActivity.this);
                }
                break;
        }
    }

    private List<CarModel> getCheckedModels(){
        // Builds a new list in carModels order. Example: with three models of which the second and
        // third are checked, it returns those two, each with brandname set to brandName. The model
        // objects themselves are changed, not copied.
        List<CarModel> checkedModels = new ArrayList<CarModel>();
        for(CarModel model:carModels){
            if(model.getIsChecked())
            {
                model.setBrandname(brandName);
                checkedModels.add(model);
            }
        }
        return checkedModels;
    }
}
