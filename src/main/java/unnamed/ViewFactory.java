/*
 * Sends Factory's onCreateView, which takes no parent, on to Factory2's four-argument version with
 * a null parent, so subclasses implement one method for both inflater paths.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载时创建 View 的钩子：子类只需实现带 parent 的 onCreateView，返回 null 时由系统照常创建。
 */
public abstract class ViewFactory implements LayoutInflater.Factory2 {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
