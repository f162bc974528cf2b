/*
 * Applies a pick from the market wheel to RegisterActivity, reaching its state through static
 * accessors.
 */
package unnamed;

import android.text.InputType;

import com.rennevel.aldalor.netauction.bean.Market;
import com.rennevel.aldalor.netauction.ui.account.RegisterActivity;

import java.util.List;

/**
 * 市场选择：选中列表里的市场时显示其名称并提交其编号；选“其他”（列表最后一项）时市场编号为 "-1"，
 * 市场名称框改为手动输入。
 */
public class MarketPickListener implements SingleWheelPopup.OnWheelSelectListener {

    private final RegisterActivity activity;

    public MarketPickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        List<Market> markets = RegisterActivity.getMarkets(activity);
        // An index inside the fetched list picks a real market. A null list, or an index at or
        // past its size, is the appended other entry. For example, with 3 markets, index 3 is
        // other.
        if (markets != null && index < markets.size()) {
            // TYPE_NULL keeps the keyboard closed for a picked name. MarketFocusListener and
            // MarketTouchListener check for TYPE_CLASS_TEXT to decide whether to reopen the
            // picker.
            RegisterActivity.getMarketNameEt(activity).setInputType(InputType.TYPE_NULL);
            RegisterActivity.getRegisterParam(activity).setBuyerMarket(markets.get(index).marketCode);
            RegisterActivity.setMarketName(activity, item);
            RegisterActivity.getMarketNameEt(activity).setText(item);
        } else {
            RegisterActivity.getRegisterParam(activity).setBuyerMarket("-1");
            RegisterActivity.getMarketNameEt(activity).setInputType(InputType.TYPE_CLASS_TEXT);
            RegisterActivity.getMarketNameEt(activity).setText("");
            // Focus moves to the now editable, empty field so the user can type. Because its type
            // is TYPE_CLASS_TEXT, the focus listener does not reopen the picker.
            RegisterActivity.getMarketNameEt(activity).requestFocus();
        }
    }
}
