/*
 * Renders the bottom action bar of an auction screen, switching it between a charge/transfer bar
 * and a bid bar based on the auction's frozen type, the current user's profile state and the bid
 * status. updateBidView chooses the mode in priority order and, in the ordinary case, hands off to
 * updatePriceView, which fills the price line, the button label and the deposit note and enables
 * or disables the bar. Clicks are logged through StatService2 and then forwarded to the two
 * listeners given to the setters. The child views are looked up once at inflation and reused by
 * every update, so each branch restyles what an earlier call may have changed.
 */
package com.aldalor.netauction.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Ids;

import java.text.DecimalFormat;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.CarAuctionHelper;
import unnamed.StatService2;

public class InputLayout extends FrameLayout {
    private LinearLayout chargeBottomLayout;
    private LinearLayout bidBottomLayout;
    private TextView payGuideText;
    private Button chargeButton;
    private TextView depositText;
    private TextView currentText;
    private TextView actionText;
    /**
     * Captured right after inflation, before any branch restyles the button, so updatePriceView
     * can restore the original look after a yellow or disabled background was applied.
     */
    private Drawable actionDefaultBackground;
    private ColorStateList actionDefaultTextColors;
    /**
     * Called for the charge, transfer and channel-manager actions; read at click time, so it may
     * be set before or after updateBidView.
     */
    private OnClickListener btnOnClickListener;
    /**
     * Called when the bid bar itself is tapped in the bid mode; also read at click time.
     */
    private OnClickListener bidOnClickListener;

    public InputLayout(Context context) {
        super(context);
    }

