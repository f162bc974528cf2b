/*
 * Shows a letter-indexed list of brands with a side bar for jumping by initial letter, and can
 * pass a "models" list back to its caller. On create, the list is seeded with a placeholder "不限品牌"
 * entry followed by the brands cached in the local FinalDb database. If the cache adds nothing,
 * brands are requested from LoanRepository instead. The static accessors and reloadBrands let the
 * separate listener and callback classes read and drive this activity's views, adapter and list. A
 * result for request code 2 that carries a non-empty "models" list is handed back with RESULT_OK
 * and the activity finishes.
 */
package com.rennevel.aldalor.netauction.ui.common;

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
import unnamed.BrandRefreshListener;
import unnamed.LoanRepository;

public class BrandListActivity extends BaseActionBarActivity {

    private SideBar sideBar;
    private ListView brandListView;
    private TextView letterView;

    private BrandIndexAdapter adapter;
    private List<Brand> brands = new ArrayList<>();
    private FinalDb database;
    private ProgressLayout progressLayout;

    // Accessors used by the listener and callback classes
    public static FinalDb getDatabase(BrandListActivity activity) {
        // Null until loadBrands runs, because that method is the only place the field is assigned.
        return activity.database;
    }

    public static ListView getBrandListView(BrandListActivity activity) {
        return activity.brandListView;
    }

    public static BrandIndexAdapter getAdapter(BrandListActivity activity) {
        return activity.adapter;
    }

    public static List<Brand> getBrands(BrandListActivity activity) {
        return activity.brands;
    }

    public static ProgressLayout getProgressLayout(BrandListActivity activity) {
        return activity.progressLayout;
    }

    /**
     * Lets outside classes start a new network request for brands; the current list is not cleared
     * here.
     */
    public static void reloadBrands(BrandListActivity activity) {
        activity.fetchBrands();
    }

    /**
     * 初始化内容区域
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_select_list);
        // Looked up before initListeners, which attaches the refresh listener to this layout.
        progressLayout = (ProgressLayout) findViewById(R.id.pogressLayout);
        setTitleBar("品牌选择", 0, "", 0);
        initViews();
        initListeners();
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        brandListView = (ListView) findViewById(R.id.listview_brand);
        letterView = (TextView) findViewById(R.id.textview_letter);
        sideBar.setTextView(letterView);


        // The adapter is built over the same list instance, so later add calls on brands show up
        // once notifyDataSetChanged is called.
        adapter = new BrandIndexAdapter(this, brands);
        brandListView.setAdapter(adapter);
        // A new activity instance starts with an empty list, so onCreate always goes through
        // loadBrands.
        if (brands.size() < 1)
            loadBrands();
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(
                new BrandLetterChangedListener(this));
        brandListView.setOnItemClickListener(new BrandItemClickListener(this));

        progressLayout.setOnRefreshListener(new BrandRefreshListener(this));
    }

    private void loadBrands() {
        // Placeholder first row, with letter "~" and extcode "0", added ahead of the cached
        // brands.
        Brand brand = new Brand();
        brand.setName("不限品牌");
        brand.setLetter("~");
        brand.setExtcode("0");
        brands.add(brand);
        database = App.getInstance().getDatabase();
        brands.addAll(database.findAll(Brand.class));
        adapter.notifyDataSetChanged();
        // A size of 1 means only the placeholder is present, so the cache was empty and the server
        // is asked instead.
        if (brands.size() <= 1)
            fetchBrands();
    }

    private void fetchBrands() {

        LoanRepository.getInstance().requestBrands(new BrandListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Unchecked cast of the "models" extra to a raw List; data and its extras must be
            // present for this to work.
            List models = (List) data.getExtras().getSerializable("models");

            // An empty list leaves this activity open and sets no result.
            if (models.size() > 0) {
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putSerializable("models", (Serializable) models);
                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }
}
