/*
 * Static helpers for views and input checks. The field groups cover a 500 ms double-tap guard, a
 * file-name pattern, and the VIN alphabet with its position weights. Most methods are pure.
 * isFastClick is the exception: it keeps one timestamp that all callers share, and synchronization
 * guards it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.regex.Pattern;

public class ViewUtils {

    /**
     * In milliseconds.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Matches the whole string; an empty name fails because + needs at least one character.
     */
    private static final Pattern FILE_NAME = Pattern.compile("^[A-Za-z0-9_.\\-]+$");
    /**
     * The VIN alphabet excludes I, O and Q; any character outside it makes isValidVin return
     * false.
     */
    private static final String VIN_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    /**
     * One weight per position; index 8, the check character itself, has weight 0 so it does not
     * affect the sum.
     */
    private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    /**
     * Shared by every caller, so a tap on one button can make a tap on another button within 500
     * ms count as fast.
     */
    private static long lastClickTime;

    public static int dpToPx(Resources resources, float dp) {
        // The cast truncates: 1.5 dp at a density of 2.625 gives 3.9375 and returns 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** View.setBackground 需要 API 16 */
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** 上传的文件名只能有字母、数字、下划线、点和减号 */
    public static boolean isValidFileName(String fileName) {
        return fileName != null && FILE_NAME.matcher(fileName).matches();
    }

    /** 两次点击间隔不到 500 毫秒算连点 */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and is never fast. The timestamp updates on every
        // call, so steady taps 400 ms apart keep returning true.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** 17 位车架号，按 GB 16735 校验第 9 位校验码 */
    public static boolean isValidVin(String vin) {
        if (vin == null || vin.length() != 17) {
            return false;
        }
        // Upper-casing first lets lowercase input pass.
        String upper = vin.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = upper.charAt(i);
            if (VIN_CHARS.indexOf(c) < 0) {
                return false;
            }
            // Each character's value is multiplied by its position weight and added to the sum.
            sum += vinValue(c) * VIN_WEIGHTS[i];
        }
        // Remainder 10 is written as X; for example, a sum of 351 gives 351 % 11 = 10, so the
        // ninth character must be X.
        int check = sum % 11;
        char expected = check == 10 ? 'X' : (char) ('0' + check);
        return upper.charAt(8) == expected;
    }

    /**
     * Digits count as themselves; a letter takes the entry of values at its index in letters.
     */
    private static int vinValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        String letters = "ABCDEFGHJKLMNPRSTUVWXYZ";
        int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 7, 9, 2, 3, 4, 5, 6, 7, 8, 9};
        // Only characters already checked against VIN_CHARS arrive here, so indexOf never returns
        // −1.
        return values[letters.indexOf(c)];
    }

    /** context 所属的 Activity，不属于任何 Activity 时为 null */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity appears. When
        // a base context is not a wrapper, as under the application context, the loop ends and the
        // method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Activity 里当前显示的 Fragment，没有时为 null */
    public static Fragment getFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // The null check guards fragment-list entries. The first fragment that is both visible
            // and hinted visible wins, so pages a pager keeps attached but marks not visible are
            // passed over.
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    /** 按布局顺序收集 group 下所有 TextView */
    public static void collectTextViews(ViewGroup group, List<TextView> textViews) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first, so the order follows the layout tree. Buttons and EditTexts are
            // TextViews and are added; nothing beneath a TextView is searched.
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child, textViews);
            }
        }
    }

    /** 各 TextView 的文字依次拼接 */
    public static String concatText(List<TextView> textViews) {
        StringBuilder builder = new StringBuilder();
        for (TextView textView : textViews) {
            // Texts are appended as they are, with no separator.
            builder.append(textView.getText());
        }
        return builder.toString();
    }

    /**
     * 把已布局的 View 画成同尺寸的位图（如拍照时叠加的贴纸层）；未布局（宽或高为 0）时返回 null。
     */
    public static Bitmap getViewBitmap(View view) {
        // Checked first because Bitmap.createBitmap throws for a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view at its own origin, whatever its position on screen.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
