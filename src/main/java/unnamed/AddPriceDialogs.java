/*
 * Drives the buyer-side dialogs for a seller's request to raise a deal price, for a re-promise
 * (reschedule) offer, for picking a coupon and for a loan-contract notice, plus two view binders
 * for list rows. The public entry points either build the price info locally or request it through
 * BuyerApi. They then open a countdown dialog whose buttons lead to confirmation dialogs and
 * finally to a BuyerApi submit call. Static fields hold the current dialog of each kind, so
 * opening one dismisses the previous one, and click handlers act on whichever dialog is current.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.BuyerBreach;
import com.aldalor.netauction.core.model.Bidden;
import com.aldalor.netauction.core.model.PollAddPriceInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormattedCountDownTimer.TimeListener;
import unnamed.SimpleDialogFragment.ContentFactory;

public class AddPriceDialogs {
    /**
     * The increase-price dialog now showing, or null. Its button handlers read this field at click
     * time, so the submit calls and the close button act on whichever instance is current.
     */
    private static SimpleDialogFragment increasePriceDialog;
    /**
     * The reschedule dialog now showing. Its buttons dismiss it and set this field back to null
     * before opening the follow-up confirmation.
     */
    private static SimpleDialogFragment rescheduleDialog;
    // 当前选中的优惠券
    private static DiscountCouponModel.CouponsBean tickets;
    /**
     * The coupon picker now showing. The back and confirm handlers read it when clicked and skip
     * the dismiss when it is null.
     */
    private static SimpleDialogFragment couponDialog;

    /**
     * Receives the row passed into showCouponPicker together with the coupon last tapped. The
     * coupon is null when the user confirms without tapping any row.
     */
    public interface CouponSelectListener {
        void onCouponSelected(BuyerBreach breach, DiscountCouponModel.CouponsBean bean);
    }

    /**
     * Shows or hides the add-price button and its reward caption for a list row. Only status 6 and
     * status -1 are handled, and they behave the same way. Any other status leaves both views as
     * they were, and a null argument returns before touching anything. The button appears only
     * when getIsBuyerAddPrice() is 1.
     */
    public static void bindAddPriceButton(Bidden bidden, Button view, TextView cId, int status, View.OnClickListener onClickListener) {
        if (bidden == null || view == null || cId == null || onClickListener == null) return;
        if (status == 6) {
            if (bidden.getIsBuyerAddPrice() == 1) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(onClickListener);
                // Points take precedence over money. With a point value of 50 the caption uses the
                // point text even when a money value is also set; the money text is used only when
                // points convert to 0 or less.
                if (AppUtils.toInt(bidden.getReplaceActivePoint()) > 0) {
                    cId.setText("再返" + bidden.getReplaceActivePoint() + "积分");
                    cId.setVisibility(View.VISIBLE);
                } else if (bidden.getReplaceMoney() > 0) {
                    cId.setText("再返" + bidden.getReplaceMoney() + "置金");
                    cId.setVisibility(View.VISIBLE);
                } else {
                    cId.setVisibility(View.GONE);
                }
            } else {
                // Both views are hidden, so neither keeps the text or visibility set by an earlier
                // call.
                view.setVisibility(View.GONE);
                cId.setVisibility(View.GONE);
            }
        } else if (status == -1) {
            if (bidden.getIsBuyerAddPrice() == 1) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(onClickListener);
                if (AppUtils.toInt(bidden.getReplaceActivePoint()) > 0) {
                    cId.setText("再返" + bidden.getReplaceActivePoint() + "积分");
                    cId.setVisibility(View.VISIBLE);
                } else if (bidden.getReplaceMoney() > 0) {
                    cId.setText("再返" + bidden.getReplaceMoney() + "置金");
                    cId.setVisibility(View.VISIBLE);
                } else {
                    cId.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
                cId.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 客户议价弹出的对话框
     */
    public static void showAddPriceDialog(Activity activity,
                                          FragmentManager fm, LoadingDialog loadingDialog, Bidden bidden,
                                          LoadingCallback loadingCallback, String source) {

        // fm is only checked here and is never passed on. A null activity, fm or bidden opens
        // nothing.
        if (activity == null || fm == null || bidden == null) return;

        // The add-price type decides where the info comes from and which buttons the dialog wires.
        // Type 2 shows the modify button and routes quit and agree through submitCancellation and
        // submitModifiedPrice.
        final int type = bidden.getAddPriceType();

        // Type 2 with a Transaction needs no request. The info is copied from the transaction's
        // own fields, and numeric values are turned into strings by concatenation. A type 2 Bidden
        // that is not a Transaction falls to the request branch.
        if (type == 2 && bidden instanceof Transaction) {
            Transaction transaction = (Transaction) bidden;
            PollAddPriceInfo addPriceInfo = new PollAddPriceInfo();
            addPriceInfo.setActiveNames(transaction.getAddPriceTypeName());
            addPriceInfo.setEndDate(transaction.getEndDate());
            addPriceInfo.setLogisticsMoney(transaction.getLogisticsMoney() + "");
            addPriceInfo.setPriceDif(transaction.getAddPrice() + "");
            addPriceInfo.setReplaceMoney(transaction.getReplaceMoney() + "");
            addPriceInfo.setReplaceActivePoint(transaction.getReplaceActivePoint());
            addPriceInfo.setResPrice(transaction.getAddPriceAfter() + "");
            showIncreasePriceDialog(activity, loadingDialog, bidden, addPriceInfo, loadingCallback, source, type);
        } else {
            // Other cases ask the server for the info by car id. The dialog opens only when the
            // result code is 0; otherwise the result error is handled against the activity.
            RequestCallback callback = new RequestCallback() {

                @Override
                public void onStart() {
                    if (loadingDialog != null)
                        loadingDialog.show();
                }

                @Override
                public void onSuccess(Object t) {
                    handleResult((Result<PollAddPriceInfo>) t);
                }

                @Override
                public void onError(Throwable error, int code, String msg) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ErrorHandler.showError(error, code, msg);
                }

                // The loading dialog is dismissed before the result code is checked, so it never
                // stays over the price dialog or the error handling.
                public void handleResult(Result<PollAddPriceInfo> result) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        PollAddPriceInfo addPriceInfo = result.getResultData();
                        showIncreasePriceDialog(activity, loadingDialog, bidden, addPriceInfo, loadingCallback, source, type);
                    } else {
                        AppUtils.handleResultError(result, activity);
                    }

                }
            };
            // The activity's simple class name is the first argument to every BuyerApi call in
            // this class, and the same name starts each dialog tag.
            BuyerApi.getInstance().getPollAddPriceInfo(activity.getClass()
                    .getSimpleName(), bidden.getCarId(), callback);
        }

    }

    /**
     * Starts the re-promise flow by requesting the offer by transaction id. When the result code
     * is 0 it opens the reschedule dialog with the returned data. A null activity, fm or bidden
     * shows nothing, and fm is not used beyond that check.
     */
    public static void fetchRescheduleInfo(Activity activity, FragmentManager
            fm, LoadingDialog loadingDialog, Bidden bidden, LoadingCallback
                                                   loadingCallback, String source) {
        if (activity == null || fm == null || bidden == null) return;
        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onStart() {
                if (loadingDialog != null)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                handleResult((Result<PollAddPriceInfo>) t);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ErrorHandler.showError(error, code, msg);
            }

            // Same result handling as in showAddPriceDialog. A null result data stops in
            // showRescheduleDialog without any message.
            public void handleResult(Result<PollAddPriceInfo> result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    PollAddPriceInfo reschedule = result.getResultData();
                    showRescheduleDialog(activity, loadingDialog, bidden, reschedule, loadingCallback, source);
                } else {
                    AppUtils.handleResultError(result, activity);
                }

            }
        };
        BuyerApi.getInstance().getPollRePromiseInfo(activity.getClass()
                .getSimpleName(), bidden.getTransactionId(), requestCallback);

    }

    /**
     * Builds and shows the countdown dialog for a price increase. It returns without showing
     * anything when the info is null, and dismisses any earlier increase-price dialog first, so
     * the static field holds at most one. The type passed in selects the button routes described
     * at each listener.
     */
    private static void showIncreasePriceDialog(final Activity activity,
                                                final LoadingDialog loadingDialog,
                                                final Bidden bidden, final PollAddPriceInfo addPriceInfo,
                                                final LoadingCallback loadingCallback, final String source, final
                                                int type) {
        if (addPriceInfo == null) return;
        if (increasePriceDialog != null) {
            increasePriceDialog.dismiss();
            increasePriceDialog = null;
        }
        increasePriceDialog = SimpleDialogFragment.newInstance(activity, new ContentFactory() {

            @Override
            public View createContentView(Context context) {

                View contentView = LayoutInflater.from(context).inflate(R
                        .layout.dialog_increase_price, null);

                final TextView timeCount1, timeCount2, timeCount3, timeCount4;
                final TextView giveUpButton, agreeButton, modifyButton;
                final ImageView closeButton;
                giveUpButton = (TextView) contentView.findViewById(R.id
                        .tv_give_up_increase_price);
                agreeButton = (TextView) contentView.findViewById(R.id
                        .tv_agree_increase_price);
                modifyButton = (TextView) contentView.findViewById(R.id
                        .tv_modify_price);
                // Only type 2 shows the modify button. For other types the button stays hidden,
                // though its click handler is still attached.
                modifyButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
                timeCount1 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_01);
                timeCount2 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_02);
                timeCount3 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_03);
                timeCount4 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_04);
                closeButton = (ImageView) contentView.findViewById(R.id
                        .iv_cancel_increase_price_dialog);

                // The end date is parsed with the pattern shown, and the current time is the
                // device clock plus AppContext's offset. With an end of 10:05:00 and an adjusted
                // now of 10:00:00, the timer gets 300000 ms and ticks every 1000 ms.
                long endTime = DateUtils3.parseToMillis(addPriceInfo
                        .getEndDate(), "yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis() + AppContext
                        .getInstance().getTimeOffset();
                FormattedCountDownTimer timer = new FormattedCountDownTimer
                        (endTime - now, 1000L);
                // Cancelling on detach stops the countdown once the dialog's view leaves the
                // window. Without it the timer would go on ticking and setting text on the views
                // of a closed dialog.
                contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
                TimeListener timeListener;
                timer.startWith(timeListener = new TimeListener() {

                    @Override
                    public void onTimeChanged(char[] digits) {
                        // The listener expects exactly four characters, one per time box. A null
                        // array or any other length leaves the boxes unchanged for that tick.
                        if (digits == null || (digits
                                .length != 4))
                            return;

                        timeCount1.setText("" + digits[0]);
                        timeCount2.setText("" + digits[1]);
                        timeCount3.setText("" + digits[2]);
                        timeCount4.setText("" + digits[3]);

                        // When all four boxes read 0, the three action buttons are disabled and
                        // greyed, so no decision can be sent after the countdown ends. The close
                        // button stays usable.
                        if ((TextUtils.equals("" + digits[0], "0"))
                                && (TextUtils.equals("" + digits[1], "0"))
                                && (TextUtils.equals("" + digits[2], "0"))
                                && (TextUtils.equals("" + digits[3], "0"))) {

                            giveUpButton.setEnabled(false);
                            agreeButton.setEnabled(false);
                            modifyButton.setEnabled(false);

                            giveUpButton.setTextColor(Color.parseColor("#999999"));
                            agreeButton.setTextColor(Color.parseColor("#999999"));
                            modifyButton.setTextColor(Color.parseColor("#999999"));

                            giveUpButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
                            agreeButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
                            modifyButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
                        }

                    }
                });

                TextView actTip = (TextView) contentView.findViewById(R.id
                        .tv_activity_tip);
                // Message kind 0 builds the increase prompt with the price difference, the
                // resulting price and any reward note. The message contains font tags, hence
                // Html.fromHtml.
                actTip.setText(Html.fromHtml(buildReminderMessage(addPriceInfo, source, 0)));

                giveUpButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each click is logged through StatService2 before any other action.
                        StatService2.logViewClick(v);
                        // Type 2 goes straight to the quit confirmation, which then cancels
                        // through submitCancellation. Other types first send a refuse request with
                        // flag 0 and show the quit confirmation only from its reply.
                        if (type == 2) {
                            showQuitReminder(activity, increasePriceDialog, loadingDialog, bidden, addPriceInfo,
                                    loadingCallback, source, type);
                        } else {
                            submitPriceResponse(activity, increasePriceDialog, bidden, loadingDialog, loadingCallback, false, source);
                        }
                    }
                });

                agreeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Type 2 asks for confirmation and then submits the known after-price with
                        // decision 2. Other types first send an agree request with flag 0 and
                        // build the confirmation from its reply.
                        if (type == 2) {
                            showAddPriceReminder(activity, loadingDialog, increasePriceDialog, bidden, addPriceInfo,
                                    loadingCallback, source, type);
                        } else {
                            submitIncreaseDecision(activity, loadingDialog, increasePriceDialog, bidden, loadingCallback, false, source);
                        }
                    }
                });
                modifyButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // The increase dialog is passed along so that a successful modification
                        // also dismisses it.
                        showModifyPriceDialog(bidden, activity, increasePriceDialog, loadingDialog,
                                loadingCallback, source);
                    }
                });

                closeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Closing sends nothing to the server. The static field keeps pointing at
                        // the dismissed instance until the next dialog replaces it.
                        increasePriceDialog.dismiss();
                    }
                });
                return contentView;
            }
        }, true);
        increasePriceDialog.show(activity.getClass().getSimpleName() + "IncreasePrice");
    }

    /**
     * Builds the re-promise countdown dialog and replaces any earlier one. Both buttons close it
     * before opening a confirmation, so cancelling that confirmation leaves no reschedule dialog
     * on screen.
     */
    private static void showRescheduleDialog(final Activity activity, final LoadingDialog loadingDialog, final Bidden bidden, final PollAddPriceInfo reschedule,
                                             final LoadingCallback loadingCallback, final String source) {
        if (reschedule == null) return;

        if (rescheduleDialog != null) {
            rescheduleDialog.dismiss();
            rescheduleDialog = null;
        }

        rescheduleDialog = SimpleDialogFragment.newInstance(activity, new ContentFactory() {

            @Override
            public View createContentView(Context context) {

                View contentView = LayoutInflater.from(context).inflate(R
                        .layout.dialog_reschedule, null);
                final TextView timeCount1, timeCount2, timeCount3, timeCount4;
                final TextView giveUpButton, agreeButton;
                final TextView timeUnit1, timeUnit2;
                final ImageView closeButton;
                giveUpButton = (TextView) contentView.findViewById(R.id
                        .tv_give_up_increase_price);
                agreeButton = (TextView) contentView.findViewById(R.id
                        .tv_agree_increase_price);
                timeCount1 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_01);
                timeCount2 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_02);
                timeCount3 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_03);
                timeCount4 = (TextView) contentView.findViewById(R.id
                        .tv_time_count_04);
                timeUnit1 = (TextView) contentView.findViewById(R.id.tv_time1);
                timeUnit2 = (TextView) contentView.findViewById(R.id.tv_time2);

                closeButton = (ImageView) contentView.findViewById(R.id
                        .iv_cancel_increase_price_dialog);


                // Here the end date is read as a millisecond number rather than a date string. If
                // it is not a number, the exception is swallowed and endTime stays 0, which makes
                // the duration given to the timer negative.
                long endTime = 0;

                try {
                    endTime = Long.valueOf(reschedule.getEndDate());
                } catch (Exception e) {

                }

                long now = System.currentTimeMillis() + AppContext
                        .getInstance().getTimeOffset();
                FormattedCountDownTimer timer = new FormattedCountDownTimer
                        (endTime - now, 1000L);
                contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
                // Mode 0 is set before starting. The listener below expects six characters per
                // tick and ignores any other length.
                timer.setMode(0);
                timer.startWith(new TimeListener() {

                    @Override
                    public void onTimeChanged(char[] digits) {
                        if (digits == null || (digits
                                .length != 6))
                            return;

                        // The six characters are read as three pairs. When the leading pair is 00,
                        // the last two pairs are shown under minute and second labels: 001530
                        // shows 15 and 30. Otherwise the first two pairs are shown under hour and
                        // minute labels: 021530 shows 02 and 15, and the last pair is not
                        // displayed.
                        if ((digits[0] - '0') == 0 && (digits[1] - '0') == 0) {
                            timeUnit1.setText("分钟");
                            timeUnit2.setText("秒");
                            timeCount1.setText("" + digits[2]);
                            timeCount2.setText("" + digits[3]);
                            timeCount3.setText("" + digits[4]);
                            timeCount4.setText("" + digits[5]);
                        } else {
                            timeUnit1.setText("小时");
                            timeUnit2.setText("分钟");
                            timeCount1.setText("" + digits[0]);
                            timeCount2.setText("" + digits[1]);
                            timeCount3.setText("" + digits[2]);
                            timeCount4.setText("" + digits[3]);
                        }

                        // Buttons are disabled only when all six characters are 0, not merely the
                        // four that are displayed.
                        if ((TextUtils.equals("" + digits[0], "0"))
                                && (TextUtils.equals("" + digits[1], "0"))
                                && (TextUtils.equals("" + digits[2], "0"))
                                && (TextUtils.equals("" + digits[3], "0")) && (TextUtils.equals("" + digits[4], "0"))
                                && (TextUtils.equals("" + digits[5], "0"))
                                ) {
                            giveUpButton.setEnabled(false);
                            agreeButton.setEnabled(false);
                            giveUpButton.setTextColor(0xff999999);
                            agreeButton.setTextColor(0xff999999);
                            giveUpButton.setBackgroundColor(0xffdddddd);
                            agreeButton.setBackgroundColor(0xffdddddd);
                        }

                    }
                });

                giveUpButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Dismissing and clearing the static field before the confirmation means a
                        // later showRescheduleDialog call has nothing to dismiss.
                        rescheduleDialog.dismiss();
                        rescheduleDialog = null;
                        showGiveUpConfirm(activity, loadingDialog, bidden, reschedule, loadingCallback, source);
                    }
                });

                agreeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        rescheduleDialog.dismiss();
                        rescheduleDialog = null;
                        showConfirmPriceDialog(activity, loadingDialog, bidden, reschedule, loadingCallback, source);
                    }
                });

                return contentView;
            }
        }, true);

        rescheduleDialog.show(activity.getClass().getSimpleName() + "showRescheduleDialog");
    }

    /**
     * Asks the user to confirm giving up the purchase. The left button only logs the click; the
     * right one sends state 2 through sendAddPriceResponse.
     */
    private static void showGiveUpConfirm(final Activity activity, final LoadingDialog loadingDialog,
                                          final Bidden bidden, final PollAddPriceInfo reschedule,
                                          final LoadingCallback loadingCallback,
                                          final String source) {

        String title = "温馨提示";

        String message = "您确认放弃购买该车辆？";
        AppDialog.showRightCloseDialog(activity, title, message, null, "取消", "确定", new
                OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // 放弃购买
                        sendAddPriceResponse(2, activity, loadingDialog,
                                bidden, reschedule, loadingCallback, source);
                    }
                }, false, false);
    }

    /**
     * Asks the user to confirm buying at the offer's final price, which is shown in red through a
     * font tag. A null offer would leave the price blank, but showRescheduleDialog returns on null
     * before this flow can open. The right button sends state 1.
     */
    private static void showConfirmPriceDialog(final Activity activity, final LoadingDialog loadingDialog,
                                               final Bidden bidden, final PollAddPriceInfo reschedule,
                                               final LoadingCallback loadingCallback, final String source) {

        String title = "温馨提示";
        String message = String.format("您愿意以<font color=%s>%s</font>的成交价格购买该车辆。", "#FD4F5C", reschedule != null ?
                (AppUtils.formatPrice(reschedule.getFinalPrice()) + "元") : "");

        AppDialog.showRightCloseDialog(activity, title, message, null, "取消", "确定", new
                OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // 同意成交
                        sendAddPriceResponse(1, activity, loadingDialog,
                                bidden, reschedule, loadingCallback, source);
                    }
                }, false, false);
    }

    /**
     * Sends the chosen state with the transaction id: 1 from the purchase confirmation, 2 from the
     * give-up confirmation. On result code 0 it only calls showLoading on the callback. It shows
     * no toast and dismisses no dialog, because the reschedule dialog was already closed by its
     * button.
     */
    private static void sendAddPriceResponse(int state, final Activity activity,
                                             final LoadingDialog loadingDialog,
                                             final Bidden bidden, final PollAddPriceInfo reschedule,
                                             final LoadingCallback loadingCallback,
                                             final String source) {
        RequestCallback requestCallback = new RequestCallback() {

            @Override
            public void onStart() {
                if (loadingDialog != null)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                handleResult((Result<PollAddPriceInfo>) t);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ErrorHandler.showError(error, code, msg);
            }

            public void handleResult(Result<PollAddPriceInfo> result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // The instanceof test on a parameter already typed LoadingCallback is true for
                    // any non-null value, so it works as a null check.
                    if (loadingCallback instanceof LoadingCallback) {
                        loadingCallback.showLoading();
                    }
                } else {
                    AppUtils.handleResultError(result, activity);
                }
            }
        };
        BuyerApi.getInstance().buyerOperateRePromise(activity.getClass().getSimpleName(), state, bidden.getTransactionId(), requestCallback);
    }

    /**
     * Opens a non-cancelable dialog for entering a new add-price amount. Only the cancel button or
     * a successful submit closes it, and the entered amount must round to a non-zero multiple of
     * 100.
     */
    private static void showModifyPriceDialog(final Bidden bidden, final Activity activity, final SimpleDialogFragment dialogFragment, final LoadingDialog loadingDialog,
                                              final LoadingCallback loadingCallback,
                                              final String source) {
        Builder builder = new Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_modify_add_bid_transorder, null);
        builder.setView(view);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel_bid);
        final EditText editText = (EditText) view.findViewById(R.id.et_price);
        TextView tvModify = (TextView) view.findViewById(R.id.tv_modify_price);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });
        tvModify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Empty or whitespace-only input is rejected with a toast before any number
                // conversion.
                String price = editText.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastHelper.showToast("请输入修改加价金额！", activity);
                    return;
                }

                // The input is rounded to a whole number before the check. For example, 250.6
                // becomes 251, which leaves 51 and is rejected. An input of 300 passes and is sent
                // as the string 300.0, because a double is concatenated.
                double d = AppUtils.toDouble(String.valueOf(Math.round(AppUtils.toDouble(price))));
                if (d % 100 != 0 || d == 0) {
                    ToastHelper.showToast("请输入100的整数倍", activity);
                    return;
                }
                // Decision 1 marks a modified amount. The agree path in showAddPriceReminder sends
                // decision 2 with the known after-price instead.
                submitModifiedPrice(activity, loadingDialog, dialogFragment,
                        dialog, bidden, loadingCallback, source, d + "", "1");
            }
        });
        dialog.show();
    }

    /**
     * Sends the price and decision with the auction car id and AppContext's user id. On result
     * code 0 it shows the server message, dismisses the edit dialog and the increase dialog when
     * each is non-null, and calls showLoading. The agree path passes a null AlertDialog.
     */
    private static void submitModifiedPrice(final Activity activity,
                                            final LoadingDialog loadingDialog,
                                            final SimpleDialogFragment dialogFragment,
                                            final AlertDialog dialog, Bidden bidden,
                                            final LoadingCallback loadingCallback, final String source, String addPrice, String decision) {
        if (activity == null || bidden == null) return;

        // The fixed string 1/2/3/4 is sent unchanged in every call.
        BuyerApi.getInstance().breachReBidding(activity.getClass().getSimpleName(), addPrice, bidden.getAuctionCarId(), "1/2/3/4", decision, AppContext.getInstance().getUserId(), new RequestCallback() {
            @Override
            public void onStart() {
                // Unlike the callbacks in the show methods, this one also calls the
                // RequestCallback super methods on start and on error.
                super.onStart();
                if (loadingDialog != null) loadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                handleResult((Result) t);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                super.onError(error, code, msg);
                if (loadingDialog != null) loadingDialog.dismiss();
                ErrorHandler.showError(error, code, msg);
            }

            public void handleResult(Result result) {
                if (loadingDialog != null) loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast(result.getResultMessage(), activity);
                    if (dialog != null) dialog.dismiss();
                    if (dialogFragment != null) dialogFragment.dismiss();
                    if (loadingCallback instanceof LoadingCallback) {
                        loadingCallback.showLoading();
                    }
                } else {
                    AppUtils.handleResultError(result, activity);
                }

            }
        });
    }

    /**
     * Used on the type 2 quit path: gives up the add-price request by auction car id. On success
     * it shows the server message, dismisses the given dialog and calls hideLoading, whereas the
     * agree and modify paths call showLoading.
     */
    private static void submitCancellation(final Activity activity,
                                           final LoadingDialog loadingDialog, final SimpleDialogFragment dialogFragment,
                                           final LoadingCallback loadingCallback, Bidden bidden) {
        if (activity == null || bidden == null) return;
        BuyerApi.getInstance().giveUpAddPrice(activity.getClass()
                .getSimpleName(), bidden.getAuctionCarId(), new RequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                handleResult((Result) t);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                super.onError(error, code, msg);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ErrorHandler.showError(error, code, msg);
            }

            public void handleResult(Result result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast(result.getResultMessage(), activity);
                    if (dialogFragment != null)
                        dialogFragment.dismiss();
                    if (loadingCallback != null) {
                        loadingCallback.hideLoading();
                    }
                } else {
                    AppUtils.handleResultError(result, activity);
                }

            }
        });
    }

    /**
     * Runs in two phases against the same endpoint. With isAgree false it sends flag 0 and, on
     * success, opens the agree reminder built from the returned info with type -1. Confirming that
     * reminder calls back here with isAgree true, which sends flag 1. On success it shows the
     * server message, dismisses the dialog and calls showLoading.
     */
    private static void submitIncreaseDecision(final Activity activity,
                                               final LoadingDialog loadingDialog, final SimpleDialogFragment dialogFragment,
                                               Bidden bidden, final LoadingCallback
                                                       loadingCallback, boolean isAgree, final String source) {
        if (activity == null || bidden == null) return;

        if (isAgree) {
            RequestCallback requestCallback = new RequestCallback() {

                @Override
                public void onStart() {
                    if (loadingDialog != null)
                        loadingDialog.show();
                }

                @Override
                public void onSuccess(Object t) {
                    handleResult((Result) t);
                }

                @Override
                public void onError(Throwable error, int code, String msg) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ErrorHandler.showError(error, code, msg);
                }

                public void handleResult(Result result) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        ToastHelper.showToast(result.getResultMessage(), activity);
                        if (dialogFragment != null)
                            dialogFragment.dismiss();
                        if (loadingCallback instanceof LoadingCallback) {
                            loadingCallback.showLoading();
                        }
                    } else {
                        AppUtils.handleResultError(result, activity);
                    }

                }
            };
            // Inside this branch isAgree is true, so the flag sent is always 1.
            BuyerApi.getInstance().buyerAgreeAddPrice(activity.getClass()
                    .getSimpleName(), isAgree ? 1 : 0, bidden.getAuctionCarId(), requestCallback);
        } else {
            RequestCallback requestCallback = new RequestCallback() {

                @Override
                public void onStart() {
                    if (loadingDialog != null)
                        loadingDialog.show();
                }

                @Override
                public void onSuccess(Object t) {
                    handleResult((Result<PollAddPriceInfo>) t);
                }

                @Override
                public void onError(Throwable error, int code, String msg) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ErrorHandler.showError(error, code, msg);
                }

                public void handleResult(Result<PollAddPriceInfo> result) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        PollAddPriceInfo addPriceInfo = result.getResultData();
                        showAddPriceReminder(activity, loadingDialog,
                                dialogFragment, bidden, addPriceInfo,
                                loadingCallback, source, -1);
                    } else {
                        AppUtils.handleResultError(result, activity);
                    }

                }
            };
            // Inside this branch isAgree is false, so the flag sent is always 0.
            BuyerApi.getInstance().buyerAgreeAddPrice(activity.getClass()
                    .getSimpleName(), isAgree ? 1 : 0, bidden.getAuctionCarId(),
                    requestCallback);
        }

    }

    /**
     * Shows the confirmation before agreeing to the new price, using message kind 1 with the
     * resulting price. Type 2 submits a modification with decision 2. Any other type, including
     * the -1 passed after the first agree request, calls submitIncreaseDecision with isAgree true.
     */
    private static void showAddPriceReminder(final Activity activity,
                                             final LoadingDialog loadingDialog,
                                             final SimpleDialogFragment dialogFragment, final Bidden bidden, final PollAddPriceInfo addPriceInfo,
                                             final LoadingCallback loadingCallback, final String source, final
                                             int type) {

        // Only the activity is checked. A null info still shows the dialog, with an empty message
        // from buildReminderMessage.
        if (activity == null) return;

        String title = activity.getResources().
                getString(R.string.kindly_reminder);
        String leftText = activity.getResources().
                getString(com.easemob.easeui.R.string.cancel);
        String rightText = activity.getResources().
                getString(R.string.trans_btns_add_price);

        int leftBtnResource = com.rennevel.aldalor.R.drawable.button_gray_bg;
        int rightBtnResource = R.drawable.selector_btn_blue_bg;

        String message = buildReminderMessage(addPriceInfo, source, 1);

        AppDialog.showTwoButtonDialog(activity, title, message, rightBtnResource, leftBtnResource, rightText,
                leftText, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if (type == 2) {
                            // Type 2 takes the after-price from a Transaction, or otherwise from
                            // the info's result price. The price sent is the already-known
                            // after-price, with decision "2".
                            submitModifiedPrice(activity, loadingDialog, dialogFragment, null,
                                    bidden, loadingCallback, source, bidden instanceof Transaction
                                            ? ((Transaction) bidden).getAddPriceAfter() : addPriceInfo.getResPrice(), "2");
                        } else {
                            submitIncreaseDecision(activity, loadingDialog, dialogFragment,
                                    bidden, loadingCallback, true, source);
                        }
                    }
                }, null, null);
    }

    // isConfirm 为 false 时先拉取加价信息再弹出放弃确认框
    private static void submitPriceResponse(final Activity activity,
                                            final SimpleDialogFragment dialogFragment, final Bidden bidden,
                                            final LoadingDialog loadingDialog, final LoadingCallback loadingCallback,
                                            final boolean isConfirm, final String source) {
        // Sends the refuse request by car id, with flag 1 when confirming and 0 otherwise. On
        // result code 0, a confirmed refusal shows the server message, calls hideLoading and
        // dismisses the dialog. An unconfirmed one passes the returned info on with type -1, so
        // confirming the quit reminder calls back here with isConfirm true.
        if (activity == null || bidden == null) return;
        BuyerApi.getInstance().buyerRefuseAddPrice(activity.getClass()
                .getSimpleName(), isConfirm ? 1 : 0, bidden.getCarId(), new RequestCallback() {

            @Override
            public void onStart() {
                if (loadingDialog != null)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(Object t) {
                handleResult((Result<PollAddPriceInfo>) t);
            }

            @Override
            public void onError(Throwable error, int code, String msg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ErrorHandler.showError(error, code, msg);
            }

            public void handleResult(Result<PollAddPriceInfo> result) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    if (isConfirm) {
                        ToastHelper.showToast(result.getResultMessage(), activity);
                        if (loadingCallback != null) {
                            loadingCallback.hideLoading();
                        }
                        if (dialogFragment != null)
                            dialogFragment.dismiss();
                    } else {
                        showQuitReminder(activity, dialogFragment, loadingDialog, bidden,
                                result.getResultData(), loadingCallback, source, -1);
                    }
                } else {
                    AppUtils.handleResultError(result, activity);
                }

            }
        });
    }

    /**
     * Shows the quit confirmation using message kind 2, whose text depends on source. Type 2
     * cancels through submitCancellation; any other type sends the confirmed refusal through
     * submitPriceResponse.
     */
    private static void showQuitReminder(final Activity activity, final
    SimpleDialogFragment dialogFragment, final LoadingDialog loadingDialog, final Bidden bidden, final PollAddPriceInfo addPriceInfo, final
                                         LoadingCallback loadingCallback,
                                         final String source, final int type) {

        if (activity == null) return;
        String title = activity.getResources().
                getString(R.string.kindly_reminder);
        String leftText = activity.getResources().
                getString(com.easemob.easeui.R.string.cancel);
        String rightText = activity.getResources().
                getString(R.string.confirm_quit);

        int leftBtnResource = com.rennevel.aldalor.R.drawable.button_gray_bg;
        int rightBtnResource = R.drawable.selector_btn_blue_bg;

        String message = buildReminderMessage(addPriceInfo, source, 2);

        AppDialog.showTwoButtonDialog(activity, title, message, rightBtnResource, leftBtnResource, rightText,
                leftText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        if (type == 2) {
                            submitCancellation(activity, loadingDialog, dialogFragment, loadingCallback, bidden);
                        } else {
                            submitPriceResponse(activity, dialogFragment, bidden, loadingDialog, loadingCallback, true, source);
                        }
                    }
                }, null, null);
    }

    /**
     * Picks the accident label for a row, shows it in the view when non-empty, hides the view when
     * empty, and returns the label. carFlag 0 always overrides the given label: between2To3 true
     * gives the non-accident text, and false gives an empty label that hides the view. For other
     * flags a non-empty label is kept, and an empty one becomes the short or long accident text
     * depending on between2To3.
     */
    public static String bindAccidentLabel(TextView cId, int carFlag, String accLabel, boolean
            between2To3) {
        String es2 = accLabel;
        if (carFlag == 0) {
            es2 = (between2To3 ? "非事故车" : "");
        } else if (TextUtils.isEmpty(es2)) {
            es2 = (!between2To3 ? "事故" : "事故车");
        }
        // The instanceof test only guards against a null view; the label is returned either way.
        if (cId instanceof TextView) {
            if (!TextUtils.isEmpty(es2)) {
                cId.setText(es2);
                cId.setVisibility(View.VISIBLE);
            } else {
                cId.setVisibility(View.GONE);
            }
        }
        return es2;
    }

    /**
     * Shows a bottom sheet listing the coupons and reports the choice through the listener. The
     * selection is reset to null on every call, so confirming without tapping a row reports null,
     * and tapping several rows keeps only the last.
     */
    public static void showCouponPicker(final Activity activity, final CouponSelectListener listener, final BuyerBreach moneyBack, final List<DiscountCouponModel.CouponsBean> list) {
        tickets = null;
        if (couponDialog != null) {
            couponDialog.dismiss();
            couponDialog = null;
        }
        if (activity == null) return;
        // Match width, bottom gravity and the animation style are applied before show, and show is
        // called here without a tag.
        couponDialog = SimpleDialogFragment.newInstance(activity, fragment -> {
            View view = LayoutInflater.from(fragment).inflate(R.layout.dialog_select_card_tickets, null);
            TextView back = (TextView) view.findViewById(R.id.tv_back);
            TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_tickets_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // The adapter gets a new list holding the given coupons rather than the caller's list
            // object. When AppUtils.isNotEmpty rejects the list, the picker shows no rows.
            List<DiscountCouponModel.CouponsBean> mList = new ArrayList<>();
            if (AppUtils.isNotEmpty(list)) {
                mList.addAll(list);
            }
            CouponListAdapter adapter = new CouponListAdapter(activity, mList);
            recyclerView.setAdapter(adapter);
            back.setOnClickListener(v -> {
                StatService2.logViewClick(v);
                if (couponDialog != null)
                    couponDialog.dismiss();
            });
            confirm.setOnClickListener(v -> {
                StatService2.logViewClick(v);
                if (listener != null) {
                    // The shared selection field is read at click time, so this reports the last
                    // coupon tapped since the picker was opened.
                    listener.onCouponSelected(moneyBack, tickets);
                }
                if (couponDialog != null)
                    couponDialog.dismiss();
            });

            adapter.setOnItemClickListener(couponsBean -> {
                tickets = couponsBean;
            });

            return view;
        }, false).setMatchWidth(true).setGravity(SimpleDialogFragment.Gravity.bottom).setAnimations(R.style.dialogAnimation).show();
    }

    /**
     * Shows a non-cancelable loan-contract dialog. By default the main button dismisses the dialog
     * and calls clickListener only when the agreement toggle is checked, and tapping the tips text
     * calls protocolClickListener. A title containing the contract-signing reminder text switches
     * to a notice layout instead.
     */
    public static void showLoanContractDialog(final Context ctx, String title, String projectName, final View.OnClickListener protocolClickListener,
                                              final View.OnClickListener clickListener, final View.OnClickListener upgradeListener, final View.OnClickListener
                                                      know) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside and pressing back both leave the dialog open, so only the buttons wired
        // below can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.upgrade_dialog, null);
        final ToggleImageButton agree = (ToggleImageButton) view.findViewById(R.id.agree_protocol);
        TextView agreeTips = (TextView) view.findViewById(R.id.dianrong_agree_protocol_tips);
        agreeTips.setText(Html.fromHtml("我已阅读并同意<font color=\"#0089E0\">" + "《相关协议》" + "</font>"));
        agreeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (protocolClickListener != null) protocolClickListener.onClick(v);
            }
        });
        final TextView upgrade = (TextView) view.findViewById(R.id.dianrong_agree);
        TextView titleView = (TextView) view.findViewById(R.id.upgrade_title);
        TextView contentView = (TextView) view.findViewById(R.id.upgrade_content);
        final ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (agree.isChecked()) {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                } else {
                    ToastHelper.showToast("请先勾选我已阅读并同意", ctx);
                }
            }
        });
        // In this layout the agreement row and toggle are hidden and the main button's listener is
        // replaced, so no checkbox is needed. The main button calls know and the close icon calls
        // upgradeListener, each after dismissing. The title must not be null, because contains is
        // called on it.
        if (title.contains("贷款合同签署提醒")) {
            upgrade.setText("立即签署");

            titleView.setText(title);
            // This text goes through String.format, not Html, so the angle brackets appear
            // literally. Outside this branch the title and content views are not set.
            contentView.setText(String.format("<< %s >>的贷款申请，审核已通过，请在12小时内完成合同签署。", projectName));

            agreeTips.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
            view.findViewById(R.id.toggle_btn_layout).setVisibility(View.GONE);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    dialog.dismiss();
                    if (upgradeListener != null) {
                        upgradeListener.onClick(v);
                    }
                }
            });
            upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    dialog.dismiss();
                    if (know != null) {
                        know.onClick(v);
                    }
                }
            });
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the HTML message for the reminder dialogs. Kind 0 is the increase prompt and kind 1
     * the purchase confirmation at the resulting price. Kind 2 is the quit question, whose text
     * depends on source; any other source leaves that first part empty. A null info gives an empty
     * string.
     */
    private static String buildReminderMessage(PollAddPriceInfo addPriceInfo, String source, int type) {
        if (addPriceInfo == null) return "";
        StringBuffer message = new StringBuffer();
        switch (type) {
            case 0:
                message.append(String.format("<font color=%s>%s</font>", "#333333", "该车辆车主要求加价，您是否同意加价"
                        + addPriceInfo.getPriceDif() + "元成交？加价后您的成交价为"
                        + addPriceInfo.getResPrice() + "元。"));
                break;
            case 1:
                message.append(String.format("<font color=%s>%s</font>", "#333333", "您愿意以"
                        + addPriceInfo.getResPrice() + "元的成交价格购买该车辆。"));
                break;
            case 2:
                if (TextUtils.equals(source, "increase_price_dialog_from_my_transaction")) {
                    message.append(String.format("<font color=%s>%s</font>", "#333333", "若您放弃加价，客户将不愿出售该车，是否确认放弃？"));
                } else if (TextUtils.equals(source, "increase_price_dialog_from_bidden_list")) {
                    message.append(String.format("<font color=%s>%s</font>", "#333333", "您确认放弃购买该车辆？"));
                }
                break;
        }

        // The reward note is added only when activity names are present and at least one of
        // logistics money, replace money or points is positive. A non-empty point string that is
        // not a number makes Double.valueOf throw.
        if (!TextUtils.isEmpty(addPriceInfo.getActiveNames())) {
            double logisticsMoney = AppUtils.toDouble(addPriceInfo.getLogisticsMoney());
            double replaceMoney = AppUtils.toDouble(addPriceInfo.getReplaceMoney());
            double replaceActivePoint = 0;
            if (!TextUtils.isEmpty(addPriceInfo.getReplaceActivePoint()))
                replaceActivePoint = Double.valueOf(addPriceInfo.getReplaceActivePoint());

            if (logisticsMoney > 0 || replaceMoney > 0 || replaceActivePoint > 0) {
                message.append("(");
                message.append(logisticsMoney > 0 ? "确认成交后将赠送您<font color=#FF9200>" + addPriceInfo.getLogisticsMoney() + "</font>元物流减免券"
                        : "");
                // The separator appears only between the logistics part and a reward part. With
                // logistics 200 and points 500, the note reads the voucher text, the separator,
                // then the 500-point text. Points win over money, and with no reward the note ends
                // with just the closing punctuation.
                message.append(logisticsMoney > 0 && (replaceActivePoint > 0 || replaceMoney > 0) ? "；" : "");
                message.append(replaceActivePoint > 0 ? "提车完成后将返现<font color=#FF9200>" + addPriceInfo.getReplaceActivePoint() + "</font>积分到您的积分账户。)" :
                        replaceMoney > 0 ? "提车完成后将返现<font color=#FF9200>" + addPriceInfo.getReplaceMoney() + "</font>元置金到您的置金账户。)" : "。)");
            }
        }
        return message.toString();
    }
}
