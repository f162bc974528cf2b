/*
 * Drives the actions of a car detail screen: it fetches the latest bidding details for the held
 * car, decides whether to open a bid screen at once or first warn about accident items, opens the
 * accident page as a native screen or a web page, and reports the user's confirmation back to the
 * server. The held car starts as the one passed in and is replaced by the fetched auction, which
 * later steps such as bidding and the bid button checks cast back to Auction. Calls that show the
 * loading dialog rely on it existing, and attachActivity creates it when absent. fromType,
 * detectType and specialItem are read when the bid or accident screens open, so their setters must
 * run before those flows.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.AuctionActivity;
import com.aldalor.netauction.auctionhall.bid.MingBeatActivity;
import com.aldalor.netauction.cheyunbao.activity.CheYunBaoBidActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.DetectionVideos;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.detection.update.activity.AccidentAndSpecialActivity;
import com.aldalor.netauction.detection.video.VideoPlayerActivity;

import java.net.URL;

/**
 * 车辆详情界面的Presenter
 */
public class CarDetailPresenter extends BaseUserContext {

    /**
     * Balance checker used by the pay-guide branch of onBidClick; only the constructor taking a
     * checker sets it.
     */
    private BalanceChargeChecker loginNavigator;
    private boolean showBidOnOpen; // 是否在打开详情页时直接进入出价界面
    /**
     * Car being shown; loadBidInfo swaps it for the fetched Auction, a subtype of Car, after
     * copying the identifiers from the old one.
     */
    private Car car;
    /**
     * Address of the accident and special items web page; openAccidentPage rewrites it with an
     * added isShowConfim query parameter.
     */
    private String pageUrl;
    /**
     * Entry source read when building the bid screen's from_path: 0, 1 and 2 each append a
     * different suffix.
     */
    private int fromType;
    /**
     * A value of 1 routes openAccidentPage to the native accident screen; any other value uses the
     * web page.
     */
    private int detectType;
    /**
     * Special item data, passed only to the native accident screen.
     */
    private DetectInfo.AucsSpecialItemVoBean specialItem;

