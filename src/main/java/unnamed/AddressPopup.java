package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Province/city chooser of a form, shown from the bottom of the screen (an AddressPicker).
 * levels: how many levels the form asks for (2 province+city, 3 also county; the local area tables
 * hold provinces and cities, so both choose a city).
 */
public class AddressPopup {

    private final AddressPicker picker;

    public AddressPopup(Activity activity, int levels, int textSizeLevel, AddressSelectListener listener) {
        picker = new AddressPicker(activity);
        picker.setSelectListener(listener);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        picker.show();
    }
}
