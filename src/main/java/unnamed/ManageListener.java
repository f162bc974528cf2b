/*
 * Lets its implementer hand out the vehicle list fragment it currently shows.
 */
package unnamed;

import com.aldalor.netauction.account.mycenter.managevehicles.fragment.ManageVehiclesFragment;

/**
 * 车辆管理页：给出当前显示的车辆列表页。
 */
public interface ManageListener {

    ManageVehiclesFragment getProvider();
}
