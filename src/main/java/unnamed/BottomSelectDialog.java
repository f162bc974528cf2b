/*
 * Shows a list of strings as a full-width sheet pinned to the bottom of the screen. setItems
 * copies the caller's strings into the dialog's own list; the first call creates the adapter and
 * later calls only refresh it. The adapter renders each string into a 46dp row. Item clicks go
 * straight to a listener the caller sets on the ListView, and getItemText maps a clicked position
 * back to its string. A selected index is stored and reset to -1 on every dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevel.aldalor.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends  Dialog{


    private Context context;
    private View contentView;
    private ListView listView;
    private ItemAdapter adapter;
    private List<String> items;
    /**
     * -1 means no selection, and dismiss restores it.
     */
    private int selectedIndex = -1;


    public BottomSelectDialog(Context context, int theme){
        super(context,theme);
        this.context = context;
        init();
    }

    /**
     * Called once from the constructor; the list starts empty and has no adapter until setItems
     * runs.
     */
    private  void init(){
        contentView = View.inflate(context,R.layout.select_bottom_dialog,null);
        listView = (ListView)contentView.findViewById(R.id.list_bottom);
        items = new ArrayList<>();


        setCancelable(true);
        setContentView(contentView);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, once the window exists, so every show gets full width, content height
        // and bottom gravity.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing false keeps the adapter untouched, so dismiss works even if setItems was never
        // called.
        updateSelection(-1,false);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the dialog until
     * setItems is called again; a null list throws in addAll.
     */
    public void setItems(List<String> items){
        this.items.clear();
        this.items.addAll(items);
        if(adapter == null){
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With updateList true the adapter must already exist, so setItems must have run first or this
     * throws a NullPointerException.
     */
    public void updateSelection(int selectedIndex,boolean updateList) {
        this.selectedIndex = selectedIndex;
        if (updateList) {
            adapter.notifyDataSetChanged();
        }
    }

    public void selectItem(int position){
        updateSelection(position,true);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public String getItemText(int position){
        return items.get(position);
    }

    class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Always returns null. Use getItemText for the text.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a row is inflated and its holder stored as the tag only when
            // convertView is null; otherwise the holder is read back from the tag, so only the
            // text changes per position.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(context,R.layout.select_bottom_dialog_item,null);

                // A view inflated with a null parent carries no list layout params, so an explicit
                // full-width, 46dp-high height (converted to pixels) is set here.
                AbsListView.LayoutParams listLayoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dpToPx(AppContext.getContext(),46.0F));

                convertView.setLayoutParams(listLayoutParams);

                holder.titleText = (TextView)convertView.findViewById(R.id.tx_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.titleText.setText(items.get(position));
            return convertView;
        }

        class ViewHolder{
            public TextView titleText;
        }
    }
}
