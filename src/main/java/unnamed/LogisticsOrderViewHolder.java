/*
 * Holds the views of one logistics-order list row, found once by id in the constructor so binding
 * code can set them directly. The row has a one-vehicle and a many-vehicle variant, each with its
 * own route, price and layout views, plus shared vehicle-detail views and three bottom buttons.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

public class LogisticsOrderViewHolder extends RecyclerView.ViewHolder {

    // 一辆车
    public TextView fromCity;
    public TextView toCity;
    public TextView logisticPrice;
    // 多辆车
    public TextView manyVehiclesFromCity;
    public TextView manyVehiclesToCity;
    public TextView manyVehiclesPrice;
    // 物流车辆信息
    public ImageView vehiclePicture;
    public TextView title;
    public TextView arriveTime;
    public TextView itemStatus;
    public TextView estimatePrice;
    public TextView isNewCar;
    public TextView canDrive;
    public TextView takeWay;
    public TextView sendWay;
    // 多辆车信息
    public TextView vehiclesNumber;
    public TextView manyVehiclesArriveTime;
    // 底部按钮
    public TextView rightButton;
    public TextView centerButton;
    public TextView leftButton;
    // 一辆车
    public RelativeLayout oneVehicleOrderLayout;
    public RelativeLayout oneVehicleInfoLayout;
    // 多辆车
    public RelativeLayout manyVehiclesOrderLayout;
    public RelativeLayout manyVehiclesInfoLayout;

    /**
     * Each lookup casts to the expected widget type, so a view with that id of another type throws
     * ClassCastException; an id missing from the inflated layout leaves the field null.
     */
    public LogisticsOrderViewHolder(View itemView) {
        super(itemView);
        fromCity = (TextView) itemView.findViewById(R.id.tv_from_city);
        toCity = (TextView) itemView.findViewById(R.id.tv_to_city);
        logisticPrice = (TextView) itemView.findViewById(R.id.tv_logistic_price);

        manyVehiclesFromCity = (TextView) itemView.findViewById(R.id.tv_many_vehicles_from_city);
        manyVehiclesToCity = (TextView) itemView.findViewById(R.id.tv_many_vehicles_to_city);
        manyVehiclesPrice = (TextView) itemView.findViewById(R.id.tv_many_vehicles_logistic_price);

        // Layouts for both variants are looked up on every row; this holder sets no visibility, so
        // showing one and hiding the other falls to whoever binds the row.
        oneVehicleOrderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_one_vehicle_logistics_order);
        oneVehicleInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_one_vehicle_info);

        manyVehiclesOrderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_many_vehicles_logistics_order);
        manyVehiclesInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_many_vehicles_info);

        vehiclePicture = (ImageView) itemView.findViewById(R.id.iv_vehicles_picture);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        arriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
        itemStatus = (TextView) itemView.findViewById(R.id.tv_item_logistics_status);
        estimatePrice = (TextView) itemView.findViewById(R.id.tv_estimate_price);
        isNewCar = (TextView) itemView.findViewById(R.id.tv_is_new_car);
        canDrive = (TextView) itemView.findViewById(R.id.tv_is_can_drive);
        takeWay = (TextView) itemView.findViewById(R.id.tv_take_vehicles_way);
        sendWay = (TextView) itemView.findViewById(R.id.tv_send_vehicles_way);

        vehiclesNumber = (TextView) itemView.findViewById(R.id.tv_vehicles_number);
        manyVehiclesArriveTime = (TextView) itemView.findViewById(R.id.tv_many_vehicles_arrive_time);

        // The three bottom buttons are fetched as TextView, so the layout must declare them as
        // TextView or a subclass.
        rightButton = (TextView) itemView.findViewById(R.id.tv_right_btn);
        centerButton = (TextView) itemView.findViewById(R.id.tv_center_btn);
        leftButton = (TextView) itemView.findViewById(R.id.tv_left_btn);
    }
}
