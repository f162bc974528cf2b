/*
 * Lets the user pick one or more car series of a single brand and returns the choice to the
 * caller. The brand name, logo, id and code, and any series picked earlier, all come from the
 * starting intent. onCreate reads the earlier picks, then findViews fills the header, initList
 * builds the adapter over the shared models list and starts the first load, and initListeners
 * wires up item toggling, pull-to-refresh and retry. Each successful load rebuilds models as a
 * synthetic "all" entry at index 0 followed by the server's list. The OK button returns the
 * checked entries under the "models" extra with RESULT_OK.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshListView;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CarModelManager;
import unnamed.CarModelAdapter;
import unnamed.MethodTrace;
import unnamed.ResponseCallback;
import unnamed.ImageLoader2;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ClickTracker;

public class ModelSelectActivity extends BaseActionBarActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private ImageView logoImage;
    private TextView titleText;
    private String brandName;
    private Button okButton;
    private ImageLoader2 brandLogoLoader;

    private ProgressLayout progressLayout;
    private ImageView closeImage;

    /**
     * Series chosen before this screen opened; may be null when the extra is absent. Entries are
     * matched only by name when a list is reloaded.
     */
    private List<CarModel> selectedModels;

    private CarModelAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned. Index 0 is
     * always the synthetic all-series entry after a successful load.
     */
    private List<CarModel> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(this, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_model_select);
        setTitleBar("车系选择", 0, "", 0);

        selectedModels = (List<CarModel>) getIntent().getSerializableExtra("selectedModels");

        findViews();

        initList();
        initListeners();
        MethodTrace.end(this, "onCreate");
    }

    private CarModelManager carModelManager;

    private void findViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        logoImage = (ImageView) findViewById(R.id.img_logo);
        titleText = (TextView) this.findViewById(R.id.text_title);

        closeImage = (ImageView) findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        Intent intent = getIntent();
        brandName = intent.getStringExtra("BRAND_NAME");

        titleText.setText(brandName);
        brandLogoLoader = ImageLoader2.create(this);
        String brandLogo = intent.getStringExtra("BRAND_LOGO");
        brandLogoLoader.loadImage(brandLogo, logoImage, R.drawable.default_brand, R.drawable.default_brand);
    }

    private String brandId;//选择的品牌id，刷新拉取model列表需要
    /**
     * Read from the intent and used only for the first load; pull-to-refresh and retry load by
     * brandId instead.
     */
    private String extCode;

    private void initList() {
        carModelManager = CarModelManager.getInstance();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        models = new ArrayList<>();
        adapter = new CarModelAdapter(models, this);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        brandId = intent.getStringExtra("BRAND_ID");
        extCode = intent.getStringExtra("EXT_CODE");

        loadModels(extCode, false);
    }

    private void initListeners() {
        // Toggles the tapped entry, then keeps the "all" entry and the specific series exclusive.
        // For example, with [all, A, B] and A checked, tapping all checks it and unchecks A and B.
        // Tapping B then unchecks all again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (models.get((int) id).isChecked()) {
                    models.get((int) id).setChecked(false);
                } else {
                    models.get((int) id).setChecked(true);
                }
                // The list position id is used directly as an index into models.
                if ((int) id > 0) {
                    models.get(0).setChecked(false);
                } else {
                    // Runs whenever index 0 is tapped, even when that tap unchecked it, so the
                    // result can be nothing checked.
                    for (int i = 1; i < models.size(); i++)
                        models.get(i).setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadModels(brandId, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });


        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                loadModels(brandId, false);
            }
        });
    }

    /**
     * Also stamps the current brand name onto each checked entry, so the returned models carry it.
     */
    private List<CarModel> getCheckedModels() {
        List<CarModel> chckedModels = new ArrayList<CarModel>();
        for (CarModel carModel : models) {
            if (carModel.isChecked()) {
                carModel.setBrandname(brandName);
                chckedModels.add(carModel);
            }
        }

        return chckedModels;
    }

    /**
     * isRefresh tells a pull-to-refresh apart from a first load or a retry. Only the latter two
     * show the full-screen progress, because the pull view shows its own indicator.
     */
    private void loadModels(String id, final boolean isRefresh) {
        BuyerApi.getInstance().getCarModels(getClass().getName(), id, new ResponseCallback() {
            @Override
            public void onResponse(Object responseData) {
                onResult((Result<List<CarModel>>) responseData);
            }

            public void onResult(Result<List<CarModel>> response) {
                // Both loading indicators are stopped before the result code is checked, so they
                // also stop for an error result.
                progressLayout.showContent();
                listView.onRefreshComplete();
                // A result code of 0 means success. Any other code leaves the current list
                // untouched and goes to the shared error handler.
                if (response.getResultCode() == 0) {
                    models.clear();
                    CarModel allModels = new CarModel();
                    allModels.setBrandname("~");
                    allModels.setName("全部车系");
                    allModels.setBrandId("0");
                    allModels.setId(0);
                    models.add(allModels);
                    // With null data the list holds only the all-series entry.
                    if (response.getResultData() != null) {
                        models.addAll(response.getResultData());
                    }

                    // 选中处理
                    for (int i = 0; i < models.size(); i++) {
                        CarModel currentModel = models.get(i);
                        // Restores the checks from the earlier picks, so a reload or refresh drops
                        // any toggles the user made since.
                        currentModel.setChecked(isModelSelected(currentModel));
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.handleErrorResult(response, ModelSelectActivity.this);
                }
            }

            @Override
            public void onStart() {
                if (!isRefresh) {
                    progressLayout.showProgress();
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String text) {
                // A failed request swaps the content for the default error view. That view's retry
                // button reloads through the listener in initListeners.
                listView.onRefreshComplete();
                progressLayout.showDefaultError(true);
            }


        });
    }

    private boolean isModelSelected(CarModel theModel) {
        if (selectedModels != null) {
            for (CarModel selectedModel : selectedModels) {
                // TextUtils.equals treats two null names as equal, so an unnamed earlier pick
                // matches an unnamed server entry.
                if (TextUtils.equals(selectedModel.getName(), theModel.getName())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                List<CarModel> checkedModels = getCheckedModels();
                if (checkedModels.size() > 0) {
                    // Only the first checked entry gets the brand id. If "all" is checked it is
                    // that entry, and its placeholder brand id of "0" is replaced with the real
                    // one.
                    CarModel theBrandModel = checkedModels.get(0);
                    theBrandModel.setBrandname(brandName);
                    theBrandModel.setBrandId(brandId);
                    Intent intent=new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("models", (Serializable) checkedModels);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // With nothing checked the screen stays open and shows a prompt.
                    ToastUtil.show("请选择车系", this);
                }
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }
}
