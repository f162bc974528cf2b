/*
 * Stateless static helpers for the hall and list screens, almost all passing their arguments
 * unchanged to AppUtils. Several names reach the same AppUtils method, so any of them gives
 * identical behaviour. The exceptions are the two isNotEmpty checks, which are done locally,
 * isBuyerMode, which negates AppUtils, and showResultError, whose return value is computed here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The hall and list screens' helpers: opening car pages, result handling, statistics and units
 * (the same work as AppUtils under the names those screens use).
 */
public class AuctionNavigator {

    // ---------------------------------------------------------------- car pages

    public static void openAuctionDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath) {
        // Same as the nine-argument overloads, with onePrice fixed at 0.
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, 0);
    }

    public static void openAuctionDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath, double onePrice) {
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    /** Logs the tap on a car (AppUtils.openCarDetail); the caller opens its page. */
    public static void openAuctionDetail(Context context, int position, Auction car, int recommendType) {
        // Unlike the other openAuctionDetail overloads, this one calls AppUtils.openCarDetail and
        // takes an Auction plus recommendType instead of a Car with page arguments.
        AppUtils.openCarDetail(context, position, car, recommendType);
    }

    /**
     * openDetail, openCarDetail, navigateToAuction and openTransactionAction all pass every
     * argument unchanged to the same AppUtils.openAuctionDetail call, so changing one of them does
     * not change the others.
     */
    public static void openDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                  int position, boolean isAuctionData, String fromPath, double onePrice) {
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    public static void openCarDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                     int position, boolean isAuctionData, String fromPath, double onePrice) {
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    public static void navigateToAuction(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath, double onePrice) {
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    /** A deal of the transaction list: its car page. */
    public static void openTransactionAction(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                             int position, boolean isAuctionData, String fromPath, double onePrice) {
        AppUtils.openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    // ---------------------------------------------------------------- results

    public static boolean showResultError(Result<?> result, Context context) {
        // AppUtils.showResultError runs only for its effect, and the return value is worked out
        // here: true only for a non-null result with a non-zero code. For example, code 0 gives
        // false, code 5 gives true and null gives false.
        AppUtils.showResultError(result, context);
        return result != null && result.getResultCode() != 0;
    }

    /**
     * showError, showResult, navigate, handleResultError and handleFailure all return
     * AppUtils.handleResultError's own answer unchanged.
     */
    public static boolean showError(Result<?> result, Context context) {
        return AppUtils.handleResultError(result, context);
    }

    public static boolean showResult(Result<?> result, Context context) {
        return AppUtils.handleResultError(result, context);
    }

    public static boolean showResult(Result<?> result, Context context, boolean showMessage, Bundle loginExtras) {
        // Passes showMessage and the login extras through to the four-argument AppUtils overload.
        return AppUtils.handleResultError(result, context, showMessage, loginExtras);
    }

    /** A failed list result: an expired login goes to the login screen, else the message shows. */
    public static boolean navigate(Result<?> result, Context context) {
        return AppUtils.handleResultError(result, context);
    }

    public static boolean handleResultError(Result<?> result, Context context) {
        return AppUtils.handleResultError(result, context);
    }

    public static boolean handleFailure(Result<?> result, Context context) {
        return AppUtils.handleResultError(result, context);
    }

    // ---------------------------------------------------------------- statistics

    public static void trackEvent(String eventId, String label) {
        AppUtils.trackEvent(eventId, label);
    }

    public static void trackPageStart(String page) {
        // The names differ from AppUtils: trackPageStart calls onPageStart and trackPageEnd calls
        // onPageEnd.
        AppUtils.onPageStart(page);
    }

    public static void trackPageEnd(String page) {
        AppUtils.onPageEnd(page);
    }

    public static void trackExposure(RecyclerView recyclerView, List<? extends Car> cars, String page, String screen,
                                     String filter, int recommendType, String source) {
        // All seven arguments go to AppUtils.trackVisibleItems in the same order.
        AppUtils.trackVisibleItems(recyclerView, cars, page, screen, filter, recommendType, source);
    }

    public static void trackAuctionClick(Context context, int position, Auction car, int recommendType) {
        // The two trackAuctionClick overloads reach different AppUtils methods: this one calls
        // trackAuctionClick, and the nine-argument one calls trackAuctionEvent.
        AppUtils.trackAuctionClick(context, position, car, recommendType);
    }

    /** Logs the click and opens the car page. */
    public static void trackAuctionClick(Context context, int isEncrypt, int status, Auction car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath, double onePrice) {
        // This overload takes an Auction where the openAuctionDetail overloads take a Car;
        // otherwise the argument list is the same.
        AppUtils.trackAuctionEvent(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    // ---------------------------------------------------------------- guides

    /** True when the page's guide is still to be shown. */
    public static boolean hasShownGuide(Context context, String page) {
        // The value is AppUtils.shouldShowGuide's, passed back without negation.
        return AppUtils.shouldShowGuide(context, page);
    }

    public static boolean showGuideIfNeeded(Context context, String page) {
        return AppUtils.showGuideIfNeeded(context, page);
    }

    public static void showGuide(Activity activity, String page, int[] drawableIds) {
        // The drawable ids go to AppUtils.showGuide unchanged and in order.
        AppUtils.showGuide(activity, page, drawableIds);
    }

    // ---------------------------------------------------------------- user and hall

    /** The hall shows its tabs (receive car / CheYunBao) to dealers. */
    public static boolean isTabEnabled() {
        return AppUtils.isMultiHallEnabled();
    }

    /** Buyers (not sellers) see the buyer tabs of the deals. */
    public static boolean isBuyerMode() {
        // The only inversion among these helpers: true exactly when AppUtils.isSeller is false.
        return !AppUtils.isSeller();
    }

    public static String getTimeGroup(Auction auction, Screen screen, Date now) {
        // The caller supplies now; this method reads no clock itself.
        return AppUtils.getTimeGroup(auction, screen, now);
    }

    // ---------------------------------------------------------------- values

    public static int dpToPx(Resources resources, float dp) {
        // dpToPx, dp2px and getPixelSize are one conversion under three names and always give the
        // same pixel count.
        return AppUtils.dpToPx(resources, dp);
    }

    public static int dp2px(Resources resources, float dp) {
        return AppUtils.dpToPx(resources, dp);
    }

    public static int getPixelSize(Resources resources, float dp) {
        return AppUtils.dpToPx(resources, dp);
    }

    public static String formatNumber(double value, String pattern) {
        // formatNumber and round pass their pattern or scale to AppUtils unchanged.
        return AppUtils.formatNumber(value, pattern);
    }

    public static double round(double value, int scale) {
        return AppUtils.round(value, scale);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        // Both overloads treat null and empty alike: null or an empty collection gives false, and
        // one element gives true.
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
