/*
 * Reuses the parent's product list loading and swaps only what happens on selection. start passes
 * just the car under "myCar", so the parent finds no manager extra, and onCreate then builds a
 * CreditLoanManager itself. A tapped available product opens OutApplyForLoanActivity together with
 * that car.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldalor.netauction.credit.activity.OutApplyForLoanActivity;
import com.aldalor.netauction.credit.model.MyCar;
import com.aldalor.netauction.zhichedai.data.CreditAvaliableProductItem;

import unnamed.CreditLoanManager;

/**
 * 外部车辆（自有车辆）的贷款产品选择：选中产品后进入该车的申请贷款页
 */
public class OutCreditProductsActivity extends CreditProductsActivity {

    private MyCar car;

    public static void start(Context context, MyCar car) {
        Intent intent = new Intent(context, OutCreditProductsActivity.class);
        intent.putExtra("myCar", car);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // May be null if started without the "myCar" extra; it is passed on unchecked at
        // selection.
        car = (MyCar) getIntent().getSerializableExtra("myCar");
        super.onCreate(savedInstanceState);
        // start never puts a manager extra, so this fallback is what supplies one. The override
        // below relies on it and, unlike the parent, does not check for null.
        if (loanManager == null) {
            loanManager = new CreditLoanManager(this, this);
        }
    }

    @Override
    protected void onProductSelected(CreditAvaliableProductItem item) {
        OutApplyForLoanActivity.start(this, null, loanManager, item, car);
    }
}
