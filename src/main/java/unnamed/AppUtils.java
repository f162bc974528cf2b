/*
 * Static helpers whose only state of their own is a map of click times; everything else lives in
 * SharedPreferences or is read from AppContext. Many public methods are aliases that forward to
 * one implementation, such as dpToPx, parseDouble, handleResultError, applyClickableSpans and
 * openAuctionDetail, so a change there reaches every alias. Per-user prefs keys are prefixed with
 * AppContext's user id. Time checks use now(), the device clock plus the server offset that
 * AppContext.setServerTime records. Failed server results go through handleResultError, which
 * turns the login codes into a logout and a jump to the login screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.ProvinceInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: units, number and price formats, server result handling, the stored user and
 * small prefs, statistics events, dialogs and keyboards, car titles and image urls.
 */
public class AppUtils {

    /**
     * Prefs file of the small flags and switches; the user itself is kept in the separate "user"
     * file, which AppSettings.getUser reads as well.
     */
    private static final String PREFS = "app_utils";
    private static final String USER_PREFS = "user";
    private static final String KEY_USER = "user";
    /** Result codes of an expired or missing login. */
    private static final int CODE_LOGIN_EXPIRED = 20120;
    private static final int CODE_LOGIN_NEEDED = 20112;
    /**
     * Two clicks on the same key less than 800 ms apart count as repeated.
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * Last click time for each key; entries stay for the process's life.
     */
    private static final Map<String, Long> lastClicks = new HashMap<String, Long>();

