/*
 * Wraps one PathMenu and forwards each call to it. The setters return the builder so calls can
 * chain, and attachTo ends a chain by returning the menu itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 组装悬浮按钮的 {@link PathMenu}：依次 addItem，attachTo 绑定按钮后点按钮即可展开。
 */
public class MenuBuilder {

    /**
     * Receives the tapped item's view together with its index.
     */
    public interface OnItemClickListener {
        /**
         * @param index 菜单项按 addItem 的先后从 0 起的序号
         */
        void onItemClick(View item, int index);
    }

    private final PathMenu menu;

    public MenuBuilder(Context context) {
        menu = new PathMenu(context);
    }

    public MenuBuilder addItem(View item) {
        menu.addItem(item);
        return this;
    }

    /**
     * @param container 菜单项加入的容器，null 时用按钮所在 Activity 的内容区
     */
    public PathMenu attachTo(View button, ViewGroup container) {
        // attachTo returns the menu rather than the builder, so in a single chain the listeners
        // have to be set before it.
        menu.attachTo(button, container);
        return menu;
    }

    public MenuBuilder setOnItemClickListener(OnItemClickListener listener) {
        menu.setOnItemClickListener(listener);
        return this;
    }

    public MenuBuilder setStateChangeListener(PathMenu.StateChangeListener listener) {
        menu.setStateChangeListener(listener);
        return this;
    }
}
