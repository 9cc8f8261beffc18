/*
 * Handles the login and register callbacks by starting LoginActivity or RegisterActivity from a
 * held Activity. Only the Activity constructor sets that field. With the no-arg constructor,
 * activity is null when toLogin or toRegister dereference it.
 */
package com.ixdalio.rx.listener;

import android.app.Activity;
import android.content.Intent;

import com.ixdalio.rx.activity.LoginActivity;
import com.ixdalio.rx.activity.RegisterActivity;

public class MyClickToLoginListener extends ClickToLoginListener {
    Activity activity;

    public MyClickToLoginListener() {
        super();
    }

    public MyClickToLoginListener(Activity activiy) {
        this.activity = activiy;
    }

    @Override
    public void toLogin() {
        // The super call runs the base method's empty body before navigation.
        super.toLogin();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void toRegister() {
        super.toRegister();
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}
