/*
 * Renders bank rows grouped by letter and shows a section header only on the first row of each
 * letter. Each row's letter is read from its BankInfo, and binding uppercases that letter and
 * writes it back to the item. positionOfLetter scans the data for the first row with a given
 * letter; it drives the header decision here and the side-bar jumps in SelectTransfeBankActivity.
 */
package com.aldalor.netauction.account.bank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.R;
import com.aldalor.netauction.core.model.BankInfo;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

public class SelectTransferBankAdapter extends BaseRecyclerAdapter<BankInfo> {

  /**
   * One loader created with the adapter serves every row.
   */
  private final ImageLoader2 imageLoader;

  public SelectTransferBankAdapter(Context context, List<BankInfo> data) {
    super(context, data);
    imageLoader = ImageLoader2.create(context);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder p1, int pos, BankInfo vo) {
    ViewHolder holder = (ViewHolder) p1;
    String letter = getItemLetter(pos);
    if(letter!=null){
      // A null letter stays null and is written back as null.
      letter = letter.toUpperCase();
    }
    // Storing the uppercase form means later lookups through positionOfLetter compare against it
    // for rows already bound.
    vo.setLetter(letter);
    holder.bankName.setText(vo.getBankName());
    imageLoader.loadImage(vo.getBankLogoUrl(), holder.bankIcon, R.drawable.icon_default_bank, R.drawable.icon_default_bank);
    // A header appears when this row is the first with its letter; letters [B, B, C] give headers
    // at rows 0 and 2. Rows with a null or empty letter get none, because the lookup then returns
    // -1.
    if(pos==positionOfLetter(getSectionLetter(pos))){
      holder.tvLetter.setVisibility(View.VISIBLE);
      holder.tvLetter.setText(letter);
    } else{
      holder.tvLetter.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the XML root's layout_ attributes are not applied.
    View itemView = LayoutInflater.from(context).inflate(com.rennevel.aldalor.netauction.R.layout.item_list_select_transfer_bank, null);
    return new ViewHolder(itemView);
  }

  /**
   * Public entry point to a row's letter, used in the header check.
   */
  public String getSectionLetter(int pos) {
    return getItemLetter(pos);
  }
  private String getItemLetter(int pos){
    String section = data.get(pos).getLetter();
    return section;
  }

  /**
   * Linear scan over all rows that skips null or empty letters; the comparison is case-sensitive,
   * and -1 means no row matched.
   */
  public int positionOfLetter(String letter) {
    for (int i = 0; i < getItemCount(); i++) {
      String item = getItemLetter(i);
      if(TextUtils.isEmpty(item)){
        continue;
      }
      if (TextUtils.equals(letter, item)) {
        return i;
      }
    }
    return -1;
  }
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.rennevel.aldalor.netauction.R.id.bank_icon)     ImageView bankIcon;
    @BindView(com.rennevel.aldalor.netauction.R.id.bank_name)     TextView bankName;
    @BindView(R.id.tv_letter)     TextView tvLetter;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
