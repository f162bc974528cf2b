/*
 * Declares the remote fetches for reference data (update time, car brands, cities, provinces and
 * the detect classify, part, item and value lists). Each takes one string, returns an untyped
 * Object and may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface DetectDataApi {
    Object fetchUpdateTime(String timeStamp) throws IOException;

    Object fetchCarBrands(String carBrands) throws IOException;

    Object fetchRegionCities(String regionCities) throws IOException;

    Object fetchProvinces(String provinces) throws IOException;

    Object fetchDetectClassifies(String detectClassifies) throws IOException;

    Object fetchDetectParts(String detectParts) throws IOException;

    Object fetchDetectPartItems(String detectPartItems) throws IOException;

    Object fetchDetectPartItemValues(String detectPartItemValues) throws IOException;
}
