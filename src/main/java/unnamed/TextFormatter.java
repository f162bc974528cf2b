/*
 * Static helpers shared across pages: money and card-number formatting, input checks, result
 * toasts, preferences, analytics calls, screen and keyboard helpers, URL building, image files,
 * and a list of live activities. The static initializer registers lifecycle callbacks on the
 * application, so the list grows as activities are created or resumed and shrinks when they are
 * destroyed; getActivityAt and finishActivity read it. Many public methods only forward to one
 * implementation, so changing that implementation changes every method that forwards to it.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 各页面共用的小工具：金额格式、接口错误提示、偏好设置、页面统计、图片文件、Activity 栈等。
 */
public class TextFormatter {

    private static final String PREFS_NAME = "NetAuction";
    private static final String GUIDE_PREFS_NAME = "guide";
    private static final String SERVICE_PHONE = "4001234567";
    private static final String IMAGE_DIR = "netauction" + File.separator + "transfer";
    /**
     * Minimum gap in milliseconds between accepted clicks for the same key in isFastDoubleClick.
     */
    private static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * Eleven digits with a leading 1 and a second digit from 3 to 9, matched after trimming.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PLATE_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");

    /**
     * Last accepted click time per key; entries are never removed, so each distinct key stays for
     * the life of the process.
     */
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    /** 已创建且未销毁的 Activity，按打开顺序 */
    private static final List<Activity> activities = new ArrayList<>();

