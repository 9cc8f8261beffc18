package com.ixdalio.rx.network.order;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListModel extends BaseModel {

    @SerializedName("list")
    private List<ListModel> list;

    public List<ListModel> getList() {
        return list;
    }

    public static class ListModel {
        @SerializedName("id")
        private String id;
        @SerializedName("no")
        private String no;
        @SerializedName("type")
        private String type;
        @SerializedName("amount")
        private double amount;
        @SerializedName("status_description")
        private String statusDescription;
        @SerializedName("un_pay")
        private boolean unPay;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("info")
        private String info;
        @SerializedName("platform_id")
        private String platformId;
        @SerializedName("pay_methods")
        private List<String> payMethods;
        @SerializedName("items")
        private List<ItemsModel> items;

        public String getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public String getType() {
            return type;
        }

        public double getAmount() {
            return amount;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public boolean isUnPay() {
            return unPay;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getInfo() {
            return info;
        }

        public String getPlatformId() {
            return platformId;
        }

        /** The pay types the order can still be paid with ("alipay", "weixin"). */
        public List<String> getPayMethods() {
            return payMethods;
        }

        public List<ItemsModel> getItems() {
            return items;
        }

        public static class ItemsModel {
            @SerializedName("name")
            private String goodsName;
            @SerializedName("price")
            private double price;
            @SerializedName("image_url")
            private String imageUrl;

            public String getGoodsName() {
                return goodsName;
            }

            public double getPrice() {
                return price;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
