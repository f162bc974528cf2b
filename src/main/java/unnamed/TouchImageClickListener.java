/*
 * Looks up the adapter's image click listener on every tap rather than at construction, so a
 * listener set or replaced later still receives clicks.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;

/**
 * 点大图：交给适配器当时设置的图片点击监听（没有时不做事）。
 */
public class TouchImageClickListener implements View.OnClickListener {

    private final TouchImageAdapter adapter;

    public TouchImageClickListener(TouchImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        TouchImageAdapter.ImageClickListener listener = TouchImageAdapter.getClickListener(adapter);
        if (listener != null) {
            listener.onImageClick(v);
        }
    }
}
