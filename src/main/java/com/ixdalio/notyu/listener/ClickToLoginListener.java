/*
 * Login and register hooks whose default bodies do nothing; subclasses supply the navigation.
 */
package com.ixdalio.notyu.listener;

public class ClickToLoginListener {

	public void toLogin() {

	}

	public void toRegister() {

	}
}
