/*
 * Lists the bank cards held by a PayPresenter passed in the launching intent and lets the user
 * pick one. The row at selectedPos is shown as selected. launchForResult packs the presenter and
 * the starting position. readIntent unpacks them and takes the card list from the presenter before
 * initViews attaches BankCardAdapter. Row taps and the action bar go to listener classes built
 * with this activity. The static accessors let code holding the activity read the adapter and read
 * or change the selected position. The add-card row opens AddBankCardActivity with the same
 * presenter.
 */
package com.rennevel.aldalor.netauction.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.BankCard;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.AppSettings;
import unnamed.BankItemClickListener;
import unnamed.PayPresenter;
import unnamed.SelectBankActionBarListener;

/**
 * 选择银行卡页面
 */
public class SelectBankActivity extends BaseActionBarActivity implements View.OnClickListener{

    private List<BankCard> bankCards;
    private PayPresenter llPayPresenter;
    private BankCardAdapter adapter;
    private ListView bankListView;
    /**
     * Index into bankCards of the highlighted card; it is 0 unless the intent gives another.
     */
    private int selectedPos = 0;

    public static BankCardAdapter getAdapter(SelectBankActivity ta){
        return ta.adapter;
    }

    public static void setSelectedPos(SelectBankActivity ta,int selectedPos){
        ta.selectedPos = selectedPos;
    }

    public static int getSelectedPos(SelectBankActivity ta){
        return ta.selectedPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_old);
        // readIntent must run before initViews, because the adapter reads bankCards as soon as the
        // list view asks for rows.
        readIntent();
        setTitleBar("选择银行卡", 0, "", 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readIntent() {
        // The presenter arrives as a Serializable extra under the key that launchForResult uses.
        llPayPresenter = (PayPresenter)getIntent().getSerializableExtra("ll_pay_presenter");
        bankCards = llPayPresenter.getBankCards();
        // A missing "selected_pos" extra highlights the first card.
        selectedPos = getIntent().getIntExtra("selected_pos", 0);
    }

    /**
     * The caller picks the request code and gets the outcome back in its own onActivityResult.
     */
    public static void launchForResult(Activity context, int requestCode, int pos, PayPresenter payPresenter) {
        Intent i = new Intent(context, SelectBankActivity.class);
        i.putExtra("ll_pay_presenter", payPresenter);
        i.putExtra("selected_pos", pos);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        bankListView = (ListView)findViewById(R.id.bank_select_lv);
        adapter = new BankCardAdapter();
        bankListView.setAdapter(adapter);
        // A listener is set only in the middle slot of setActionButtonListeners; the other two
        // slots get null.
        setActionButtonListeners(null, new SelectBankActionBarListener(this), null);
        bankListView.setOnItemClickListener(new BankItemClickListener(this));
        findViewById(R.id.pay_add_bank_rl).setOnClickListener(this);
    }

    // region **************** callback ****************

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.pay_add_bank_rl:
                AddBankCardActivity.start(this, false, llPayPresenter);
                break;
        }
    }

    // endregion

    // region **************** inner class ****************

    public class BankCardAdapter extends BaseAdapter {
        BankCardAdapter() {}

        @Override
        public int getCount() {
            return bankCards.size();
        }

        @Override
        public Object getItem(int position) {
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since the cards carry no id of their own
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int pos = position;
            // A new row is inflated only when no recycled view is offered. Otherwise its
            // ViewHolder is taken from the tag to skip repeated findViewById calls.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectBankActivity.this).inflate(R.layout.bank_select_item, null);
                holder.logoView = (ImageView) convertView.findViewById(R.id.bankLogo);
                holder.bankNameText = (TextView) convertView.findViewById(R.id.bankName);
                holder.cardInfoText = (TextView) convertView.findViewById(R.id.bankCardInfo);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.selectBankState);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            BankCard card = bankCards.get(position);
            try {
                // The logo file is looked up by name under "banklogo/" in assets. An IOException
                // is only logged, and the row is still filled in.
                InputStream ims = getAssets().open("banklogo/" + card.getLogo() + ".png");
                holder.logoView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeStream(ims));
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.bankNameText.setText(card.getBankName());
            holder.cardInfoText.setText("尾号 " + card.getCardNo() + " " + AppSettings.getCardTypeName(card.getCardType()));
            // The icon is reset to unselected first, because a recycled row may still show the
            // selected state from another position.
            holder.stateIcon.setImageResource(R.drawable.select_bank_unselected);
            // The position is compared with the activity's current selectedPos, so a change made
            // through setSelectedPos shows only once rows are redrawn.
            if(pos == getSelectedPos(SelectBankActivity.this)) {
                holder.stateIcon.setImageResource(R.drawable.select_bank_selected);
            }

            return convertView;
        }

        class ViewHolder{
            public ImageView logoView;
            public TextView bankNameText, cardInfoText;
            public ImageView stateIcon;
        }
    }

    // endregion

}
