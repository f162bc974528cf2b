/*
 * Binds each type bean's name and a one-line summary built from its displacement, emission
 * standard and gearbox. The summary skips empty parts and is hidden when all three are empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.core.model.CarTypeBean;
import com.rennevel.aldalor.netauction.R;

import java.util.List;

/**
 * 车型列表：车型名和排量/排放标准/变速箱
 */
public class CarTypeAdapter extends BaseRecyclerAdapter<CarTypeBean> {

    public CarTypeAdapter(Context context, List<CarTypeBean> types) {
        super(context, types);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, CarTypeBean type) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        typeHolder.nameText.setText(type.getName());
        StringBuilder desc = new StringBuilder();
        // Parts are joined in this fixed order, with " / " only between non-empty ones. For
        // example, "1.6L", "" and "自动" give "1.6L / 自动", and a single non-empty part gives just
        // that part.
        for (String part : new String[]{type.getEnginDisplacement(), type.getEnvProStandard(), type.getSpeedChangeBox()}) {
            if (!TextUtils.isEmpty(part)) {
                if (desc.length() > 0) {
                    desc.append(" / ");
                }
                desc.append(part);
            }
        }
        typeHolder.descText.setText(desc);
        // An empty summary hides the view, so the row does not keep a blank second line.
        typeHolder.descText.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
    }

    class TypeViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView descText;

        TypeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            descText = view.findViewById(R.id.tv_desc);
        }
    }
}
