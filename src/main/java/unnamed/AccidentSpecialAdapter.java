/*
 * Shows a list of accident or special-condition entries, each as a title and description row.
 * onCreateViewHolder inflates one item layout and wraps it in AccidentSpecialViewHolder, and
 * onBindViewHolder fills that holder's two text views from the item's title and description.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;

import java.util.List;

public class AccidentSpecialAdapter extends BaseRecyclerAdapter<DetectInfo.AucsSpecialItemVoBean.AccidentListBean> {
    public AccidentSpecialAdapter(Context context, List<DetectInfo.AucsSpecialItemVoBean.AccidentListBean> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, DetectInfo.AucsSpecialItemVoBean.AccidentListBean item) {
        // The cast holds because onCreateViewHolder in this adapter only returns
        // AccidentSpecialViewHolder.
        AccidentSpecialViewHolder viewHolder = (AccidentSpecialViewHolder) holder;
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getDes());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accident_special, parent, false);
        return new AccidentSpecialViewHolder(itemView);
    }
}
