/*
 * Shows a credit success dialog with a single acknowledgement button. The constructor only stores
 * the caller's click listener; onCreate sets the layout and attaches it to the button, and the
 * dialog itself adds no dismissal.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rennevel.aldalor.netauction.R;

public class CreditSuccessDialog extends Dialog {
    private TextView knowButton;
    private View.OnClickListener clickListener;

    public CreditSuccessDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_credit_success);
        knowButton = findViewById(R.id.i_know);
        knowButton.setOnClickListener(clickListener);
    }
}
