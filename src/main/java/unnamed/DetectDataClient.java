/*
 * Wraps a DetectDataApi and forwards each fetch to it with the same argument, returning its Object
 * result and letting IOException propagate.
 */
package unnamed;

import java.io.IOException;

public class DetectDataClient {
    /**
     * Set once in the constructor to a DetectDataApiImpl; no setter exists, so every client uses
     * that implementation.
     */
    private DetectDataApi service;

    public DetectDataClient() {
        this.service = new DetectDataApiImpl();
    }

    /**
     * Like every method here, adds no checks, caching or retries, so a null argument reaches the
     * implementation unchanged.
     */
    public Object fetchUpdateTime(String timeStamp) throws IOException {
        return service.fetchUpdateTime(timeStamp);
    }

    public Object fetchCarBrands(String carBrands) throws IOException {
        return service.fetchCarBrands(carBrands);
    }

    public Object fetchRegionCities(String regionCities) throws IOException {
        return service.fetchRegionCities(regionCities);
    }

    public Object fetchProvinces(String provinces) throws IOException {
        return service.fetchProvinces(provinces);
    }

    public Object fetchDetectClassifies(String detectClassifies) throws IOException {
        return service.fetchDetectClassifies(detectClassifies);
    }

    public Object fetchDetectParts(String detectParts) throws IOException {
        return service.fetchDetectParts(detectParts);
    }

    public Object fetchDetectPartItems(String detectPartItems) throws IOException {
        return service.fetchDetectPartItems(detectPartItems);
    }

    public Object fetchDetectPartItemValues(String detectPartItemValues) throws IOException {
        return service.fetchDetectPartItemValues(detectPartItemValues);
    }
}
