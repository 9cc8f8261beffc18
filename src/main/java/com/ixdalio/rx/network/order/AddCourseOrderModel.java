package com.ixdalio.rx.network.order;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 课程订单
 */
public class AddCourseOrderModel extends BaseModel {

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
        @SerializedName("amount")
        private double amount;
        @SerializedName("platform_id")
        private String platformId;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public double getAmount() {
            return amount;
        }

        public String getPlatformId() {
            return platformId;
        }
    }
}
