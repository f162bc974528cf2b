/*
 * Builds a bottom sheet with a centred title above a vertical RecyclerView. The dialog lays out no
 * rows of its own; the rows come from whatever adapter the caller passes to setAdapter, which may
 * be set after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom sheet with a title over a list (the adapter's rows) to choose from.
 */
public class ActionSheetDialog extends BaseBottomDialog {

    private final RecyclerView listView;

    public ActionSheetDialog(Context context, String title) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        // Converts 14dp to pixels once and uses the result for all four sides of the title
        // padding.
        int padding = AppUtils.dpToPx(context, 14);
        titleView.setPadding(padding, padding, padding, padding);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new RecyclerView(context);
        // A RecyclerView without a layout manager lays out no rows, so the vertical manager is set
        // before any adapter arrives.
        listView.setLayoutManager(new LinearLayoutManager(context));
        // WRAP_CONTENT lets the sheet's height follow the adapter's rows.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        listView.setAdapter(adapter);
    }
}
