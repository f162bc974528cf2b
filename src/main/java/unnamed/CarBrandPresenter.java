/*
 * Loads the car brand list synchronously from the repository and passes it straight to the view,
 * with no loading indicator or error path.
 */
package unnamed;

import com.rennevel.aldalor.core.model.CarBrandBean;

import java.util.List;

public class CarBrandPresenter {
    private CarRepository repository;
    private CarSelectView view;

    public CarBrandPresenter(CarSelectView view) {
        this.view = view;
        this.repository = new CarRemoteRepository();
    }

    public void loadBrands(String brandType) {
        List<CarBrandBean> carBrandBeans = repository.getCarBrands();
        view.showBrands(carBrandBeans);
    }
}
