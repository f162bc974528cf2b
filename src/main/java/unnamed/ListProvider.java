/*
 * Gives callers access to a ManageVehiclesListFragment through one getter.
 */
package unnamed;

public interface ListProvider {
    ManageVehiclesListFragment getProvider();
}
