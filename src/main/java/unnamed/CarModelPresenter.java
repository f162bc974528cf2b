/*
 * Requests the car series for a brand and category asynchronously and maps the repository
 * callbacks onto the view: a loading indicator on start, and the list on success.
 */
package unnamed;

import com.rennevel.aldalor.core.model.CarModeBean;

import java.util.List;

public class CarModelPresenter {
    private CarRepository repository;
    private CarSelectView view;

    public CarModelPresenter(CarSelectView view) {
        this.view = view;
        repository = new CarRemoteRepository();
    }

    public void loadModels(final String brandId, final String categoryId) {
        repository.loadCarModels(brandId, categoryId, new DataCallback<List<CarModeBean>>() {
            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onSuccess(List<CarModeBean> models) {
                view.hideLoading();
                view.showModels(models);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the indicator is hidden, and the error code and message are not
                // passed on to the view.
                view.hideLoading();
            }
        });
    }
}
