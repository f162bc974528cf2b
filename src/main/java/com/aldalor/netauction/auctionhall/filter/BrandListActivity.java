/*
 * Lets the user pick zero or more car brands for a search filter and hands them back to the
 * calling screen. onCreate inflates the layout, setupViews finds the views and builds the adapter,
 * initListeners attaches every handler, then initViews seeds the list and the incoming selection
 * and starts loadBrands. The brands list is shared with BrandListAdapter, which also holds the
 * current selection. The confirm button writes that selection into the intent's CarFilterParams
 * and finishes with RESULT_OK.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BrandListAdapter;
import unnamed.BuyerApi;
import unnamed.CarFilterParams;
import unnamed.CarSearchFilter;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class BrandListActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ProgressLayout progressLayout;
    private SideBar sideBar;
    private TextView letterView;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private BrandListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Same list instance given to the adapter, so items appended after a load appear once
     * notifyDataSetChanged runs; index 0 is the placeholder brand.
     */
    private List<Brand> brands = new ArrayList<>();
    /**
     * Stays null when the intent lacks the extra, and then confirm returns a null extra.
     */
    private CarFilterParams filterParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_select);
        // Must follow setContentView, since every findViewById in setupViews needs the inflated
        // layout.
        setupViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Added before any server data so it always sits at position 0, the position onItemClick
        // treats as clearing the selection.
        Brand noLimit = new Brand("0", "不限品牌");
        brands.add(noLimit);
        // The same simple-class-name key is used again on confirm, so the caller reads the result
        // under the key it sent.
        filterParams = (CarFilterParams) this.getIntent().getSerializableExtra(CarSearchFilter.class.getSimpleName());
        if (filterParams != null && filterParams.getBrands() != null) {
            adapter.setSelectedBrands(filterParams.getBrands());
        } else {
            // Gives the adapter a list rather than null when no brands came in, so the toggle
            // logic has something to edit.
            adapter.setSelectedBrands(new ArrayList<Brand>());
        }
        loadBrands();
    }

    private void setupViews() {
        progressLayout = findViewById(R.id.progressLayout);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        recyclerView = findViewById(R.id.listview_brand);
        letterView = (TextView) findViewById(R.id.textview_letter);
        confirmButton = findViewById(R.id.ll_confirm);
        sideBar.setTextView(letterView);
        adapter = new BrandListAdapter(this, brands);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        this.setTitleBar("品牌选择", 0, "重置", 0);
        initListeners();
        // initViews runs last because it calls setSelectedBrands on the adapter created above.
        initViews();
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; offset 0 puts that
                // section's first row at the top.
                int position = adapter.getPositionForSection(s.charAt(0));
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                loadBrands();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Brand>() {
            @Override
            public void onItemClick(View view, int position, Brand item) {
                // The selection list is edited in place. With [A] selected, tapping A removes it
                // and leaves an empty list. Tapping the placeholder adds it, and the clear below
                // then removes it, so it never stays in the selection.
                List<Brand> selectedBrands = adapter.getSelectedBrands();
                if (selectedBrands.contains(item)) {
                    selectedBrands.remove(item);
                } else {
                    selectedBrands.add(item);
                }

                // the first entry means "no limit", which is an empty selection
                if (position == 0 || selectedBrands.size() == 0) {
                    selectedBrands.clear();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, int position, Brand item) {
                return false;
            }
        });
        // Uses the second listener slot of the title bar. Resetting replaces the adapter's
        // selection with a new empty list.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                clearSelection();
            }
        }, null);
    }

    private void loadBrands() {
        BuyerApi.getInstance().getCarBrand("BrandListActivity", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<List<Brand>>) data);
            }

            public void handleResult(Result<List<Brand>> result) {
                // Content is shown for any response, but rows are appended only when the result
                // code is 0.
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    brands.addAll(result.getResultData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable ex, int status, String errMsg) {
                // The error view offers a refresh, and the listener set in initListeners calls
                // loadBrands again.
                progressLayout.showDefaultError(true);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }
        });

    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_confirm:
                Intent intent = new Intent();
                // With no incoming params nothing is copied, and the extra put below is null.
                if (filterParams != null) {
                    filterParams.setBrands(adapter.getSelectedBrands());
                }
                intent.putExtra(CarSearchFilter.class.getSimpleName(), filterParams);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void clearSelection() {
        adapter.setSelectedBrands(new ArrayList<Brand>());
    }
}
