/*
 * Shows the spinner over the error page right away, then asks the activity to load the models of
 * the brand it currently holds.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ModelSelectActivity;

/**
 * 出错页点“重新加载”：重新加载该品牌的车型。
 */
public class ModelProgressRefreshListener implements View.OnClickListener {

    private final ModelSelectActivity activity;

    public ModelProgressRefreshListener(ModelSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModelSelectActivity.getProgressLayout(activity).showProgress();
        ModelSelectActivity.loadModels(activity, ModelSelectActivity.getBrandId(activity));
    }
}