    // ================================================================ units

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPx(Resources resources, float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 10 dp at density 1.5 gives
        // 15, and 1 dp at 1.5 gives 1.5 + 0.5 = 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int dipToPixels(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int dpToPxFromResources(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float dpToPxFloat(Resources resources, float dp) {
        // Unrounded value, for drawing code that needs the fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Bottom padding in px above the navigation bar: dp plus the bar's height. */
    public static int getBottomPadding(Resources resources, float dp) {
        // Looks up the system dimen by name and adds 0 when it is absent; e.g. 16 dp at density 2
        // over a 96 px bar gives 32 + 96 = 128.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return dpToPx(resources, dp) + (id > 0 ? resources.getDimensionPixelSize(id) : 0);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Line height of text at textSize px. */
    public static int getFontHeight(float textSize) {
        Paint.FontMetrics fm = getFontMetrics(textSize);
        // Ascent is negative, so descent minus ascent is the full line span, rounded up to whole
        // pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getTextHeight(float textSize) {
        return getFontHeight(textSize);
    }

    public static Paint.FontMetrics getFontMetrics(float textSize) {
        // A fresh Paint with the default typeface, so the metrics can differ from a view that uses
        // another font.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.getFontMetrics();
    }

    // ================================================================ numbers and text

    public static String format(double value, String pattern) {
        // A new DecimalFormat on each call, with the default locale's separators and
        // DecimalFormat's half-even rounding.
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatNumber(double value) {
        // "#.##" drops trailing zeros: 3.10 gives "3.1", 3.0 gives "3", and 0.125 gives "0.12"
        // under half-even rounding.
        return new DecimalFormat("#.##").format(value);
    }

    public static String formatNumber(long value) {
        // Grouped whole number: 1234567 gives "1,234,567".
        return new DecimalFormat("#,##0").format(value);
    }

    public static String formatNumber(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatDecimal(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatDecimal(double value, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below itself,
        // gives "2.67" at scale 2.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDouble(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    public static String doubleToString(double value) {
        // Goes through String.valueOf so the decimal text rather than the binary value is kept:
        // 12.50 gives "12.5", and 100.0 gives "100" because toPlainString spells out the stripped
        // exponent.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    public static double round(double value, int scale) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to
        // 2.68 at scale 2.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Price with at most two decimals, e.g. 12.5 -> "12.5", 10 -> "10". */
    public static String formatPrice(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    public static String formatPrice(double value, int scale) {
        // Exact binary value, scaled half-up, then stripped of trailing zeros: 12.50 at scale 2
        // gives "12.5", and 10 gives "10".
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatPrice(Double value) {
        // Null prints as "0".
        return value == null ? "0" : formatPrice(value.doubleValue());
    }

    public static String formatPrice(Integer value) {
        return value == null ? "0" : formatPrice(value.doubleValue());
    }

    public static String formatPrice(int value) {
        return formatPrice((double) value);
    }

    public static String formatPrice(String value) {
        // Empty or unparseable text becomes 0 and prints "0".
        return formatPrice(parseDouble(value));
    }

    public static String formatBuyerPrice(double value) {
        // Divides by 10000 and adds 万: 125000 gives "12.5万".
        return formatPrice(value / 10000.0) + "万";
    }

    /** Thousands grouped amount: 12345.6 -> "12,345.60". */
    public static String formatAmount(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    public static String formatAmount(double value, int scale) {
        // No grouping, unlike formatAmount(double): 12345.6 at scale 2 gives "12345.60".
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(int value) {
        return new DecimalFormat("#,##0").format(value);
    }

    public static String formatAmount(Integer value) {
        return value == null ? "0" : formatAmount(value.intValue());
    }

    public static String formatIntegerAmount(int value) {
        return new DecimalFormat("#,##0").format(value);
    }

    public static String formatMoney(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    public static String formatMoney(long value) {
        return new DecimalFormat("#,##0").format(value);
    }

    public static String formatMoney(String value) {
        // parseDouble removes the commas first, so "1,234.5" gives "1,234.50".
        return formatMoney(parseDouble(value));
    }

    public static String formatBalance(long value) {
        return new DecimalFormat("#,##0").format(value);
    }

    /** Credit limit in yuan, given in 万元 (the unit showCreditAmountDialog prints after it). */
    public static String formatCreditLimit(long yuan) {
        // 125000 gives "12.5" and 5000 gives "0.5", with no unit attached here.
        return formatNumber(yuan / 10000.0, "#.##");
    }

    public static String formatLimit(int yuan) {
        // Plain yuan below 10000, 万元 from 10000 on: 9999 gives "9999元", 15000 gives "1.5万元".
        return yuan >= 10000 ? formatNumber(yuan / 10000.0, "#.##") + "万元" : yuan + "元";
    }

    /** "+100" for positive, "-100" for negative amounts. */
    public static String formatSignedPrice(String value) {
        double d = parseDouble(value);
        // Zero gets no sign and prints "0"; for negatives the minus comes from formatPrice.
        return (d > 0 ? "+" : "") + formatPrice(d);
    }

    /** Daily rate "0.05" -> "0.05%". */
    public static String formatRate(String rate) {
        // Up to four decimals: "0.05000" gives "0.05%"; non-empty text that cannot be parsed gives
        // "0%".
        return TextUtils.isEmpty(rate) ? "" : formatNumber(parseDouble(rate), "#.####") + "%";
    }

    public static String formatIpAddress(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String colorText(String text, String color) {
        // Wraps the text in a font tag for text later rendered as HTML, e.g. ("5", "#f00") gives
        // <font color='#f00'>5</font>.
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static String applyColor(double price, String color) {
        return colorText(formatPrice(price), color);
    }

    public static String formatColoredPrice(double price, String color) {
        return colorText(formatPrice(price) + "元", color);
    }

    public static String toColoredHtml(double price, String color) {
        return colorText(formatPrice(price), color);
    }

    public static String formatHighlight(double price, String color) {
        // The price in 万 inside the colour tag: 125000 gives the tag around "12.5万".
        return colorText(formatPrice(price / 10000.0) + "万", color);
    }

    public static String formatHighlight(int price, String color) {
        return formatHighlight((double) price, color);
    }

    /** Text with [start, end) enlarged by proportion and coloured. */
    public static SpannableStringBuilder highlightText(String text, float proportion, int start, int end, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Both spans cover the same half-open range; indexes outside the text make setSpan throw.
        sb.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** Text with [start, end) scaled by proportion (e.g. a smaller unit after the amount). */
    public static SpannableStringBuilder buildSpan(String text, float proportion, int start, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** "6222021234" -> "6222 0212 34". */
    public static String insertSeparator(String text, char separator, int group) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A separator goes before every group-th character but the first, so group 4 on
            // "6222021234" inserts at 4 and 8; group must be positive, as 0 throws
            // ArithmeticException.
            if (i > 0 && i % group == 0) {
                sb.append(separator);
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** "13812345678" -> "138****5678". */
    public static String maskMobile(String mobile) {
        // Null or shorter than 11 characters comes back unchanged; longer text keeps its first 3
        // and last 4 characters with four stars between.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static double parseDouble(String text) {
        try {
            // Trims and strips commas, so "1,234.5 " parses to 1234.5; empty, null or unparseable
            // text gives 0, which callers cannot tell apart from a real zero.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static double parseAmount(String text) {
        return parseDouble(text);
    }

    public static double parsePrice(String text) {
        return parseDouble(text);
    }

    public static double parseNumber(String text) {
        return parseDouble(text);
    }

    public static int parseInt(String text) {
        try {
            // Falls back to parseDouble and truncates toward zero: "12.9" gives 12, "1,200" gives
            // 1200, "-3.7" gives -3; values beyond the int range saturate in the cast.
            return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) parseDouble(text);
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        try {
            // Same fallback as parseInt, truncating to a long.
            return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(text);
        }
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss" (or of a millis string); 0 when unreadable. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Digits only means epoch millis; a signed or negative number fails this test and goes to
        // the date parser.
        if (TextUtils.isDigitsOnly(time)) {
            return Long.parseLong(time);
        }
        try {
            // Parsed in the device's default time zone; Locale.CHINA fixes only the symbols.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM" or "yyyy-MM-dd" to millis; 0 when unreadable. */
    public static long parseDateTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // Length picks the pattern: "2017-09" (7 characters) means the first of the month at
        // midnight; longer text is read as yyyy-MM-dd, and anything after the day is ignored.
        String pattern = date.length() <= 7 ? "yyyy-MM" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatTime(Long millis) {
        return millis == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Millis or "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm". */
    public static String formatTime(String time) {
        long millis = parseTime(time);
        // Text that parses to 0 is shown as given, so a string in another format passes through
        // unchanged.
        return millis == 0 ? (time == null ? "" : time) : formatTime(millis);
    }

    public static long now() {
        // Device clock plus the server offset: device 1000 and offset 250 give 1250. Creates
        // AppContext on first use.
        return System.currentTimeMillis() + AppContext.getInstance().getTimeOffset();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameTag(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean contains(String text, String part) {
        // Null on either side gives false; an empty part matches any non-null text.
        return text != null && part != null && text.contains(part);
    }

    /** Keeps only the digits and the decimal point of a text such as "1.5万公里" ("1.5"); "" for null. */
    public static String normalizeNumber(String text) {
        // Every dot is kept, so "1.2.3" stays "1.2.3", which parseDouble then turns into 0.
        return text == null ? "" : text.replaceAll("[^0-9.]", "");
    }

    public static boolean containsText(String text, String part) {
        return contains(text, part);
    }

    public static boolean matchesText(String text, String part) {
        return contains(text, part);
    }

    public static boolean hasInput(EditText editText) {
        // Whitespace-only input counts as empty.
        return editText != null && !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /** The items of the list whose index is in the bits of mask (bit i = item i). */
    public static <T> List<T> pickItems(List<T> list, int mask) {
        List<T> picked = new ArrayList<T>();
        if (list != null) {
            // Only bits 0 to 30 are read, so items from index 31 on are never picked; mask 5
            // (binary 101) picks items 0 and 2.
            for (int i = 0; i < list.size() && i < 31; i++) {
                if ((mask & (1 << i)) != 0) {
                    picked.add(list.get(i));
                }
            }
        }
        return picked;
    }

    // ================================================================ validation

    public static boolean isMobileNumber(String text) {
        // Exactly 11 digits starting with 1, after trimming; inner spaces or a +86 prefix fail.
        return text != null && Pattern.matches("^1\\d{10}$", text.trim());
    }

    public static boolean isMobile(String text) {
        return isMobileNumber(text);
    }

    public static boolean isMobilePhone(String text) {
        return isMobileNumber(text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobileNumber(text) || isLandline(text);
    }

    public static boolean isPhoneValid(String text) {
        return isPhoneNumber(text);
    }

    /** Fixed line such as 010-12345678 or 0571 8888888. */
    public static boolean isLandline(String text) {
        // 0 plus 2 or 3 digits, then an optional dash or space, then 7 or 8 digits.
        return text != null && Pattern.matches("^0\\d{2,3}[- ]?\\d{7,8}$", text.trim());
    }

    /** 15 or 18 character id card number (last may be X). */
    public static boolean isIdCardNumber(String text) {
        // Checks the format only; the check digit of an 18-character number is not verified.
        return text != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", text.trim());
    }

    public static boolean isIdCardValid(String text) {
        return isIdCardNumber(text);
    }

    /** 12 to 19 digits. */
    public static boolean isBankCardNumber(String text) {
        // Spaces are removed first, so "6222 0212 3456" passes; dashes are not removed.
        return text != null && Pattern.matches("^\\d{12,19}$", text.replace(" ", ""));
    }

    public static boolean isValidBankCard(String text) {
        return isBankCardNumber(text);
    }

    /** 17 letters and digits, without I, O and Q. */
    public static boolean isValidVin(String vin) {
        // Upper-cased first, so lowercase input passes; no check digit is computed.
        return vin != null && Pattern.matches("^[A-HJ-NPR-Z0-9]{17}$", vin.toUpperCase(Locale.US));
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && Pattern.matches("^\\d+$", text);
    }

    public static boolean isChinese(String text) {
        // True when any one character lies in the basic CJK range, not only when all do.
        return text != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
    }

    public static boolean isValidLetter(String text) {
        // Exactly one ASCII letter.
        return text != null && Pattern.matches("^[A-Za-z]$", text);
    }

    /** 4 to 20 letters, digits, underscores or Chinese characters. */
    public static boolean isValidUserName(String text) {
        // \w covers ASCII letters, digits and underscore in Java regex; the length counts
        // characters, so a 4-character Chinese name passes.
        return text != null && Pattern.matches("^[\\w\\u4e00-\\u9fa5]{4,20}$", text);
    }

    public static boolean isFastClick(String key) {
        // The new time is stored even when the click is refused, so tapping every 500 ms keeps
        // being refused; the first click on a key always passes.
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(key);
        lastClicks.put(key, now);
        return last != null && now - last < FAST_CLICK_INTERVAL;
    }

    public static boolean isFastDoubleClick(String key) {
        return isFastClick(key);
    }

    public static boolean isRepeatClick(String key) {
        return isFastClick(key);
    }

    public static boolean isRepeatedClick(String key) {
        return isFastClick(key);
    }

    // ================================================================ stored user and prefs

    /** The logged-in user kept in the prefs; null when none was saved. */
    public static User getUser(Context context) {
        if (context == null) {
            return null;
        }
        // Null when there is no record; a corrupt record makes Gson throw.
        String json = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public static User getCurrentUser(Context context) {
        return getUser(context);
    }

    public static User getLoginUser(Context context) {
        return getUser(context);
    }

    public static User getUserInfo(Context context) {
        return getUser(context);
    }

    public static User loadUser(Context context) {
        return getUser(context);
    }

    /** Keeps the user in the prefs; null removes it. */
    public static void saveUser(User user, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk later, but readers in the process see the change at once.
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(user));
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPreference(context, key, defValue);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return getPreference(context, key, defValue);
    }

    public static String readPreference(Context context, String key, String defValue) {
        return getPreference(context, key, defValue);
    }

    /** Stored in the app's prefs (AppGlobals context). */
    public static void savePreference(String key, String value) {
        // Uses the global context while the readers take one; both reach the same file by its
        // name.
        prefs(AppGlobals.getContext()).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Into the "setting" file, where its reader (PersonalCenterManager.getStoredMaxPubTime) looks. */
    public static void putLong(Context context, String key, long value) {
        // Written to the "setting" file rather than PREFS, so getInt and getPreference cannot read
        // it back.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    private static String userKey(String key) {
        // User "42" and key "bid_push" give "42_bid_push"; with nobody logged in it is
        // "_bid_push", shared by every anonymous session.
        return AppContext.getInstance().getUserId() + "_" + key;
    }

    public static long getLastShowTime(Context context) {
        // 0 means not shown yet for this user.
        return prefs(context).getLong(userKey("last_show_time"), 0);
    }

    public static void saveLastShowTime(Context context, long time) {
        prefs(context).edit().putLong(userKey("last_show_time"), time).apply();
    }

    public static long getLastRemindTime(Context context) {
        return prefs(context).getLong(userKey("last_remind_time"), 0);
    }

    public static void saveLastRemindTime(Context context, long time) {
        prefs(context).edit().putLong(userKey("last_remind_time"), time).apply();
    }

    public static long getLastReminderTime(Context context) {
        return prefs(context).getLong(userKey("last_reminder_time"), 0);
    }

    public static void saveLastReminderTime(Context context, long time) {
        prefs(context).edit().putLong(userKey("last_reminder_time"), time).apply();
    }

    public static boolean hasShownCreditLimit(Context context) {
        // Per user, so each account gets its own once-only check.
        return prefs(context).getBoolean(userKey("credit_limit_shown"), false);
    }

    public static void markCreditLimitShown(Context context) {
        prefs(context).edit().putBoolean(userKey("credit_limit_shown"), true).apply();
    }

    public static boolean hasShownPreCreditLimit(Context context) {
        return prefs(context).getBoolean(userKey("pre_credit_limit_shown"), false);
    }

    public static void markPreCreditLimitShown(Context context) {
        prefs(context).edit().putBoolean(userKey("pre_credit_limit_shown"), true).apply();
    }

    /** Page flags: a page marks itself to act once (e.g. refresh on next show). */
    public static boolean hasFlag(Context context, String page) {
        // Stored under "flag_" + page; clearFlag removes the same key.
        return prefs(context).getBoolean("flag_" + page, false);
    }

    public static boolean hasPageFlag(Context context, String page) {
        return hasFlag(context, page);
    }

    public static void clearFlag(Context context, String page) {
        prefs(context).edit().remove("flag_" + page).apply();
    }

    public static void clearPageFlag(Context context, String page) {
        clearFlag(context, page);
    }

    public static boolean isRuleTipDisabled(Context context) {
        // Not per user: the switch holds for every account on the device.
        return prefs(context).getBoolean("rule_tip_disabled", false);
    }

    public static void setRuleTipDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("rule_tip_disabled", disabled).apply();
    }

    // settings switches of the my-center/setting pages ("1" on, "0" off)

    public static String getBidPushValue(Context context) {
        // "1" (on) for a user with no saved value.
        return prefs(context).getString(userKey("bid_push"), "1");
    }

    public static void saveBidPushValue(Context context, String value) {
        prefs(context).edit().putString(userKey("bid_push"), value).apply();
    }

    public static String getSubPushValue(Context context) {
        return prefs(context).getString(userKey("sub_push"), "1");
    }

    public static void saveSubPushValue(Context context, String value) {
        prefs(context).edit().putString(userKey("sub_push"), value).apply();
    }

    public static String getYidiValue(Context context) {
        // Defaults to "", which is neither "1" nor "0".
        return prefs(context).getString(userKey("yidi"), "");
    }

    public static void saveYidiValue(Context context, String value) {
        prefs(context).edit().putString(userKey("yidi"), value).apply();
    }

    public static boolean getNewReportValue(Context context) {
        // false for a user with no saved value.
        return prefs(context).getBoolean(userKey("new_report"), false);
    }

    public static void saveNewReportValue(Context context, boolean value) {
        prefs(context).edit().putBoolean(userKey("new_report"), value).apply();
    }

    public static void saveH5ReportSwitch(Context context, boolean value) {
        saveNewReportValue(context, value);
    }

    public static void saveAuctionPushSwitch(Context context, String value) {
        saveBidPushValue(context, value);
    }

    public static void saveSubscriptionSwitch(Context context, String value) {
        saveSubPushValue(context, value);
    }

    public static void saveEnvSwitch(Context context, String value) {
        saveYidiValue(context, value);
    }

    // guide overlays shown once per page

    public static boolean shouldShowGuide(Context context, String page) {
        // Not per user: once any account has seen a page's guide, it stays hidden for all.
        return !prefs(context).getBoolean("guide_" + page, false);
    }

    public static boolean isGuideNeeded(Context context, String page) {
        return shouldShowGuide(context, page);
    }

    public static boolean isFirstShow(Context context, String page) {
        return shouldShowGuide(context, page);
    }

    public static void markGuideShown(Context context, String page) {
        prefs(context).edit().putBoolean("guide_" + page, true).apply();
    }

    public static void setGuideShown(Context context, String page) {
        markGuideShown(context, page);
    }

    /** Shows the guide image over the window once; a tap removes it. */
    public static void showGuide(Context context, int drawableId, String page, final ViewGroup decor) {
        // Marked as shown when it is added, not when tapped away, so leaving the screen with the
        // guide up still counts as seen.
        if (!shouldShowGuide(context, page) || decor == null) {
            return;
        }
        markGuideShown(context, page);
        final ImageView guide = new ImageView(context);
        guide.setImageResource(drawableId);
        // FIT_XY stretches the image over the whole window, ignoring its aspect ratio.
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // A tap on the guide is the only way it leaves the window.
                decor.removeView(guide);
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void showGuide(Activity activity, String page, int drawableId) {
        showGuide(activity, drawableId, page, (ViewGroup) activity.getWindow().getDecorView());
    }

    /** Several guide images in turn, one per tap. */
    public static void showGuide(final Activity activity, String page, final int[] drawableIds) {
        // No images, or a guide already shown, returns without marking anything.
        if (drawableIds == null || drawableIds.length == 0 || !shouldShowGuide(activity, page)) {
            return;
        }
        markGuideShown(activity, page);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guide = new ImageView(activity);
        // One-element array so the click listener can advance it; each tap shows the next image
        // and the tap on the last removes the overlay, so three images take three taps.
        final int[] index = {0};
        guide.setImageResource(drawableIds[0]);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                index[0]++;
                if (index[0] < drawableIds.length) {
                    guide.setImageResource(drawableIds[index[0]]);
                } else {
                    decor.removeView(guide);
                }
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** True (and marks it) when the page's guide was not shown yet. */
    public static boolean showGuideIfNeeded(Context context, String page) {
        // Reads and marks in one step, so it returns true at most once per page.
        boolean show = shouldShowGuide(context, page);
        if (show) {
            markGuideShown(context, page);
        }
        return show;
    }

    public static boolean tryShowGuide(Context context, String page) {
        return showGuideIfNeeded(context, page);
    }

    // ================================================================ server results

    private static boolean isLoginError(Result<?> result) {
        // Only these two codes; every other non-zero code is an ordinary failure.
        return result.getResultCode() == CODE_LOGIN_EXPIRED || result.getResultCode() == CODE_LOGIN_NEEDED;
    }

    /** Toasts the result's message (for a failed result). */
    public static void showResultError(Result<?> result, Context context) {
        // Code 0 is success and shows nothing; an empty message falls back to a generic failure
        // text.
        if (result != null && result.getResultCode() != 0) {
            String message = TextUtils.isEmpty(result.getResultMessage()) ? "请求失败" : result.getResultMessage();
            ToastHelper.showToast(message, context);
        }
    }

    public static void showError(Result<?> result, Context context) {
        showResultError(result, context);
    }

    public static void showResultMessage(Result<?> result, Context context) {
        if (result != null && !TextUtils.isEmpty(result.getResultMessage())) {
            ToastHelper.showToast(result.getResultMessage(), context);
        }
    }

    public static void showResultMessage(Result<?> result, Context context, boolean onlyErrors) {
        // With onlyErrors set, success is skipped; without it any non-empty message is toasted,
        // success included.
        if (result != null && (!onlyErrors || result.getResultCode() != 0)) {
            showResultMessage(result, context);
        }
    }

    /**
     * Handles a failed result: an expired login ends the session and opens the login screen (with
     * loginExtras), other failures are toasted when showMessage is set. Returns whether it acted;
     * false for a successful result.
     */
    public static boolean handleResultError(Result<?> result, Context context, boolean showMessage, Bundle loginExtras) {
        // Null or success returns false at once so the caller can go on with the data.
        if (result == null || result.getResultCode() == 0) {
            return false;
        }
        if (isLoginError(result)) {
            ToastHelper.showToast(TextUtils.isEmpty(result.getResultMessage()) ? "登录已失效，请重新登录" : result.getResultMessage(), context);
            // The session is cleared before the jump, so the login screen starts logged out.
            AppContext.getInstance().logout();
            Intent intent = new Intent(context, LoginActivity.class);
            if (loginExtras != null) {
                intent.putExtras(loginExtras);
            }
            // Starting a screen from a context that is not an Activity needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        // With showMessage false, a failure other than login is left to the caller: code 500 then
        // gives false and no toast.
        if (showMessage) {
            showResultError(result, context);
            return true;
        }
        return false;
    }

    public static boolean handleResultError(Result<?> result, Context context, boolean showMessage) {
        // The aliases differ only in defaults: the two-argument forms toast, and only the
        // four-argument forms pass login extras.
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean handleResultError(Result<?> result, Context context) {
        return handleResultError(result, context, true, null);
    }

    public static boolean handleErrorResult(Result<?> result, Context context) {
        return handleResultError(result, context, true, null);
    }

    public static boolean handleErrorResultWithFlag(Result<?> result, Context context, boolean showMessage) {
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean handleResult(Result<?> result, Context context) {
        return handleResultError(result, context, true, null);
    }

    public static boolean handleResult(Result<?> result, Context context, boolean showMessage) {
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean handleError(Result<?> result, Context context) {
        return handleResultError(result, context, true, null);
    }

    public static boolean handleError(Result<?> result, Context context, boolean showMessage, Bundle loginExtras) {
        return handleResultError(result, context, showMessage, loginExtras);
    }

    public static boolean checkResultError(Result<?> result, Context context, boolean showMessage) {
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean isResultErrorHandled(Result<?> result, Context context, boolean showMessage) {
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean tryHandleErrorResult(Result<?> result, Context context, boolean showMessage) {
        return handleResultError(result, context, showMessage, null);
    }

    public static boolean handleFailedResult(Result<?> result, Context context) {
        return handleResultError(result, context, true, null);
    }

    public static boolean showResultErrorOrLogin(Result<?> result, Context context, boolean showMessage, Bundle loginExtras) {
        return handleResultError(result, context, showMessage, loginExtras);
    }

    /** A failed result's message in a dialog. */
    public static void showErrorDialog(Result<?> result, Context context) {
        // Login failures are dealt with by handleResultError; because showMessage is false it
        // returns false for every other failure, and only those get the dialog.
        if (result != null && result.getResultCode() != 0 && !handleResultError(result, context, false, null)) {
            showDialog("温馨提示", result.getResultMessage(), "知道了", null, null, null, context);
        }
    }

    // ================================================================ dialogs and keyboard

    /** An alert with an ok and an optional cancel button; null listeners just close it. */
    public static AlertDialog showDialog(String title, String message, String okLabel, String cancelLabel,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener, Context context) {
        // Not cancelable, so back and outside taps do nothing and a button must be pressed; show
        // needs an Activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okLabel, okListener);
        // A null cancel label gives a single-button alert.
        if (cancelLabel != null) {
            builder.setNegativeButton(cancelLabel, cancelListener);
        }
        return builder.show();
    }

    public static AlertDialog showAlertDialog(String title, String message, String okLabel, String cancelLabel,
                                              DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener, Context context) {
        return showDialog(title, message, okLabel, cancelLabel, okListener, cancelListener, context);
    }

    public static AlertDialog showConfirmDialog(String title, String message, String okLabel, String cancelLabel,
                                                DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener, Context context) {
        return showDialog(title, message, okLabel, cancelLabel, okListener, cancelListener, context);
    }

    public static AlertDialog showAlert(Context context, String title, String message) {
        // One "知道了" button that only closes the dialog.
        return showDialog(title, message, "知道了", null, null, null, context);
    }

    public static AlertDialog showTipDialog(Context context, String title, String message) {
        return showAlert(context, title, message);
    }

    public static AlertDialog showNoticeDialog(Context context, String title, String message) {
        return showAlert(context, title, message);
    }

    /** The credit amount offer with a "去使用" button running listener. */
    public static AlertDialog showCreditAmountDialog(Context context, String amount, final View.OnClickListener listener) {
        // amount is inserted as given, followed by 万元.
        return showActionDialog(context, "恭喜您获得" + amount + "万元信用额度", "去使用", listener);
    }

    public static AlertDialog showPreCreditDialog(Context context, String amount, final View.OnClickListener listener) {
        return showActionDialog(context, "恭喜您获得" + amount + "万元预授信额度", "去开通", listener);
    }

    /** A tip that runs listener when its button is pressed. */
    public static AlertDialog showClickTip(Context context, final View.OnClickListener listener) {
        return showActionDialog(context, "点击查看详情", "查看", listener);
    }

    private static AlertDialog showActionDialog(Context context, String message, String action, final View.OnClickListener listener) {
        // Fixed title, the action as the ok label and 取消 as a plain close.
        return showDialog("温馨提示", message, action, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before calling back and passes a null view, so listeners must not use
                // their argument.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        }, null, context);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Nothing to hide when no view has focus.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /** Focuses the field and opens the keyboard a moment later (after layout). */
    public static void showKeyboard(Handler handler, final EditText editText) {
        // Posted 300 ms later, on the handler's thread, so the field is laid out and attached
        // before it takes focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    public static void showKeyboardDelayed(Handler handler, EditText editText) {
        showKeyboard(handler, editText);
    }

    public static void showSoftInputDelayed(Handler handler, EditText editText) {
        showKeyboard(handler, editText);
    }

    public static void setOnEditorActionListener(TextView view, TextView.OnEditorActionListener listener) {
        view.setOnEditorActionListener(listener);
    }

    // ================================================================ activities

    public static boolean isActivityFinishing(Activity activity) {
        // Null counts as finishing, so this one check guards any use of a screen.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityFinishing(activity);
    }

    public static boolean isContextValid(Context context) {
        // A context that is not an Activity is valid whenever it is non-null.
        return context != null && !(context instanceof Activity && isActivityFinishing((Activity) context));
    }

    /** Closes the open screen of that class (screens registered in AppContext). */
    public static void finishActivity(Class<? extends Activity> type) {
        // Matched by simple class name, so two screen classes with the same simple name in
        // different packages are both closed.
        AppContext.getInstance().finishActivity(type.getSimpleName());
    }

    public static void closeActivity(Class<? extends Activity> type) {
        finishActivity(type);
    }

    public static void onBackClicked(Activity activity) {
        // The keyboard is closed before finishing so it does not stay over the screen below.
        hideSoftInput(activity);
        activity.finish();
    }

    /** Goes to the login screen when nobody is logged in; true when logged in. */
    public static boolean checkLogin(Activity activity) {
        // The refreshing flag is the login state; nothing is returned to the caller after a login.
        if (AppContext.getInstance().isRefreshing()) {
            return true;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    public static void startAuctionHall(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("page", 1);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, closes the screens above it and
        // hands the page extra to onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setImmersive(boolean fullScreen, Activity activity) {
        setFullScreen(fullScreen, activity);
    }

    public static void applyWindowMode(boolean fullScreen, Activity activity) {
        setFullScreen(fullScreen, activity);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that startActivity would use for this intent.
        return context != null && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Throws for an unknown package, which is the not-installed answer; newer Android
            // versions also hide packages the app may not see.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isAppInstalled(String packageName) {
        // Uses the global context, for code without a screen.
        return isPackageInstalled(AppGlobals.getContext(), packageName);
    }

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callHelpCenterPhone(Context context, String phone) {
        callPhone(context, phone);
    }

    /** The customer service line. */
    public static void callServicePhone(Context context) {
        // The number is fixed in code.
        callPhone(context, "4000000000");
    }

    public static void dialServicePhone(Context context) {
        callServicePhone(context);
    }

    // ================================================================ statistics

    public static void trackEvent(String eventId, String label) {
        // Sent through StatService2 with the global context; the label carries every detail as one
        // string.
        StatService2.logEvent(AppGlobals.getContext(), eventId, label);
    }

    public static void trackEvent(String eventId) {
        // Without a label, the event id itself is sent as the label.
        StatService2.logEvent(AppGlobals.getContext(), eventId, eventId);
    }

    public static void onEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void onEvent(String eventId, String label) {
        trackEvent(eventId, label);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        // Params are flattened with Map.toString, so {a=1} becomes the label "{a=1}" and a null
        // map becomes "null".
        trackEvent(eventId, String.valueOf(params));
    }

    public static void onEvent(String eventId, String label, Map<String, String> params) {
        // Params follow the label with no separator: ("x", {a=1}) gives "x{a=1}".
        trackEvent(eventId, label + (params == null ? "" : params.toString()));
    }

    public static void trackEvent(String eventId, String label, Map<String, String> params) {
        onEvent(eventId, label, params);
    }

    /** A timed event: label, how long it took (ms) and its parameters. */
    public static void reportEvent(String eventId, String label, long costMillis, Map<String, String> params) {
        // The cost is joined by an underscore: label "load" and 350 ms give "load_350", then the
        // params text.
        onEvent(eventId, label + "_" + costMillis, params);
    }

    public static void recordEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void reportEvent(String eventId, String label) {
        trackEvent(eventId, label);
    }

    public static void trackEventResult(String eventId, String result) {
        trackEvent(eventId, result);
    }

    public static void trackEventValue(String eventId, String value) {
        trackEvent(eventId, value);
    }

    public static void trackEventWithLabel(String eventId, String label) {
        trackEvent(eventId, label);
    }

    public static void trackEventWithParams(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    public static void onPageStart(String page) {
        StatService2.logPageStart(AppGlobals.getContext(), page);
    }

    public static void onPageEnd(String page) {
        StatService2.logPageEnd(AppGlobals.getContext(), page);
    }

    public static void onPageResume(String page) {
        onPageStart(page);
    }

    public static void onPageStop(String page) {
        onPageEnd(page);
    }

    public static void trackPageStart(String page) {
        onPageStart(page);
    }

    public static void trackPageEnd(String page) {
        onPageEnd(page);
    }

    public static void recordPageStart(String page) {
        onPageStart(page);
    }

    public static void recordPageEnd(String page) {
        onPageEnd(page);
    }

    public static void reportPageStart(String page) {
        onPageStart(page);
    }

    public static void reportPageEnd(String page) {
        onPageEnd(page);
    }

    /** Click on a car of a list. */
    public static void trackAuctionClick(Context context, int position, Auction auction, int recommendType) {
        // The label is carId_position_recommendType: car 88 at position 3 with type 1 gives
        // "88_3_1".
        trackEvent("auction_click", auction.getCarId() + "_" + position + "_" + recommendType);
    }

    public static void recordAuctionClick(Context context, int position, Auction auction, int recommendType) {
        trackAuctionClick(context, position, auction, recommendType);
    }

    public static void trackRecommendClick(Context context, int position, Auction auction, int recommendType) {
        trackEvent("recommend_click", auction.getCarId() + "_" + position + "_" + recommendType);
    }

    public static void trackCarModule(Context context, Car car, String module) {
        // The label is module_carId.
        trackEvent("car_detail_module", module + "_" + car.getCarId());
    }

    /** Logs the cars now visible in the list (exposure). */
    public static void trackVisibleItems(RecyclerView recyclerView, List<? extends Car> cars, String page, String screen,
                                         String filter, int recommendType, String source) {
        if (recyclerView == null || cars == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Clamped to the data: -1, returned when no row is visible, is raised to 0, and a last row
        // beyond the list is capped; screen, filter, recommendType and source are not sent.
        int first = Math.max(lm.findFirstVisibleItemPosition(), 0);
        int last = Math.min(lm.findLastVisibleItemPosition(), cars.size() - 1);
        StringBuilder ids = new StringBuilder();
        for (int i = first; i <= last; i++) {
            // Comma-separated car ids of the visible rows; an empty list logs an empty label.
            ids.append(i == first ? "" : ",").append(cars.get(i).getCarId());
        }
        trackEvent("exposure_" + page, ids.toString());
    }

    public static void trackAuctionList(RecyclerView recyclerView, List<? extends Car> cars, String page, String screen,
                                        String filter, int recommendType, String source) {
        trackVisibleItems(recyclerView, cars, page, screen, filter, recommendType, source);
    }

    public static void trackRecommendExposure(RecyclerView recyclerView, List<? extends Car> cars, String page, String screen,
                                              String filter, int recommendType, String source) {
        trackVisibleItems(recyclerView, cars, page, screen, filter, recommendType, source);
    }

    public static void reportRecommendExposure(RecyclerView recyclerView, List<? extends Car> cars, String page, String screen,
                                               String filter, int recommendType, String source) {
        trackVisibleItems(recyclerView, cars, page, screen, filter, recommendType, source);
    }

    // ================================================================ urls and images

    /** url with key=value added (or replaced). */
    public static String setUrlParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Rebuilds the query without the key and appends it at the end, so a replaced parameter
        // moves last and all its old values are dropped: "a=1&k=2&b=3" with k=9 gives
        // "a=1&b=3&k=9".
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        // A null value is written as an empty parameter, "k=".
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }

    public static String appendUrlParam(String url, String key, String value) {
        return setUrlParam(url, key, value);
    }

    public static String appendParam(String url, String key, String value) {
        return setUrlParam(url, key, value);
    }

    public static String addQueryParam(String url, String key, String value) {
        return setUrlParam(url, key, value);
    }

    public static String replaceUrlParam(String url, String key, String value) {
        return setUrlParam(url, key, value);
    }

    public static String appendParams(String url, Map<String, String> params) {
        String result = url;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Applied one by one, so later entries end up after earlier ones.
                result = setUrlParam(result, e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /** Full url of a car image; the server gives absolute urls, paths are taken from the api host. */
    public static String getImageUrl(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        }
        if (img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        // Drops a trailing slash from the base and adds one before a relative path, so "a.jpg" and
        // "/a.jpg" both become the base plus "/a.jpg".
        String host = AppGlobals.BASE_URL.endsWith("/") ? AppGlobals.BASE_URL.substring(0, AppGlobals.BASE_URL.length() - 1) : AppGlobals.BASE_URL;
        return host + (img.startsWith("/") ? "" : "/") + img;
    }

    private static String resized(String img, int width) {
        String url = getImageUrl(img);
        // Adds the OSS resize parameter with the width in px; an empty input stays "" instead of
        // becoming a bare parameter.
        return TextUtils.isEmpty(url) ? url : setUrlParam(url, "x-oss-process", "image/resize,w_" + width);
    }

    public static String buildImageUrl(String img) {
        return getImageUrl(img);
    }

    public static String formatImageUrl(String img) {
        return getImageUrl(img);
    }

    public static String getDefaultImageUrl(String img) {
        // The small variants ask for 320 px, the large ones below for 750 px.
        return resized(img, 320);
    }

    public static String defaultImageUrl(String img) {
        return resized(img, 320);
    }

    public static String buildSmallImageUrl(String img) {
        return resized(img, 320);
    }

    public static String buildLargeImageUrl(String img) {
        return resized(img, 750);
    }

    public static String getSpecialImageUrl(String img) {
        return resized(img, 750);
    }

    public static String typeFourImageUrl(String img) {
        return resized(img, 750);
    }

    public static String getB2cImageUrl(String img) {
        return resized(img, 320);
    }

    public static Bitmap loadAssetBitmap(String path) {
        try {
            InputStream in = AppGlobals.getContext().getAssets().open(path);
            try {
                // A missing asset or an undecodable image both give null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ================================================================ files and assets

    /** Text of an asset file; "" when missing. */
    public static String readAssetText(String path) {
        try {
            InputStream in = AppGlobals.getContext().getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Copied in 4 KB chunks and decoded as UTF-8 only at the end, so multi-byte
                // characters split across chunks stay whole.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAsset(String path) {
        return readAssetText(path);
    }

    public static String readAssetFile(String path) {
        return readAssetText(path);
    }

    public static String readFileContent(String path) {
        return readAssetText(path);
    }

    public static String readFileToString(String path) {
        return readAssetText(path);
    }

    public static String readJsonFile(String path) {
        return readAssetText(path);
    }

    /** Banks of assets/bank.json. */
    public static List<com.aldalor.netauction.core.model.Bank> getBankList(Context context) {
        String json = readAssetText("bank.json");
        // An empty asset or JSON null gives an empty list; malformed JSON makes Gson throw.
        List<com.aldalor.netauction.core.model.Bank> banks = TextUtils.isEmpty(json) ? null
                : new Gson().<List<com.aldalor.netauction.core.model.Bank>>fromJson(json,
                new TypeToken<List<com.aldalor.netauction.core.model.Bank>>() {
                }.getType());
        return banks != null ? banks : new ArrayList<com.aldalor.netauction.core.model.Bank>();
    }

    /** Provinces with their cities, from assets/area/province_city.json. */
    public static List<ProvinceInfo> getProvinceList() {
        String json = readAssetText("area/province_city.json");
        List<ProvinceInfo> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<ProvinceInfo>>fromJson(json, new TypeToken<List<ProvinceInfo>>() {
        }.getType());
        return list != null ? list : new ArrayList<ProvinceInfo>();
    }

    /** Photo file in the app's picture folder. */
    public static String getFilePath(String fileName, Context context) {
        // The app's own external pictures folder, or internal files when external storage is
        // unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is not checked; it is false when the folder already exists.
        dir.mkdirs();
        // Only the path is returned; no file is created.
        return new File(dir, fileName).getAbsolutePath();
    }

    public static String getImageFilePath(String fileName, Context context) {
        return getFilePath(fileName, context);
    }

    /** Writes the bytes to AppGlobals.IMAGE_DIR + name; returns the path or null. */
    public static String saveImageBytes(byte[] data, String name) {
        // Plain string joining, so IMAGE_DIR must end with a separator; a name that contains
        // folders gets them created.
        File file = new File(AppGlobals.IMAGE_DIR + name);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // On a write error the method returns null.
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String saveImage(byte[] data, String name) {
        return saveImageBytes(data, name);
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90; compress's own result is returned, and the stream is closed
                // in finally either way.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** File path of a picked image (file, media or document uri). */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file uri carries the path itself.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            // The part after ':' is taken as the path below the primary storage root; the volume
            // name before it is not used.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id is taken as a numeric row id; a non-numeric id parses as 0.
                contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), parseLong(docId));
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // Looks the image up by _id in the external images table, whatever the media type
                // before ':'.
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = "_id=?";
                args = new String[]{split[1]};
            }
        }
        // Other content uris are queried directly for the DATA column; a null cursor or no row
        // gives null.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getRealPathFromUri(Uri uri, Context context) {
        return getPathFromUri(uri, context);
    }

    // ================================================================ device

    public static String getAppVersion(Context context) {
        try {
            // "" when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Android id of the device. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes "".
        return id == null ? "" : id;
    }

    public static String getDeviceHardId(Context context) {
        // Manufacturer, model and Android id joined by underscores.
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + getDeviceId(context);
    }

    public static String getDevicePhysicalId(Context context) {
        // The build fingerprint is the same on every device running the same build.
        return Build.FINGERPRINT;
    }

    public static String getDeviceSoftId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceUid(Context context) {
        return getDeviceId(context);
    }

    /** Key of the device used to decrypt keys shipped with the app. */
    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Release channel of the build. */
    public static String getChannelId(Context context) {
        // Depends only on the debug switch.
        return AppConfig.isDebug ? "mainline_test" : "mainline";
    }

    /** Id of this login session on this device. */
    public static String getSessionKey(Context context) {
        // Device id and user id: "abc_42"; logged out gives "abc_".
        return getDeviceId(context) + "_" + AppContext.getInstance().getUserId();
    }

    // ================================================================ list views

    /** Makes a ListView inside a ScrollView as tall as its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Inflates and measures every row without a size limit, so the cost grows with the adapter
        // and rows are measured as if they had unlimited width.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only go between rows: 3 rows of 50 px with a 1 px divider give 152; padding is
        // not added.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void fixListViewHeight(ListView listView) {
        setListViewHeight(listView);
    }

    /** Back to the top, without animation. */
    public static void resetRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // stopScroll comes first so a running fling cannot carry the list away from position 0
            // again.
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    // ================================================================ spans

    /**
     * Gives the links of html text (a tags) the spans in order: the i-th link gets spans[i], the
     * link's own url span is dropped.
     */
    public static SpannableStringBuilder applyClickableSpans(CharSequence text, ClickableSpan... spans) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The links are the URLSpans already in the text, taken in getSpans order.
        URLSpan[] links = sb.getSpans(0, sb.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            int start = sb.getSpanStart(links[i]);
            int end = sb.getSpanEnd(links[i]);
            sb.removeSpan(links[i]);
            // Each URLSpan is removed, so a missing or null span at that index leaves the link as
            // plain text; extra spans are ignored.
            if (spans != null && i < spans.length && spans[i] != null) {
                sb.setSpan(spans[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static SpannableStringBuilder addClickableSpans(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder applyClickSpans(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder applyClickableSpan(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder applySpans(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder setClickableSpans(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder buildClickableText(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder bindLinkSpans(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    public static SpannableStringBuilder buildAgreementText(CharSequence text, ClickableSpan... spans) {
        return applyClickableSpans(text, spans);
    }

    /** Fills the address views with "province city district" and the street. */
    public static void fillAddress(String province, String city, String district, String street,
                                   TextView areaView, EditText streetInput) {
        StringBuilder area = new StringBuilder();
        // Empty parts are skipped without double spaces: ("浙江", null, "西湖区") gives "浙江 西湖区".
        for (String part : new String[]{province, city, district}) {
            if (!TextUtils.isEmpty(part)) {
                area.append(area.length() == 0 ? "" : " ").append(part);
            }
        }
        areaView.setText(area.toString());
        streetInput.setText(street == null ? "" : street);
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params);
    }

    // ================================================================ cars

    public static String getCarTitle(Car car) {
        return car == null || car.getCarTitle() == null ? "" : car.getCarTitle();
    }

    public static String carTitle(Car car) {
        return getCarTitle(car);
    }

    public static String buildCarTitle(Car car) {
        return getCarTitle(car);
    }

    public static String getAuctionTitle(Car car) {
        return getCarTitle(car);
    }

    public static String getVehicleTitle(Car car) {
        return getCarTitle(car);
    }

    public static String formatCarTitle(Car car) {
        return getCarTitle(car);
    }

    /** "2015-06上牌 | 5.2万公里 | 国五 | 杭州" (empty parts left out). */
    public static String carSubtitle(Car car) {
        if (car == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // 上牌 is added only after a present registration; each empty field is left out along with
        // its separator.
        appendPart(sb, TextUtils.isEmpty(car.getCarRegist()) ? null : car.getCarRegist() + "上牌");
        appendPart(sb, car.getCarMileage());
        appendPart(sb, car.getCarEnv());
        appendPart(sb, car.getCarCityName());
        return sb.toString();
    }

    private static void appendPart(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            // The separator goes only between present parts.
            sb.append(sb.length() == 0 ? "" : " | ").append(part);
        }
    }

    public static String formatCar(Car car) {
        return carSubtitle(car);
    }

    public static String formatCarDetail(Car car) {
        return carSubtitle(car);
    }

    public static String buildCarDescription(Car car) {
        return carSubtitle(car);
    }

    public static String getCarDescHtml(Car car) {
        return carSubtitle(car);
    }

    public static String getCarSubtitleHtml(Car car) {
        return carSubtitle(car);
    }

    public static String getCarSummaryHtml(Car car) {
        return carSubtitle(car);
    }

    public static String getCarName(com.aldalor.netauction.core.model.DetectInfo info) {
        StringBuilder sb = new StringBuilder();
        com.aldalor.netauction.core.model.DetectInfo.AucsCarInfoVoBean carInfo = info.getAucsCarInfoVo();
        // No car info gives ""; otherwise brand, series and model are joined by spaces, skipping
        // empty ones.
        if (carInfo == null) {
            return "";
        }
        for (String part : new String[]{carInfo.getBrandName(), carInfo.getSeriesName(), carInfo.getModelName()}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() == 0 ? "" : " ").append(part);
            }
        }
        return sb.toString();
    }

    /** The car name, in titleColor when one is given. */
    public static String buildTitleHtml(String titleColor, com.aldalor.netauction.core.model.DetectInfo info) {
        String name = getCarName(info);
        // Without a colour the plain name comes back, so the result is text or markup depending on
        // that argument.
        return TextUtils.isEmpty(titleColor) ? name : colorText(name, titleColor);
    }

    /** "评级 | 上牌时间" of a bid history entry; the registration (epoch millis) reads as the car rows show it, "2017-09上牌". */
    public static String formatTitle(com.aldalor.netauction.core.model.BidHistoryModel model) {
        StringBuilder sb = new StringBuilder();
        appendPart(sb, model.getCarRating());
        appendPart(sb, TextUtils.isEmpty(model.getCarRegist()) ? null
                : new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(Long.parseLong(model.getCarRegist()))) + "上牌");
        return sb.toString();
    }

    /** Timed auctions (types 2 and 3) count down to their end. */
    public static boolean isTimedAuction(Car car) {
        // Any other type is not timed.
        return car.getAuctionType() == 2 || car.getAuctionType() == 3;
    }

    public static boolean isBidding(Auction auction) {
        return isTimedAuction(auction);
    }

    /** Open bidding (明拍, type 4). */
    /** Open bidding (明拍): the timed auctions (types 2 and 3), whose detail shows the service fee; 4 is 一口价. */
    public static boolean isMingBeat(Car car) {
        return isTimedAuction(car);
    }

    /** A plain bid: neither timed nor open bidding. */
    public static boolean isSimpleBidAuction(Car car) {
        // isMingBeat gives the same answer as isTimedAuction, so this is simply the negation of
        // isTimedAuction.
        return !isTimedAuction(car) && !isMingBeat(car);
    }

    /**
     * The auction of these times is over: now (millis, "" for the server time now) is past its end
     * (millis or a date). Before the start it is not over, the bid bar offers the proxy bid.
     */
    public static boolean isInTimeRange(String start, String end, String now) {
        // Only the end decides and start is not read; an end of 0 never counts as over.
        long current = TextUtils.isEmpty(now) ? now() : parseTime(now);
        long to = parseTime(end);
        return to != 0 && current >= to;
    }

    public static boolean isInAuctionTime(String start, String end, String now) {
        return isInTimeRange(start, end, now);
    }

    public static boolean isInBidTime(String start, String end, String now) {
        return isInTimeRange(start, end, now);
    }

    /** The list group of a car by its end time: "今天HH点", "明天HH点" or "MM月dd日HH点". */
    public static String getTimeGroup(Auction auction, Screen screen, Date now) {
        long end = parseTime(auction.getEndTime());
        if (end == 0) {
            // With no readable end, the screen's name is the group, or "" when there is no screen.
            return screen == null ? "" : screen.getName();
        }
        Calendar today = Calendar.getInstance();
        today.setTime(now);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        // Days between the two midnights; rounding absorbs 23- or 25-hour days. An end at 09:30 on
        // the next calendar day gives 1 and "明天9点" even when fewer than 24 hours remain; past days
        // fall to the date form.
        int days = (int) Math.round((dayStart(cal) - dayStart(today)) / 86400000.0);
        // The hour has no leading zero and minutes are dropped, so 09:30 and 09:59 share "9点".
        String hour = cal.get(Calendar.HOUR_OF_DAY) + "点";
        if (days == 0) {
            return "今天" + hour;
        } else if (days == 1) {
            return "明天" + hour;
        }
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(cal.getTime()) + hour;
    }

    private static long dayStart(Calendar cal) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String computeTimeGroup(Auction auction, Screen screen, Date now) {
        return getTimeGroup(auction, screen, now);
    }

    /** The user kind 4 is an Audi 4S dealer; their own cars get the 4S mark. */
    public static boolean matchesKind(int kind, Car car) {
        // Needs kind 4 and the car's flag equal to 1; any other kind gives false.
        return kind == 4 && car != null && car.getIsFromAudi4SShop() == 1;
    }

    public static boolean isMatchingKind(int kind, Car car) {
        return matchesKind(kind, car);
    }

    private static int userKind() {
        // No stored user counts as kind 0, which none of the checks below match.
        User user = AppContext.getInstance().getUser();
        return user == null ? 0 : user.getKind();
    }

    /** Sellers (kind 2) see the seller tabs. */
    public static boolean isSeller() {
        return userKind() == 2;
    }

    /** Dealers (kind 3 and 4) get the dealer hall. */
    public static boolean isDealer() {
        return userKind() == 3 || userKind() == 4;
    }

    public static boolean isMultiHallEnabled() {
        return isDealer();
    }

    public static boolean isCloudBidEnabled() {
        // Follows the login flag only.
        return AppContext.getInstance().isRefreshing();
    }

    public static boolean isVehicleManageEnabled() {
        return isSeller() || isDealer();
    }

    /** pickFromStore: 1 to the store, else door to door. */
    public static String getServiceModeDesc(int pickFromStore) {
        // Any value but 1, 0 included, reads as 上门.
        return pickFromStore == 1 ? "到店" : "上门";
    }

    public static String getStoreServiceText(int pickFromStore) {
        return getServiceModeDesc(pickFromStore);
    }

    /** LianLian card type: "3" credit (the add-card screens refuse it), else debit ("2"). */
    public static String getCardTypeName(String cardType) {
        // Anything but "3", null included, reads as debit.
        return "3".equals(cardType) ? "信用卡" : "储蓄卡";
    }

    public static String getCardTypeLabel(String cardType) {
        return getCardTypeName(cardType);
    }

    /** {page, page range} of a list position with pages of 10: 12 -> {"2", "11-20"}. */
    public static String[] getPageInfo(int position) {
        // Positions count from 0: 0 to 9 are page 1, "1-10", and position 10 starts page 2.
        int page = position / 10 + 1;
        return new String[]{String.valueOf(page), ((page - 1) * 10 + 1) + "-" + (page * 10)};
    }

    public static String[] getPagePosition(int position) {
        return getPageInfo(position);
    }

    public static String[] getPageRange(int position) {
        return getPageInfo(position);
    }

    /** The main screen currently shows the tab of that fragment. */
    public static boolean isTabShown(Activity activity, String fragmentTag) {
        // Only MainActivity hosts the tabs; a fragment that is added but hidden still counts,
        // since only its presence under the tag is checked.
        return activity instanceof MainActivity
                && ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag(fragmentTag) != null;
    }

    // ================================================================ car pages

    /**
     * Opens the car detail page. status goes in as the auction marks; from/position/isAuctionData/
     * fromPath as CarDetailActivityNew2 takes them; onePrice is the buy-out price.
     */
    public static void openAuctionDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath, double onePrice) {
        // The calling context's simple class name is passed as the source screen, and the auction
        // type is read from the car, so a null car throws before the page opens.
        CarDetailActivityNew2.start(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath,
                context.getClass().getSimpleName(), car.getAuctionType(), onePrice);
    }

    public static void openAuctionDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath) {
        // 0 stands for the buy-out price when the caller has none.
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, 0);
    }

    public static void openAuction(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                   int position, boolean isAuctionData, String fromPath) {
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, 0);
    }

    public static void openAuctionPage(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                       int position, boolean isAuctionData, String fromPath) {
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, 0);
    }

    public static void openCarDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                     int position, boolean isAuctionData, String fromPath, double onePrice) {
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    /** Logs the tap on a recommended car; the caller opens its page (openAuctionPage / trackAuctionClick). */
    public static void openCarDetail(Context context, int position, Car car, int recommendType) {
        // Casts to Auction, so the car must be one; no page is opened here.
        trackRecommendClick(context, position, (Auction) car, recommendType);
    }

    public static void startCarDetail(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                      int position, boolean isAuctionData, String fromPath, double onePrice) {
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    /** The buyer raises the price of a deal: the car page opens on the add-price input. */
    public static void handleBuyerAddPrice(Context context, int isEncrypt, int status, Car car, String whereFrom,
                                           int position, boolean isAuctionData, String fromPath, double onePrice) {
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }

    /** Logs the click and opens the car page. */
    public static void trackAuctionClick(Context context, int isEncrypt, int status, Auction car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath) {
        // The click is logged with recommend type 0 before the page opens.
        trackAuctionClick(context, position, car, 0);
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, 0);
    }

    public static void trackAuctionEvent(Context context, int isEncrypt, int status, Auction car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath) {
        trackAuctionClick(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath);
    }

    public static void trackAuctionEvent(Context context, int isEncrypt, int status, Auction car, String whereFrom,
                                         int position, boolean isAuctionData, String fromPath, double onePrice) {
        trackAuctionClick(context, position, car, 0);
        openAuctionDetail(context, isEncrypt, status, car, whereFrom, position, isAuctionData, fromPath, onePrice);
    }
    // ================================================================ loans

    /** Fee explanation of a loan: rate, period and fee, by credit type (1 credit pay, else loan). */
    public static AlertDialog showCreditInfo(Context context, int creditType, com.aldalor.netauction.credit.model.Loan loan) {
        String kind = creditType == 1 ? "信用支付" : "贷款";
        // Amount and fee as money, the rate to four decimals, the period in days.
        String message = kind + "金额：" + formatMoney(loan.getApplyBal()) + "元\n"
                + "日费率：" + formatNumber(loan.getChargeRate(), "#.####") + "%\n"
                + "期限：" + loan.getLoanPeriod() + "天\n"
                + "服务费：" + formatMoney(loan.getCharge()) + "元";
        return showAlert(context, kind + "说明", message);
    }

    /** What an overdue loan costs, with its repayment date. */
    public static AlertDialog showOverdueTip(Context context, int creditType, com.aldalor.netauction.credit.model.Loan loan) {
        String kind = creditType == 1 ? "信用支付" : "贷款";
        // A missing repayment time is shown as 到期日.
        String message = "请在" + (loan.getRepaymentTime() == null ? "到期日" : loan.getRepaymentTime()) + "前还款，逾期将按日费率"
                + formatNumber(loan.getChargeRate(), "#.####") + "%继续计收服务费，并影响您的" + kind + "额度。";
        return showAlert(context, "逾期说明", message);
    }

    /** The outcome of a loan application; ok closes the screen. */
    public static AlertDialog showLoanResult(final Activity activity, boolean submitted, String loanProductType) {
        String message = submitted ? "您的申请已提交，请耐心等待审核结果" : "申请失败，请稍后重试";
        // Single button; loanProductType is not read. Pressing it closes both the dialog and the
        // screen.
        return showDialog("温馨提示", message, "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        }, null, activity);
    }

    public static AlertDialog showApplyFailure(Activity activity, boolean submitted, String message) {
        // A server message is shown when present; only without one does the generic submitted or
        // failed text appear.
        if (!TextUtils.isEmpty(message)) {
            return showDialog("温馨提示", message, "确定", null, null, null, activity);
        }
        return showLoanResult(activity, submitted, null);
    }

    /** Area code of a landline "0571-88888888" -> "0571". */
    public static String getAreaCode(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.trim();
        // A dash is preferred and a space is used only when there is no dash; a separator at index
        // 0 is ignored.
        int sep = digits.indexOf('-') >= 0 ? digits.indexOf('-') : digits.indexOf(' ');
        if (sep > 0) {
            return digits.substring(0, sep);
        }
        // 010, 02x are three digits, the other area codes four
        return digits.startsWith("01") || digits.startsWith("02") ? digits.substring(0, Math.min(3, digits.length()))
                : digits.substring(0, Math.min(4, digits.length()));
    }

    // ================================================================ screen stack

    /** The open screen depth places below the top one (0 = the current screen); null if none. */
    public static Activity getActivityAt(int depth) {
        List<Activity> stack = AppContext.getInstance().getActivityStack();
        // Depth counts back from the newest tracked screen: with three screens, depth 0 is the
        // newest, 2 the oldest, and 3 or a negative depth gives null.
        int index = stack.size() - 1 - depth;
        return index >= 0 && index < stack.size() ? stack.get(index) : null;
    }

    /** How many screens are open in the app. */
    public static int getActivityCount(Activity activity) {
        // The activity argument is not read; only screens created after AppContext was set up are
        // counted.
        return AppContext.getInstance().getActivityStack().size();
    }

    /** Closes the keyboard before a request from the screen. */
    public static void prepareRequest(Activity activity) {
        hideSoftInput(activity);
    }

    /** Loads the local area tables (plate and city lookups) if they are not there yet. */
    public static void prefetchData() {
        AreaTableManager.getInstance().createTables();
    }
}
