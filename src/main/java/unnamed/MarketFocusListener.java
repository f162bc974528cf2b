/*
 * Makes focusing the market name field behave like tapping it, by forwarding focus gain to the
 * register activity's onClick. Either register activity can host it because both are
 * View.OnClickListeners.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * 在线签约页的市场名称框获得焦点时，按所选城市查询市场并弹出市场选择（同点击该框）。
 * 选了“其他”后该框改为手动输入，不再弹出。
 */
public class MarketFocusListener implements View.OnFocusChangeListener {

    private final View.OnClickListener host;

    public MarketFocusListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.host = activity;
    }

    public MarketFocusListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.host = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Once the field's input type is TYPE_CLASS_TEXT, which the other-option pick sets, focus
        // no longer reopens the picker. The cast assumes the listener is attached to an EditText.
        if (hasFocus && ((EditText) v).getInputType() != InputType.TYPE_CLASS_TEXT) {
            host.onClick(v);
        }
    }
}
