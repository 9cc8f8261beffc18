/*
 * Base login and register callbacks with empty bodies, meant for subclasses to override.
 */
package com.ixdalio.rx.listener;

public class ClickToLoginListener {
    public void toLogin(){

    }

    public void toRegister(){

    }
}
