package com.ixdalio.rx.network.order;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 订单的支付参数，交给支付宝或微信支付
 */
public class PayInfoModel extends BaseModel {

    @SerializedName("pay_info")
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
