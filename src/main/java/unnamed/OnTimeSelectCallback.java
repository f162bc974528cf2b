package unnamed;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器点“确定”后的回调。
 */
public interface OnTimeSelectCallback {

    /**
     * @param date 选中的时间
     * @param v    触发选择的视图
     */
    void onTimeSelect(Date date, View v);
}
