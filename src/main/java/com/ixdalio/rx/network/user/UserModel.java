package com.ixdalio.rx.network.user;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's record (user_info), with the count and the documents library's coin system.
 */
public class UserModel extends BaseModel {

    @SerializedName("user_info")
    private UserInfoModel userInfo;

    @SerializedName("count")
    private int count;

    @SerializedName("virtual_system")
    private VirtualSystem virtualSystem;

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public int getCount() {
        return count;
    }

    public VirtualSystem getVirtualSystem() {
        return virtualSystem;
    }

    public static class VirtualSystem {
        @SerializedName("rule")
        private String rule;

        public String getRule() {
            return rule;
        }
    }

    public static class UserInfoModel {
        @SerializedName("id")
        private String id;
        @SerializedName("login_name")
        private String loginName;
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("real_name")
        private String realName;
        @SerializedName("sex")
        private String sex;
        @SerializedName("avatar_url")
        private String avatarUrl;
        @SerializedName("signature")
        private String signature;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("is_internal")
        private boolean isInternal;
        @SerializedName("is_mobile_valid")
        private boolean isMobileValid;
        @SerializedName("is_need_update")
        private boolean isNeedUpdate;
        @SerializedName("is_update_title")
        private boolean isUpdateTitle;
        @SerializedName("active_platform")
        private String activePlatform;
        @SerializedName("platform")
        private List<PlatformIdsModel> platform;
        @SerializedName("account_list")
        private List<AccountList> accountList;

        public String getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getSignature() {
            return signature;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isInternal() {
            return isInternal;
        }

        public boolean isMobileValid() {
            return isMobileValid;
        }

        public boolean isNeedUpdate() {
            return isNeedUpdate;
        }

        public boolean isUpdateTitle() {
            return isUpdateTitle;
        }

        public String getActivePlatform() {
            return activePlatform;
        }

        public List<PlatformIdsModel> getPlatform() {
            return platform;
        }

        public List<AccountList> getAccountList() {
            return accountList;
        }

        /**
         * JSON, as UserManager stores the user with toString() and reads it back with Gson.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class PlatformIdsModel {
        @SerializedName("platform_id")
        private String platformId;
        @SerializedName("platform_name")
        private String platformName;
        @SerializedName("active")
        private boolean active;

        public String getPlatformId() {
            return platformId;
        }

        public String getPlatformName() {
            return platformName;
        }

        public boolean getActive() {
            return active;
        }
    }

    public static class AccountList {
        @SerializedName("login_name")
        private String loginName;
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("avatar_url")
        private String avatarUrl;

        public String getLoginName() {
            return loginName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
