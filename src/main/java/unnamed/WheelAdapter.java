/*
 * Defines what a wheel picker asks of its data: the item count, the labels, the number of visible
 * rows and two-way pair lookups.
 */
package unnamed;

public interface WheelAdapter {
    int getCount();
    String getItem(int index);
    String getDataForSubData(String subDataItem);
    int getVisibleItemCount();
    String getSubDataForData(String data);
}
