/*
 * Base fragment that inflates layoutRes once and reuses the same root view afterwards. On first
 * creation it calls onViewInflated, initData, initViews and initListeners in that order, so views
 * exist before listeners are set. On destruction it sends a batch holding the class's full and
 * simple names.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment2 extends Fragment {
    protected String fragmentTag;
    protected int layoutRes;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // layoutRes must be set before the first onCreateView; the view is inflated without a
            // parent.
            rootView = inflater.inflate(layoutRes, null);
            onViewInflated(rootView);
            initData();
            initViews(rootView);
            initListeners();
        } else {
            // A reused root is detached from its old parent so the container can add it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected void onViewInflated(View view) {
    }

    protected abstract void initData();

    protected abstract void initViews(View rootView);

    protected abstract void initListeners();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BuyerApi.getInstance().sendBatch(new String[]{this.getClass().getName(), this.getClass().getSimpleName()});
    }


    public abstract void refreshData();
}