    /**
     * Inflates layout_bid into this frame and caches its children; updateBidView and
     * updatePriceView use these fields on every call.
     */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_bid, this);
        bidBottomLayout = (LinearLayout) findViewById(R.id.ll_bid_bottom);
        chargeBottomLayout = (LinearLayout) findViewById(R.id.ll_charge_bottom);
        payGuideText = (TextView) findViewById(R.id.showTv);
        chargeButton = (Button) findViewById(R.id.chargeBtn);
        depositText = (TextView) findViewById(R.id.tv_mingbeat_baozhengjin);
        currentText = (TextView) findViewById(R.id.showCurrent);
        actionText = (TextView) findViewById(R.id.showAction);
        actionDefaultBackground = actionText.getBackground();
        actionDefaultTextColors = actionText.getTextColors();
    }

    public void setBtnOnClickListener(OnClickListener btnOnClickListener) {
        this.btnOnClickListener = btnOnClickListener;
    }

    public void setBidOnClickListener(OnClickListener bidOnClickListener) {
        this.bidOnClickListener = bidOnClickListener;
    }

    /**
     * Branch priority: pre-sale hides both bars; otherwise pay guide, transfer-now or
     * channel-manager freeze come first, then the profile states (info completed, under review,
     * real-name required), and only then the normal price display.
     */
    public void updateBidView(boolean preSale, Ids ids) {
        if (!preSale) {
            // Both wrappers log the click before delegating; the bid-bar listener set here is
            // cleared again further down in every branch except the normal price display.
            chargeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    if (btnOnClickListener != null) {
                        btnOnClickListener.onClick(view);
                    }
                }
            });
            bidBottomLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    if (bidOnClickListener != null) {
                        bidOnClickListener.onClick(view);
                    }
                }
            });
            // Outside pre-sale, ids is treated as an Auction for every check below.
            Auction auction = (Auction) ids;
            if (hasPayGuide(auction) || hasTransferNow(auction) || isChannelManagerFrozen(auction)) {
                if (AppUtils.isSimpleBidAuction(auction)) {
                    chargeBottomLayout.setVisibility(View.GONE);
                    bidBottomLayout.setVisibility(View.VISIBLE);

                    // Label priority: channel-manager freeze wins over a pay guide, which wins
                    // over transfer-now.
                    actionText.setText(isChannelManagerFrozen(auction) ? "联系渠道经理" : hasPayGuide(auction) ? "我要充值" : "立即过户");
                    actionText.setBackgroundResource(R.drawable.button_yellow_bg);
                    depositText.setVisibility(View.VISIBLE);

                    // Clears the whole-bar listener so only the yellow action text responds,
                    // sending the tap to the charge listener rather than the bid listener.
                    bidBottomLayout.setOnClickListener(null);
                    actionText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatService2.logViewClick(view);
                            if (btnOnClickListener != null) {
                                btnOnClickListener.onClick(view);
                            }
                        }
                    });
                } else {
                    // Non-simple auctions use the separate charge bar, with the guide text on the
                    // left and a coloured button whose label and background follow the same
                    // priority as above.
                    chargeBottomLayout.setVisibility(View.VISIBLE);
                    bidBottomLayout.setVisibility(View.GONE);
                    String showTv = "";
                    String chargeStr = "";
                    int resId = R.drawable.button_yellow_bg;
                    if (isChannelManagerFrozen(auction)) {
                        showTv = auction.getPayGuide();
                        chargeStr = "联系渠道经理";
                    } else if (hasPayGuide(auction)) {
                        showTv = auction.getPayGuide();
                        chargeStr = "立即充值";
                    } else if (hasTransferNow(auction)) {
                        showTv = auction.getTransferNow();
                        chargeStr = "立即过户";
                        // Only transfer-now uses the blue background; the other two cases keep the
                        // yellow default.
                        resId = R.drawable.selector_btn_blue_bg;
                    } else {
                        resId = 0;
                    }
                    payGuideText.setText(showTv);
                    chargeButton.setText(chargeStr);
                    chargeButton.setBackgroundResource(resId);
                }
            } else if (isInfoCompleted(auction) || isUnderReview(auction) || isRealNameRequired(auction)) {
                // Profile states block bidding: the bid bar is shown but has no click handler, and
                // only the real-name prompt has a tappable action.
                chargeBottomLayout.setVisibility(View.GONE);
                bidBottomLayout.setVisibility(View.VISIBLE);

                if (isInfoCompleted(auction) || isRealNameRequired(auction)) {
                    actionText.setText("实名认证");
                    currentText.setText("完成实名认证后即可参与竞拍");

                    actionText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatService2.logViewClick(view);
                            // Passes whether the frozen type is 6 so the opened screen knows this
                            // is the real-name case; the view's context must be an Activity.
                            RegisterCompleteActivity.startWithFrozenType((Activity) getContext(), isRealNameRequired(auction));
                        }
                    });
                } else {
                    actionText.setText("");
                    // Under review, the action text is hidden and the message is centred in dark
                    // grey, so nothing in the bar is clickable.
                    actionText.setVisibility(GONE);
                    currentText.setTextColor(0xFF333333);
                    currentText.setGravity(Gravity.CENTER);
                    currentText.setText("您的信息正在审核中，请耐心等待");
                }
                bidBottomLayout.setOnClickListener(null);
            } else {
                chargeBottomLayout.setVisibility(View.GONE);
                bidBottomLayout.setVisibility(View.VISIBLE);

                // The action text is made inert so taps on it fall through to the bid bar, whose
                // listener forwards to bidOnClickListener.
                actionText.setOnClickListener(null);
                actionText.setClickable(false);
                updatePriceView(ids);
            }
        } else {
            chargeBottomLayout.setVisibility(View.GONE);
            bidBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only for a BidInformation whose frozen type is neither 5 nor 6 and whose pay guide is
     * non-empty. Example: frozen type 6 with a pay guide and no transfer-now fails every
     * first-level check and lands in the real-name branch instead.
     */
    private boolean hasPayGuide(Auction auction) {
        if (auction != null && auction instanceof BidInformation) {
            BidInformation bidInformation = (BidInformation) auction;
            return bidInformation.getFrozenType() != 5 && bidInformation.getFrozenType() != 6 && !TextUtils.isEmpty(auction.getPayGuide());
        }
        return false;
    }

    /**
     * A non-empty transfer-now text selects the transfer action.
     */
    private boolean hasTransferNow(Auction auction) {
        return !TextUtils.isEmpty(auction.getTransferNow());
    }

    /**
     * Frozen type 5 is the channel-manager freeze; plain Auction objects never match.
     */
    private boolean isChannelManagerFrozen(Auction auction) {
        if (auction != null && auction instanceof BidInformation) {
            BidInformation bidInformation = (BidInformation) auction;
            return bidInformation.getFrozenType() == 5;
        }
        return false;
    }

    /**
     * Frozen type 6 triggers the real-name prompt; plain Auction objects never match.
     */
    private boolean isRealNameRequired(Auction auction) {
        if (auction != null && auction instanceof BidInformation) {
            BidInformation bidInformation = (BidInformation) auction;
            return bidInformation.getFrozenType() == 6;
        }
        return false;
    }

    /**
     * Ignores its argument and reads the user held by AppContext; a value of 1 selects the
     * real-name prompt.
     */
    private boolean isInfoCompleted(Auction auction) {
        return AppContext.getInstance().getUser().getInfoHasCompleted() == 1;
    }

    /**
     * Also reads only the AppContext user; status 103 selects the waiting-for-review message.
     */
    private boolean isUnderReview(Auction auction) {
        return AppContext.getInstance().getUser().getStatus() == 103;
    }

    /**
     * Does nothing unless ids is an Auction. Fills the bid bar from the auction's prices and
     * status; called from updateBidView and usable on its own to refresh prices.
     */
    public void updatePriceView(Ids ids) {
        if (ids instanceof Auction) {
            DecimalFormat df = new DecimalFormat();
            String style = "##,###";
            df.applyPattern(style);
            Auction auction = (Auction) ids;
            // Resets enabled state, visibility, background and text colour first, because earlier
            // calls may have disabled or restyled the button.
            bidBottomLayout.setEnabled(true);
            actionText.setVisibility(View.VISIBLE);
            actionText.setBackgroundDrawable(actionDefaultBackground);
            actionText.setTextColor(actionDefaultTextColors);
            int status = auction.getStatus();
            double price = auction.getMyPrice();
            if (AppUtils.isSimpleBidAuction(auction)) {
                double wan;
                String current;
                // A non-zero current price is shown as the current price, otherwise the starting
                // price is shown; both are divided by 10000 for the ten-thousand unit before
                // formatting.
                if (0 != auction.getCurrentPrice()) {
                    wan = auction.getCurrentPrice() / 10000;

                    String resultWan = AppUtils.formatNumber(wan, "#.##");
                    resultWan = resultWan + "万";

                    current = "当前：" + resultWan;
                } else {
                    wan = auction.getCustomerPrice() / 10000;
                    String resultWan = AppUtils.formatNumber(wan, "#.##");
                    resultWan = resultWan + "万";

                    current = "起拍价：" + resultWan;
                }

                currentText.setText(current);
                currentText.setTextColor(getResources().getColor(R.color.color_FF999999));
                actionText.setText("我要出价");
            } else {
                // Price in units of ten thousand; for example a bid of 125000.0 gives 12.5 before
                // "#.##" formatting.
                double wan = price / 10000;
                String resultWan = AppUtils.formatNumber(wan, "#.##");
                resultWan = resultWan + "万元";
                String myMoney = "您的出价为：" + resultWan;
                depositText.setText("");
                depositText.setVisibility(View.GONE);

                // A zero price means the user has no bid yet, so the bar prompts for an amount;
                // status 501 labels the button for a proxy bid.
                if (price == 0) {
                    currentText.setText("请输入金额 (单位：元)");
                    actionText.setText(status == 501 ? "代理出价" : "出价");

                    if (ids instanceof BidInformation) {
                        BidInformation bidInformation = (BidInformation) ids;
                        // When the highest-bid condition holds, the prompt is replaced by the
                        // current highest bid.
                        if (hasHighestBid(bidInformation)) {
                            String nowPrice = "当前最高出价" + AppUtils.formatNumber(bidInformation.getCurrentPrice() / 10000, "#.##") + "万元";
                            currentText.setText(nowPrice);
                        }
                    }
                } else if (status == 501) {
                    currentText.setText(myMoney);
                    actionText.setText("取消代理");
                } else if (status == 502) {
                    currentText.setText(myMoney);
                    actionText.setText("取消出价");

                    boolean canCancelBid = false;
                    // Showing the highest bid moves the user's own bid into the deposit note and
                    // sets canCancelBid.
                    if (ids instanceof BidInformation && hasHighestBid((BidInformation) ids) && price > 0) {
                        BidInformation bidInformation = (BidInformation) ids;
                        String nowPrice = "当前最高出价" + AppUtils.formatNumber(bidInformation.getCurrentPrice() / 10000, "#.##") + "万元";
                        currentText.setText(nowPrice);

                        String nowMoney = "您的出价为：" + AppUtils.formatNumber(wan, "#.##") + "万元";
                        depositText.setText(nowMoney);
                        depositText.setVisibility(View.VISIBLE);
                        canCancelBid = true;
                    }

                    // When canCancelBid is set, both the unlimited-bid case and the cancel-limit
                    // checks below are skipped, leaving the bar enabled.
                    if (canCancelBid) {

                    } else if (auction != null && auction.getIsBidInfinitely() == 1) {
                        depositText.setVisibility(View.GONE);
                    } else {
                        // No cancellations left greys out the button and disables the bar.
                        if (auction.getChanceCancelNum() <= 0) {
                            actionText.setBackgroundResource(R.drawable.disable_btn_bg);
                            actionText.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
                            bidBottomLayout.setEnabled(false);
                            depositText.setText("您的取消出价次数已经用完，不允许取消出价");
                            depositText.setVisibility(View.VISIBLE);
                        }

                        // The end time string is parsed as a long and compared with the device
                        // clock corrected by the app's stored time offset.
                        if (auction instanceof BidInformation && !TextUtils.isEmpty(auction.getEndTime())) {
                            long timeOffset = AppContext.getInstance().getTimeOffset();
                            long current = System.currentTimeMillis() + timeOffset;
                            long end = Long.valueOf(auction.getEndTime());
                            long remain = end - current;

                            BidInformation bidInformation = (BidInformation) auction;
                            // The cancel limit is in minutes; for example a limit of 30 gives
                            // 1800000 ms, so 20 minutes remaining (1200000 ms) disables
                            // cancelling, and this message overwrites the no-chances message
                            // above.
                            if (bidInformation.getCancelTimeLimit() > 0 && remain > 0
                                    && remain <= bidInformation.getCancelTimeLimit() * 60 * 1000) {
                                actionText.setBackgroundResource(R.drawable.disable_btn_bg);
                                actionText.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
                                bidBottomLayout.setEnabled(false);
                                depositText.setText("离竞拍结束半小时内，不允许取消出价");
                                depositText.setVisibility(View.VISIBLE);
                            } else if (auction.getChanceCancelNum() > 0) {
                                depositText.setText(String.format("您还有%d次取消出价的机会", auction.getChanceCancelNum()));
                                depositText.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Auction type 4 overrides the labels and note set above in the 502 branch:
                    // the note is cleared and the button always reads as a bid.
                    if (auction.getAuctionType() == 4) {
                        depositText.setText("");
                        depositText.setVisibility(View.GONE);
                        if (auction.getMyPrice() == 0) {
                            currentText.setText("请输入金额 (单位：元)");
                            actionText.setText("出价");
                        } else {
                            // Agreement value "0" (pending) and "1" (agreed) both disable the bar;
                            // "2" (rejected) keeps it enabled so a new offer can be made.
                            if (auction.getIsAgree().equals("0")) {
                                currentText.setText("您有报价" + AppUtils.formatNumber(auction.getMyPrice() / 10000, "#.##") + "万元暂未处理");
                                actionText.setText("出价");
                                actionText.setBackgroundResource(R.drawable.disable_btn_bg);
                                actionText.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
                                bidBottomLayout.setEnabled(false);
                            } else if (auction.getIsAgree().equals("1")) {
                                currentText.setText("您的报价" + AppUtils.formatNumber(auction.getMyPrice() / 10000, "#.##") + "万元已被同意");
                                actionText.setText("出价");
                                actionText.setBackgroundResource(R.drawable.disable_btn_bg);
                                actionText.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
                                bidBottomLayout.setEnabled(false);
                            } else if (auction.getIsAgree().equals("2")) {
                                currentText.setText("您的报价" + AppUtils.formatNumber(auction.getMyPrice() / 10000, "#.##") + "万元已被拒绝");
                                actionText.setText("出价");
                            }
                        }
                    }
                }

                // Applies after every non-simple branch and overrides the action label; the price
                // line shows the fixed price from the BidInformation params when they are present.
                if (CarAuctionHelper.isScreenTypeRestricted(ids)) {
                    actionText.setText("一键成交");
                    BidInformation bidInformation = (BidInformation) ids;
                    if (bidInformation.getParams() != null) {
                        String yikou = "一口价：";
                        // expectPrice is turned into a string, parsed and reformatted by AppUtils.
                        yikou = yikou + AppUtils.formatPrice(AppUtils.parsePrice("" + bidInformation.getParams().expectPrice));
                        currentText.setText(yikou);
                    }
                }
            }
        }
    }

    private boolean hasHighestBid(BidInformation bidInformation) {
        boolean flag = false;
        if (bidInformation != null) {
            // True only when params exist, auctionScreendType is 4 and the current price is above
            // zero; a null argument gives false.
            if (bidInformation.getParams() != null && bidInformation.getParams().auctionScreendType == 4 && bidInformation.getCurrentPrice() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 隐藏底部操作布局
     */
    public void hideBottomLayouts() {
        // Listeners and texts are left as they are, so a later updateBidView call that picks a
        // visible branch shows the bar again.
        bidBottomLayout.setVisibility(View.GONE);
        chargeBottomLayout.setVisibility(View.GONE);
    }
}
