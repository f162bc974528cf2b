/*
 * ListView adapter over a list of RuleBean that the caller passes in. The list is held by
 * reference, not copied, so changes to it show once notifyDataSetChanged is called. Each row
 * reuses the recycled view when one is given and fills four text views: brands, price, age and
 * mileage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RuleBean;

import java.util.List;

/**
 * 车源订阅规则列表：品牌车系、价格、车龄、里程。
 */
public class RuleAdapter extends BaseAdapter {

    private final Context context;
    private final List<RuleBean> rules;

    public RuleAdapter(Context context, List<RuleBean> rules) {
        this.context = context;
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public RuleBean getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is given; a recycled row already has the four text
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_source_rule, parent, false);
        }
        // Each range prints as low-high plus its unit, e.g. priceL 5 and priceR 10 give "5-10万".
        RuleBean rule = rules.get(position);
        // Each entry adds its brand and, if present, its model, joined by 、. For example [(A, X),
        // (B, "")] gives "A X、B". A null or empty list leaves this empty, so the row shows 不限品牌.
        StringBuilder brands = new StringBuilder();
        if (rule.getBrandModels() != null) {
            for (RuleBean.BrandAndModel item : rule.getBrandModels()) {
                // The separator goes before every entry except the first.
                if (brands.length() > 0) {
                    brands.append("、");
                }
                brands.append(item.getBrand());
                // A null or empty model adds nothing, not even a trailing space.
                if (item.getModel() != null && item.getModel().length() > 0) {
                    brands.append(" ").append(item.getModel());
                }
            }
        }
        ((TextView) convertView.findViewById(R.id.text_brand)).setText(brands.length() > 0 ? brands : "不限品牌");
        ((TextView) convertView.findViewById(R.id.text_price)).setText(rule.getPriceL() + "-" + rule.getPriceR() + "万");
        ((TextView) convertView.findViewById(R.id.text_age)).setText(rule.getAgeL() + "-" + rule.getAgeR() + "年");
        ((TextView) convertView.findViewById(R.id.text_mileage)).setText(rule.getMileageL() + "-" + rule.getMileageR() + "万公里");
        return convertView;
    }
}
