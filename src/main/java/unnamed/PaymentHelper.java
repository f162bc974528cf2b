/*
 * Creates a BaseUserContext from a context and an activity, adding nothing else.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class PaymentHelper extends BaseUserContext {
    public PaymentHelper(Context context, Activity activity) {
        super(context, activity);
    }

}
