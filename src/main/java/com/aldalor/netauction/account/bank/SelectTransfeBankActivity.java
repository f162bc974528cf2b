/*
 * Lets the user pick a transfer bank from a list that puts recently used banks in one section
 * ahead of all banks, with an A–Z side bar for jumping. loadBanks fetches both lists in one
 * request, tags every history entry with a shared section label, and refills bankList.
 * SelectTransferBankAdapter reads the letters in bankList to place section headers and to answer
 * side-bar lookups. Tapping a bank returns it in the "bankInfo" extra with RESULT_OK and closes
 * the screen; loadPage reloads everything whatever page it is given.
 */
package com.aldalor.netauction.account.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.BankInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.TransferBankList;
import com.aldalor.netauction.core.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

public class SelectTransfeBankActivity extends BaseListActivity {


  /**
   * Both views are assigned by ButterKnife.bind in initRecyclerView.
   */
  @BindView(R.id.textview_letter) TextView textviewLetter;
  @BindView(R.id.sidebar) SideBar sidebar;

  /**
   * Handed to the adapter in createListAdapter and refilled in place on each successful load.
   */
  private List<BankInfo> bankList = new ArrayList<>();
  /**
   * Launches this screen for a result, so the chosen bank comes back through the caller's
   * onActivityResult under its own request code.
   */
  public static void start(Activity activity, int requestCode){
    Intent intent = new Intent(activity, SelectTransfeBankActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }
  @Override public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.acitvity_select_transfer_bank);
    setTitleBar("选择转账银行", 0, "", 0);
    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  @Override
  public void initExtraViews() {
    // Paging indicator and footer are turned off because the whole list arrives in one response.
    showPageIndicator = false;
    footerEnabled = false;
    super.initExtraViews();
  }

  @Override public void initRecyclerView() {
    // Binding must come before the side bar is used below; the side bar shows the touched letter
    // in textviewLetter.
    ButterKnife.bind(this);
    super.initRecyclerView();
    sidebar.setTextView(textviewLetter);
    sidebar.setIndexs(sectionIndexes);
    // The first load is not a refresh.
    loadBanks(false);
  }

  @Override public void initListeners() {
    super.initListeners();
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BankInfo>() {
      @Override public void onItemClick(View view, int pos, BankInfo vo) {
        Intent intent = new Intent();
        // The tapped BankInfo itself is the result, so the caller must read the same "bankInfo"
        // key.
        intent.putExtra("bankInfo", vo);
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override public boolean onItemLongClick(View view, int pos, BankInfo vo) {
        return false;
      }
    });
    sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override public void onTouchingLetterChanged(String letter) {
        // positionOfLetter returns the first row carrying the touched letter, or -1; "#" always
        // scrolls to row 0 instead, and the target row is placed at the top with zero offset.
        int position = ((SelectTransferBankAdapter) adapter).positionOfLetter(letter);
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset("#".equals(letter)?0:position, 0);
      }
    });
  }

  @Override
  public BaseRecyclerAdapter createListAdapter() {
    if (adapter != null) {
      return adapter;
    }
    // Built once over bankList and cached in the field; the side-bar listener casts the field back
    // to this type.
    BaseRecyclerAdapter adapter = new SelectTransferBankAdapter(this, bankList);
    this.adapter = adapter;
    return adapter;
  }

  @Override public void loadPage(int page, int pageSize, boolean isRefresh) {
    // page and pageSize are ignored, because the request always returns the full list.
    loadBanks(isRefresh);
  }


  private void loadBanks(boolean isRefresh) {
    BuyerApi.getInstance().loadBuyerExtra(getClass().getSimpleName(), new RequestCallback() {
      @Override public void onSuccess(Object o) {
        handleBankList((Result<TransferBankList>) o);
      }

      @Override public void onFinish() {
        onLoadSuccess(isRefresh);
      }

      @Override public void onFailure(Throwable exception, int errorCode, String msg) {
        onLoadError(isRefresh, exception, errorCode, msg);
      }

      public void handleBankList(Result<TransferBankList> result) {
        // Runs before the result checks, so the loading state ends on errors too.
        onLoadFinished(isRefresh);
        // Null data or a non-zero code reports the error and keeps the previous list.
        if (result.getResultData() == null || result.getResultCode() != 0) {
          AppUtils.handleResultError(result, getContext());
          return;
        }
        // The list is cleared only after the response has passed the checks.
        bankList.clear();
        TransferBankList data = result.getResultData();
        if(data.history!=null && !data.history.isEmpty()){
          // Every history entry gets the same label, so the adapter shows them as one section at
          // the top; no side-bar letter matches that label, and only "#" reaches row 0 where it
          // sits.
          for(BankInfo item : data.history){
            item.setLetter("最近转账银行");
          }
          bankList.addAll(data.history);
        }
        if(data.all!=null && !data.all.isEmpty()){
          // All banks follow the history section, keeping the letters they came with.
          bankList.addAll(data.all);
        }
        // A full refresh is used because the contents were replaced wholesale.
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * 27 side-bar entries, "#" followed by A to Z, passed to the side bar in initRecyclerView.
   */
  final static String[] sectionIndexes = new String[]{"#","A","B","C","D","E","F","G","H","I","J","K","L",
      "M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
}
