/*
 * Shows a list of car brands with a letter side bar and lets the user pick one. Picking a brand
 * opens ModelSelectActivity for it, and that screen's result is passed back. onCreate reads the
 * previously chosen models from the intent. initViews builds the adapter over the shared brands
 * list and starts the first load through getPageKey. applyRedTheme then attaches the side bar,
 * item click and retry listeners. getPageKey refills brands from BrandRepository and marks the
 * first brand whose name matches a chosen model.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrandRepository;
import unnamed.BrandSortAdapter;
import unnamed.ClickTracker;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public class BrandSelectActivity extends BaseActionBarActivity {
    private BrandRepository brandManager;
    private ListView brandListView;
    private SideBar sideBar;

    private BrandSortAdapter brandAdapter;
    private TextView letterTextView;

    /**
     * Shared by the adapter and the click handler; each successful load clears and refills it in
     * place, so the adapter keeps the same list object.
     */
    private List<Brand> brands = new ArrayList<>();
    /**
     * Index of the highlighted brand in brands, or -1 while none. It is set by a click, or after a
     * load by the first brand matching selectedModels.
     */
    private int selectedPosition = -1;
    /**
     * Models chosen earlier. When this is null, no brand is marked and no models are passed on to
     * the model screen.
     */
    private List<CarModel> selectedModels;
    private ProgressLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsource_brand_select);
        progressLayout = findViewById(R.id.progressLayout);

        // The extra must be a serialized List of CarModel; a missing extra leaves this null.
        selectedModels = (List<CarModel>) getIntent().getSerializableExtra("selectedModels");

        setTitleBar("品牌选择", 0, "", 0);
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }

    private void initViews() {
        brandManager = BrandRepository.getInstance();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        brandListView = (ListView) findViewById(R.id.listview_brand);
        letterTextView = (TextView) findViewById(R.id.textview_letter);
        // The side bar shows the letter currently being touched in this text view.
        sideBar.setTextView(letterTextView);

        // The adapter is given the brands list itself, so later clear and addAll calls change what
        // it shows.
        brandAdapter = new BrandSortAdapter(this, brands);
        brandListView.setAdapter(brandAdapter);
        // The load starts only after the adapter exists, because the success callback refreshes
        // that adapter.
        getPageKey();
    }

    private void applyRedTheme() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = brandAdapter.getPositionForSection(s.charAt(0));
                // Scrolls the list so that the first brand for the touched letter becomes the top
                // row.
                brandListView.setSelection(position);
            }
        });
        // 单击弹出系列厂商选择页
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrandSelectActivity.this, ModelSelectActivity.class);
                Brand brand = brands.get(position);
                if (selectedPosition != position) {
                    selectedPosition = position;
                }
                // Tells the adapter which row to highlight before leaving for the model screen.
                brandAdapter.setSelectedPosition(selectedPosition);
                intent.putExtra("BRAND_ID", brand.getId());
                intent.putExtra("EXT_CODE", brand.getExtCode());
                intent.putExtra("BRAND_NAME", brand.getName());
                intent.putExtra("BRAND_LOGO", brand.getUrl());
                // Earlier models are forwarded only when one of them carries this brand's name.
                // Picking a different brand therefore opens the model screen with nothing
                // preselected.
                if (isBrandSelected(brand)) {
                    intent.putExtra("selectedModels", (Serializable) selectedModels);
                }
                // Request code 2 is the code onActivityResult checks before passing the model
                // screen's result back.
                startActivityForResult(intent, 2);
            }
        });

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.logViewClick(view);
                getPageKey();
            }
        });
    }

    private void getPageKey() {
        brandManager.loadBrands(new ResponseCallback<Result<List<Brand>>>() {
            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable e, int resultCode, String resultDesc) {
                progressLayout.showDefaultError(true);
            }

            @Override
            public void onSuccess(Result<List<Brand>> brands) {
                // A result code of 0 counts as success. Any other code shows the error layout
                // along with the result's error text.
                if (brands.getResultCode() == 0) {
                    progressLayout.showContent();
                    BrandSelectActivity.this.brands.clear();
                    BrandSelectActivity.this.brands.addAll(brands.getResultData());
                    // Marks the first brand whose name equals a chosen model's brand name. For
                    // example, if a model's brand name equals brands[3].getName(),
                    // selectedPosition becomes 3 and the loop stops.
                    for (int i = 0; i < BrandSelectActivity.this.brands.size(); i++) {
                        Brand brand = BrandSelectActivity.this.brands.get(i);
                        if (isBrandSelected(brand)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    // With a match, the adapter receives the index; otherwise it is only told that
                    // the list changed.
                    if (selectedPosition != -1) {
                        brandAdapter.setSelectedPosition(selectedPosition);
                    } else {
                        brandAdapter.notifyDataSetChanged();
                    }
                } else {
                    progressLayout.showDefaultError(true);
                    TextFormatter.showResultError(brands, BrandSelectActivity.this);
                }
            }
        });
    }

    /**
     * Compares names with TextUtils.equals, so two null names count as equal. Returns false when
     * selectedModels is null or empty.
     */
    private boolean isBrandSelected(Brand brand) {
        boolean selected = false;
        if (selectedModels != null) {
            for (CarModel model : selectedModels) {
                if (TextUtils.equals(model.getBrandname(), brand.getName())) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with RESULT_OK is forwarded and ends this screen; a cancelled model
        // screen leaves the brand list open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
