/*
 * Shows the result of a bank-card deposit payment for one order, and polls the server while that
 * result is still pending. onCreate binds the views and then reads the status, orderId and payMsg
 * extras. Status "1" starts polling through queryHandler, "2" starts a two-second countdown that
 * closes the screen, and "-1" shows the failure message. Each poll goes through queryPayStatus,
 * whose callback either repaints the screen for success or failure, gives up after the fifth
 * query, or schedules the next query. The screen's own exit handlers also close the earlier
 * payment-flow activities through AppUtils.finishActivity, and onDestroy drops any pending
 * countdown tick or poll.
 */
package com.aldalor.netauction.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.model.BindCard;

import java.io.IOException;

import unnamed.AnimatedGifDrawable;
import unnamed.AppUtils;
import unnamed.BankCardPayment;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class PayStatusActivity extends BaseActionBarActivity {

    private ImageView statusImage;
    private TextView statusText;
    private TextView phoneText;
    private TextView warningText;
    private TextView orderText;
    private Button backButton;
    private String orderId;
    private LoadingDialog loadingDialog;
    /**
     * Last payStatus returned by a query. Unlike status, it is never read by onKeyDown.
     */
    private String payStatus;
    /**
     * Seconds left before the success screen closes itself. From 2, the first tick after 1 s shows
     * "1S…" and the second tick reaches 0 and closes, so the screen leaves about 2 s after
     * success. Nothing in this class resets it.
     */
    private int countdown = 2;
    private BankCardPayment payment;
    /**
     * Drives onKeyDown. It starts as the opening extra, becomes "-1" on a reported failure, and
     * becomes null after a failed query.
     */
    private String status;
    Handler handler = new Handler();
    /**
     * Incremented just before each query is sent, so in a callback it equals that query's ordinal
     * (1 for the first). Polling stops when the fifth query still reports "1".
     */
    private int queryCount;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                warningText.setText(countdown + "S" + "后自动返回交易记录页面");
                handler.postDelayed(this, 1000);
            } else {
                // This exit also finishes PayMethodActivity, the same as the success back
                // handlers.
                finish();
                AppUtils.finishActivity(PayActivity.class);
                AppUtils.finishActivity(PayMethodActivity.class);
                AppUtils.finishActivity(SelectBankActivity.class);
                AppUtils.finishActivity(BindBankCardActivity.class);
                AppUtils.finishActivity(AddBankCardActivity.class);
            }
        }
    };
    /**
     * Each message, whatever its what value, counts one query and sends it. Messages are only ever
     * posted with a 2000 ms delay, so queries are at least 2 s apart.
     */
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            queryCount++;
            queryPayStatus(orderId);
        }
    };
    private AnimatedGifDrawable loadingDrawable;
    private AnimatedGifDrawable successDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_status);
        // bindViews must run before initData, because initData writes into the views it looks up.
        bindViews();
        initData();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        // Without these removals, a pending countdown tick or scheduled poll could run after the
        // screen is destroyed. Passing null clears every message and callback on queryHandler.
        handler.removeCallbacks(countdownRunnable);
        queryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called after a failed query. Clearing status makes onKeyDown hand the back key to the
     * default handling instead of swallowing it, and the back button becomes visible as the way
     * out.
     */
    private void showLeaveOptions() {
        status = null;
        backButton.setVisibility(View.VISIBLE);
    }

    private void initData() {
        setTitleBar("支付车款定金", 0, null, 0);
        Intent intent = getIntent();

        status = intent.getStringExtra("status");
        orderId = intent.getStringExtra("orderId");
        String payMsg = intent.getStringExtra("payMsg");
        //设置订单号
        orderText.setText("订单号" + orderId);

        // If a GIF fails to load, the exception is only printed and the drawable stays null, so
        // setImageDrawable later clears the image. A failure on the first GIF also leaves
        // successDrawable null.
        try {
            loadingDrawable = new AnimatedGifDrawable(getResources(), R.drawable.hellogif);
            loadingDrawable.setLoopCount(0xffff);
            successDrawable = new AnimatedGifDrawable(getResources(), R.drawable.pay_success);
            successDrawable.setLoopCount(0xffff);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing status, or any value other than "1", "2" or "-1", matches no branch: the
        // layout keeps its defaults and neither polling nor the countdown starts.
        if (TextUtils.equals("1", status)) {
            //支付中
            statusImage.setImageDrawable(loadingDrawable);
            statusText.setText("正在支付.....");
            backButton.setVisibility(View.INVISIBLE);
            warningText.setText("温馨提示：结果返回前，请不要重复支付");
            // First poll 2 s after opening. handleMessage does not read the what value 1.
            queryHandler.sendEmptyMessageDelayed(1, 2000);
            hideBackButton();
        } else if (TextUtils.equals("2", status)) {
            statusText.setText("支付成功");
            statusImage.setImageDrawable(successDrawable);
            backButton.setVisibility(View.INVISIBLE);
            // The countdown closes the screen about 2 s after this post. The title-bar back
            // handler set below gives the same exit earlier.
            handler.postDelayed(countdownRunnable, 1000);
            setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    finish();
                    AppUtils.finishActivity(PayActivity.class);
                    AppUtils.finishActivity(PayMethodActivity.class);
                    AppUtils.finishActivity(SelectBankActivity.class);
                    AppUtils.finishActivity(BindBankCardActivity.class);
                    AppUtils.finishActivity(AddBankCardActivity.class);
                }
            });

        } else if (TextUtils.equals("-1", status)) {
            statusText.setText("支付失败");
            statusImage.setImageResource(R.drawable.payfail);
            warningText.setText(payMsg);
            // Unlike the success handlers, the failure exits do not finish PayMethodActivity.
            setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    finish();
                    AppUtils.finishActivity(PayActivity.class);
                    AppUtils.finishActivity(SelectBankActivity.class);
                    AppUtils.finishActivity(BindBankCardActivity.class);
                    AppUtils.finishActivity(AddBankCardActivity.class);
                }
            });
        }

    }

    private void bindViews() {
        // In this class the payment object is used only for notifyPaySuccess in the query
        // callback.
        payment = new BankCardPayment(this, this);
        loadingDialog = LoadingDialog.create(this);
        statusImage = (ImageView) findViewById(R.id.iv);
        statusText = (TextView) findViewById(R.id.tv_status);
        phoneText = (TextView) findViewById(R.id.tel_phone);
        warningText = (TextView) findViewById(R.id.tv_waring);
        orderText = (TextView) findViewById(R.id.order_tv);
        backButton = (Button) findViewById(R.id.back_button);
        // A tap on the phone text starts a call to the service line through AppUtils.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.callServicePhone(PayStatusActivity.this);
            }
        });
        // Same exits as the failure path, so PayMethodActivity is left running. Code only makes
        // this button visible after a reported failure, a failed query, or the fifth pending
        // reply.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                finish();
                AppUtils.finishActivity(PayActivity.class);
                AppUtils.finishActivity(SelectBankActivity.class);
                AppUtils.finishActivity(BindBankCardActivity.class);
                AppUtils.finishActivity(AddBankCardActivity.class);
            }
        });
    }

    /**
     * The back key follows the title-bar back handling for each status. status keeps the value the
     * screen was opened with until a query fails or reports failure; other poll results update
     * payStatus only. Any other value falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //支付中
            if (TextUtils.equals("1",status)) {
                return true;
            } else if (TextUtils.equals("2",status)) {
                finish();
                AppUtils.finishActivity(PayActivity.class);
                AppUtils.finishActivity(PayMethodActivity.class);
                AppUtils.finishActivity(SelectBankActivity.class);
                AppUtils.finishActivity(BindBankCardActivity.class);
                AppUtils.finishActivity(AddBankCardActivity.class);
            } else if (TextUtils.equals("-1",status)) {
                finish();
                AppUtils.finishActivity(PayActivity.class);
                AppUtils.finishActivity(SelectBankActivity.class);
                AppUtils.finishActivity(BindBankCardActivity.class);
                AppUtils.finishActivity(AddBankCardActivity.class);
            }
        }
        // Even after finishing for "2" or "-1", the key is still passed on to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    private void queryPayStatus(String orderId) {
        // The request is tagged with this class's name. The loading dialog shown in onStart is
        // dismissed in both onError and onSuccess before anything else happens.
        BuyerApi.getInstance().queryPayStatus(this.getClass().getName(), orderId, new RequestCallback<Result<BindCard>>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable cause, int statusCode, String errorMsg) {
                super.onError(cause, statusCode, errorMsg);
                loadingDialog.dismiss();
                ErrorHandler.showError(cause, statusCode, errorMsg);
                showLeaveOptions();
            }

            @Override
            public void onSuccess(Result<BindCard> result) {
                loadingDialog.dismiss();
                // A non-zero result code is reported through AppUtils and then handled like a
                // network error through showLeaveOptions.
                if (result.getResultCode() == 0) {
                    payStatus = result.getResultData().getPayStatus();  //1支付中 2成功 -1失败
                    result.getResultData().getOrderId();
                    // A payStatus other than "2", "-1" or "1" matches no branch: the screen stays
                    // as it is and no further poll is scheduled.
                    if (payStatus.equals("2")) {
                        statusText.setText("支付成功");
                        statusImage.setImageDrawable(successDrawable);
                        backButton.setVisibility(View.INVISIBLE);
                        // notifyPaySuccess runs on a final success and when polling gives up, but not
                        // on "-1".
                        payment.notifyPaySuccess();
                        handler.postDelayed(countdownRunnable, 1000);
                        setBackClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                finish();
                                AppUtils.finishActivity(PayActivity.class);
                                AppUtils.finishActivity(PayMethodActivity.class);
                                AppUtils.finishActivity(SelectBankActivity.class);
                                AppUtils.finishActivity(BindBankCardActivity.class);
                                AppUtils.finishActivity(AddBankCardActivity.class);
                            }
                        });
                    } else if (TextUtils.equals("-1", payStatus)) {
                        statusText.setText("支付失败");
                        statusImage.setImageResource(R.drawable.payfail);
                        warningText.setText(result.getResultData().getPayMsg());
                        // Lets the back key take the failure exit in onKeyDown instead of being
                        // swallowed as a pending payment.
                        status = "-1";
                        backButton.setVisibility(View.VISIBLE);
                        setBackClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                finish();
                                AppUtils.finishActivity(PayActivity.class);
                                AppUtils.finishActivity(SelectBankActivity.class);
                                AppUtils.finishActivity(BindBankCardActivity.class);
                                AppUtils.finishActivity(AddBankCardActivity.class);
                            }
                        });
                    } else if (TextUtils.equals("1", payStatus)) {
                        // Trace: queries go out at about 2, 4, 6, 8 and 10 s plus response time,
                        // with queryCount 1 to 5. Only a "1" reply to the fifth query lands here,
                        // and it ends polling.
                        if (queryCount == 5) {
                            statusText.setText("系统正在处理，如有问题请联系商服");
                            backButton.setVisibility(View.VISIBLE);
                            warningText.setText("温馨提示：结果返回前，请不要重复支付");
                            payment.notifyPaySuccess();
                            // Here the listener goes straight onto backView instead of through
                            // setBackClickListener. This exit leaves PayMethodActivity running and
                            // then shows a toast saying an order is still being paid.
                            backView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    finish();
                                    AppUtils.finishActivity(PayActivity.class);
                                    AppUtils.finishActivity(SelectBankActivity.class);
                                    AppUtils.finishActivity(BindBankCardActivity.class);
                                    AppUtils.finishActivity(AddBankCardActivity.class);
                                    Toast.makeText(PayStatusActivity.this, "您有正在支付中的订单，请稍后支付", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Any "1" reply before the fifth schedules the next query 2 s later.
                            queryHandler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }

                } else {
                    AppUtils.handleResultError(result, PayStatusActivity.this);
                    showLeaveOptions();
                }
            }
        });
    }
}
