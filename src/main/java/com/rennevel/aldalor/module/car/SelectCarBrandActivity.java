/*
 * Lets the user pick a car brand from an alphabetised list and returns the choice to the caller.
 * CarBrandPresenter fetches the brands and reports back through the CarSelectView callbacks, and
 * showBrands passes them to the base list's onDataLoaded. The SideBar letter index scrolls the
 * list to the first brand under the touched letter. A tap on a brand finishes the activity with
 * result code 1 and the brand under "carbrand".
 */
package com.rennevel.aldalor.module.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseListActivity;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.rennevel.aldalor.core.widget.SideBar;
import com.rennevel.aldalor.widget.AlphaListView;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CarBrandAdapter;
import unnamed.CarBrandPresenter;
import unnamed.CarSelectView;

/**
 * 选择品牌
 */
public class SelectCarBrandActivity extends BaseListActivity<CarBrandBean> implements CarSelectView, AlphaListView.SectionIndexer2 {
    private PullToRefreshRecycleView refreshView;
    private CarBrandAdapter brandAdapter;
    private CarBrandPresenter presenter;
    private SideBar sideBar;
    private TextView letterTextView;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_brand);

        // presenter must already exist here. It is created in initData, so initData has to run
        // before this line.
        presenter.loadBrands(className);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = brandAdapter.getPositionForSection(s);
                // An offset of 0 puts that first brand at the top edge of the list rather than
                // just scrolling it into view.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    @Override
    public void initData() {
        // Adapter and activity share the same dataList, so rows added by onDataLoaded are what the
        // adapter shows.
        brandAdapter = new CarBrandAdapter(getApplicationContext(), dataList);
        presenter = new CarBrandPresenter(this);
    }

    @Override
    public void initViews() {
        sideBar = (SideBar) findViewById(R.id.side_bar);
        letterTextView = (TextView) findViewById(R.id.tx_letter_char);
        letterTextView.setTextSize(22);
        sideBar.setTextView(letterTextView);

        // refreshView is assigned before super.initViews() because createRefreshView() hands this
        // field back.
        refreshView = (PullToRefreshRecycleView) findViewById(R.id.pullToRefreshRecycleView);
        autoLoadMore = false;
        super.initViews();
        // Read after super.initViews(). The refreshable RecyclerView must use a
        // LinearLayoutManager, or this cast throws ClassCastException.
        layoutManager = (LinearLayoutManager) refreshView.getRefreshableView().getLayoutManager();
        showTitle("品牌");
    }

    @Override
    public PullToRefreshRecycleView createRefreshView() {
        return refreshView;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return brandAdapter;
    }

    @Override
    public void showLoading(String message) {
        beginLoad();
    }

    /**
     * Brands are requested once in onCreate, so paging or refresh requests from the base list load
     * nothing.
     */
    @Override
    public void loadData(int start, int startPage, boolean forward) {

    }

    @Override
    public void showError(int errorCode, String info) {
        // Passes the error to the base list and also shows the raw error text as a toast.
        handleLoadError(null, errorCode, info);
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBrands(List<CarBrandBean> data) {
        onDataLoaded(data);
    }

    @Override
    public void showModels(List<CarModeBean> data) {

    }

    @Override
    public void showTypes(List<CarTypeBean> data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onItemClick(View view, int position, Object var) {
        Intent intent = new Intent();
        // The position indexes dataList directly, so it must match the adapter's row order.
        intent.putExtra("carbrand", dataList.get(position));
        setResult(1, intent);
        finish();
    }

    @Override
    public int getPositionForSection(String str) {
        for (int i = 0; i < dataList.size(); i++) {
            if ((dataList.get(i).getLetter()).equalsIgnoreCase(str)) {
                return i;
            }
        }
        return 0;
    }
}
