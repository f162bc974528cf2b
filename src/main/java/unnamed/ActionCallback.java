package unnamed;

/**
 * Told by CreditLoanManager when the fee rate for the entered amount has been fetched.
 */
public interface ActionCallback {

    default void onComplete() {
        onChargeRateChanged();
    }

    /** A screen that shows the fee reads the new rate here; others ignore it. */
    default void onChargeRateChanged() {
    }
}
