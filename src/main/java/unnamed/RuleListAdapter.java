/*
 * RecyclerView adapter for the rule list built on BaseListAdapter. createItemHolder inflates one
 * row per holder, and bindItem writes the brand list and three ranges into it. Each range prints
 * as low-high plus its unit, e.g. ageL 1 and ageR 3 give "1-3年".
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.RuleBean;
import com.rennevel.aldalor.netauction.R;

import java.util.List;

/**
 * 车源订阅规则列表：品牌车系、价格、车龄、里程。
 */
public class RuleListAdapter extends BaseListAdapter<RuleBean> {

    public RuleListAdapter(Context context, List<RuleBean> rules) {
        super(context, rules);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_source_rule, parent, false);
        // A plain holder is enough because bindItem looks the text views up by id each time.
        return new BaseRecyclerAdapter.BaseViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, RuleBean rule) {
        View itemView = holder.itemView;
        StringBuilder brands = new StringBuilder();
        // A null brand list, like an empty one, leaves the text empty, so the row shows 不限品牌.
        if (rule.getBrandModels() != null) {
            for (RuleBean.BrandAndModel item : rule.getBrandModels()) {
                if (brands.length() > 0) {
                    brands.append("、");
                }
                // the older subscription screen saves brand/model, the newer one brandName/modelName
                String model = item.getModelName() != null ? item.getModelName() : item.getModel();
                // Each name falls back on its own, field by field. For example brandName A,
                // modelName null and model X give "A X".
                brands.append(item.getBrandName() != null ? item.getBrandName() : item.getBrand());
                // A null or empty model adds no trailing space.
                if (model != null && model.length() > 0) {
                    brands.append(" ").append(model);
                }
            }
        }
        ((TextView) itemView.findViewById(R.id.text_brand)).setText(brands.length() > 0 ? brands : "不限品牌");
        ((TextView) itemView.findViewById(R.id.text_price)).setText(rule.getPriceL() + "-" + rule.getPriceR() + "万");
        ((TextView) itemView.findViewById(R.id.text_age)).setText(rule.getAgeL() + "-" + rule.getAgeR() + "年");
        ((TextView) itemView.findViewById(R.id.text_mileage)).setText(rule.getMileageL() + "-" + rule.getMileageR() + "万公里");
    }
}
