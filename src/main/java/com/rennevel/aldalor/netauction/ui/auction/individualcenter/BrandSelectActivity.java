/*
 * Shows a brand list indexed by a letter side bar. The list starts with a fixed no-brand-limit
 * entry, followed by brands stored in the local FinalDb, and falls back to LoanRepository when the
 * database holds none. Listener and callback classes reach the list, adapter, database and
 * progress layout through static getters, and they reload through refreshBrands. When a child
 * screen returns request code 2 with a non-empty models list, that list is passed back to this
 * activity's caller as its result and the screen closes.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Brand;
import com.rennevel.aldalor.netauction.framework.FinalDb;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrandIndexAdapter;
import unnamed.BrandItemClickListener;
import unnamed.BrandLetterChangedListener;
import unnamed.BrandListCallback;
import unnamed.BrandListClickListener;
import unnamed.BrandRefreshListener;
import unnamed.LoanRepository;

/**
 * 品牌选择
 */
public class BrandSelectActivity extends BaseActionBarActivity {
    /**
     * Assigned in loadBrands.
     */
    private FinalDb db;
    private SideBar sideBar;
    private ListView brandListView;
    private TextView letterText;
    private BrandIndexAdapter brandAdapter;
    /**
     * Starts empty and is shared with brandAdapter, so adding to it and then notifying updates the
     * list on screen.
     */
    private List<Brand> brands = new ArrayList<>();
    private ProgressLayout progressLayout;

    public static FinalDb getDb(BrandSelectActivity activity) {
        return activity.db;
    }

    public static ListView getBrandListView(BrandSelectActivity activity) {
        return activity.brandListView;
    }

    public static BrandIndexAdapter getBrandAdapter(BrandSelectActivity activity) {
        return activity.brandAdapter;
    }

    public static List getBrands(BrandSelectActivity activity) {
        return activity.brands;
    }

    public static ProgressLayout getProgressLayout(BrandSelectActivity activity) {
        return activity.progressLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_select_list);

        // Found before bindListeners, which attaches BrandRefreshListener to it.
        progressLayout = (ProgressLayout) findViewById(R.id.pogressLayout);

        setTitleBar("品牌选择", 0, "", 0);

        initViews();
        bindListeners();
        initPlaceholder();
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        brandListView = (ListView) findViewById(R.id.listview_brand);
        letterText = (TextView) findViewById(R.id.textview_letter);
        sideBar.setTextView(letterText);
        brandAdapter = new BrandIndexAdapter(this, brands);
        brandListView.setAdapter(brandAdapter);

        // brands is always empty at this point in onCreate, so every creation loads brands.
        if (brands.size() < 1) {
            loadBrands();
        }
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(new BrandLetterChangedListener(this));

        // the second item click listener replaces the first one
        brandListView.setOnItemClickListener(new BrandListClickListener(this));
        brandListView.setOnItemClickListener(new BrandItemClickListener(this));

        //刷新品牌
        progressLayout.setOnRefreshListener(new BrandRefreshListener(this));
    }

    /*加载Activity所需数据*/
    private void loadBrands() {
        // A fixed entry with extcode "0" heads the list so the user can choose no brand filter.
        Brand all = new Brand();
        all.setName("不限品牌");
        all.setExtcode("0");
        all.setLetter("~");
        brands.add(all);
        db = App.getInstance().getFinalDb();
        brands.addAll(db.findAll(Brand.class));
        brandAdapter.notifyDataSetChanged();
        // A size of 1 means only the fixed entry is present, because the database returned
        // nothing, so the network fetch runs. With 30 stored brands the size is 31 and no request
        // is made.
        if (brands.size() <= 1) {
            fetchBrands();
        }
    }
    //刷新品牌
    public static void refreshBrands(BrandSelectActivity activity) {
        activity.fetchBrands();
    }
    private void fetchBrands() {
        LoanRepository.getInstance().getBrands(new BrandListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 2 and a non-empty models list closes this
        // screen; an empty list keeps it open.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            List models = (List) data.getExtras().getSerializable("models");
            if (models.size() > 0) {
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                // Forwards the list under the same "models" key, which CarSourceSettingActivity
                // reads on its request code 1 result.
                bundle.putSerializable("models", (Serializable) models);
                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }
}
