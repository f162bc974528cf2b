/*
 * Lets a buyer enter a bid in whole yuan on the Auction passed in the launching Intent, and sends
 * that bid to the server. onCreate reads the Intent extras. It then fills the labels and sets the
 * input hint and the submit button from the buyer's earlier offer. Tapping submit checks the
 * amount, stores the rounded text and value in fields, and shows a confirm dialog whose confirm
 * button calls submitBid with the stored text. On a zero result code, the success broadcast
 * carrying the stored value goes out first, and then the detail screens and this one are closed.
 */
package com.aldalor.netauction.cheyunbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.aldalor.netauction.detection.update.activity.ReportActivity2;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ToastHelper;
import unnamed.AppDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;

/**
 * Fields loaded by initViews are read later by submitBid and the success broadcast. bidPriceText
 * and bidPrice hold the last bid that passed the checks.
 */
public class CheYunBaoBidActivity extends BaseActionBarActivity {

    @BindView(R.id.get_car_add)
    TextView getCarAdd;
    @BindView(R.id.heart_price)
    TextView heartPrice;
    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.input_price_et)
    ClearEditText inputPriceEt;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.ll_bid_bottom)
    LinearLayout llBidBottom;
    private Auction auction;
    /**
     * Taken from the position extra, -1 when absent, and sent back unchanged in the success
     * broadcast.
     */
    private int position;
    //出价来源页面
    private String whereFrom;
    private LoadingDialog progressDialog;
    private String bidPriceText;
    private double bidPrice;
    /**
     * Sent with the bid request; it is set to "0" when the extra is missing or empty.
     */
    private String fromPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheyunbao_bid);
        ButterKnife.bind(this);
        setTitleBar("出价", 0, "", 0);

        // initViews must run before applyRedTheme, which reads the auction that initViews loads.
        initViews();

        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        // With no Intent, auction stays null and fromPath stays null rather than "0", so
        // applyRedTheme shows the plain input hint.
        if (intent==null)
            return;
        fromPath = getIntent().getStringExtra("from_path");
        whereFrom = intent.getStringExtra("where_from");
        position = intent.getIntExtra("position", -1);
        if (TextUtils.isEmpty(fromPath)){
            fromPath="0";
        }
        // The Auction is read under the Car class's simple name as its key, so the caller must put
        // it under that key.
        auction = (Auction) intent.getSerializableExtra(Car.class.getSimpleName());
    }

    private void applyRedTheme() {
        // Created on every onCreate, before any click can reach submitBid, whose callbacks show
        // and dismiss it.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        if (auction!=null){
            xieyi.setText(auction.getR2rBuyerServiceDesc());
            getCarAdd.setText(auction.getR2rSellerCarAddress());
            heartPrice.setText(auction.getBuyoutPrice()+"元");
        }
        // getIsAgree chooses the hint text: "0" says the earlier offer is not yet handled, "1"
        // that it was agreed, "2" that it was refused. Any other value sets no hint here.
        if (auction!=null&&auction.getMyPrice()>0) {
            if ("0".equals(auction.getIsAgree())) {
                // getMyPrice is divided by 10000 so the hint shows the amount in units of ten
                // thousand yuan, with at most two decimals.
                inputPriceEt.setHint("您有报价"+ AppUtils.formatDecimal(auction.getMyPrice()/10000 ,"#.##")+ "万元暂未处理");
                submit.setText("出价");
            } else if ("1".equals(auction.getIsAgree())) {
                inputPriceEt.setHint("您的报价"+ AppUtils.formatDecimal(auction.getMyPrice()/10000 ,"#.##")+ "万元已被同意");
                submit.setText("出价");
                // An agreed offer disables submit, gives it the disabled look and disables its
                // bottom container.
                submit.setBackgroundResource(R.drawable.disable_btn_bg);
                submit.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
                llBidBottom.setEnabled(false);
                submit.setEnabled(false);
            } else if ("2".equals(auction.getIsAgree())) {
                inputPriceEt.setHint("您的报价"+ AppUtils.formatDecimal(auction.getMyPrice()/10000 ,"#.##")+ "万元已被拒绝");
                submit.setText("出价");
            }
        }else {
            inputPriceEt.setHint("请输入金额 (单位：元)");
            submit.setText("出价");
        }
    }

    @OnClick({R.id.input_price_et, R.id.submit})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        // Taps on the input field are logged and otherwise ignored.
        switch (view.getId()) {
            case R.id.input_price_et:
                break;
            case R.id.submit:
                String bidPriceText = inputPriceEt.getText().toString().trim();
                if (TextUtils.isEmpty(bidPriceText)){
                    ToastHelper.showToast("请输入您的出价！",getApplicationContext());
                    return;
                }
                // 取整
                bidPriceText = String.valueOf(Math.round(AppUtils.parseDouble(bidPriceText)));
                // Kept in fields because the dialog listener runs later and reads
                // this.bidPriceText, and the broadcast reads bidPrice.
                this.bidPriceText = bidPriceText;
                bidPrice=AppUtils.parseDouble(bidPriceText);
                // Rejects zero and any amount that is not a multiple of 100, including input that
                // rounds to 0, such as "0.4".
                if ( bidPrice%100!=0||bidPrice==0){
                    ToastHelper.showToast("请输入100的整数倍",getApplicationContext());
                    return;
                }

                // Only the confirm button's listener submits the bid. The cancel button gets a
                // null listener.
                AppDialog.showTwoButtonDialog(
                        this,
                        "温馨提示",
                        "您的出价为<font color=#00A7EA>" + bidPriceText + "</font>元," +
                                "卖家同意后如果您取消交易将会支付相应的违约金。" +
                                "卖家同意价格后您需支付车款到诚易付，交易成功后转给卖家，交易不成功将退还给您。",
                        R.drawable.selector_btn_blue_bg,
                        com.rennevel.aldalor.R.drawable.button_gray_bg,
                        "确认出价",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StatService2.logViewClick(view);
                                // 提交出价
                                submitBid(CheYunBaoBidActivity.this.bidPriceText,auction);
                            }
                        },
                        null,
                        null);
                break;
        }
    }

    private void submitBid(String price,Auction auction) {
        // Passes the class's simple name, the auction, the price text, the literal 1 and fromPath.
        // The callback methods below drive the loading dialog.
        BuyerApi.getInstance().biddingToR2R(getClass().getSimpleName(), auction, price, 1,fromPath, new RequestCallback() {
            @Override
            public void onSuccess(Object data){
                // The callback data is cast to Result without a type check.
                handleResult((Result) data);
            }
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the request starts. Both the failure path and handleResult dismiss
                // it.
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable e, int errorCode, String message) {
                super.onFailure(e, errorCode, message);
                progressDialog.dismiss();
                ErrorHandler.showError(e, errorCode, message);
            }

            public void handleResult(Result<Auction> result) {
                progressDialog.dismiss();
                // Result code 0 counts as success. Any other code goes to
                // AppUtils.handleResultError with the application context.
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("出价成功", CheYunBaoBidActivity.this);
                    // The broadcast is sent before the screens close, so it carries where_from,
                    // position and bidprice from this activity's fields.
                    getPageKey();
                    notifyActivityFinished();
                } else {
                    AppUtils.handleResultError(result, App.getApp());
                }
            }
        });
    }

    //发送message
    private void getPageKey() {
        // Local broadcast under the action e_r2r_bid_success. bidprice is the rounded double, for
        // example 12300.0.
        Intent updateIntent = new Intent("e_r2r_bid_success");
        updateIntent.putExtra("where_from", whereFrom);
        updateIntent.putExtra("position", position);
        updateIntent.putExtra("bidprice", bidPrice);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(updateIntent);
    }

    private void notifyActivityFinished() {
        // Asks AppUtils to finish the car detail and report screens, then finishes this one.
        AppUtils.finishActivity(CarDetailActivityNew2.class);
        AppUtils.finishActivity(ReportActivity2.class);
        finish();
    }


}
