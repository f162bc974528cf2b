/*
 * Lets the user pick a phone contact and returns it to the calling activity. pickForResult checks
 * READ_CONTACTS before launching. loadPage then reads every contact once into allContacts and
 * copies them into shownContacts, the list the adapter displays. Typing in the search box, or
 * pressing a keyboard action, filters allContacts into shownContacts: an all-digit key matches
 * phone numbers and any other key matches names. Tapping a row finishes with result code 100, with
 * the chosen Contact in the data Intent.
 */
package com.aldalor.netauction.credit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Contact;
import com.aldalor.netauction.core.widget.DrawableCenterEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ContactListAdapter;
import unnamed.ContactsReader;
import unnamed.PermissionChecker2;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class ContactsActivity extends BaseListActivity {
    /**
     * The adapter is built around this exact list object, so filtering must clear and refill it in
     * place rather than assign a new list.
     */
    List<Contact> shownContacts = new ArrayList<>();
    /**
     * Holds the unfiltered result of the last read, so an empty search key can restore the full
     * list.
     */
    List<Contact> allContacts = new ArrayList<>();
    DrawableCenterEditText searchEdit;

    /**
     * Launches without checking the permission; pickForResult is the checked entry point.
     */
    public static void launchForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 从通讯录选联系人：已有读通讯录的权限时直接打开，否则以同一请求码申请，调用方的 onRequestPermissionsResult 再打开。
     */
    public static void pickForResult(Activity activity, int reqCode) {
        if (PermissionChecker2.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            PermissionChecker2.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, reqCode);
        } else {
            launchForResult(activity, reqCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        searchEdit = (DrawableCenterEditText) findViewById(R.id.dcet_search);
        trackPage = false;

        setTitleBar("联系人", 0, "取消", 0);
        hideBackButton();
        // The cancel action finishes without calling setResult, so the caller receives Android's
        // default RESULT_CANCELED with no data.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                finish();
            }
        }, null);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches are collected in a temporary list first, then swapped into
                // shownContacts, so the adapter's list changes only once per keystroke.
                List<Contact> tempShown = new ArrayList<Contact>();
                String key = s.toString();
                if (!TextUtils.isEmpty(key)) {
                    // 纯数字按电话号码搜索，否则按姓名搜索
                    if (AppUtils.isNumeric(key)) {
                        for (int i = 0; i < allContacts.size(); i++) {
                            // Uses a case-sensitive substring match, so the key "138" keeps every
                            // contact whose phone contains "138" anywhere. Each contact's phone
                            // and name must be non-null, because contains is called on them
                            // directly.
                            if (allContacts.get(i).getUserPhone().contains(key)) {
                                tempShown.add(allContacts.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < allContacts.size(); i++) {
                            if (allContacts.get(i).getName().contains(key)) {
                                tempShown.add(allContacts.get(i));
                            }
                        }
                    }
                    shownContacts.clear();
                    shownContacts.addAll(tempShown);
                } else {
                    shownContacts.clear();
                    shownContacts.addAll(allContacts);
                }
                adapter.notifyDataChanged();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 is also what a hardware Enter key reports, so Enter reruns the same
                // filter as typing does. Returning true consumes every action, including ones that
                // do not filter.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    List<Contact> tempShown = new ArrayList<Contact>();
                    String key = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        if (AppUtils.isNumeric(key)) {
                            for (int i = 0; i < allContacts.size(); i++) {
                                if (allContacts.get(i).getUserPhone().contains(key)) {
                                    tempShown.add(allContacts.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < allContacts.size(); i++) {
                                if (allContacts.get(i).getName().contains(key)) {
                                    tempShown.add(allContacts.get(i));
                                }
                            }
                        }
                        shownContacts.clear();
                        shownContacts.addAll(tempShown);
                    } else {
                        shownContacts.clear();
                        shownContacts.addAll(allContacts);
                    }
                    adapter.notifyDataChanged();
                }
                return true;
            }
        });
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();
        showPageIndicator = false;
    }

    @Override
    public void initRecyclerView() {
        autoLoadMore = false;
        super.initRecyclerView();

        // Page and size are ignored by loadPage. Every contact is read synchronously in this one
        // call, so there is no later page to load.
        loadPage(this.currentPage, 1, false);
        if (adapter != null)
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object data) {
                    // The position indexes the filtered list. After a search leaves two matches,
                    // position 1 is the second match, not the second contact overall.
                    Contact dt = shownContacts.get(position);
                    Intent abc = getIntent();
                    // The Intent that started this activity is reused as the result data. The
                    // caller must test for code 100, not RESULT_OK, and read the extra "contact".
                    abc.putExtra("contact", dt);
                    setResult(100, abc);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, int position, Object data) {
                    return false;
                }
            });
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the existing adapter when there is one, so repeated calls keep the one bound to
        // shownContacts.
        return adapter != null ? adapter : new ContactListAdapter(this, shownContacts);
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {
        // The contact read happens between onLoadSuccess and onLoadFinished, so the base class
        // sees a finished load.
        onLoadSuccess(refresh);
        shownContacts.clear();
        shownContacts.addAll(ContactsReader.readContacts(this));
        // allContacts is copied from the fresh read, so a reload also clears any active filter,
        // even if the search box still holds text.
        allContacts.clear();
        allContacts.addAll(shownContacts);
        adapter.notifyDataChanged();
        onLoadFinished(refresh);
    }
}
