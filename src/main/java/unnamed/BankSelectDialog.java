/*
 * Shows a bottom sheet that lists the user's bank cards, lets one be chosen, and passes the choice
 * back through BankSelectListener. The constructor only stores the activity, list and hint. The
 * sheet is built and shown when setListener is called. The inner adapter keeps the index of the
 * chosen row, and the confirm button reads that index to pick the matching BankInfo. The
 * add-account row closes the sheet and starts AddBankInfoActivity for a result, so the hosting
 * activity receives that result rather than this object.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.bank.AddBankInfoActivity;
import com.aldalor.netauction.core.model.CashOutModel;

import java.util.List;

public class BankSelectDialog {
    private Activity activity;
    private BankSelectListener listener;
    private List<CashOutModel.BankInfo> bankList;
    private String hint;
    private final LoadingDialog loadingDialog;

    public BankSelectDialog(Activity activity, List<CashOutModel.BankInfo> bankList, String hint) {
        this.activity = activity;
        this.bankList = bankList;
        this.hint = hint;
        loadingDialog = LoadingDialog.create(activity);
    }

    /**
     * Building and showing the sheet is a side effect of this setter, so each call opens a new
     * sheet; set the listener once, after construction.
     */
    public void setListener(BankSelectListener listener) {
        this.listener = listener;
        buildDialog(bankList);
    }

    /**
     * Inflates the sheet layout, wires cancel, confirm and add-account clicks, fills the title
     * with hint and attaches a fresh BankAdapter over data.
     */
    private BaseBottomDialog buildDialog(List<CashOutModel.BankInfo> data) {
        final BaseBottomDialog dialog = new BaseBottomDialog(activity);
        View contentView = View.inflate(activity, R.layout.refund_layout_bottom_dialog, null);
        View addAccountLayout = contentView.findViewById(R.id.add_account);
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        View sureView = contentView.findViewById(R.id.tv_confirm);
        // The adapter gets an empty hint; the title shown to the user comes from this dialog's
        // hint instead.
        final BankAdapter adapter = new BankAdapter(activity, data, "");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Confirming with no cards does nothing and shows no message, leaving add-account
                // as the only way forward.
                if (adapter.getDataList() == null || adapter.getDataList().size() == 0) {
                    return;
                }
                // An index of -1 means no row has been tapped yet, so the user is prompted with
                // the hint text and the sheet stays open.
                if (adapter.selectedIndex == -1) {
                    if (adapter.getDataList().size() > 0)
                        ToastHelper.showToast("请" + hint);
                    return;
                }
                // selectedIndex indexes the adapter's list, which is the same list passed to
                // buildDialog.
                CashOutModel.BankInfo info = adapter.getDataList().get(adapter.selectedIndex);
                // The sheet closes before the listener runs; with no listener set, the choice is
                // dropped.
                dialog.dismiss();
                if(listener != null) {
                    listener.onBankSelected(info);
                }
            }
        });
        addAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                dialog.dismiss();
                Intent intent = new Intent(activity, AddBankInfoActivity.class);
                // Request code 1 comes back to the host activity's onActivityResult; this dialog
                // does not reload its list afterwards.
                activity.startActivityForResult(intent, 1);
            }
        });
        TextView titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(hint);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyleview);
        recyclerView.getLayoutParams();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        dialog.setContentView(contentView);
        // Must run after setContentView, because getParent is null until the content is attached.
        // BottomSheetBehavior.from throws if that parent carries no bottom sheet behavior.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismiss path (cancel, confirm and add-account) puts the sheet back into
                // the collapsed state.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A single-choice list adapter whose public selectedIndex is read directly by the confirm
     * handler.
     */
    class BankAdapter extends BaseRecyclerAdapter<CashOutModel.BankInfo> {

        private Context context;
        private List<CashOutModel.BankInfo> banks;
        private String hint;
        public int selectedIndex = -1;

        public BankAdapter(Context context, List<CashOutModel.BankInfo> list, String hint) {
            super(context, list);
            this.context = context;
            this.banks = list;
            this.hint = hint;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, parent, false);
            return new BankViewHolder(view);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, final int position, CashOutModel.BankInfo model) {
            final BankViewHolder titleViewHolder = (BankViewHolder) holder;
            String card = model.bankCard;
            // Needs a non-null bankCard of at least four characters; for example, bankName "ABC"
            // with card "6222021234" is shown as ABC(1234).
            String two_card = card.substring(card.length() - 4);//截取银行卡后4位字符
            titleViewHolder.titleView.setText(model.bankName + "(" + two_card + ")");
            // Only the row at selectedIndex gets the selected icon and blue text (ARGB
            // 0xFF00A7EA). Every other row is reset to the unselected icon and dark grey, which
            // matters because recycled holders keep their old look.
            if (position == selectedIndex) {
                titleViewHolder.iconView.setImageResource(R.drawable.icon_discount_selected);
                titleViewHolder.titleView.setTextColor(0xFF00A7EA);
            } else {
                titleViewHolder.iconView.setImageResource(R.drawable.icon_discount_unselect);
                titleViewHolder.titleView.setTextColor(0xFF333333);
            }
            titleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // Tapping the already chosen row does nothing, so a choice can be changed but
                    // not cleared. notifyDataSetChanged rebinds every row so the previous one
                    // loses its highlight.
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });

        }

        class BankViewHolder extends BaseViewHolder {
            TextView titleView;
            ImageView iconView;

            public BankViewHolder(View view) {
                super(view);
                titleView = view.findViewById(com.qozix.R.id.title);
                iconView = view.findViewById(R.id.img_tick);
            }
        }
    }

    /**
     * Called once per successful confirm, with the BankInfo at the chosen row.
     */
    public interface BankSelectListener {
        void onBankSelected(CashOutModel.BankInfo info);
    }
}
