package com.ixdalio.notyu.entity;

import java.io.Serializable;

/**
 * The sign-in token and when it was saved.
 */
public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private long savetime;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getSavetime() { return savetime; }
    public void setSavetime(long savetime) { this.savetime = savetime; }
}
