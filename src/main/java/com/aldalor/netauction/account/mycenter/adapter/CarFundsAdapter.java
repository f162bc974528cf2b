/*
 * Lists FundsCar entries. Each row has a title built from brand, model and type, a selling date,
 * the income amount and a status driven by applyStatus. When a collection can be applied for or
 * retried, the operate button loads the bank account list through BuyerApi. It then opens
 * ApplyReceiveFundsActivity with those accounts, the income amount and the car id. A single
 * LoadingDialog covers that request, and mode 1 hides the operate button on every row.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.ApplyReceiveFundsActivity;
import com.aldalor.netauction.account.mycenter.model.FundsCar;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.AccountModelList;
import com.aldalor.netauction.core.model.Result;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.DateUtils3;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.StatService2;

public class CarFundsAdapter extends BaseRecyclerAdapter<FundsCar> {


    /**
     * Created once from mContext in the constructor and shared by every apply request. It is shown
     * in onStart and dismissed on both success and error.
     */
    private final LoadingDialog loadingDialog;
    /**
     * 模式（为 1 时不显示操作按钮）
     */
    private int mode;

    public CarFundsAdapter(Context context, List<FundsCar> data, int mode) {
        super(context, data);
        this.mode = mode;
        loadingDialog = LoadingDialog.create(mContext);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final FundsCar item) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.tvCarTitle.setText(buildCarTitle(item));
        String date = "";
        try {
            // sellingTime is parsed as a long timestamp. If it is null or not a number, the
            // NumberFormatException is swallowed and the date stays empty.
            date = DateUtils3.formatDateTime(Long.valueOf(item.sellingTime).longValue());
        } catch (NumberFormatException e) {
        }
        holder.tvDate.setText(date);
        // incomeAmount is concatenated as is, with no formatting.
        holder.tvCarFunds.setText("车款：" + item.incomeAmount + "元");
        renderStatus(item, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_car_funds, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_car_title)
        TextView tvCarTitle;

        @BindView(R.id.tv_funds_status)
        TextView tvFundsStatus;

        @BindView(R.id.tv_car_funds)
        TextView tvCarFunds;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.btn_operate)
        TextView btnOperate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Avoids repeating parts that already contain one another. For brand "X": model "XY" with type
     * "XY Z" gives "XY Z"; model "XY" with type "Z" gives "XYZ"; model null with type "Z" gives
     * "XZ"; model "W" with type "Z" gives "XWZ".
     */
    private String buildCarTitle(FundsCar car) {
        StringBuilder buffer = new StringBuilder();
        if (car.getCarModel() != null && car.getCarModel().startsWith(car.getCarBrand())) {
            if (car.getCarType().startsWith(car.getCarModel()))
                buffer.append(car.getCarType());
            else
                buffer.append(car.getCarModel()).append(car.getCarType());
        } else if (car.getCarType() != null && (car.getCarModel() == null || car.getCarType().startsWith(car.getCarModel()))) {
            buffer.append(car.getCarBrand()).append(car.getCarType());
        } else {
            buffer.append(car.getCarBrand()).append(car.getCarModel()).append(car.getCarType());
        }
        return buffer.toString();
    }

    private void renderStatus(final FundsCar car, ViewHolder holder) {
        String status = "";
        String note = "";
        // Color and button visibility are reset before the switch because holders are reused
        // across rows in different states.
        holder.tvFundsStatus.setTextColor(0xFF00A7EA);
        holder.btnOperate.setVisibility(View.GONE);
        // Only 0 to 3 are handled. Any other value leaves the status and button text empty and the
        // button hidden.
        switch (car.applyStatus) {
            case 0:
                status = "";
                note = "申请收款";
                holder.btnOperate.setVisibility(View.VISIBLE);
                break;
            case 1:
                status = "申请中";
                note = "";
                break;
            case 2:
                status = "收款成功";
                note = "";
                break;
            case 3:
                status = "收款失败";
                note = "重新申请";
                holder.btnOperate.setVisibility(View.VISIBLE);
                holder.tvFundsStatus.setTextColor(0xFFFD4F5C);
                break;
        }
        holder.tvFundsStatus.setText(status);

        holder.btnOperate.setText(note);
        // Any click listener on the status view is cleared on each bind.
        holder.tvFundsStatus.setOnClickListener(null);
        // The listener is attached only for states 0 and 3. In every other state the button is
        // GONE, so an older listener left on a reused holder cannot be clicked.
        if ("重新申请".equals(note) || "申请收款".equals(note)) {
            holder.btnOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    applyForReceive(car);
                }
            });
        }
        // Checked last so that it overrides the visibility set by the switch.
        if (mode == 1) {
            holder.btnOperate.setVisibility(View.GONE);
        }
    }

    private void applyForReceive(final FundsCar car) {
        BuyerApi.getInstance().getBankAccountList(getClass().getName(), new RequestCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, code, msg);
            }

            public void handleResult(Result<AccountModelList> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    List<AccountListModel> accountListModels = result.getResultData().accountList;
                    // mContext is cast to Activity, so the adapter must be built with an Activity
                    // context. The fetched accounts, incomeAmount and car id are passed on to the
                    // next screen.
                    ApplyReceiveFundsActivity.start((Activity) mContext, 0, accountListModels, car.incomeAmount, car.getCarId(), 0);
                } else // error
                {
                    AppUtils.showResultError(result, mContext);
                }
            }
        });
    }
}
