package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dialog that slides up from the bottom of the screen, full width, and closes on a touch outside
 * it. A bottom sheet: its users look up BottomSheetBehavior.from(content's parent) after
 * setContentView, which needs the sheet's CoordinatorLayout around the content.
 */
public class BaseBottomDialog extends BottomSheetDialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
    }
}
