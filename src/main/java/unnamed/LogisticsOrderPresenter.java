/*
 * Drives a logistics-order list screen: loadOrders fetches a page through RequestSender and merges
 * it into the orders list passed in by the caller, then picks the cancel prompt and close notice
 * from the first order's status. Later, confirmCancel shows that prompt and cancelOrder uses that
 * notice, so both read whatever updateNotices last stored. The two pay methods turn an order's
 * cars into a PayOrderRequest and open the pay screen with it. Several calls cast the context to
 * MyLogisticsOrderActivity, so it must be that activity.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.core.model.LogisticsOrderResult;
import com.aldalor.netauction.core.model.MyLogisticsOrder;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.logistics.activity.ConfirmClosedcarActivity;
import com.aldalor.netauction.logistics.activity.LogisticsOrderDetailActivity;
import com.aldalor.netauction.logistics.activity.MyLogisticsActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import java.util.ArrayList;
import java.util.List;

public class LogisticsOrderPresenter {

    public static final String TAG = "aze";
    /**
     * Receives toasts, dialogs, errors and paging calls; the value from its bindRefreshListeners()
     * decides whether loaded orders replace or extend the list.
     */
    private LogisticsOrderFragment view;
    /**
     * Belongs to the caller and is changed in place, so anyone holding the same list sees each
     * load.
     */
    private List<MyLogisticsOrder> orders;
    private Context context;
    /**
     * Cancel-dialog message; stays null until updateNotices sees a first order with status 1 or 2,
     * and keeps its old value for any other status.
     */
    private String confirmMessage;
    /**
     * Toast text after a successful cancel; while it is null or empty, a successful cancel shows
     * nothing and reloads nothing.
     */
    private String closeNotice;
    private RequestSender requester;

    public LogisticsOrderPresenter(Context context,
                                   LogisticsOrderFragment view, List<MyLogisticsOrder> orders) {
        this.context = context;
        this.view = view;
        requester = new RequestSender();
        this.orders = orders;
    }

    /**
     * Pays only the overdue part: each car's insurance and transport fees are set to "0" while its
     * extra fee is kept, and total is passed through as the amount.
     */
    public void payOverdueFee(List<MyLogisticsOrder.CarInfoResponseList> carInfoResponseList, int id, double total) {
        PayOrderRequest payOrderRequest = new PayOrderRequest<>();
        List<LogisticsOrderResult.CarArrayBean> carList = new ArrayList<>();
        for (MyLogisticsOrder.CarInfoResponseList carInfoResponse : carInfoResponseList) {
            LogisticsOrderResult.CarArrayBean carArrayBean = carInfoResponse.toCarArrayBean();
            carArrayBean.setInsFee("0");
            carArrayBean.setTransFee("0");
            carList.add(carArrayBean);
        }
        payOrderRequest.carList = carList;
        // Fund type "7", source "1" and the id as text are the same in both pay methods; only
        // which per-car fees are zeroed differs.
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = "" + id;
        payOrderRequest.paySource = "1";
        PayMethodActivity.startOrderPay(context, payOrderRequest, "支付物流溢价费用", "示例平台物流溢价费用", total, "", null, null);
    }


    /**
     * Pays the shipping part: each car's extra fee is set to "0" and its other fees are kept.
     * Unlike payOverdueFee, the context is cast to MyLogisticsOrderActivity here, so any other
     * Context type throws ClassCastException.
     */
    public void payShippingFee(List<MyLogisticsOrder.CarInfoResponseList> carInfoResponseList, int id, double total) {
        PayOrderRequest payOrderRequest = new PayOrderRequest<>();
        List<LogisticsOrderResult.CarArrayBean> carList = new ArrayList<>();
        for (MyLogisticsOrder.CarInfoResponseList carInfoResponse : carInfoResponseList) {
            LogisticsOrderResult.CarArrayBean carArrayBean = carInfoResponse.toCarArrayBean();
            carArrayBean.setExtraFee("0");
            carList.add(carArrayBean);
        }
        payOrderRequest.carList = carList;
        payOrderRequest.payFundType = "7";
        payOrderRequest.carSourceId = "" + id;
        payOrderRequest.paySource = "1";
        PayMethodActivity.startOrderPay((MyLogisticsOrderActivity) context, payOrderRequest, "支付物流费用", "示例平台物流费用", total, "", null, null);
    }

    /**
     * Asks before cancelling; only the confirm button has a listener, which logs the click and
     * then cancels, while the other button gets null.
     */
    public void confirmCancel(final int orderId, final int tabIndex) {
        AppDialog.showTwoButtonDialog((MyLogisticsOrderActivity) context, "温馨提示", confirmMessage, R.drawable.selector_btn_blue_bg, com.rennevel.aldalor.R.drawable.button_gray_bg, "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                cancelOrder(orderId, tabIndex);
            }
        }, null, null);
    }

    /**
     * Sends the cancel request for orderId; the callback is built with the flags false and true,
     * and only onSuccess is handled here.
     */
    private void cancelOrder(final int orderId, final int tabIndex) {
        requester.requestById(getClass().getName(), orderId,
                new ProgressResultCallback<Result<Object>>((MyLogisticsOrderActivity) context, false, true) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        if (!TextUtils.isEmpty(closeNotice)) {
                            view.showToast(closeNotice);
                            // tabItems may be null; when it is set, the tab at tabIndex reloads
                            // with loadPage(1, 10, false), so tabIndex must be a valid index into
                            // it.
                            if (((MyLogisticsOrderActivity) view.getActivity()).tabItems != null) {
                                ((MyLogisticsOrderActivity) view.getActivity()).tabItems.get(tabIndex).loadPage(1, 10, false);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the view's dialog with the given texts; on confirm, sends a detail request for orderId
     * as a string and toasts the returned text only when it is non-empty.
     */
    public void confirmAndRequest(String sub, String tip, final String notice, final int orderId) {
        view.showDialog(sub, tip, notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                requester.requestDetail(getClass().getName(), Integer.toString(orderId),
                        new ProgressResultCallback<Result<String>>(context, false, true) {
                            @Override
                            protected void onSuccess(Result<String> result) {
                                if (!TextUtils.isEmpty(result.getResultData()))
                                    view.showToast(result.getResultData());
                            }
                        });
            }
        });
    }

    /**
     * ConfirmClosedcarActivity opens only after the request succeeds. On failure,
     * ProgressResultCallback handles the outcome.
     */
    public void openConfirmClosedCar(final int carSourceOrderId) {
        requester.requestByName(getClass().getName(), Integer.toString(carSourceOrderId),
                new ProgressResultCallback<Result<Object>>((MyLogisticsOrderActivity) context) {
                    @Override
                    protected void onSuccess(Result<Object> result) {
                        ConfirmClosedcarActivity.start((MyLogisticsOrderActivity) context,
                                Integer.toString(carSourceOrderId));
                    }
                });
    }

    public void openLogistics(MyLogisticsOrder order) {
        MyLogisticsActivity.start((MyLogisticsOrderActivity) context, order, order.getCarSourceOrderId());
    }

    public void openOrderDetail(MyLogisticsOrder order, int type, int orderId) {
        LogisticsOrderDetailActivity.start((MyLogisticsOrderActivity) context, order, null, Integer.toString(orderId));

    }

    /**
     * Fetches one page of orders for userId and status; the callback forwards errors and start to
     * the view and routes results to onSuccess.
     */
    public void loadOrders(final int userId, final int status, final int startPage) {
        requester.requestPage(userId, status, startPage, new RequestCallback() {
            @Override
            public void onError(Throwable e, int errorNo, String strMsg) {
                view.handleError(e, errorNo, strMsg);
            }

            @Override
            public void onStart() {
                view.resolveIndicator();
            }

            @Override
            public void onResult(Object o) {
                // The cast checks only that o is a Result; the list's element type is not checked
                // at runtime.
                onSuccess((Result<List<MyLogisticsOrder>>) o);
            }


            public void onSuccess(Result<List<MyLogisticsOrder>> result) {
                // Runs for every result, success or not, before the result code is checked.
                view.refreshSwipeItems();
                if (result.getResultCode() == 0) {
                    List<MyLogisticsOrder> newOrders = result.getResultData();
                    if (newOrders != null) {
                        view.onListLoaded(newOrders);
                        // The value from bindRefreshListeners() decides the merge: at 1 the list
                        // is replaced, otherwise the new orders are appended; either way the page
                        // is set to that value plus one. Example: at 1 with 10 orders, the list
                        // holds those 10 and the page becomes 2; at 2 another 10 are appended for
                        // 20 and the page becomes 3.
                        if (view.bindRefreshListeners() == 1) {
                            orders.clear();
                            orders.addAll(newOrders);
                            view.setCurrentPage(view.bindRefreshListeners() + 1);
                        } else if (view.bindRefreshListeners() != 1) {
                            orders.addAll(newOrders);
                            view.setCurrentPage(view.bindRefreshListeners() + 1);
                        }
                        // Notices are recomputed from the whole merged list, so only its first
                        // order's status counts.
                        updateNotices(orders);
                        view.attachScrollListener();
                    } else {
                        // A success with no data on page 1 clears the list; the page index stays
                        // as it was.
                        if (view.bindRefreshListeners() == 1) {
                            orders.clear();
                        }
                        view.attachScrollListener();
                    }
                } else {
                    // A non-zero result code goes to the view without touching the list or the
                    // page.
                    view.handleResult(result);
                }
            }
        });
    }

    /**
     * Sets both texts from the first order's source status; an empty list, or a status other than
     * 1 or 2, leaves the previous texts in place.
     */
    private void updateNotices(List<MyLogisticsOrder> orders) {
        if (orders == null || orders.size() <= 0)
            return;
        switch (orders.get(0).getSourceStatus()) {
            case 1:
                confirmMessage = "　　　　　　是否取消订单？　　　　　　";
                closeNotice = "订单关闭，我不想用物流了";
                break;
            case 2:
                confirmMessage = "取消订单会扣除50元信息费（从车商车款扣除），订单保险金不会退回";
                closeNotice = "订单关闭，退款将于7个工作日内退回,具体退款支付走线下流程";
                break;
        }
    }
}
