/*
 * Shows a list of Contact records as RecyclerView rows. Each row is inflated from item_contact and
 * gets a name and a phone number. The holder is created in createItemViewHolder and filled in
 * bindItem.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Contact;

import java.util.List;

/**
 * 联系人列表Adapter
 */
public class ContactListAdapter extends BaseRecyclerAdapter<Contact> {

    public ContactListAdapter(Context context, List<Contact> itemList) {
        super(context, itemList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Contact c) {
        // A holder of any other type is left untouched, so that row keeps whatever text it already
        // had.
        if (holder instanceof ContactViewHolder) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            // The values are read from dataList at the row position, not from the passed contact
            // c, so both must refer to the same list.
            contactViewHolder.nameText.setText(dataList.get(position).getName());
            contactViewHolder.phoneText.setText(dataList.get(position).getUserPhone());
        }
    }

    class ContactViewHolder extends BaseViewHolder {

        TextView nameText;
        TextView phoneText;

        /**
         * The two TextViews are looked up once per inflated row and then reused whenever the row
         * is rebound.
         */
        public ContactViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(com.rennevel.aldalor.R.id.tv_name);
            phoneText = (TextView) view.findViewById(R.id.tv_phone);
        }
    }
}
