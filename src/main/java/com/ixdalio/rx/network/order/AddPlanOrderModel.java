package com.ixdalio.rx.network.order;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 学习地图（及其自选课）订单; no order means the plan or course was free and is already the user's.
 */
public class AddPlanOrderModel extends BaseModel {

    @SerializedName("order")
    private OrderModel order;

    public OrderModel getOrder() {
        return order;
    }

    public static class OrderModel {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("order_number")
        private String orderNumber;
        @SerializedName("price")
        private double price;
        @SerializedName("platform_id")
        private String platformId;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public double getPrice() {
            return price;
        }

        public String getPlatformId() {
            return platformId;
        }
    }
}
