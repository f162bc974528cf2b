/*
 * Bottom-sheet dialog that lists strings, can highlight one of them, and reports a tapped item to
 * a listener after it closes. The constructor inflates the content view, binds the title and
 * recycler view to it, and builds the adapter. onCreate then makes the sheet non-hideable, resets
 * it to collapsed on dismiss, and attaches the adapter and click handling to the recycler view.
 * Because the constructor already binds the views and builds the adapter, setTitle and
 * setSelectedIndex can be called right after construction.
 */
package com.aldalor.netauction.core.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseBottomDialog;
import unnamed.BaseRecyclerAdapter;

/**
 * 底部分类框
 */

public class WheelBottomDialog extends BaseBottomDialog {
    /**
     * Holds the constructor's items. Null or empty input leaves it empty.
     */
    private List<String> items = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycle_view)
    RecyclerView recycle_view;
    /**
     * Inflated during field initialization with the dialog's context, so the constructor can bind
     * to it and set it as the content view.
     */
    private final View dialogView = View.inflate(getContext(), R.layout.dialog_wheel_bottom, null);


    private WheelAdapter adapter;

    /**
     * Has no effect until the adapter exists. Pass -1 to clear the highlight.
     */
    public void setSelectedIndex(int index){
        if(adapter != null){
            adapter.setSelected(index);
        }

    }
    public WheelBottomDialog(@NonNull Context context, List<String> items) {
        super(context);
        // Binding runs first, because setTitle and onCreate use tvTitle and recycle_view.
        ButterKnife.bind(this, dialogView);
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        adapter = new WheelAdapter(getContext(), items);
        setContentView(dialogView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogView's parent is the sheet container that BottomSheetBehavior.from needs. It
        // exists only after setContentView and super.onCreate.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
        // A non-hideable sheet cannot be dragged down to hide it.
        behavior.setHideable(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resets the sheet on dismiss, so it opens collapsed the next time it is shown.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // init recycle_view
        recycle_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String item) {
                // The sheet closes before the optional listener is told which position and item
                // were tapped.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(view, position, item);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, String item) {
                return false;
            }
        });

    }


    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position, String item);
    }

    public class WheelAdapter extends BaseRecyclerAdapter<String> {
        private Context context;
        /**
         * -1 highlights no row. Any other value is compared with adapter positions.
         */
        private int selectedIndex = -1;

        public void setSelected(int selectedIndex){
            this.selectedIndex = selectedIndex;
            // Rebinds every row, so the old highlight is cleared along with the new one drawn.
            notifyDataChanged();
        }

        public WheelAdapter(Context context, List<String> list) {
            super(context, list);
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog2, parent, false));
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Both colours are set on every bind, because recycled holders may still carry the
            // highlight from an earlier row.
            if(selectedIndex == position){
                itemViewHolder.titleView.setTextColor(0xFF0097E0);
            }else{
                itemViewHolder.titleView.setTextColor(0xFF3C4346);
            }
            itemViewHolder.titleView.setText(item);

        }


        class ItemViewHolder extends BaseViewHolder {

            TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }


    }


}
