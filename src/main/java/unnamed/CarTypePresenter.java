/*
 * Requests the car types for a brand and category through the repository and drives the view from
 * the callbacks. It shows loading on start and the list on success; on failure it hides the
 * loading indicator before showing the error code and message.
 */
package unnamed;

import com.rennevel.aldalor.core.model.CarTypeBean;

import java.util.List;

public class CarTypePresenter {
    private CarRepository repository;
    private CarSelectView view;

    public CarTypePresenter(CarSelectView view) {
        this.view = view;
        repository = new CarRemoteRepository();
    }

    public void loadTypes(final String brandId, final String categoryId) {
        repository.loadCarTypes(brandId, categoryId, new DataCallback<List<CarTypeBean>>() {
            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onSuccess(List<CarTypeBean> carTypes) {
                view.hideLoading();
                view.showTypes(carTypes);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                view.hideLoading();
                view.showError(errorCode, errorMessage);
            }
        });
    }
}
