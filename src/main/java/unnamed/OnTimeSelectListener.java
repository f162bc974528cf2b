/*
 * A single-method interface that receives the new Date at each wheel stop.
 */
package unnamed;

import java.util.Date;

/**
 * 时间选择器滚轮每次停在新的时间上时回调。
 */
public interface OnTimeSelectListener {

    void onTimeSelectChanged(Date date);
}
