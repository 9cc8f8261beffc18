package com.ixdalio.planmodule.entity;

import java.io.Serializable;

/**
 * The enterprise (training) account of a user: the "user_info" of an internal user or its "bind_user".
 */
public class ToBUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String login_name;
    private String name;
    private String company;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
}
