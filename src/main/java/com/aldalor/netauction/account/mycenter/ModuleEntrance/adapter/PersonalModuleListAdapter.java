/*
 * Shows module entrances as sections, where each row has an optional title, an inner grid of
 * entries and a divider. bindItem removes entries without a url and appends a "更多" entry when the
 * section has a more-list. It then gives the inner grid a new HomeModuleAdapter. A click on an
 * entry navigates by url or opens HomeMoreFunctionActivity, notifies the optional
 * ItemClickListener and reports a click event. The string passed to setSource picks the prefix of
 * that event name.
 */
package com.aldalor.netauction.account.mycenter.ModuleEntrance.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.PersonalFragment2;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.ModuleEntrance;
import com.aldalor.netauction.core.model.ModuleEntry;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;
import com.aldalor.netauction.home.HomeFragment;
import com.aldalor.netauction.home.view.HomeMoreFunctionActivity;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.HomeModuleAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.UrlRouter;

public class PersonalModuleListAdapter extends BaseRecyclerAdapter<ModuleEntrance> {

    private ItemClickListener itemClickListener;

    /**
     * Compared with HomeFragment.TAG on each click; any other value, including this empty default,
     * reports under the "我的" prefix.
     */
    private String source = "";


    public PersonalModuleListAdapter(Context context, List<ModuleEntrance> list) {
        super(context, list);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int pos, final ModuleEntrance item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!TextUtils.isEmpty(item.getGroupTitle())) {
            viewHolder.tvGroupTitle.setText(item.getGroupTitle());
            viewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvGroupTitle.setVisibility(View.GONE);
        }
        if (AppUtils.isNotEmpty(item.getGroupList())) {
            int spanCount;
            // Span count is the item's column when that is positive, otherwise 4; a null or 0
            // column gives 4 columns, and a column of 3 gives 3.
            if (item.getColumn() != null && item.getColumn() > 0) {
                spanCount = item.getColumn();
            } else {
                spanCount = 4;
            }
            // Drop entries without a target url
            for (int i = item.getGroupList().size() - 1; i >= 0; i--) {
                // Walks backwards so a removal does not shift indexes still to be checked; the
                // model's own list changes, so removals persist across binds.
                if (TextUtils.isEmpty(item.getGroupList().get(i).url)) {
                    item.getGroupList().remove(i);
                }
            }
            // Append a "more" entry that opens the full function list
            if (AppUtils.isNotEmpty(item.getMoreList())) {
                // This entry has no url, so the next bind's filter removes it before adding it
                // again, which keeps only one "更多" entry.
                ModuleEntry entry = new ModuleEntry();
                entry.title = "更多";
                item.getGroupList().add(entry);
            }
            CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, spanCount);
            layoutManager.setScrollEnabled(false);
            viewHolder.rvModule.setLayoutManager(layoutManager);
            // A new adapter and layout manager are built on each bind, so a recycled row never
            // shows a previous item's entries.
            HomeModuleAdapter adapter = new HomeModuleAdapter(context, item.getGroupList());
            adapter.setSpanCount(spanCount);
            viewHolder.rvModule.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<ModuleEntry>() {
                @Override
                public void onItemClick(View view, int position, ModuleEntry data) {
                    // A url takes precedence over the title, so only entries without a url and
                    // titled "更多" open the full list, and only when the more-list is non-empty.
                    if (!TextUtils.isEmpty(data.url)) {
                        UrlRouter.getInstance().navigate((Activity) context, data.url);
                    } else if (AppUtils.isEqual(data.title, "更多")) {
                        if (AppUtils.isNotEmpty(item.getMoreList()))
                            HomeMoreFunctionActivity.start((Activity) context, item.getMoreList());
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(data);
                    }
                    // The event name joins prefix, title and "点击" with "-". For a title X under
                    // the home tag it is "首页-X-点击", and the same string is the property key for
                    // the event id.
                    if (TextUtils.equals(source, HomeFragment.TAG)) {
                        String moduleName = "首页-" + data.title + "-" + "点击";
                        AppUtils.reportEvent(AppContext.getInstance().getProperty(moduleName), moduleName);
                    } else {
                        String moduleName = "我的-" + data.title + "-" + "点击";
                        AppUtils.reportEvent(AppContext.getInstance().getProperty(moduleName), moduleName);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int position, ModuleEntry data) {
                    return false;
                }
            });
            ((LinearLayout.LayoutParams) viewHolder.rvModule.getLayoutParams()).setMargins(0, AppUtils.dpToPx(context, 7), 0, 0);
            ((LinearLayout.LayoutParams) viewHolder.viewDivider.getLayoutParams()).setMargins(0, AppUtils.dpToPx(context, 15), 0, 0);
            // The last row hides its divider. It is INVISIBLE, keeping its space, when the host
            // MainActivity is showing PersonalFragment2, and GONE otherwise; every other row shows
            // it.
            if (pos == items.size() - 1) {
                if (context instanceof MainActivity && ((MainActivity) context).getCurrentFragment() instanceof PersonalFragment2) {
                    ((ViewHolder) holder).viewDivider.setVisibility(View.INVISIBLE);
                } else {
                    ((ViewHolder) holder).viewDivider.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).viewDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the row still gets the
        // parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_module_entrance, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_title)
        TextView tvGroupTitle;

        @BindView(R.id.rv_module)
        RecyclerView rvModule;
        @BindView(R.id.view_divider)
        View viewDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // As an inner class, the holder reads the outer adapter's context here; the decoration
            // is built with 2dp converted to pixels.
            rvModule.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPxFromResources(context.getResources(), 2), 0));
        }
    }

    public interface ItemClickListener {
        void onClick(ModuleEntry moduleEntity);
    }

}