    static {
        // If App.getApp() is null when this class loads, no callbacks are registered and the list
        // stays empty for the rest of the process.
        Application app = App.getApp();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activities.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Catches activities created before this class loaded and registered the
                    // callbacks; contains() keeps later resumes from adding duplicates.
                    if (!activities.contains(activity)) {
                        activities.add(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activities.remove(activity);
                }
            });
        }
    }

    /** 文本和光标位置，{@link #format} 就地改写 */
    public static class SelectionText {
        public String text;
        public int cursor;

        public SelectionText(String text, int cursor) {
            this.text = text;
            this.cursor = cursor;
        }
    }

    /**
     * 银行卡号每 4 位加一个空格，去掉数字以外的字符；光标保持在原来那个数字之后。
     */
    public static void format(SelectionText selectionText) {
        // Example while typing: "12345" with the cursor at 5 gives 5 digits before the cursor, and
        // the output "1234 5" puts the cursor at 6, past the inserted space; a null text is
        // treated as empty.
        String text = selectionText.text == null ? "" : selectionText.text;
        // Clamping keeps a stale cursor that is negative or past the end from miscounting digits.
        int cursor = Math.max(0, Math.min(selectionText.cursor, text.length()));
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // When no digit comes before the cursor this never matches, so the cursor goes to 0.
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        selectionText.text = formatted.toString();
        selectionText.cursor = newCursor;
    }

    // ---- 金额 ----

    /** 去掉多余的 0：1200.0 -> "1200"，12.5 -> "12.5" */
    public static String formatPrice(double price) {
        // DecimalFormat uses the default locale's symbols and half-even rounding, so the separator
        // may not be a dot and 0.125 formats as "0.12".
        return new DecimalFormat("0.##").format(price);
    }

    /** 保留两位小数 */
    public static String formatAmount(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    /** 千分位并保留两位小数：12345.6 -> "12,345.60" */
    public static String formatMoney(double money) {
        return new DecimalFormat("#,##0.00").format(money);
    }

    /** 空或无法解析时为 0 */
    public static double parsePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 带颜色的 HTML 金额文字，如 &lt;font color="#FD4E58"&gt;12300元&lt;/font&gt; */
    public static String colorizeNumber(double number, String color) {
        // color must not be null because it is trimmed; the amount is formatted with formatPrice,
        // so 12300.0 prints as 12300.
        return "<font color=\"" + color.trim() + "\">" + formatPrice(number) + "元</font>";
    }

    /** 支付类型的数字形式，无法解析时为 0 */
    public static int toPayKind(String payFundType) {
        if (TextUtils.isEmpty(payFundType)) {
            return 0;
        }
        try {
            // Same lenient rule as parsePrice: " 3 " gives 3, and anything that is not an int
            // gives 0.
            return Integer.parseInt(payFundType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 列表标题：有城市时前面加 [城市] */
    public static String formatAuctionTitle(Auction auction) {
        // A null title becomes empty; e.g. city "Hangzhou" with title "X" gives "[Hangzhou] X",
        // and an empty city name returns the title alone.
        String title = auction.getCarTitle() == null ? "" : auction.getCarTitle();
        if (!TextUtils.isEmpty(auction.getCarCityName())) {
            return "[" + auction.getCarCityName() + "] " + title;
        }
        return title;
    }

    // ---- 校验 ----

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPlateNumber(String plateNumber) {
        // Upper-casing with Locale.ROOT lets lowercase letters match and avoids locale-specific
        // case rules.
        return plateNumber != null && PLATE_NUMBER.matcher(plateNumber.trim().toUpperCase(Locale.ROOT)).matches();
    }

    /** 同一 key 在 1 秒内再次点击算连点 */
    public static synchronized boolean isFastDoubleClick(String key) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        // Only an accepted click updates the stored time, so taps at 0, 600 and 1100 ms return
        // false, true, false: the 1100 tap is measured from 0, not from 600. The method is
        // synchronized so that threads sharing the map see one consistent time per key.
        if (last != null && now - last < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }

    /** 竞拍是否已结束（同 AppUtils.isInTimeRange）：开拍前未结束，可代理出价。 */
    public static boolean isInTimeRange(String startTime, String endTime, String serverTime) {
        return AppUtils.isInTimeRange(startTime, endTime, serverTime);
    }

    // ---- 接口结果 ----

    /** 非成功的结果提示服务器的信息，没有信息时提示“接口异常” */
    public static void showResultError(Result<?> result, Context context) {
        // A null result counts as a failure and shows the generic message.
        if (result != null && result.getResultCode() == 0) {
            return;
        }
        // An empty server message also falls back to the generic text.
        if (result != null && !TextUtils.isEmpty(result.getResultMessage())) {
            ToastHelper.showToast(result.getResultMessage(), context);
        } else {
            ToastHelper.showToast("接口异常", context);
        }
    }

    public static void handleResultError(Result<?> result, Context context) {
        showResultError(result, context);
    }

    public static void handleResult(Result<?> result, Context context) {
        showResultError(result, context);
    }

    public static void handleError(Result<?> result, Context context) {
        showResultError(result, context);
    }

    public static void showError(Result<?> result, Context context) {
        showResultError(result, context);
    }

    // ---- 用户 ----

    public static User getUser(Context context) {
        // context is not used; all three user getters return the same AppContext user.
        return AppContext.getInstance().getUser();
    }

    public static User getCurrentUser(Context context) {
        return AppContext.getInstance().getUser();
    }

    public static User getUserInfo(Context context) {
        return AppContext.getInstance().getUser();
    }

    // ---- 偏好设置 ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes in the background: reads in this process see the value at once, but a
        // process kill right after may lose it.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** 该页面的引导是否还没显示过 */
    public static boolean shouldShowGuide(Context context, String page) {
        // A page not yet stored reads as false, so its guide keeps showing until setGuideShown
        // marks it true.
        return !context.getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(page, false);
    }

    public static void setGuideShown(Context context, String page) {
        context.getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(page, true).apply();
    }

    // ---- 统计 ----

    public static void trackPageStart(String pageName) {
        // Expected to be paired with trackPageEnd under the same page name.
        StatService2.logPageStart(App.getApp(), pageName);
    }

    public static void trackPageEnd(String pageName) {
        StatService2.logPageEnd(App.getApp(), pageName);
    }

    /** 没有对应事件（null）时不统计 */
    public static void trackEvent(Constants.Event event) {
        trackEvent(event, null);
    }

    public static void trackEvent(Constants.Event event, String label) {
        if (event != null) {
            // With no label, the event name is also sent as the label.
            StatService2.logEvent(App.getApp(), event.toString(), label != null ? label : event.toString());
        }
    }

    public static void recordEvent(String eventId, String label) {
        StatService2.logEvent(App.getApp(), eventId, label);
    }

    // ---- 尺寸、窗口 ----

    public static int dpToPx(Resources resources, float dp) {
        // The cast truncates toward zero; e.g. 1.5 dp at density 2.75 is 4.125 px and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dimen(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width in the current orientation, read from the resource display metrics.
        return metrics.widthPixels;
    }

    public static void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar for this window.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 在 setContentView 之前调用：全屏显示 */
    public static void applyWindowStyle(boolean fullScreen, Activity activity) {
        setFullScreen(fullScreen, activity);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used so the keyboard can still be
        // hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 标题栏返回后收起键盘 */
    public static void afterBackClick(Activity activity) {
        hideKeyboard(activity);
    }

    /** Html 文字里的链接依次换成给定的可点击样式，多出的链接保持原样 */
    public static SpannableStringBuilder applyClickableSpans(CharSequence text, ClickableSpan[] spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        // Pairs the URL spans with the given spans in the order getSpans returns them; given spans
        // beyond the number of links go unused.
        for (int i = 0; i < urls.length && i < spans.length; i++) {
            int start = builder.getSpanStart(urls[i]);
            int end = builder.getSpanEnd(urls[i]);
            int flags = builder.getSpanFlags(urls[i]);
            builder.removeSpan(urls[i]);
            builder.setSpan(spans[i], start, end, flags == 0 ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        return builder;
    }

    /** 标题和说明文字的提示框 */
    public static void showHelpDialog(Context context, String title, String message) {
        // A null button listener means the button only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    // ---- Activity ----

    /** 结束所有该类的 Activity */
    public static void finishActivity(Class<? extends Activity> cls) {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException; equals() on the class means subclasses of cls are not
        // finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void closeActivity(Class<? extends Activity> cls) {
        finishActivity(cls);
    }

    /** 从栈顶数起第 index 个 Activity（0 为当前页面），没有时为 null */
    public static Activity getActivityAt(int index) {
        // Example: with 3 activities, index 0 gives position 2 (the newest) and index 3 gives -1,
        // so null; order is creation order, with activities first seen on resume added at the end.
        int position = activities.size() - 1 - index;
        if (position < 0 || position >= activities.size()) {
            return null;
        }
        return activities.get(position);
    }

    public static boolean isActivityFinishing(Activity activity) {
        // isDestroyed exists from API 17, so older devices rely on isFinishing alone; a null
        // activity counts as finishing.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isActivityFinishing(activity);
    }

    // ---- Intent ----

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that take implicit intents with
        // CATEGORY_DEFAULT, the ones startActivity can resolve.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    /** 打开拨号盘，填好客服电话 */
    public static void callPhone(Activity activity) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        activity.startActivity(intent);
    }

    /** url 后面加一个参数 */
    public static String appendParam(String url, String key, String value) {
        String separator = url.contains("?") ? "&" : "?";
        // Example: appendParam("a?b=1", "c", "x y") gives "a?b=1&c=x%20y"; a null value becomes an
        // empty value.
        return url + separator + Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String appendParams(String url, Map<String, String> params) {
        // A null or empty URL is returned as is; each entry is appended through appendParam in map
        // iteration order.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result = appendParam(result, entry.getKey(), entry.getValue());
        }
        return result;
    }

    // ---- 文件、图片 ----

    /** 没有存储权限时申请 */
    public static void checkStoragePermission(Activity activity) {
        // Below M, permissions are granted at install, so nothing is requested; the request uses
        // code 1 in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /** 拍照图片的保存路径：外部存储 netauction/transfer/fileName，目录不存在时创建 */
    public static String getFilePath(String fileName, Context context) {
        // context is not used; the path sits under the shared external storage root.
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static String getImagePath(String fileName, Context context) {
        return getFilePath(fileName, context);
    }

    /** 相册返回的 Uri 对应的文件路径，查不到时为 null */
    public static String getFilePath(Uri uri, Context context) {
        return getPathFromUri(uri, context);
    }

    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // file: URIs carry the path directly; other URIs are resolved through the content
        // resolver's DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        // finally closes the cursor on every return path, including when getColumnIndexOrThrow
        // throws.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** 按 JPEG 写入文件，失败时返回 false */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        // Missing parent directories are created first so that opening the stream does not fail
        // for that reason.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; the result is compress's own success flag, while an IOException from
            // opening, flushing or closing the stream returns false.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}
