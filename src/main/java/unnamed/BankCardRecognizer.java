package unnamed;

import com.aldalor.netauction.zhichedai.data.LFBankCardViewData;

import cn.welvarex.bankcard.LFBankCard;

/**
 * Turns a bank card scan into the card data the form shows: the number without spaces, the bank,
 * the card name and type.
 */
public class BankCardRecognizer {

    public interface BankCardCallback {
        void onBankCardRecognized(LFBankCardViewData bankCardViewData);
    }

    public void recognizeBankCard(LFBankCard card, BankCardCallback callback) {
        LFBankCardViewData data = new LFBankCardViewData();
        data.setNumber(card.getCardNumber() == null ? null : card.getCardNumber().replace(" ", ""));
        data.setBankName(card.getBankName());
        data.setBankID(card.getBankIdentificationNumber());
        data.setCardName(card.getCardName());
        data.setCardType(card.getCardType());
        callback.onBankCardRecognized(data);
    }
}
