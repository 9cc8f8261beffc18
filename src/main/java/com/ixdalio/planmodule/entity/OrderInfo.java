package com.ixdalio.planmodule.entity;

import java.io.Serializable;

/**
 * An order of a plan or of courses; ali_payinfo is the signed order string for Alipay.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String no;
    private int status;
    private Double amount;
    private String created_at;
    private String info;
    private String ali_payinfo;
    private java.util.List<OrderItem> items;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getAli_payinfo() { return ali_payinfo; }
    public void setAli_payinfo(String ali_payinfo) { this.ali_payinfo = ali_payinfo; }
    public java.util.List<OrderItem> getItems() { return items; }
    public void setItems(java.util.List<OrderItem> items) { this.items = items; }
}
