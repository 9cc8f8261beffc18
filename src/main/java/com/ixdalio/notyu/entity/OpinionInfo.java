package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * The feedback chat account: the user's chat name and password and the customer-service name to talk to.
 */
public class OpinionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String pass;
    private String cs_name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPass() { return pass; }
    public void setPass(String pass) { this.pass = pass; }
    public String getCs_name() { return cs_name; }
    public void setCs_name(String cs_name) { this.cs_name = cs_name; }
}
