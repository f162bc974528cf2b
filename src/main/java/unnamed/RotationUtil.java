/*
 * Turns a view to follow the device orientation in 90-degree steps, and toggles view visibility.
 * animateRotation is meant to be called repeatedly with the current orientation and the value it
 * returned last time. It acts only when the wrap-around distance exceeds 60 degrees, snaps to the
 * nearest quarter turn, corrects for the display rotation and animates the shorter way round.
 */
package unnamed;

import android.app.Activity;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * UI旋转工具类
 */
public class RotationUtil {

    public static int animateRotation(View view, int orientation, int last, Activity act) {
        // An orientation of -1, or a missing view or activity, returns last and changes nothing.
        if (orientation == -1 || view == null || act == null) {
            return last;
        }

        int change = Math.abs(orientation - last);
        // Wrap-around distance: going from last 0 to orientation 350 gives a change of 350, so dst
        // is 10 and nothing moves.
        int dst = change > 180 ? 360 - change : change;

        if (dst > 60) { // 角度变化超过60度才重新计算
            // Rounds to the nearest quarter turn: 130 becomes 175 / 90 * 90 = 90, and 320 becomes
            // 360 % 360 = 0.
            orientation = ((orientation + 45) / 90 * 90) % 360; // 以四个方向为基础旋转
            if (orientation == last) {
                return last;
            }

            int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            float current = view.getRotation();
            // Example: orientation 90, display at ROTATION_0 and the view at 0 give (360 - 90) %
            // 360 - 0 = 270. That exceeds 181, so it becomes -90.
            float rotate = (360 - ((orientation + degrees) % 360)) % 360 - current; // 朝向固定,屏幕旋转,要orientation是一样的,所以要屏幕朝向补初始屏幕方向的偏差
            if (rotate > 181) {
                rotate = rotate - 360; // 选择近的方向转
            } else if (rotate < -181) {
                rotate = rotate + 360;
            }

            view.animate().rotationBy(rotate).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            return orientation;
        } else {
            return last;
        }
    }

    /**
     * A null view is ignored. Hidden views use GONE, so they take no layout space.
     */
    public static void setViewVisible(View v, boolean visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
