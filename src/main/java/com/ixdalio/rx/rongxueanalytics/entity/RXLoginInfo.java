package com.ixdalio.rx.rongxueanalytics.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One signed-in session: who, from when, until when.
 */
@DatabaseTable(tableName = "rx_login")
public class RXLoginInfo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String login_name;
    @DatabaseField
    private String logInTime;
    @DatabaseField
    private String logOutTime;

    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getLogInTime() { return logInTime; }
    public void setLogInTime(String logInTime) { this.logInTime = logInTime; }
    public String getLogOutTime() { return logOutTime; }
    public void setLogOutTime(String logOutTime) { this.logOutTime = logOutTime; }
}