    /**
     * Leaves car, pageUrl and the checker unset, so only flows that don't read them apply.
     */
    public CarDetailPresenter(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Used when the screen may jump straight to bidding; the fetch itself waits until setFromType
     * supplies the entry source.
     */
    public CarDetailPresenter(Context context, Activity activity, boolean showBidOnOpen, String pageUrl, Car car) {
        super(context, activity);
        this.showBidOnOpen = showBidOnOpen;
        this.pageUrl = pageUrl;
        this.car = car;
    }

    /**
     * Supplies the balance checker needed by onBidClick; showBidOnOpen stays false, so setFromType
     * never fetches for this instance.
     */
    public CarDetailPresenter(Context context, Activity activity, BalanceChargeChecker loginNavigator, Car car) {
        super(context, activity);
        this.loginNavigator = loginNavigator;
        this.car = car;
    }

    /**
     * Stores the source before fetching, because the fetched result may open the bid screen, which
     * uses it to build from_path.
     */
    public void setFromType(int fromType){
        this.fromType = fromType;
        if(showBidOnOpen){
            loadBidInfo(fromType);
        }
    }


    // 先获取车辆信息
    private void loadBidInfo(final int fromType) {
        // Requests bidding details for the car's auction car id; the loading dialog shows on start
        // and is dismissed on both the success and failure paths.
        BuyerApi.getInstance().getBiddingDetailWithDau(getClass().getName(), car.getAuctionCarId(),  "", "",
            new ResponseCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object data) {
                    handleResult((Result<BidInformation>) data);
                }

                @Override
                public void onFailure(Throwable e, int errorNo, String strMsg) {
                    super.onFailure(e, errorNo, strMsg);
                    loadingDialog.dismiss();
                    ErrorHandler.showError(e, errorNo, strMsg);
                }

                public void handleResult(Result<BidInformation> result) {
                    loadingDialog.dismiss();
                    // A result code of 0 takes the success path; any other code goes to the shared
                    // result error handler.
                    if (result.getResultCode() == 0) {
                        // The response data is assignable to Auction; the identifiers and usage
                        // fields below come from the current car so the replacement keeps them.
                        Auction auction = result.getResultData();
                        auction.setAuctionCarId(car.getAuctionCarId());
                        auction.setOrderId(car.getOrderId());
                        auction.setAuctionId(car.getAuctionId());
                        auction.setDetectionId(car.getDetectionId());
                        auction.setCarEnv(car.getCarEnv());
                        auction.setUseType(car.getUseType());
                        auction.setScrapTime(car.getScrapTime());
                        auction.setScrapMileage(car.getScrapMileage());
                        auction.setTabName(car.getTabName());
                        auction.setAllAuctionCarIds(car.getAllAuctionCarIds());
                        auction.setBidId(car.getBidId());
                        car = auction;

                        // An empty or "0" value counts as no accident and leads straight to
                        // bidding when allowed; any other value, such as "1" or "2", shows the
                        // reminder dialog instead.
                        String viewAccident = auction.getViewAccident();
                        if (isNoAccident(viewAccident)) {
                            if (showBidOnOpen) {
                                auction = (Auction) car;
                                startBidActivity(fromType, auction);
                            }
                        } else {
                            showAccidentReminder(viewAccident, auction.getIsShowConfim());
                        }
                    } else {
                        AppUtils.handleResultError(result, context);
                    }
                }
            });
    }

    /**
     * True for null, "" or "0"; every other value is treated as having accident items.
     */
    private boolean isNoAccident(String viewAccident) {
        return TextUtils.isEmpty(viewAccident) || "0".equals(viewAccident);
    }

    /**
     * Picks the bid screen: AppUtils.isMingBeat is checked first, then auction type 4 goes to
     * CheYunBaoBidActivity, and everything else goes to AuctionActivity.
     */
    private void startBidActivity(int fromType, Auction auction) {
        Class descActivity;

        if(AppUtils.isMingBeat(auction)) {
            descActivity = MingBeatActivity.class;
        } else if(auction.getAuctionType() == 4) {
            descActivity = CheYunBaoBidActivity.class;
        } else {
            descActivity = AuctionActivity.class;
        }

        // Copies the current screen's intent so its extras carry into the bid screen, then adds
        // the status and the auction under class-name keys.
        Intent intent = activity.getIntent();
        Intent intent2 = new Intent(intent);
        String from_path = intent2.getStringExtra("from_path");
        if(TextUtils.isEmpty(from_path)){
            from_path = "0";
        }
        intent2.putExtra(AuctionConstants.EmptyMarker.class.getSimpleName(), auction.getStatus());
        intent2.putExtra(Car.class.getSimpleName(), auction);
        intent2.setClass(activity, descActivity);
        // Extends the path by source, e.g. from_path "3" with fromType 1 becomes "3/0/6" and a
        // missing path with fromType 0 becomes "0/6"; other fromType values leave the copied extra
        // untouched.
        if(fromType == 0){
            intent2.putExtra("from_path",from_path + "/6");
        }else if(fromType == 1){
            intent2.putExtra("from_path",from_path + "/0/6");
        }else if(fromType == 2){
            intent2.putExtra("from_path",from_path + "/9");
        }
        activity.startActivity(intent2);
    }

    /**
     * Shows a two-button dialog with a fixed warning to review the important items before bidding;
     * only the view button has a listener, and it opens the accident page with from set to 1.
     */
    private void showAccidentReminder(final String viewAccident, final int isShowConfirm) {
        String remind = activity.getResources().getString(R.string.kindly_reminder);
        String cancelText = activity.getResources().getString(com.easemob.easeui.R.string.cancel);

        String text = "<font color=#606060>该车辆有重要关注项，请仔细查看并确认后再出价！</font>";

        TextView contentView = AppDialog.createContentTextView(activity, 10, 0, 10, 0);
        contentView.setText(Html.fromHtml(text));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);

        AppDialog.showTwoButtonDialogFull(activity, remind,
            contentView,
            null,
            null,
            R.drawable.selector_btn_blue_bg,
            com.rennevel.aldalor.R.drawable.button_gray_bg,
            "查看",
            cancelText,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    openAccidentPage(viewAccident, isShowConfirm, 1);
                }
            }, null, null);
    }

    public void openAccidentPage(String viewAccident, int isShowConfirm, int from) {
        // Derives the confirm flag from viewAccident: "2" gives 1, while "1", "0" or empty give 0.
        int isShowConfim = 0;
        if (!isNoAccident(viewAccident) && !"1".equals(viewAccident)) {
            isShowConfim = 1;
        }
        // The native screen receives specialItem and this presenter; the other branch needs
        // pageUrl.
        if(detectType == 1) {
            AccidentAndSpecialActivity.start(
                    activity,
                    specialItem,
                    viewAccident,
                    isShowConfim,
                    from,
                    CarDetailPresenter.this,
                    car.getAuctionCarId());
        } else {
            // Without an address it shows a toast and opens nothing.
            if (TextUtils.isEmpty(pageUrl)) {
                ToastHelper.showToast("重要关注项的地址为空", context);
                return;
            }
            // Appends isShowConfim as a query parameter and stores the result back into pageUrl,
            // so an address without a query gains "?isShowConfim=1" when the flag is 1.
            pageUrl = Uri.parse(pageUrl).buildUpon().appendQueryParameter("isShowConfim", "" + isShowConfim).build().toString();
            // Reuses the current intent's extras, then hands WebActivity the title, address,
            // flags, source, this presenter and the auction car id.
            Intent intent = new Intent(activity.getIntent());
            intent.setClass(activity, WebActivity.class);
            activity.startActivity(intent
                    .putExtra("title", "事故项与特定项")
                    .putExtra(URL.class.getSimpleName(), pageUrl)
                    .putExtra("view_accident", viewAccident)
                    .putExtra("isShowConfim", isShowConfim)
                    .putExtra("from", from)
                    .putExtra("carDetailPresenter", this)
                    .putExtra("auctionCarId",car.getAuctionCarId()));
        }
    }

    /**
     * Reports to the server that the accident information was read; on success it broadcasts
     * auction_sg_confirm_readed, and when a starter screen is given with doDelay true it opens the
     * bid screen if action is 1 and then finishes the starter.
     */
    public void confirmAccidentRead(final String viewAccident, final int isShowConfirm, final Activity starter, final int action, final boolean doDelay) {
        BuyerApi.getInstance().viewAccidentInfo("", isShowConfirm, viewAccident,
            new ResponseCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object data) {
                    handleResult((Result<BidInformation>) data);
                }

                @Override
                public void onFailure(Throwable e, int errorNo, String strMsg) {
                    super.onFailure(e, errorNo, strMsg);
                    loadingDialog.dismiss();
                    ErrorHandler.showError(e, errorNo, strMsg);
                }

                public void handleResult(Result<BidInformation> result) {
                    loadingDialog.dismiss();
                    if (result.getResultCode() == 0) {
                        sendBroadcast("auction_sg_confirm_readed");

                        // With doDelay false or no starter, the broadcast is the only effect; the
                        // bid screen here uses the stored fromType and needs car to be an Auction,
                        // as loadBidInfo leaves it.
                        if (starter != null && doDelay) {
                            if (action == 1) {
                                startBidActivity(fromType, (Auction) car);
                            }
                            starter.finish();
                        }
                    }  else {
                        AppUtils.handleResultError(result, context);
                    }
                }
            });

    }

    /**
     * Sends an intent carrying only the action through LocalBroadcastHelper bound to the current
     * activity.
     */
    private void sendBroadcast(String action){
        Intent intent=new Intent();
        intent.setAction(action);
        LocalBroadcastHelper.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Checks run in a fixed order and the first match wins: a frozen bid calls the contact, a
     * non-empty pay guide runs a balance check with request code 1002, and a non-empty transfer
     * flag opens MainActivity with to=transition; otherwise nothing happens.
     */
    public void onBidClick() {
        if (isFrozenBid()) {
            callSeller();
        } else if (hasPayGuide()) {
            loginNavigator.checkBalance(loadingDialog, 1002);
        } else if (hasTransferNow()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("to", "transition");
            activity.startActivity(intent);
        }
    }

    /**
     * Dials the user's fzrmobile number; with no logged-in user nothing happens, and an empty
     * number shows a toast.
     */
    private void callSeller() {
        final User user = AppContext.getInstance().getUser();
        if (user == null) return;
        if (TextUtils.isEmpty(user.getFzrmobile())) {
            ToastHelper.showToast("电话号码为空");
            return;
        }
        AppUtils.callPhone((Context) activity, user.getFzrmobile());
    }

    /**
     * Only a BidInformation can be frozen; frozen type 5 selects the call path, and a null or
     * plain car returns false.
     */
    private boolean isFrozenBid() {
        if (car == null || !(car instanceof BidInformation)) return false;

        BidInformation bidInformation = (BidInformation)car;
        return bidInformation.getFrozenType() == 5;
    }

    /**
     * Requires car to be an Auction; any non-empty pay guide string counts.
     */
    private boolean hasPayGuide() {
        Car car = this.car;
        String guide = ((Auction) car).getPayGuide();
        return !TextUtils.isEmpty(guide);
    }

    /**
     * Same rule as hasPayGuide, applied to the transfer-now field.
     */
    private boolean hasTransferNow() {
        Car car = this.car;
        String transferNow = ((Auction) car).getTransferNow();
        return !TextUtils.isEmpty(transferNow);
    }

    /**
     * On mobile data it asks first; on other networks it plays the item's URL at once.
     */
    public void playDetectionVideo(final DetectionVideos.DectVideoItem item) {
        if (NetworkUtils2.isMobileNetwork(context)) {
            showMobileDataDialog(item);
        } else {
            VideoPlayerActivity.start(activity, item.getUrl());
        }
    }

    /**
     * Confirm starts the player with the same URL; the cancel button has no listener.
     */
    private void showMobileDataDialog(final DetectionVideos.DectVideoItem item) {
        String remind = context.getResources().getString(R.string.kindly_reminder);
        String cancelText = context.getResources().getString(com.easemob.easeui.R.string.cancel);
        String confirmText = context.getResources().getString(R.string.confirm);

        AppDialog.showTwoButtonDialogFull(activity, remind,
            null,
            "　　无可用WIFI，使用移动网络继续播放　　",
            null,
            R.drawable.selector_btn_blue_bg,
            com.rennevel.aldalor.R.drawable.button_gray_bg,
            confirmText,
            cancelText,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    VideoPlayerActivity.start(activity, item.getUrl());
                }
            }, null, null);

    }

    /**
     * Rebinds both activity and context to the given screen, so later dialogs and intents use it;
     * the loading dialog is created only when none exists, otherwise the existing one is kept.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this.activity);
        }
    }

    /**
     * Read on each openAccidentPage call, so set it before that call.
     */
    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public void setSpecialItem(DetectInfo.AucsSpecialItemVoBean specialItem) {
        this.specialItem = specialItem;
    }
}
