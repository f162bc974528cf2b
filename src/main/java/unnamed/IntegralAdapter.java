/*
 * Binds a RecyclerView of Integral records. Each row shows the record's note as HTML, its day, and
 * a blue or red bubble chosen by whether the record's kind counts as income.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Integral;

import java.util.List;

public class IntegralAdapter extends BaseRecyclerAdapter<Integral> {

    public IntegralAdapter(Context context, List<Integral> list) {
        super(context, list);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder ViewHolder, int position, Integral item) {
        // Holders of any other type are left untouched.
        if (ViewHolder instanceof IntegralViewHolder) {
            IntegralViewHolder holder = (IntegralViewHolder) ViewHolder;
            // A <br> goes before every "(过期" so that note starts on a new line; a null note shows
            // as empty text.
            String content = item.getBak() != null ? item.getBak().replace("(过期", "<br>(过期") : "";
            // fromHtml turns the inserted <br> into a real line break.
            holder.contentText.setText(Html.fromHtml(content));
            holder.dayText.setText(item.getDay());
            if (isIncome(item.getKind())) {
                holder.contentText.setBackgroundResource(R.drawable.messagbox_zhijin_blue);
            } else {
                holder.contentText.setBackgroundResource(R.drawable.messagbox_zhijin_red);
            }
        }
    }

    /**
     * Kind "1" counts as income and "2" does not; any other value, null included, also counts as
     * income and gets the blue bubble.
     */
    private boolean isIncome(String kind) {
        if ("1".equals(kind)) {
            return true;
        } else if ("2".equals(kind)) {
            return false;
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new IntegralViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_zhijin, parent, false));
    }

    class IntegralViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView dayText;

        public IntegralViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.textview_paymentDes);
            dayText = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
