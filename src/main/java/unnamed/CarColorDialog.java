/*
 * Shows a color picker as a dialog. The constructor keeps the caller's color list, or, when that
 * list is empty, parses one from color.json with Gson. onCreate lays the entries out in a
 * three-column RecyclerView grid, and the inner adapter draws each cell, highlighting the entry
 * whose name equals the name passed in as already selected. Tapping a cell passes that cell's name
 * to ColorSelectListener.onColorSelected and dismisses the dialog; the cancel view only calls
 * onCancel, so dismissing is left to the listener. adjustWindowToBottom and applyWindowAnimation
 * change the window and are called by the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.zhichedai.data.CarColorBean;

import java.util.ArrayList;
import java.util.List;

public class CarColorDialog extends Dialog {
    private Context context;
    private TextView cancelView;
    private ColorSelectListener listener;
    private RecyclerView colorRecyclerView;
    private List<CarColorBean> colorList = new ArrayList<>();
    private int selectedIndex = -1;
    /**
     * Name compared with each entry's name to pick the highlighted cell; a null value highlights
     * none.
     */
    private String selectedColorName;

    public CarColorDialog(@NonNull Context context, List colorList, ColorSelectListener listener,
                          String selectedColorName) {
        super(context, R.style.customAlertDialogStyle);
        this.context = context;
        this.listener = listener;
        // A non-empty caller list wins; otherwise the list comes from color.json, so the grid is
        // empty only when that read gives no text or the JSON holds no entries.
        if (AppUtils.isNotEmpty(colorList)) {
            this.colorList = colorList;
        } else {
            this.colorList = loadColorList();
        }
        this.selectedColorName = selectedColorName;
    }

    private List loadColorList() {
        String json = AppUtils.readFileContent("color.json");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds CarColorBean
            // objects rather than generic maps.
            return new Gson().fromJson(json, new TypeToken<List<CarColorBean>>() {
            }.getType());
        }
        // Falling back to an empty list keeps getItemCount at 0 instead of failing on null.
        return new ArrayList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_color_dialog);
        // A touch outside cancels the dialog without calling the listener, since nothing here
        // hooks the cancel event.
        setCanceledOnTouchOutside(true);
        initViews();
        bindListeners();
    }

    private void initViews() {
        colorRecyclerView = findViewById(R.id.color_recycler_view);
        cancelView = findViewById(R.id.cancel);
        final ColorAdapter adapter = new ColorAdapter();
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        colorRecyclerView.setLayoutManager(manager);
        colorRecyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                listener.onCancel();
            }
        });

    }

    class ColorAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindColorItem((ColorViewHolder) holder, position);
        }

        public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.color_select_view, parent, false));
        }

        /**
         * The steps run in order, and later ones overwrite the image set by earlier ones. First
         * comes the selected or unselected ring and cell background. Then the white entry swaps in
         * its own ring. Last, an empty color string replaces the image with the "other" icon and
         * clears its background, while any other string is parsed by Color.parseColor (for example
         * "#FF0000") into the image background. A string it cannot parse throws.
         */
        public void bindColorItem(final ColorViewHolder holder, final int position) {
            if(colorList.get(position).getName().equals(selectedColorName)) {
                holder.colorImage.setImageResource(R.drawable.round_pink);
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.color_select_shape_selected));
            }
            else {
                holder.colorImage.setImageResource(R.drawable.round);
                holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.color_select_shape));
            }
            // The entry named 白色 uses its own pair of ring images, selected or not, in place of
            // the ones set just above.
            if("白色".equals(colorList.get(position).getName())) {
                if(colorList.get(position).getName().equals(selectedColorName))
                    holder.colorImage.setImageResource(R.drawable.white_pink_round);
                else
                    holder.colorImage.setImageResource(R.drawable.gray_round);
            }
            String colorStr =colorList.get(position).getColor();
            if(StringUtils.isEmpty(colorStr)){
                holder.colorImage.setImageResource(R.drawable.color_other);
                holder.colorImage.setBackground(null);
            }else{
                holder.colorImage.setBackgroundColor(Color.parseColor(colorStr));
            }
            holder.colorText.setText(colorList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    selectedIndex = position;
                    // Reports the label's text, which was set from the entry's name a few lines
                    // above, then dismisses before asking the list to redraw.
                    listener.onColorSelected(holder.colorText.getText().toString());
                    dismiss();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            private ImageView colorImage;
            private TextView colorText;
            public ColorViewHolder(@NonNull View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.color_image);
                colorText = itemView.findViewById(R.id.color_tv);
            }
        }
    }

    /**
     * Pins the window to the bottom edge, removes the decor view's padding and sets the width to
     * MATCH_PARENT, so the sheet spans the full screen width.
     */
    public void adjustWindowToBottom() {
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    public void applyWindowAnimation() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.carColorSelectAnim);
    }

    /**
     * Callback pair for the caller: onColorSelected receives the tapped entry's name, and onCancel
     * fires only from the cancel view.
     */
    public interface ColorSelectListener {
        public void onColorSelected(String colorName);

        public void onCancel();
    }

}
