/*
 * Toggles the checked flag of the tapped car model in place and has the activity's adapter redraw
 * so ModelAdapter's tick follows. Nothing clears other models, so several can be checked at once.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.CarModel;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ModelSelectActivity;

/**
 * 点一个车型切换它的选中状态。
 */
public class ModelItemClickListener implements AdapterView.OnItemClickListener {

    private final ModelSelectActivity activity;

    public ModelItemClickListener(ModelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the list view, whose positions count any header rows; a non-model
        // item is ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof CarModel)) {
            return;
        }
        CarModel model = (CarModel) item;
        model.setIsChecked(!model.getIsChecked());
        ModelSelectActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
