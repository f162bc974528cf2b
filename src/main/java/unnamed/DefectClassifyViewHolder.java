/*
 * Holds the views of one recycler row that can show both a classification header (icon, totals,
 * defect text, arrow, divider) and a defect entry (title, image, description, divider).
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

public class DefectClassifyViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    public LinearLayout classifyLayout;
    public TextView classifyIconText;
    public TextView classifyTotalText;
    public TextView classifyDefectText;
    public ImageView classifyArrow;
    public View classifyDecider;
    public LinearLayout defectLayout;
    public TextView defectTitleText;
    public ImageView defectImage;
    public TextView defectDesText;
    public View defectDecider;

    /**
     * Looks up every field once at construction so binding code can reuse the references. An id
     * absent from the inflated layout leaves its field null.
     */
    public DefectClassifyViewHolder(View itemView) {
        super(itemView);
        classifyLayout = (LinearLayout) itemView.findViewById(R.id.ll_car_detail_classify);
        classifyIconText = (TextView) itemView.findViewById(R.id.tv_car_detail_classify_icon);
        classifyTotalText = (TextView) itemView.findViewById(R.id.tv_car_detail_classify_total);
        classifyDefectText = (TextView) itemView.findViewById(R.id.tv_car_detail_classify_defect);
        classifyArrow = (ImageView) itemView.findViewById(R.id.iv_car_detail_classify_arrow);
        classifyDecider = itemView.findViewById(R.id.vew_car_detail_classify_decider);
        defectLayout = (LinearLayout) itemView.findViewById(R.id.ll_car_detail_defect);
        defectTitleText = (TextView) itemView.findViewById(R.id.tv_car_detail_defect_title);
        defectImage = (ImageView) itemView.findViewById(R.id.iv_car_detail_defect_img);
        defectDesText = (TextView) itemView.findViewById(R.id.tv_car_detail_defect_des);
        defectDecider = itemView.findViewById(R.id.vew_car_detail_defect_decider);
    }
}
