/*
 * Runs a search-entry screen where the user types a term, dictates one by voice, taps a hot-search
 * chip or taps a history entry. Every path returns the chosen FilterOption to the caller under
 * "search_content" with RESULT_OK and then finishes. History is kept per user in a PreferenceStore
 * under one key, newest first, with an earlier entry of the same name removed, and at most five
 * entries are shown. Hot searches are fetched once in onCreate; the response sets the grid shape
 * and counts, and refreshHotSearch picks a batch on a background executor before posting it to the
 * UI thread. Voice results arrive through a local broadcast that is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.AuctionTopSearchs;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.speechrecognizer.iflytek.voicedictation.VoiceDictationActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.TaskExecutor;
import unnamed.BaseRecyclerAdapter;
import unnamed.FilterOption;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.PreferenceStore;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;

public class EditSearchViewActivity extends BaseWhiteThemeActivity {

    public static final String TAG = EditSearchViewActivity.class.getSimpleName();

    private EditText searchEdit;
    private RelativeLayout historyLayout;
    private TextView clearHistoryButton;
    private RecyclerView historyRecycler;
    private HistoryAdapter historyAdapter;
    private RelativeLayout hotSearchLayout;
    private TextView changeBatchButton;
    private RecyclerView hotSearchRecycler;
    private HotSearchAdapter hotSearchAdapter;
    private RelativeLayout voiceEntranceLayout;
    /**
     * Single key under which the whole history list is stored as one value, so every save, delete
     * or clear rewrites or drops that one entry.
     */
    private final String historyKey = "sp_key_search_history";
    /**
     * Only a prefix at construction; initData appends the current user's id, so each user gets a
     * separate store (user id 42 gives "sp_name_search_history_42").
     */
    private String historyStoreName = "sp_name_search_history_";
    /**
     * Holds up to five entries read by loadHistory; refreshHistory copies it into
     * visibleHistoryItems.
     */
    private ArrayList<FilterOption> historyItems = new ArrayList<>();
    /**
     * HistoryAdapter is built on this exact list object, so it is cleared and refilled in place
     * rather than reassigned, otherwise the adapter would keep showing the old list.
     */
    private ArrayList<FilterOption> visibleHistoryItems = new ArrayList<>();
    /**
     * Replaced wholesale by the top-search response; refreshHotSearch picks from it together with
     * labelItems.
     */
    private List<FilterOption> topSearchItems = new ArrayList<>();
    private List<FilterOption> labelItems =new ArrayList<>();
    /**
     * Defaults of 0 labels, 3 columns and 9 shown items apply until a successful top-search
     * response overwrites them.
     */
    private int labelDisplayCount=0;
    private int gridColumns = 3;
    private int displayCount= 9;
    private PreferenceStore historyStore;
    /**
     * Backing list of HotSearchAdapter, mutated in place on the UI thread for the same reason as
     * visibleHistoryItems.
     */
    private List<FilterOption> hotSearchItems = new ArrayList<>();
    /**
     * Read from the "type" extra: 1 opens voice dictation at once, and 2 makes the hot section use
     * collect-car labels instead of hall labels.
     */
    private int voiceType=0;
    private LocalBroadcastHelper broadcastManager;
    private BroadcastReceiver voiceResultReceiver;
    private GridLayoutManager hotGridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_searchview);
        setTitleBar(null, 0, "取消", 0);
        // Order matters: initData calls refreshHistory, which uses the views and adapter set up in
        // initViews, and initListeners attaches to adapters that must already exist.
        initViews();
        initData();
        initListeners();
        registerVoiceReceiver();
        // Requested after the receiver is registered; until the response arrives the hot-search
        // section stays hidden.
        loadTopSearchs();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks cover the case where the activity is destroyed before registerVoiceReceiver
        // assigned these fields.
        if (null != broadcastManager && voiceResultReceiver != null){
            broadcastManager.unregisterReceiver(voiceResultReceiver);
        }
    }

    private void initViews() {

        editLayout.setBackgroundResource(R.drawable.bg_hot_search_frame);
        searchEdit = (EditText) findViewById(R.id.et_search);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history_search);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear_history);
        historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(linearLayoutManager);
        historyAdapter = new HistoryAdapter(this, visibleHistoryItems);
        historyRecycler.setAdapter(historyAdapter);
        hotSearchLayout = (RelativeLayout) findViewById(R.id.rl_hot_search);
        changeBatchButton = (TextView) findViewById(R.id.tv_change_batch);
        hotSearchRecycler = (RecyclerView) findViewById(R.id.rv_hot_search);
        // Starts with the default three columns; loadTopSearchs later changes the span count to
        // the server's column count on this same manager.
        hotGridLayoutManager = new GridLayoutManager(getContext(), gridColumns);
        // The three spacing values are given in dp and converted to pixels for the current screen
        // density.
        hotSearchRecycler.addItemDecoration(new SpaceItemDecoration( AppUtils.dpToPx(getResources(),7),
                AppUtils.dpToPx(getResources(),15),AppUtils.dpToPx(getResources(),7)));
        hotSearchRecycler.setLayoutManager(hotGridLayoutManager);
        hotSearchAdapter = new HotSearchAdapter(this, hotSearchItems);
        hotSearchRecycler.setAdapter(hotSearchAdapter);
        voiceEntranceLayout = (RelativeLayout) findViewById(R.id.rl_voice_dictation_entrance);
        // Turns the title bar into a search bar: the title and back views are hidden and the edit
        // and voice views shown, while both content sections start hidden until they have data.
        titleView.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        voiceSearchView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        hotSearchLayout.setVisibility(View.GONE);

    }

    private void initData() {
        voiceType = getIntent().getIntExtra("type",0);
        if (voiceType == 1){
            // The dictation screen opens on top of this one, and its text comes back through the
            // broadcast receiver registered in onCreate, not through an activity result.
            startActivity(new Intent(this,VoiceDictationActivity.class));
        }
        historyStoreName += AppContext.getInstance().getUser().getUserId();
        historyStore = new PreferenceStore(getContext(), historyStoreName);
        // Needs historyStore, so it must follow the store creation above.
        refreshHistory();
    }

    private void initListeners() {
        // Only the second slot gets a listener; that action closes the screen without setting a
        // result.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                finish();
            }
        }, null);
        voiceSearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                Intent intent = new Intent(EditSearchViewActivity.this, VoiceDictationActivity.class);
                startActivity(intent);
            }
        });

        changeBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                refreshHotSearch();
            }
        });

        // Both hot-search and history taps go through applySearchItem, and long clicks return
        // false, so they are not consumed.
        hotSearchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(View view, int position, FilterOption item) {
                applySearchItem(item);
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption item) {
                return false;
            }
        });

        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(View view, int position, FilterOption item) {
                applySearchItem(item);
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption item) {
                return false;
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Clears only the on-screen list and the stored key; historyItems keeps its stale
                // copy until the next loadHistory clears and reloads it.
                visibleHistoryItems.clear();
                historyAdapter.refreshData();
                historyStore.remove(historyKey);
                historyLayout.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key-down event with the Enter key code submits. Returning false lets the field
                // handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                }
                return false;
            }
        });

        voiceEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                Intent intent = new Intent(EditSearchViewActivity.this, VoiceDictationActivity.class);
                startActivity(intent);
            }
        });
        // Runs on every layout pass, which is how keyboard opening and closing are detected
        // without a dedicated callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -100 is a sentinel for "not measured yet"; the first measured gap, taken before the
            // keyboard is up, becomes the baseline subtracted later.
            private int initialHeightDiff = -100;
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Keyboard height is the full root view height minus the bottom of the visible
                // window frame.
                int keyBoardHeight = rootView.getRootView().getHeight() - r.bottom;
                if (initialHeightDiff == -100) {
                    initialHeightDiff = keyBoardHeight;
                }
                // Any gap over 250 px counts as an open keyboard; with root height 2000, r.bottom
                // 1100 and a baseline of 120, the gap is 900 and the voice entrance gets a bottom
                // margin of 780 so it sits just above the keyboard.
                if (keyBoardHeight > 250) {
                    // 软件盘已被打开
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) voiceEntranceLayout.getLayoutParams();
                    p.bottomMargin = keyBoardHeight - initialHeightDiff;
                    voiceEntranceLayout.setLayoutParams(p);
                    voiceEntranceLayout.setVisibility(View.VISIBLE);

                } else {
                    // 软键盘没有被打开
                    voiceEntranceLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Null items or items with empty names are ignored; otherwise the original item, with its own
     * type (15 for top searches, 21 for labels), is saved and returned unchanged.
     */
    private void applySearchItem(FilterOption searchItem) {
        if (null == searchItem) {
            return;
        }
        String content = searchItem.getName();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        searchEdit.setText(content);
        saveHistory(searchItem);
        Intent i = new Intent();
        i.putExtra("search_content", searchItem);
        setResult(RESULT_OK,i);
        finish();
    }

    /**
     * Reads the stored list, drops the first match by name found scanning from the end, then
     * prepends the new item; saving B into [A, B, C] gives [B, A, C]. The list is not trimmed
     * here; loadHistory limits what is shown.
     */
    private void saveHistory(FilterOption item) {
        // The store is asked for a raw List, so elements are treated as FilterOption only by the
        // declared type of this variable.
        List<FilterOption> saveHistoryList = historyStore.get(historyKey,List.class);
        if (saveHistoryList == null) {
            saveHistoryList = new ArrayList<>();
        }
        if (AppUtils.isNotEmpty(saveHistoryList)){
            for ( int i=saveHistoryList.size()-1;i>=0;i--){
                if (TextUtils.equals(item.getName(),saveHistoryList.get(i).getName())){
                    saveHistoryList.remove(i);
                    break;
                }
            }
        }
        saveHistoryList.add(0,item);
        historyStore.put(historyKey,saveHistoryList);
    }

    private void registerVoiceReceiver(){
        broadcastManager = LocalBroadcastHelper.getInstance(this);
        voiceResultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action and the "VoiceDictationResult" extra key must match what the
                // dictation sender broadcasts; anything else is ignored.
                if (intent != null && TextUtils.equals(intent.getAction(), "action_get_Voice_dictation_result")) {
                    if (intent.getExtras() != null && intent.getExtras().get("VoiceDictationResult") != null) {
                        searchEdit.getText().clear();
                        searchEdit.setText(intent.getExtras().get("VoiceDictationResult").toString());
                        // Goes through the same path as pressing Enter, so dictated text is saved
                        // to history and returned, and the screen closes.
                        submitSearch();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_get_Voice_dictation_result");
        broadcastManager.registerReceiver(voiceResultReceiver, intentFilter);
    }

    /**
     * Hides the keyboard first so it also closes when the input is rejected, then trims the text;
     * blank input only shows a toast saying it cannot be empty, and the screen stays open.
     */
    private void submitSearch() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String searchContent = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)) {
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Typed and dictated searches get type 15, the same type buildTopSearchItems gives
        // hot-search terms.
        FilterOption item = new FilterOption(searchContent,"", 15);
        saveHistory(item);
        // Rebuilds the history list just before finish, so the on-screen list matches the store at
        // the moment the result is set.
        refreshHistory();
        Intent i = new Intent();
        i.putExtra("search_content", item);
        setResult(RESULT_OK,i);
        finish();
    }

    private void loadTopSearchs() {
        // Only onSuccess is overridden, so on a failed request the hot section keeps the hidden
        // state set in initViews.
        BuyerApi.getInstance().topSearch(TAG, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<AuctionTopSearchs> result) {
                // Result codes other than 0 are ignored and the section stays as it was.
                if (result.getResultCode()==0) {
                    AuctionTopSearchs auctionTopSearchs = result.getResultData();
                    // A missing payload or missing top-search block hides the section and leaves
                    // the column and count defaults unchanged.
                    if (null == auctionTopSearchs || null == auctionTopSearchs.getTopSearchs()) {
                        hotSearchLayout.setVisibility(View.GONE);
                        return;
                    }
                    AuctionTopSearchs.topSearchs topSearchs = auctionTopSearchs.getTopSearchs();
                    topSearchItems = buildTopSearchItems(topSearchs.getTopSearchList());
                    gridColumns = topSearchs.getCols();
                    displayCount = topSearchs.getDisplayCount();
                    labelDisplayCount = topSearchs.getLabelDisplayCount();
                    // When the selected label list is null, labelItems keeps its previous value,
                    // which on the first load is the empty list.
                    if (voiceType == 2){
                        if (null != topSearchs.getCollectCarLabelTopSearchs()) {
                            labelItems = buildCollectLabels(topSearchs.getCollectCarLabelTopSearchs());
                        }
                    }else if (null != topSearchs.getHallLabelTopSearchs()){

                        labelItems = buildCollectLabels(topSearchs.getHallLabelTopSearchs());
                    }
                    // The span count is applied before refreshHotSearch fills the adapter, so the
                    // new batch is laid out with the server's column count.
                    hotGridLayoutManager.setSpanCount(gridColumns);
                    refreshHotSearch();
                }
            }
        });
    }


    /**
     * Turns label strings into options of type 21; a null or empty input yields an empty list,
     * never null.
     */
    private List<FilterOption> buildCollectLabels(List<String> list){
        List<FilterOption> filterOptions = new ArrayList<>();
        if (list!=null&&!list.isEmpty()){
            for (String labelName : list){
                FilterOption option = new FilterOption();
                option.setName(labelName);
                option.setType(21);
                filterOptions.add(option);
            }
        }
        return filterOptions;
    }

    /**
     * Same conversion as buildCollectLabels but with type 15; null or empty input gives an empty
     * list.
     */
    private List<FilterOption> buildTopSearchItems(List<String> list) {
        List<FilterOption> filterOptions = new ArrayList<>();
        if (list!=null&&!list.isEmpty()){
            for (String str : list){
                FilterOption option = new FilterOption();
                option.setName(str);
                option.setType(15);
                filterOptions.add(option);
            }
        }
        return filterOptions;
    }

    /**
     * Splits displayCount between labels and top searches: with 9 and labelDisplayCount 3 it asks
     * for 3 labels and 6 terms, and with labelDisplayCount 12 it asks for 9 labels and no terms.
     * Picking runs on TaskExecutor, and the adapter list is changed only inside runOnUiThread.
     */
    private void refreshHotSearch(){
        if (AppUtils.isNotEmpty(topSearchItems) || AppUtils.isNotEmpty(labelItems)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int top,label;
                            if (displayCount >= labelDisplayCount){
                                top=displayCount-labelDisplayCount;
                                label=labelDisplayCount;
                            }else{
                                top=0;
                                label=displayCount;
                            }
                            // Labels are added before top searches below, so they fill the first
                            // grid cells.
                            final List<FilterOption> filterOptions1 = AppUtils.pickItems(labelItems,label);
                            final List<FilterOption> filterOptions2 = AppUtils.pickItems(topSearchItems,top);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When both picks come back empty, the previous batch in
                                    // hotSearchItems is kept rather than cleared, and the section
                                    // visibility follows whatever the list then holds.
                                    if (AppUtils.isNotEmpty(filterOptions2)||AppUtils.isNotEmpty(filterOptions1)){
                                        if (AppUtils.isNotEmpty(hotSearchItems)){
                                            hotSearchItems.clear();
                                        }
                                        hotSearchItems.addAll(filterOptions1);
                                        hotSearchItems.addAll(filterOptions2);
                                    }
                                    if (AppUtils.isNotEmpty(hotSearchItems)) {
                                        hotSearchLayout.setVisibility(View.VISIBLE);
                                        hotSearchAdapter.refreshData();
                                    } else {
                                        hotSearchLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    });
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads from the store into historyItems, then copies into the adapter's list and shows the
     * section only when at least one entry exists.
     */
    private void refreshHistory(){
        loadHistory();
        if (AppUtils.isNotEmpty(visibleHistoryItems)) {
            visibleHistoryItems.clear();
        }
        visibleHistoryItems.addAll(historyItems);
        if (visibleHistoryItems.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter.refreshData();
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the first five stored entries, which are the five newest because saveHistory always
     * prepends; fewer stored entries are all shown.
     */
    public void loadHistory() {
        if (historyItems.size() >0){
            historyItems.clear();
        }
        List<FilterOption> saveHistoryList = historyStore.get(historyKey,List.class);
        if (AppUtils.isNotEmpty(saveHistoryList)){
            int visibleCount = saveHistoryList.size()>5?5:saveHistoryList.size();
            for (int i =0;i<visibleCount;i++){
                historyItems.add(saveHistoryList.get(i));
            }
        }
    }

    /**
     * Shows one history entry per row, each with a delete control that removes the entry from this
     * list and from the store.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<FilterOption>{

        public HistoryAdapter(Context context, List<FilterOption> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, final FilterOption item) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.nameView.setText(item.getName());
            // A new listener is set on every bind so it captures the item currently bound to this
            // recycled holder.
            historyViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatService2.logViewClick(view);
                    // Removes the item from the adapter's list first for immediate feedback; when
                    // it was the last one the section is hidden instead of refreshed.
                    if (null != getDataList() && getDataList().contains(item)){
                        getDataList().remove(item);
                        if (getDataList().size()>0){
                            refreshData();
                        }else{
                            historyLayout.setVisibility(View.GONE);
                        }
                        // The store is then rewritten and refreshHistory reloads the first five
                        // stored entries, so a sixth older entry can move into view after a
                        // delete.
                        removeHistory(item.getName());
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_brand, parent, false);
            return new HistoryViewHolder(view);
        }

        /**
         * Like saveHistory, removes only one stored entry with this name, the one found first when
         * scanning from the end, before writing the list back.
         */
        private void removeHistory(String searchStr){
            List<FilterOption> saveHistoryList = historyStore.get(historyKey, List.class);
            if (AppUtils.isNotEmpty(saveHistoryList)) {
                for (int i = saveHistoryList.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(searchStr, saveHistoryList.get(i).getName())) {
                        saveHistoryList.remove(i);
                        break;
                    }
                }
            }
            historyStore.put(historyKey, saveHistoryList);
            refreshHistory();
        }
    }

    class HistoryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final RelativeLayout itemLayout;
        private final TextView nameView,deleteView;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_history);
            nameView = (TextView) itemView.findViewById(R.id.search_brand_name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_history_item);
        }
    }

    /**
     * Binds only the name of each hot-search option; taps are handled through the listener set in
     * initListeners.
     */
    class HotSearchAdapter extends BaseRecyclerAdapter<FilterOption>{

        public HotSearchAdapter(Context context, List<FilterOption> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, FilterOption item) {

            HotSearchViewHolder searchViewHolder = (HotSearchViewHolder) holder;
            searchViewHolder.nameView.setText(item.getName());
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_auction_hot_search, parent, false);
            return new HotSearchViewHolder(view);
        }
    }

    class HotSearchViewHolder extends BaseRecyclerAdapter.BaseViewHolder{

        private final TextView nameView;
        public HotSearchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.rennevel.aldalor.R.id.tv_name);
        }
    }
}
