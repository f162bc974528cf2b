/*
 * Holds the arguments for opening an order detail: a buyer id plus a nested order with car id and
 * order number, all kept through plain getters and setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * 打开订单详情的参数：买家 id 和订单（车辆 id、订单号）。
 */
public class OrderParams implements Serializable {

    private String buyerId;
    private Order order;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Also Serializable, because default serialization of OrderParams writes this field, and a
     * non-serializable value there would fail with NotSerializableException.
     */
    public static class Order implements Serializable {

        private String carid;
        private String orderid;

        public String getCarid() {
            return carid;
        }

        public void setCarid(String carid) {
            this.carid = carid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
