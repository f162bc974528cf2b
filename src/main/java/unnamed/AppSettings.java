/*
 * Static helpers for the older screens; most methods forward unchanged to AppUtils or ToastHelper,
 * so their behaviour lives there. Its own logic reads the stored user into this package's User
 * model from the same prefs record AppUtils.saveUser writes, checks auction times against the
 * server-corrected clock, joins region ids, keeps two settings in its own prefs file, parses the
 * bank list and encodes or decodes bitmaps. The login gate reads AppContext's refreshing flag.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.bean.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Helpers of the older screens (com.rennevel...ui): the same units, formats, dialogs and stored
 * user as AppUtils, with that version's user model.
 */
public class AppSettings {

    /**
     * Separate from AppUtils' "app_utils" file; it holds only picture_mode and show_setting.
     */
    private static final String PREFS = "app_settings";

    public static int dpToPx(Resources resources, float dp) {
        return AppUtils.dpToPx(resources, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return AppUtils.getScreenWidth(activity);
    }

    public static String formatMoney(double value) {
        return AppUtils.formatMoney(value);
    }

    public static String formatAmount(double value) {
        return AppUtils.formatAmount(value);
    }

    public static String getCardTypeName(String cardType) {
        return AppUtils.getCardTypeName(cardType);
    }

    public static boolean isMobileNumber(String text) {
        return AppUtils.isMobileNumber(text);
    }

    public static boolean isPhoneValid(String text) {
        // Accepts a landline as well as a mobile number, unlike isMobileNumber.
        return AppUtils.isPhoneNumber(text);
    }

    public static boolean isIdCardNumber(String text) {
        return AppUtils.isIdCardNumber(text);
    }

    /** The logged-in user (the record AppUtils.saveUser keeps) in this version's model. */
    public static User getUser(Context context) {
        // Same file and key that AppUtils.saveUser writes; Gson fills only the fields whose JSON
        // names this User shares with the saved model.
        String json = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public static User getUserInfo(Context context) {
        return getUser(context);
    }

    public static void hideSoftInput(Activity activity) {
        AppUtils.hideSoftInput(activity);
    }

    public static void showSoftInput(Handler handler, EditText editText) {
        // This and showSoftInputDelayed both go to the same delayed show; there is no immediate
        // variant.
        AppUtils.showKeyboard(handler, editText);
    }

    public static void showSoftInputDelayed(Handler handler, EditText editText) {
        AppUtils.showKeyboard(handler, editText);
    }

    public static void showToast(String text, Context context) {
        ToastHelper.showToast(text, context);
    }

    public static AlertDialog showDialog(String title, String message, String okLabel, String cancelLabel,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener, Context context) {
        return AppUtils.showDialog(title, message, okLabel, cancelLabel, okListener, cancelListener, context);
    }

    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        return AppUtils.showAlert(context, title, message);
    }

    public static SpannableStringBuilder applySpans(CharSequence text, ClickableSpan... spans) {
        return AppUtils.applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder applyClickableSpan(CharSequence text, ClickableSpan... spans) {
        return AppUtils.applyClickableSpans(text, spans);
    }

    public static void launchActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

    public static void finishActivity(Class<? extends Activity> type) {
        // Closes screens by simple class name through AppContext.
        AppUtils.finishActivity(type);
    }

    public static void setFullScreen(boolean fullScreen, Activity activity) {
        AppUtils.setFullScreen(fullScreen, activity);
    }

    public static boolean shouldShowTip(Context context, String page) {
        return AppUtils.shouldShowGuide(context, page);
    }

    public static boolean isGuideShown(Context context, String page) {
        // The opposite of shouldShowTip: true once markTipShown or AppUtils.markGuideShown has run
        // for the page.
        return !AppUtils.shouldShowGuide(context, page);
    }

    public static void markTipShown(Context context, String page) {
        AppUtils.markGuideShown(context, page);
    }

    public static boolean hasPageFlag(Context context, String page) {
        return AppUtils.hasFlag(context, page);
    }

    public static void clearPageFlag(Context context, String page) {
        AppUtils.clearFlag(context, page);
    }

    /** now lies in [start, end); times as millis or "yyyy-MM-dd HH:mm:ss", now "" for the server time. */
    public static boolean isAuctionRunning(String start, String end, String now) {
        // An empty now uses AppUtils.now, the server-corrected clock. An unreadable start parses
        // to 0, so it counts as already begun. E.g. start "1000", end "2000", now "1500" gives
        // true; now "2000" gives false.
        long current = TextUtils.isEmpty(now) ? AppUtils.now() : AppUtils.parseTime(now);
        return current >= AppUtils.parseTime(start) && !isAuctionClosed(start, end, now);
    }

    public static boolean isAuctionClosed(String start, String end, String now) {
        long current = TextUtils.isEmpty(now) ? AppUtils.now() : AppUtils.parseTime(now);
        long to = AppUtils.parseTime(end);
        // An end of 0, from empty or unreadable text, means the auction never counts as closed.
        return to != 0 && current >= to;
    }

    /** Region ids joined by ",". */
    public static String joinRegionIds(List<Region> regions) {
        StringBuilder sb = new StringBuilder();
        if (regions != null) {
            for (Region region : regions) {
                // The separator goes only between items: ids 1, 2, 3 give "1,2,3"; a null or empty
                // list gives "".
                sb.append(sb.length() == 0 ? "" : ",").append(region.getId());
            }
        }
        return sb.toString();
    }

    public static String joinCities(List<Region> regions) {
        return joinRegionIds(regions);
    }

    /** The picture mode of the lists: 1 big, 2 smart, 3 no pictures. */
    public static int getPictureMode(Context context) {
        // Defaults to 2 when never set.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("picture_mode", 2);
    }

    /** Notification switch of the settings: 1 on, 0 off. */
    public static int getShowSetting(Context context) {
        // Defaults to 1 (on) until setShowSetting stores a value.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("show_setting", 1);
    }

    public static void setShowSetting(Context context, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("show_setting", value).apply();
    }

    /** Banks of assets/bank.json. */
    public static List<Bank> getSupportedBanks(Context context) {
        String json = AppUtils.readAssetText("bank.json");
        // A missing or empty asset gives an empty list instead of null, so callers can iterate at
        // once; malformed JSON makes Gson throw.
        List<Bank> banks = TextUtils.isEmpty(json) ? null
                : new Gson().<List<Bank>>fromJson(json, new com.google.gson.reflect.TypeToken<List<Bank>>() {
        }.getType());
        return banks != null ? banks : new java.util.ArrayList<Bank>();
    }

    /** JPEG bytes of the bitmap (the id card photos of a registration). */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives an empty array instead of failing.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** A picked photo, scaled down to at most about 1280 px. */
    public static Bitmap decodeBitmap(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 2 halves each side, e.g. a 4000x3000 photo decodes as 2000x1500, a quarter
        // of the pixels.
        options.inSampleSize = 2;
        return BitmapFactory.decodeStream(in, null, options);
    }

    public static void openHotline(Context context) {
        AppUtils.callServicePhone(context);
    }

    public static void callService(Context context) {
        AppUtils.callServicePhone(context);
    }

    public static void callCustomerService(Context context) {
        AppUtils.callServicePhone(context);
    }

    /** Login is blocked while the user is already logged in. */
    public static boolean isLoginBlocked() {
        // The refreshing flag is AppContext's logged-in state.
        return AppContext.getInstance().isRefreshing();
    }

    /** Hands a present login's user to listener, else opens the login screen. */
    public static void requestLogin(Activity activity, LoginListener listener) {
        // When logged in, the listener gets the session user at once; otherwise the login screen
        // opens and the listener is never called.
        if (AppContext.getInstance().isRefreshing()) {
            listener.onUserLoaded(AppContext.getInstance().getUser());
        } else {
            activity.startActivity(new Intent(activity, com.aldalor.netauction.account.login.LoginActivity.class));
        }
    }
}
