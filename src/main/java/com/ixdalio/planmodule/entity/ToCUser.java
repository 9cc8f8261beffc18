package com.ixdalio.planmodule.entity;

import java.io.Serializable;

/**
 * The signed-in user ("user_info" of the sign-in answer).
 */
public class ToCUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String login_name;
    private String nick_name;
    private String avatar_url;
    private String sex;
    private String signature;
    private String email;
    private String mobile;
    private boolean need_update;
    private boolean is_internal;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLogin_name() { return login_name; }
    public void setLogin_name(String login_name) { this.login_name = login_name; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public boolean isNeed_update() { return need_update; }
    public void setNeed_update(boolean need_update) { this.need_update = need_update; }
    public boolean isIs_internal() { return is_internal; }
    public void setIs_internal(boolean is_internal) { this.is_internal = is_internal; }

    /** login_name as typed: the server hands it URL-encoded. */
    public String getUnEncodeLoginName() {
        try {
            return java.net.URLDecoder.decode(login_name, "UTF-8");
        } catch (Exception e) {
            return login_name;
        }
    }

    public boolean is_internal() { return is_internal; }
}
