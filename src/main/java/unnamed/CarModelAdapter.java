/*
 * Lists car models in a ListView. Each row shows the model's name and a tick when the model
 * reports itself checked. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.CarModel;

import java.util.List;

public class CarModelAdapter extends BaseAdapter {
	private Context context;
	private List<CarModel> models = null;

	public CarModelAdapter(List<CarModel> models, Context context) {
		this.models = models;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return models != null ? models.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CarModel, so callers must look the model up
		// in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertVievw, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates a layout and looks up its views; a recycled row takes its holder
		// from the tag.
		if (convertVievw == null) {
			viewHolder = new ViewHolder();
			convertVievw = LayoutInflater.from(context).inflate(
					R.layout.item_model_sort, null);
			viewHolder.brandName = (TextView) convertVievw
					.findViewById(R.id.brandBame);
			viewHolder.modelName = (TextView) convertVievw
					.findViewById(R.id.modelName);
			viewHolder.tickImage = (ImageView) convertVievw
					.findViewById(R.id.img_tick);
			convertVievw.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertVievw.getTag();
		}

		viewHolder.modelName.setText(models.get(position).getName());
		// The checked state is read from the model on every bind, so recycled rows always match
		// the current data.
		if(models.get(position).isChecked()){
			viewHolder.tickImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tickImage.setVisibility(View.INVISIBLE);
		}
		if (position>0) {
			viewHolder.brandName.setVisibility(View.GONE);
		} else {
			viewHolder.brandName.setText(models.get(position).getBrandname());
			viewHolder.brandName.setVisibility(View.GONE);
		}

		return convertVievw;

	}

	final static class ViewHolder {
		TextView brandName;
		TextView modelName;
		ImageView tickImage;
	}
}
