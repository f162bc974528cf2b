/*
 * Makes a stretch of text clickable and styles it on every draw: clicks go to an optional
 * listener, the text color comes from a color resource with a platform blue as fallback, and the
 * background color and underline come from constructor values.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableTextSpan extends ClickableSpan {

    private View.OnClickListener listener;
    private boolean underline;
    private Context context;
    private int colorRes;
    private int bgColor;

    public ClickableTextSpan(Context context, View.OnClickListener listener) {
        this(context, false , 0, 0, listener);
    }

    public ClickableTextSpan(Context context, int colorRes, View.OnClickListener listener) {
        this(context, false, 0, colorRes , listener);
    }

    /**
     * A zero bgColor or colorRes means not set; the two shorter constructors pass zero for
     * bgColor, and zero for colorRes too in the listener-only form, and both turn underline off.
     */
    public ClickableTextSpan(Context context, boolean underline, int bgColor,
                             int colorRes, View.OnClickListener listener) {
        this.underline = underline;
        this.listener = listener;
        this.context = context;
        this.bgColor = bgColor;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        if(listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A zero bgColor leaves the paint's background as it was.
        if(bgColor != 0) {
            ds.bgColor = bgColor;
        }

        if(colorRes != 0) {
            ds.setColor(context.getResources().getColor(colorRes));
        } else {
            ds.setColor(context.getResources().getColor(android.R.color.holo_blue_dark));
        }
        ds.setUnderlineText(underline);
    }
}
