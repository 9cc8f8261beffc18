package com.ixdalio.planmodule.entity;

import java.io.Serializable;

/**
 * One line of an order.
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String goods_name;
    private String image_url;
    private Double price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGoods_name() { return goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
}
