/*
 * Holds the title and content text views of one accident-special row, looked up once at
 * construction so that binding does not search the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class AccidentSpecialViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    public TextView titleView;
    public TextView contentView;

    public AccidentSpecialViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_accident_special_title);
        contentView = itemView.findViewById(R.id.tv_accident_special_content);
    }
}
