/*
 * Builds its whole layout in code, with no layout resource. Both public constructors go through
 * the private one, which always creates both buttons. The left button is added to the layout only
 * in two-button mode. Both public constructors set the title and message text, or setContent sets
 * them later along with the right button's label. Click handling reads leftListener and
 * rightListener at click time, so the setters may be called before or after show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的提示框：标题、内容，底部一个“确定”按钮；用 ConfirmDialog(Context) 建的框另有“取消”按钮，
 * 内容和右侧按钮文字由 setContent 设置。
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;
    /**
     * Null means the left button only dismisses.
     */
    private View.OnClickListener leftListener;
    /**
     * Shared by setRightClickListener and setOkListener; whichever was called last wins. Null
     * means the right button just dismisses.
     */
    private View.OnClickListener rightListener;

    /** 两个按钮（取消 / 确定）的提示框 */
    public ConfirmDialog(Context context) {
        this(context, true);
    }

    /** 只有“确定”按钮的提示框 */
    public ConfirmDialog(Context context, String title, String message) {
        this(context, false);
        titleView.setText(title);
        messageView.setText(message);
    }

    private ConfirmDialog(Context context, boolean twoButtons) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp is converted to pixels once and used as the padding for the title and message.
        int pad = DensityUtils.dp2px(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(context, 6));
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setLineSpacing(0, 1.2f);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Height 1 is one pixel, not 1dp, so the divider stays a hairline on every density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = DensityUtils.dp2px(context, 45);
        leftButton = createButton(context, "取消", Color.parseColor("#666666"));
        rightButton = createButton(context, "确定", Color.parseColor("#1E88E5"));
        if (twoButtons) {
            // A width of 0 with weight 1 makes the visible buttons split the row equally; with one
            // button it takes the full width.
            buttons.addView(leftButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View split = new View(context);
            split.setBackgroundColor(Color.parseColor("#DDDDDD"));
            buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the optional left button and separator, so "确定" is always rightmost.
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons);

        // The left handler is attached even in one-button mode, where the button is never shown.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing happens before the callback, so the callback can show another dialog
                // without this one closing it.
                dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open until that listener dismisses it.
                if (rightListener != null) {
                    rightListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the 6dp rounded corners of the white root show
            // instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setContent(String title, String message, String rightText) {
        titleView.setText(title);
        messageView.setText(message);
        rightButton.setText(rightText);
    }

    /** 右侧按钮；设置后由监听自己关闭对话框 */
    public void setRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    /** 左侧“取消”按钮：先关闭对话框再回调 */
    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    /** “确定”按钮；设置后由监听自己关闭对话框 */
    public void setOkListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    /** 显示后调用：宽度为屏幕宽度的 80% */
    public void resizeWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: on a screen 1080 px wide, the width becomes (int)(1080 × 0.8) = 864 px.
        attributes.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8f);
        window.setAttributes(attributes);
    }
}
