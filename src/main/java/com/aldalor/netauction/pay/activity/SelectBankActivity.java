/*
 * Lists the user's bound bank cards for one payment path, and lets the user pick one to pay with,
 * add a new one, or swipe a row to remove it. A caller starts the screen through one of two static
 * starters, each of which stores a payment object and a tag. initData reads the tag back and takes
 * the card list from that object, and bindViews hands the same list to BankCardAdapter. Picking a
 * row records selectedPosition and opens PayActivity with that index. The swipe menu either
 * removes the card at once through removeCard or, on the other path, asks for confirmation and
 * calls unbindCard. Both removal calls edit the shared bankCards list on success and show an
 * empty-list notice once no cards are left.
 */
package com.aldalor.netauction.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.pay.model.BankCard;
import com.aldalor.netauction.pay.model.BindCard;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BankCardPayment;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import androidx.appcompat.app.AlertDialog;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.OnlinePayment;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.SwipeLayoutManager;
import unnamed.TimingTracker;

public class SelectBankActivity extends BaseActionBarActivity {

    private RecyclerView bankListView;
    private BankCardAdapter adapter;
    private SwipeLayoutManager swipeManager;
    private LoadingDialog loadingDialog;
    /**
     * Index of the tapped row in bankCards; -1 means no row has been tapped yet.
     */
    private int selectedPosition = -1;
    private OnlinePayment llPayPresenter;
    private BankCardPayment jpPayPresenter;
    /**
     * 1 selects the OnlinePayment path. Any other value, including a missing extra, uses
     * BankCardPayment.
     */
    private int payType;/*1 ll 2 jp*/
    private List<BankCard> bankCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        // Must run before bindViews, because the adapter is built from the bankCards list that
        // initData fills.
        initData();
        // The add-card icon placed here gets its click handler in bindViews through
        // setActionButtonListeners.
        setTitleBar("选择银行卡", 0, "", R.drawable.ic_add_bank_card);
        bindViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // A missing "tag" reads as 0, which takes the BankCardPayment branch below.
        payType = getIntent().getIntExtra("tag", 0);
        if (payType == 1) {
            llPayPresenter = (OnlinePayment) getIntent().getSerializableExtra("ll_pay_presenter");
            // The object read back from the intent is attached to this screen through setActivity
            // and setContext before its card list is used.
            llPayPresenter.setActivity(this);
            llPayPresenter.setContext(this);
            bankCards = llPayPresenter.getBankCards();
        } else {
            jpPayPresenter = (BankCardPayment) getIntent().getSerializableExtra("Jp_pay_presenter");
            jpPayPresenter.setActivity(this);
            jpPayPresenter.setContext(this);
            bankCards = jpPayPresenter.getBankCards();
        }
    }

    /**
     * Stores the presenter under "ll_pay_presenter" with tag 1, the pair initData reads back. The
     * caller receives the outcome in onActivityResult under requestCode.
     */
    public static void startWithLlPresenter(Activity activity, int requestCode, OnlinePayment presenter) {
        Intent intent = new Intent(activity, SelectBankActivity.class);
        intent.putExtra("ll_pay_presenter", presenter);
        intent.putExtra("tag", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Counterpart for BankCardPayment: key "Jp_pay_presenter" and tag 2. Any tag other than 1
     * reaches the same branch in initData.
     */
    public static void startWithJpPresenter(Activity activity, int requestCode, BankCardPayment presenter) {
        Intent intent = new Intent(activity, SelectBankActivity.class);
        intent.putExtra("Jp_pay_presenter", presenter);
        intent.putExtra("tag", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {

        loadingDialog = LoadingDialog.create(this);
        bankListView = (RecyclerView) findViewById(R.id.bank_select_lv);
        adapter = new BankCardAdapter(this, bankCards);
        bankListView.setHasFixedSize(true);

        bankListView.setLayoutManager(new LinearLayoutManager(this));
        bankListView.setAdapter(adapter);
        // Only the third listener is set; the handler goes to the add-card icon from setTitleBar.
        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (payType == 1) {
                    AddBankCardActivity.startWithLlPresenter(SelectBankActivity.this, false, llPayPresenter);
                } else {
                    AddBankCardActivity.startWithJpPresenter(SelectBankActivity.this, false, jpPayPresenter);
                }
                // Closes any open swipe row. swipeManager is created in BankCardAdapter's
                // constructor, which has already run by the time a click can arrive.
                if (swipeManager != null)
                    swipeManager.closeOthers(null);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                //修改选中项
                if (position != selectedPosition) {
                    selectedPosition = position;
                }
                // Every row is rebound, so the previously selected row drops its selected icon and
                // the tapped one gains it. For example, tapping row 2 after row 0 repaints both.
                adapter.notifyDataSetChanged();
                if (payType == 1) {
                    // Passes the presenter together with the tapped index into bankCards, the list
                    // taken from that presenter in initData.
                    PayActivity.startWithLlPay(SelectBankActivity.this, llPayPresenter, selectedPosition);
                } else {
                    PayActivity.startWithJiuPay(SelectBankActivity.this, jpPayPresenter, selectedPosition);
                }
                if (swipeManager != null)
                    swipeManager.closeOthers(null);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Object item) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * Used only on the payType 1 path, without confirmation. The card is identified by getNoAgree,
     * and the loading dialog covers the request.
     */
    private void removeCard(final BankCard card) {
        if (card == null) {
            return;
        }
        BuyerApi.getInstance().bankCardRemove(SelectBankActivity.class.getSimpleName(), card.getNoAgree(),
                new RequestCallback<Result>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable cause, int statusCode, String errorMsg) {
                        super.onError(cause, statusCode, errorMsg);
                        loadingDialog.dismiss();
                        ErrorHandler.showError(cause, statusCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(Result result) {
                        loadingDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // The adapter holds this same list, so removing from it and notifying
                            // is enough to drop the row. At zero cards, the notice asks the user
                            // to bind a card with the top-right button, and the divider is hidden.
                            bankCards.remove(card);
                            adapter.notifyDataSetChanged();
                            if (bankCards.size() == 0) {
                                ((TextView) findViewById(R.id.tv_swipe_notice)).setText("您暂未绑定银行卡,可点击右上方按钮进行绑定！");
                                findViewById(R.id.divider).setVisibility(View.GONE);
                            }
                        } else {
                            // A failure that AppUtils does not handle itself shows a dialog naming
                            // the card.
                            if (!AppUtils.isResultErrorHandled(result, SelectBankActivity.this, false)) {
                                showRemoveResultDialog(card);
                            }
                        }
                    }
                });
    }

    private void showRemoveResultDialog(BankCard card) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_remove_bank_result, null);
        // Builds the dialog text from the bank name followed by the card number inside the "（尾号…）"
        // wrapper.
        String msg = card.getBankName() + "（尾号" + card.getCardNo() + "）";
        ((TextView) contentView.findViewById(R.id.tv_remove_bank_ret_detail)).setText(msg);
        AppDialog.showViewDialog(this, false, null, contentView, "确定", null);
    }

    /**
     * Registers each row's SwipeLayout with swipeManager as soon as the row is created, so
     * swipeManager must already exist. The adapter's constructor creates it before any holder is
     * made.
     */
    class BankCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView bankLogo;
        public TextView bankName;
        public TextView bankCardInfo;
        public ImageView selectState;
        public SwipeLayout swipeLayout;
        public TextView swipeMenu;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            bankLogo = (ImageView) itemView.findViewById(R.id.bankLogo);
            bankName = (TextView) itemView.findViewById(R.id.bankName);
            bankCardInfo = (TextView) itemView.findViewById(R.id.bankCardInfo);
            selectState = (ImageView) itemView.findViewById(R.id.selectBankState);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            swipeMenu = (TextView) itemView.findViewById(R.id.tv_swipe_menu);
            // Tapping an open row closes it, and dragging from the right edge pulls out the parent
            // of the delete menu.
            swipeLayout.setClickToClose(true);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, (View) swipeMenu.getParent());

            swipeManager.addSwipeListener(swipeLayout);
        }
    }

    class BankCardAdapter extends BaseRecyclerAdapter<BankCard> {

        public BankCardAdapter(Context context, List<BankCard> datas) {
            super(context, datas);
            // A new SwipeLayoutManager is created on every adapter construction. bindViews builds
            // the adapter once, so all rows share one manager.
            swipeManager = new SwipeLayoutManager();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_select_item, viewGroup, false);
            RecyclerView.ViewHolder holder = new BankCardViewHolder(v);
            return holder;
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, final int position, final BankCard item) {
            final BankCardViewHolder cardHolder = (BankCardViewHolder) holder;
            final BankCard card = item;
            InputStream input = null;
            try {
                // The asset name comes from getLogo for payType 1 and from getBankAbbr otherwise,
                // for example "banklogo/" + abbr + ".png". A missing file throws IOException,
                // which is logged, and the logo view is cleared.
                if (payType == 1) {
                    input = getAssets().open("banklogo/" + card.getLogo() + ".png");
                } else {
                    input = getAssets().open("banklogo/" + card.getBankAbbr() + ".png");
                }
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                cardHolder.bankLogo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                cardHolder.bankLogo.setImageDrawable(null);
            }
            cardHolder.bankName.setText(card.getBankName());


            // Path 1 gets the card type label from AppUtils. The other path maps "0" to the debit
            // card label, and any other value, null included, to the credit card label.
            if (payType == 1) {
                cardHolder.bankCardInfo.setText(card.getCardNo() + " " + AppUtils.getCardTypeName(card.getCardType()));
            } else {
                String s = null;
                if (TextUtils.equals("0", card.getCardType())) {
                    s = "借记卡";
                } else {
                    s = "信用卡";
                }
                cardHolder.bankCardInfo.setText(card.getCardNo() + " " + s);
            }
            // The unselected icon is set first because holders are reused, so a recycled row does
            // not keep an earlier selected mark.
            cardHolder.selectState.setImageResource(R.drawable.select_bank_unselected);
            if (position == selectedPosition) {
                cardHolder.selectState.setImageResource(R.drawable.select_bank_selected);
            }

            cardHolder.swipeMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // Closes every other open row and leaves this one open while its removal runs.
                    swipeManager.closeOthers(cardHolder.swipeLayout);
                    if (payType == 1) {
                        removeCard(card);
                    } else {
                        // On the BankCardPayment path, a custom confirmation dialog asks first.
                        // Only its OK button calls unbindCard, and both buttons dismiss it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectBankActivity.this);
                        View view = LayoutInflater.from(SelectBankActivity.this).inflate(R.layout.unbind_card_dialog, null);
                        builder.setView(view);
                        TextView cancel = (TextView) view.findViewById(R.id.cancel_unbind);
                        TextView ok = (TextView) view.findViewById(R.id.sure_unbind);
                        final AlertDialog customDialog =
                                builder.create();

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                customDialog.dismiss();
                            }
                        });

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatService2.logViewClick(v);
                                unbindCard(card);
                                customDialog.dismiss();
                            }
                        });

                        customDialog.show();
                    }
                }
            });
            // Row taps are routed through swipeManager together with the adapter's
            // itemClickListener, which is how onItemClick in bindViews receives them.
            swipeManager.bindClickListeners(cardHolder.swipeLayout, position, item, cardHolder, itemClickListener);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are row positions, so they shift when a card is removed.
            return position;
        }

        /**
         * Identifies the card by contract id and the current user's id. The callback overrides
         * only onSuccess, so no loading dialog is shown for this request.
         */
        private void unbindCard(final BankCard bankCard) {
            if (bankCard == null) {
                return;
            }
            BuyerApi.getInstance().unbindCard(SelectBankActivity.class.getSimpleName(),
                    bankCard.getContractId(), AppUtils.getUser(SelectBankActivity.this).getUserId(), new RequestCallback<Result<BindCard>>() {
                        @Override
                        public void onSuccess(Result<BindCard> result) {
                            // Success and failure are handled the same way as in removeCard: the
                            // shared list shrinks and the empty notice appears at zero, or an
                            // unhandled failure shows the card dialog.
                            if (result.getResultCode() == 0) {
                                bankCards.remove(bankCard);
                                adapter.notifyDataSetChanged();
                                if (bankCards.size() == 0) {
                                    ((TextView) findViewById(R.id.tv_swipe_notice)).setText("您暂未绑定银行卡,可点击右上方按钮进行绑定！");
                                    findViewById(R.id.divider).setVisibility(View.GONE);
                                }
                            } else {
                                if (!AppUtils.isResultErrorHandled(result, SelectBankActivity.this, false)) {
                                    showRemoveResultDialog(bankCard);
                                }
                            }
                        }
                    });
        }
    }

}
