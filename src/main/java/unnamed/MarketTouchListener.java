/*
 * Turns a tap on the market name field into a call to the register activity's onClick while the
 * field is not editable.
 */
package unnamed;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点在线签约页的市场名称框：按所选城市查询市场并弹出市场选择，不弹出键盘。
 * 选了“其他”后该框改为手动输入，触摸照常编辑。
 */
public class MarketTouchListener implements View.OnTouchListener {

    private final View.OnClickListener host;

    public MarketTouchListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.host = activity;
    }

    public MarketTouchListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.host = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText handle touches normally after other has made it a text
        // field.
        if (((EditText) v).getInputType() == InputType.TYPE_CLASS_TEXT) {
            return false;
        }
        // Only ACTION_UP opens the picker, so a tap fires it once. Returning true consumes every
        // event, including DOWN, so the touch gives the field neither focus nor the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            host.onClick(v);
        }
        return true;
    }
}
