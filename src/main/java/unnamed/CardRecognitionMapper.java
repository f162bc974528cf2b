/*
 * Each recognize method copies the card's fields into a fresh view-data object. It then passes
 * that object synchronously to the given callback, and skips the call when the callback is null.
 * The ID-card path goes through toIdCardViewData, which also marks which side of the card was
 * read.
 */
package unnamed;

import cn.welvarex.bankcard.LFBankCard;
import cn.welvarex.idcard.LFIDCard;

import com.aldalor.netauction.zhichedai.data.IDCardViewData;
import com.aldalor.netauction.zhichedai.data.LFBankCardViewData;

/**
 * Turns welvarex card results into view data and hands them to a callback. A null card yields null
 * data, which is still delivered.
 */
public class CardRecognitionMapper {

    public void recognizeIdCard(LFIDCard card, IdCardCallback callback) {
        IDCardViewData data = toIdCardViewData(card);
        if (callback != null) {
            callback.onIdCardRecognized(data);
        }
    }

    public void recognizeBankCard(LFBankCard card, BankCardCallback callback) {
        LFBankCardViewData data = null;
        if (card != null) {
            data = new LFBankCardViewData();
            // Only the number, bank name, bank identification number, card name and card type are
            // copied.
            data.setNumber(card.getCardNumber());
            data.setBankName(card.getBankName());
            data.setBankID(card.getBankIdentificationNumber());
            data.setCardName(card.getCardName());
            data.setCardType(card.getCardType());
        }
        if (callback != null) {
            callback.onBankCardRecognized(data);
        }
    }

    public interface IdCardCallback {

        void onIdCardRecognized(IDCardViewData data);
    }

    public interface BankCardCallback {

        void onBankCardRecognized(LFBankCardViewData data);
    }

    private IDCardViewData toIdCardViewData(LFIDCard idCard) {
        IDCardViewData data = null;
        if (idCard != null) {
            data = new IDCardViewData();
            data.setStrName(idCard.getName());
            // The side is chosen from the name field: when StringUtils.isBackSide accepts the
            // name, the data is marked BACK, and otherwise it is marked FRONT.
            if (StringUtils.isBackSide(idCard.getName())) {
                data.setSide(IDCardViewData.Side.BACK);
            } else {
                data.setSide(IDCardViewData.Side.FRONT);
            }
            data.setStrSex(idCard.getSex());
            data.setStrNation(idCard.getNation());
            data.setStrYear(idCard.getYear());
            data.setStrMonth(idCard.getMonth());
            data.setStrDay(idCard.getDay());
            data.setStrAddress(idCard.getAddress());
            data.setStrID(idCard.getNumber());
            data.setStrAuthority(idCard.getAuthority());
            // The card's time-limit text is stored as the validity field, and the number goes into
            // strID.
            data.setStrValidity(idCard.getTimelimit());

        }

        return data;
    }
}
