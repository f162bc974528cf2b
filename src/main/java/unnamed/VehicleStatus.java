/*
 * Holds four status display labels as constants for implementing classes.
 */
package unnamed;

public interface VehicleStatus {
    String[] STATUS_NAMES = {"待检测", "未上架", "已上架", "成交中"};
}
