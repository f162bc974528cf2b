package unnamed;

/**
 * Told by CreditLoanManager when the fee rate for the entered amount has been fetched. Each screen
 * overrides the hook under the name it uses; a hook not overridden hands the call on to the next.
 */
public interface ActionCallback {

    default void onComplete() {
        onChargeRateChanged();
    }

    /** A screen that shows the fee reads the new rate here; others ignore it. */
    default void onChargeRateChanged() {
        onDataChanged();
    }

    /** The first payment, the fee and the deduction of the manager have changed. */
    default void onDataChanged() {
        refreshFeeDisplay();
    }

    default void refreshFeeDisplay() {
    }
}
