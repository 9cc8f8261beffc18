package com.ixdalio.rx.config;

public class Constants {

    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String LOGOUT_ACTION = "LOGOUT_ACTION";

    /**
     * Request codes for the nickname and signature edit screens. They must not collide with other
     * request codes.
     */
    public static final int USER_CHANGE_NICKNAME = 9995;
    public static final int USER_CHANGE_SIGN = 9992;

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    /** Whether the favourites lists show their delete buttons (toggled by MyFavorActivity). */
    public static Boolean SHOW_DELETE = false;

}
