/*
 * Builds the dialog's whole content in code: a vertical white LinearLayout with a grey centred
 * title, a RecyclerView with a vertical LinearLayoutManager, and a cancel row. The list stays
 * empty until setAdapter is called, and this class does not listen to item clicks itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部弹出的选择框：标题、选项列表和“取消”。选项由 {@link #setAdapter} 给出，点选项后由调用方关闭。
 */
public class SelectDialog extends BaseBottomDialog {

    /**
     * Created once in the constructor; setAdapter can swap its adapter at any later time.
     */
    private final RecyclerView listView;

    public SelectDialog(Context context, String title) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        // Colours are ARGB ints; the top byte 0xFF makes them fully opaque.
        titleView.setTextColor(0xFF999999);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(context, 14), 0, dp(context, 14));
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF333333);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, dp(context, 14), 0, dp(context, 14));
        // Cancel only dismisses; nothing else is notified.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * applyDimension returns a float and the cast truncates it: 14 dp at density 2.625 gives
     * 36.75, so 36 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
