package unnamed;

import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.bean.Bank;
import com.rennevel.aldalor.netauction.ui.pay.BankActivity;

import java.util.List;

/**
 * Gson type of the supported-bank list read by BankActivity.
 */
public class BankListTypeToken extends TypeToken<List<Bank>> {

    public BankListTypeToken(BankActivity activity) {
    }
}
