/*
 * Opens a screen that lists module entries handed over by the caller. The static start method
 * packs the list into the Intent under the key "list". onCreate inflates the layout, binds views
 * and sets the title before calling initViews. initViews reads the list back from that extra,
 * copies it into moduleEntrances and shows it in a vertical RecyclerView. onCreate is timed from
 * its first line to its last.
 */
package com.aldalor.netauction.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.ModuleEntrance.adapter.PersonalModuleListAdapter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.ModuleEntrance;
import com.aldalor.netauction.home.HomeFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.TextFormatter;
import unnamed.TimingTracker;

public class HomeMoreFunctionActivity extends BaseActionBarActivity {

    @BindView(R.id.rv_module)
    RecyclerView rvModule;
    /**
     * Owned by this screen; filled once in initViews and handed to the adapter, which reads it
     * from then on.
     */
    private List<ModuleEntrance> moduleEntrances = new ArrayList<>();

    /**
     * A null activity returns without starting anything. The list is cast to Serializable, so an
     * implementation that is not Serializable throws ClassCastException here.
     */
    public static void start(Activity activity, List<ModuleEntrance> list) {
        if (activity == null) return;
        Intent intent = new Intent(activity, HomeMoreFunctionActivity.class);
        intent.putExtra("list",(Serializable) list);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_more_function);
        // Binding must come before initViews, because initViews uses rvModule.
        ButterKnife.bind(this);
        setTitleBar("更多工具", 0,"",0);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads back the extra that start stored under "list". Without the extra this is null,
            // and the check below then skips the copy.
            List<ModuleEntrance> list = (List<ModuleEntrance>) intent.getSerializableExtra("list");
            if (TextFormatter.isNotEmpty(list)) {
                // Appends rather than assigns, so the adapter keeps the same list instance that
                // this field holds.
                moduleEntrances.addAll(list);
            }
        }
        // Runs even when nothing was copied, so a missing or empty extra gives an empty list
        // instead of a crash.
        PersonalModuleListAdapter adapter = new PersonalModuleListAdapter(getActivity(), moduleEntrances);
        adapter.setSource(HomeFragment.TAG);
        rvModule.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvModule.setAdapter(adapter);
    }


}
