/*
 * Shows the supported banks, loaded from a source chosen by the "type" extra. "pay" parses the
 * bank.json asset, while "jiupay" and other non-loan types fetch the support-bank list. "loan"
 * goes through paged loadPage and makes rows selectable, returning the chosen Bank to the caller.
 * Every path writes into the one banks list behind the adapter and then notifies it.
 * checkedBankName only decides which row shows a tick.
 */
package com.aldalor.netauction.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Bank;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.ImageLoader2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

public class BankActivity extends BaseListActivity {
    private List<Bank> banks ;
    private String payType; //页面来源
    /**
     * Compared by equals to each bank's name; when the extra is absent it stays null and no row is
     * ticked.
     */
    private String checkedBankName =null;
    private LoadingDialog progressDialog;

    public BankActivity(){
        banks = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        trackPage = false;
        setTitleBar("支持银行", 0, null, 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        if("loan".equals(payType)){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Turns off the page indicator and auto load-more, then reads the type and checked-bank
     * extras; with no intent both stay null.
     */
    @Override
    public void initExtraViews() {
        super.initExtraViews();
        showPageIndicator = false;
        autoLoadMore = false;

        Intent it = getIntent();
        if (it == null) return;
        payType = getIntent().getStringExtra("type");
        checkedBankName = getIntent().getStringExtra("checkedBankName");
    }

    /**
     * "loan" loads one page of ten through loadPage. Every other type disables the progress
     * layout, shows its content directly and fills the list in showLoading.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        progressDialog = LoadingDialog.create(this);
        if("loan".equals(payType))
            loadPage(1, 10, false);
        else{
            progressLayout.setEnabled(false);
            progressLayout.showContent();
            showLoading();
        }
    }

    /**
     * Returns the existing adapter when the field is set, so the call in initListeners attaches
     * its listener to that instance instead of building a second adapter over the same list.
     */
    @Override
    public BaseRecyclerAdapter createListAdapter() {
        if(adapter !=null )
            return adapter;
        return new BankAdapter(this, banks);
    }

    class BankAdapter extends BaseRecyclerAdapter<Bank> {
        private ImageLoader2 imageLoader;

        public BankAdapter(Context context, List<Bank> objects) {
            super(context, objects);
            imageLoader = ImageLoader2.create(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Only type "pay" uses item_bank_layout; every other type, "loan" included, uses the
            // alternative row layout.
            if(TextUtils.equals(payType,"pay"))
               view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_layout, parent, false);
            else
               view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jiupai_item_bank_layout, parent, false);
            return new BankViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, final Bank item) {
            BankViewHolder vh = (BankViewHolder) holder;
            // The asset banklogo/<logo>.png is tried first. A missing file is only logged, leaving
            // the view's current image, and finally closes the stream whether or not decoding
            // succeeds.
            try {
                InputStream open = getAssets().open("banklogo/"+item.getLogo()+".png");
                try {
                    vh.logoView.setImageBitmap(BitmapFactory.decodeStream(open));
                } finally {
                    open.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A non-empty logo URL then loads over the asset image, with default_item as both
            // placeholder and error image.
            if(!TextUtils.isEmpty(item.getBankLogoUrl())){
                imageLoader.loadImage(item.getBankLogoUrl(), vh.logoView, R.drawable.default_item, R.drawable.default_item);
            };
            if(checkedBankName != null && checkedBankName.equals(item.getName())){
                vh.tickView.setVisibility(View.VISIBLE);
            }else{
                vh.tickView.setVisibility(View.GONE);
            }

            // Hidden only under the last row and set visible on the others, since recycled holders
            // keep their earlier state.
            if(position == dataList.size() - 1){
                vh.dividerView.setVisibility(View.GONE);
            }else{
                vh.dividerView.setVisibility(View.VISIBLE);
            }

            vh.nameView.setText(item.getName());
            // Shown only when both limits are set, e.g. "5000" and "20000" give
            // "单笔限额5000，日累积限额20000"; otherwise the text is cleared so a recycled row keeps none.
            if (!TextUtils.isEmpty(item.getDayAmt()) && !TextUtils.isEmpty(item.getSingleAmt())) {
                vh.limitView.setText("单笔限额" + item.getSingleAmt() +
                        "，日累积限额" + item.getDayAmt());
            } else {
                vh.limitView.setText("");
            }

        }

        class BankViewHolder extends RecyclerView.ViewHolder {

            ImageView logoView, tickView;
            TextView nameView, limitView;
            View dividerView;
            public BankViewHolder(View itemView) {
                super(itemView);
                logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
                nameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
                limitView = (TextView) itemView.findViewById(R.id.tv_bank_limit);
                tickView = (ImageView) itemView.findViewById(R.id.iv_right_tick);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only "loan" rows are clickable. The clicked bank goes back under the Bank class's simple
        // name with RESULT_OK and the screen closes; out-of-range positions are ignored.
        if("loan".equals(payType)){
            createListAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    if (banks == null || position < 0 || position >= banks.size()) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra(Bank.class.getSimpleName(), (Serializable)banks.get(position));
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, int position, Object item) {
                    return false;
                }
            });
        }
    }

    /**
     * For "pay" and "jiupay" this only ends loading, because showLoading supplies their data.
     * Other types query the open-bank list, send a nonzero result code to AppUtils, and on success
     * replace banks with the returned page.
     */
    @Override
    public void loadPage(int currentPage, int pageSize, boolean loadMore) {
       if(("pay".equals(payType) || "jiupay".equals(payType))){
           onLoadFinished(true);
           return;
       }
        BuyerApi.getInstance().queryOpenBanks(this.getClass().getName(), new RequestCallback<Result<ListData<Bank>>>() {

            @Override
            public void onStart() {
                onLoadSuccess(loadMore);
            }

            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                onLoadError(loadMore, t, errorCode, msg);
            }

            @Override
            public void onSuccess(Result<ListData<Bank>> result) {
                onLoadFinished(loadMore);
                if (result.getResultCode() != 0) {
                    AppUtils.handleResult(result, BankActivity.this);
                    return;
                }
                onPageLoaded(result);
                banks.clear();
                banks.addAll(result.getResultData().getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Callers that want a bank back use this; of the types, only "loan" sets a result. start
     * launches without expecting one.
     */
    public static void startForResult(Activity activity, int requestCode, String type, String checkedBankName){
        Intent it = new Intent(activity, BankActivity.class);
        it.putExtra("type", type);
        it.putExtra("checkedBankName", checkedBankName);
        activity.startActivityForResult(it, requestCode);
    }

    public static void start(Activity activity, String type){
        Intent it = new Intent(activity, BankActivity.class);
        it.putExtra("type", type);
        activity.startActivity(it);
    }

    /**
     * "pay" parses the bank.json asset synchronously into Bank objects. Other types clear the list
     * first and add the query result only on success, so a failed query leaves it empty.
     */
    private void showLoading(){
        if(payType.equals("pay")){
            String bankJson = AppUtils
                    .readAsset("bank.json");
            banks.clear();
            Gson gson = new Gson();
            banks.addAll(gson.fromJson(bankJson,
                    new TypeToken<List<Bank>>(){}.getType()));
            adapter.notifyDataSetChanged();
        }
        else{
            banks.clear();
            BuyerApi.getInstance().querySupportBankList(getClass().getName(), new RequestCallback<Result<List<Bank>>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }

                @Override
                public void onError(Throwable t, int errorCode, String msg) {
                    super.onError(t, errorCode, msg);
                    progressDialog.dismiss();
                    ErrorHandler.showError(t, errorCode, msg);
                }

                @Override
                public void onSuccess(Result<List<Bank>> result) {
                    progressDialog.dismiss();
                    if (result.getResultCode() != 0) {
                        AppUtils.handleResult(result, BankActivity.this);
                        return;
                    }
                    banks.addAll(result.getResultData());
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }
}
