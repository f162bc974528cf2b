package unnamed;

import com.aldalor.netauction.zhichedai.data.BankData;

import java.util.List;

/**
 * Wheel of banks by their Chinese names; a bank's sub data is its id.
 */
public class BankDataAdapter<T extends BankData> implements WheelAdapter {

    private static final int VISIBLE_ITEMS = 8;

    private final List<T> banks;

    public BankDataAdapter(List<T> banks) {
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getCount() ? banks.get(index).getBankChName() : "";
    }

    /** Name of the bank with this id; "" when none has it. */
    @Override
    public String getDataForSubData(String bankId) {
        for (int i = 0; i < getCount(); i++) {
            if (String.valueOf(banks.get(i).getId()).equals(bankId)) {
                return banks.get(i).getBankChName();
            }
        }
        return "";
    }

    @Override
    public int getVisibleItemCount() {
        return VISIBLE_ITEMS;
    }

    /** Id of the bank with this name; "" when none has it. */
    @Override
    public String getSubDataForData(String name) {
        for (int i = 0; i < getCount(); i++) {
            if (banks.get(i).getBankChName() != null && banks.get(i).getBankChName().equals(name)) {
                return String.valueOf(banks.get(i).getId());
            }
        }
        return "";
    }
}
