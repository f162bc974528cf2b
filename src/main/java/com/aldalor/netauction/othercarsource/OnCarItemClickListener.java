/*
 * Opens the car detail screen for a tapped row of the order's car list, and records on the
 * activity which row that was.
 */
package com.aldalor.netauction.othercarsource;

import android.content.Intent;

import com.aldalor.netauction.othercarsource.model.CarInfoBean;

class OnCarItemClickListener implements CarInfoAdapter.OnItemClickListener {
     final OtherCarSourceOrderActivity activity;

    OnCarItemClickListener(OtherCarSourceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(CarInfoAdapter.ViewHolder holder, int position) {
        CarInfoBean carInfoBean = activity.carList.get(position);
        // The index is stored before launch; the detail screen is started for a result with
        // request code 102, carrying the bean and ISOLD set to true.
        activity.selectedCarIndex = position;
        Intent intent = new Intent(activity, CarInfoActivity.class);
        intent.putExtra("ISOLD", true);
        intent.putExtra("CARINFO", carInfoBean);
        activity.startActivityForResult(intent, 102);

    }
}
