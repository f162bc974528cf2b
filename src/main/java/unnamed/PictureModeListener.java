/*
 * Maps the checked radio button of the picture-quality page to a mode number and stores it in the
 * app_settings preferences under picture_mode.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PictureModeActivity;

/**
 * 选择图片质量：大图为 1、智能为 2、无图为 3，存为 AppSettings.getPictureMode 读取的设置。
 */
public class PictureModeListener implements RadioGroup.OnCheckedChangeListener {

    private final PictureModeActivity activity;

    public PictureModeListener(PictureModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int mode;
        if (checkedId == R.id.radio_big) {
            mode = 1;
        } else if (checkedId == R.id.radio_none) {
            mode = 3;
        } else {
            mode = 2;
        }
        // apply writes in the background, so a read right after this still sees the new value in
        // memory.
        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putInt("picture_mode", mode).apply();
    }
}
