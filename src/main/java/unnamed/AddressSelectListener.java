package unnamed;

import com.aldalor.netauction.core.widget.address.model.City;
import com.aldalor.netauction.core.widget.address.model.County;
import com.aldalor.netauction.core.widget.address.model.Province;
import com.aldalor.netauction.core.widget.address.model.Street;

/**
 * Told the address chosen in an AddressPicker; all null when the picker was cancelled. Levels the
 * picker does not offer are null.
 */
public interface AddressSelectListener {

    void onAddressSelected(Province province, City city, County county, Street street);
}
