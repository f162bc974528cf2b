/*
 * Supplies a wheel picker with a list of strings. It can optionally pair that list index by index
 * with a second list, so that a value can be mapped to its partner in either direction. A lookup
 * that finds no match returns an empty string.
 */
package unnamed;

import java.util.List;

public class PairWheelAdapter implements WheelAdapter{

    private List<String> data;
    private List<String> subData;
    private int visibleItems;

    /**
     * Leaves subData null, so both pair lookups then return an empty string.
     */
    public PairWheelAdapter(List<String> data, int visibleItems) {
        this.data = data;
        this.visibleItems = visibleItems;
    }

    /**
     * Both lists must be non-null and the same size, or the constructor throws
     * IllegalStateException.
     */
    public PairWheelAdapter(List<String> data, List<String> subData, int visibleItems) {
        this.data = data;
        this.subData = subData;
        this.visibleItems = visibleItems;

        if (data == null || subData == null || data.size() != subData.size()) {
            throw new IllegalStateException("Data and sub data should be matched!");
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int index) {
        return data.get(index);
    }

    @Override
    public String getDataForSubData(String subData) {
        // indexOf returns the first match, so duplicate entries always map to the first position.
        int index = this.subData == null ? -1 : this.subData.indexOf(subData);
        if (index >= 0) {
            return data.get(index);
        }
        return "";
    }

    @Override
    public String getSubDataForData(String data) {
        int index = this.data.indexOf(data);
        if (index >= 0 && subData != null) {
            return subData.get(index);
        }
        return "";
    }

    @Override
    public int getVisibleItemCount() {
        // A count of 0 falls back to 3 visible rows.
        return visibleItems == 0 ? 3 : visibleItems;
    }
}
