/*
 * Lists pickup addresses in three groups: own stores, all-store entries and other stores. From
 * this list the user can set a default address or add an address through server calls.
 * setAddressLists merges the groups into addressList and tags each entry with a state, a
 * group-start marker on its first row and a running identifier. filterDisplayList then copies all
 * or part of addressList into the list the base adapter displays. Binding picks store rows or add
 * rows by state. A successful default change rewrites flags in both lists by identifier, redraws,
 * and reports the new address to the listener. A successful add broadcasts a reload request.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.MentionAddress;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAdapter extends BaseRecyclerAdapter<MentionAddress> {
    public final static String TAG = "ayq";

    /**
     * While true, every store row gets its name, address and default toggle bound. Otherwise only
     * the first row of the own-store group would get them.
     */
    private boolean showAllStores = true;
    /**
     * Identifier of the row currently flagged default. It is -1 until a bound row or a successful
     * request sets it. updateDefaultFlags receives it as the id to unset, and -1 matches no row
     * because identifiers start at 0.
     */
    private int defaultIdentifier = -1;
    public List<MentionAddress> addressList;
    private Context context;

    private LoadingDialog loadingDialog;
    private LocalBroadcastHelper broadcastSender;
    private ActionListener selectListener;

    public MyAddressAdapter(Context context, List<MentionAddress> addressList,List<MentionAddress> list,
                            LoadingDialog loadingDialog,ActionListener listener) {
        // The second list goes to the base adapter for display. addressList is kept here as the
        // full set that filterDisplayList copies from.
        super(context,list);
        this.context = context;
        this.addressList = addressList;
        this.loadingDialog = loadingDialog;
        this.selectListener = listener;
        broadcastSender = LocalBroadcastHelper.getInstance(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_my_address, parent, false);
        return new MyAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position, MentionAddress data) {
        final MyAddressViewHolder holder = (MyAddressViewHolder) v;
        final MentionAddress address = data;
        // State 0 is an own store and state 2 an all-store entry. State 1 rows are bound as store
        // rows.
        if (address.getState() == 0 || 1 == address.getState()) {
            bindStoreItem(holder, position, address);
        } else if (2 == address.getState()) {
            bindAddItem(holder, position, address);
        }
    }

    /**
     * Bind store item
     */
    private void bindStoreItem(final MyAddressViewHolder holder, int position, final MentionAddress address) {
        // The group title appears only on the row whose stateStart is 0, which setAddressLists
        // gives to the first own store. The first other-store row carries 1 and so has no title
        // here.
        if (address.getStateStart() == 0) {
            holder.storeTitleText.setText(R.string.title_store);
            holder.storeTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.storeTitleText.setVisibility(View.GONE);
        }
        if (address.getStateStart() == 0 || showAllStores) {
            holder.storeText.setText(address.getStoreName());
            holder.storeNameText.setText(address.getDetailAddress());
            holder.agreeToggle.setVisibility(View.VISIBLE);
            holder.agreeText.setClickable(false);
            holder.agreeText.setText(context.getResources().getString(R.string.title_default_place));
            // isDefault 0 leaves the toggle clickable and unchecked. isDefault 1 checks and locks
            // it and records the identifier, so a later change knows which row to unset. Any other
            // value leaves the toggle as it was recycled.
            if (address.getIsDefault() == 0) {
                holder.agreeToggle.setClickable(true);
                holder.agreeToggle.setChecked(false);
                holder.agreeText.setTextColor(context.getResources().getColor(R.color.text_select_brand));

            } else if (1 == address.getIsDefault()) {
                // This runs on every bind of the default row, not only when the default changes.
                // Receivers therefore hear the current default whenever that row is drawn,
                // including the redraw that follows a successful change.
                broadcastDefaultChanged(address);
                holder.agreeToggle.setClickable(false);
                holder.agreeToggle.setChecked(true);
                holder.agreeText.setTextColor(context.getResources().getColor(R.color.bg_publish_btn));
                defaultIdentifier = address.getIdentifier();
            }
            holder.agreeToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // The request is sent only while the toggle reads unchecked.
                    if (!holder.agreeToggle.isChecked()) {
                        setDefaultAddress(address.getId(), address, holder);
                    }
                }
            });
        }
    }

    /**
     * Bind add item
     */
    private void bindAddItem(final MyAddressViewHolder holder, int position, final MentionAddress address) {
        // Only the first all-store entry, whose stateStart was set to 2, shows the group title.
        if (2 == address.getStateStart()) {
            holder.storeTitleText.setText(R.string.title_all_store);
            holder.storeTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.storeTitleText.setVisibility(View.GONE);
        }
        holder.storeText.setText(address.getStoreName());
        holder.storeNameText.setText(address.getDetailAddress());
        holder.agreeToggle.setVisibility(View.GONE);
        holder.agreeText.setText("添加地址");
        holder.agreeText.setTextColor(context.getResources().getColor(R.color.text_select_brand));
        //添加地址
        holder.agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Sends the add request for this entry's store id. The result handling shows or
                // dismisses the shared loading dialog.
                deleteAddress(address.getStoreId(), holder);
            }
        });
    }



    /**
     * Local broadcast carrying the default row's id, store name and detail address.
     */
    private void broadcastDefaultChanged(MentionAddress address) {
        Intent intent = new Intent("action_publish_activity_update_default_address");
        intent.putExtra("addressId", address.getId());
        intent.putExtra("storeName", address.getStoreName());
        intent.putExtra("detailAddress", address.getDetailAddress());
        broadcastSender.sendBroadcast(intent);
    }

    /**
     * Changes the default place flags in the given list
     */
    public void updateDefaultFlags(List<MentionAddress> list, int unDefaultId, int defaultId) {
        // Walks the list once. The row matching unDefaultId gets 0, the row matching defaultId
        // gets 1, and all others are untouched. If both ids are equal, only the first branch
        // fires, so that row ends at 0. Example: unDefaultId -1 and defaultId 3 set only row 3 to
        // 1. A null or empty list changes nothing.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int identifer = list.get(i).getIdentifier();
                if (unDefaultId == identifer) {//Remove the current default place
                    list.get(i).setIsDefault(0);
                } else if (defaultId == identifer) {//set the default place
                    list.get(i).setIsDefault(1);
                }
            }
        }
    }

    /**
     * Processing address list
     */
    public void setAddressLists(List<MentionAddress> ownStore, List<MentionAddress> allStore, List<MentionAddress> otherStore) {
        // Builds a new list in the order own, all, other, and mutates the passed entries in place.
        // Own stores get identifiers 0..n-1, all-store entries start at n+1 and other stores
        // follow after those, which leaves gaps. Example: 2 own, 3 all and 1 other give 0, 1 / 3,
        // 4, 5 / 6. Only the first entry of each group gets a stateStart.
        List<MentionAddress> resultList = new ArrayList<>();
        //Own Store
        int storeSize = 0;
        if (null != ownStore && ownStore.size() > 0) {
            storeSize = ownStore.size();
            for (int i = 0; i < ownStore.size(); i++) {
                ownStore.get(i).setIdentifier(i);
                ownStore.get(i).setState(0);
                if (i == 0) {
                    ownStore.get(i).setStateStart(0);
                }
            }
            resultList.addAll(ownStore);
        }
        int allSize = 0;
        //All Store
        if (null != allStore && allStore.size() > 0) {
            allSize = allStore.size();
            for (int i = 0; i < allStore.size(); i++) {
                allStore.get(i).setIdentifier(i + storeSize + 1);
                allStore.get(i).setState(2);
                if (i == 0) {
                    allStore.get(i).setStateStart(2);
                }
            }
            resultList.addAll(allStore);
        }
        //Other Store
        if (null != otherStore && otherStore.size() > 0) {
            for (int i = 0; i < otherStore.size(); i++) {
                otherStore.get(i).setIdentifier(i + storeSize + allSize + 1);
                otherStore.get(i).setState(1);
                if (i == 0) {
                    otherStore.get(i).setStateStart(1);
                }
            }
            resultList.addAll(otherStore);
        }
        // Only the full list is replaced. The displayed list stays unchanged until
        // filterDisplayList copies from it.
        addressList = resultList;
    }

    private void deleteAddress(final int storeId, final MyAddressViewHolder holder) {
        BuyerApi.getInstance().addMentionAddress(TAG, storeId, new ProgressResultCallback<Result<Object>>(context) {
            @Override
            protected void onSuccess(Result result) {

            }

            @Override
            public void onResult(Result<Object> resultResult) {
                super.onResult(resultResult);
                int resultCode = resultResult.getResultCode();
                // 50603 shows the server's message. 0 broadcasts a request to reload the address
                // list. Other codes get no handling here.
                switch (resultCode) {
                    case 50603:
                        loadingDialog.dismiss();
                        Toast.makeText(context, resultResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        loadingDialog.dismiss();
                        Intent intent = new Intent("action_reload_address_list_not_finish");
                        broadcastSender.sendBroadcast(intent);
                        break;
                }

            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                loadingDialog.dismiss();
                super.onError(e, errorCode, msg);
            }

        });
    }

    /**
     * 提交默认地址
     */
    private void setDefaultAddress(final int storeId, final MentionAddress address, final MyAddressViewHolder holder) {
        BuyerApi.getInstance().setDefaultMentionAddress(TAG, storeId, new ProgressResultCallback<Result<Object>>(context) {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onError(Throwable e, int errorCode, String msg) {
                loadingDialog.dismiss();
                super.onError(e, errorCode, msg);
            }

            @Override
            protected void onSuccess(Result result) {
                loadingDialog.dismiss();
                // Both lists are updated because filterDisplayList later rebuilds the shown list
                // from addressList. defaultIdentifier must still hold the old default at this
                // point, so it is reassigned only afterwards.
                updateDefaultFlags(mList, defaultIdentifier, address.getIdentifier());
                updateDefaultFlags(addressList, defaultIdentifier, address.getIdentifier());
                holder.agreeText.setTextColor(context.getResources().getColor(R.color.bg_publish_btn));
                holder.agreeToggle.setChecked(true);
                defaultIdentifier = address.getIdentifier();
                // The redraw rebinds the new default row, and bindStoreItem broadcasts the change
                // from there.
                notifyDataSetChanged();
                selectListener.onResult(address.getStoreName(), address.getDetailAddress(), address.getId());
            }

        });
    }

    /**
     * Rebuilds the displayed list without notifying, so the caller must refresh the view. With
     * isAll false it keeps the first entry plus every state 1 entry. Example: [own, own, all,
     * other] becomes [own, other]. With isAll true it copies every entry.
     */
    public void filterDisplayList(boolean isAll) {
        mList.clear();
        if (!isAll) {
            for (int i = 0; i < addressList.size(); i++) {
                if (i == 0) {
                    mList.add(addressList.get(0));
                } else if (1 == addressList.get(i).getState()) {
                    mList.add(addressList.get(i));
                }
            }
        } else {
            for (MentionAddress m : addressList){
                mList.add(m);
            }
        }
    }

}
