/*
 * Stores and reads the app's persisted settings, login data and cached objects in one private
 * SharedPreferences file opened by the constructor. Every save method writes through the single
 * shared editor and calls commit, so the value is on disk before the method returns; getters read
 * through the preferences object with a per-key default. Token and OpinionInfo objects are
 * Java-serialized into strings by serialize and restored by deSerialization, which turns any
 * failure into null. saveUserInfo and saveOpinionInfo also call into UserManager and the chat SDK.
 */
package com.ixdalio.notyu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdalio.notyu.entity.OpinionInfo;
import com.ixdalio.notyu.entity.TabUserThirdpartyInfo;
import com.ixdalio.notyu.entity.Token;
import com.easemob.chat.EMChatManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Lint flags editors taken from edit() and kept without a commit in the same scope; here the
 * editor lives in a field and each save method commits it.
 */
@SuppressLint("CommitPrefEdits")
public class PreferenceUtils {

	private SharedPreferences mPreferences;
	/**
	 * Created once in the constructor and reused by every save method, so values put by one method
	 * are written by that method's own commit call.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Public so callers have a key to pass to getModuleList and saveModuleList.
	 */
	public static final String KEY_MODULE_LIST = "KEY_MODULE_LIST";
	private static final String SHARED_PREFERENCE_NAME = "ixdalio_preferences";
	private static final String KEY_GUIDE = "guide";
	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_LATEST_LOGIN_NAME = "latest_login_name";
	private static final String KEY_WECHAT_TEKEN = "wechat_teken";
	private static final String KEY_SHORTCUT = "shortcut";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_TABUSERUSERINFO = "TabUserUserInfo";
	private static final String KEY_PUSH_USERID = "PUSH_USERID";
	private static final String KEY_PUSH_CHANNELID = "PUSH_CHANNELID";
	private static final String KEY_PUSH_STATUS = "push_status";
	private static final String KEY_TABUSERUSERINFO_QQ = "TabUserUserInfo_thirdqq";
	private static final String KEY_TABUSERUSERINFO_SINA = "TabUserUserInfo_thirdsina";
	private static final String KEY_OPINION = "KEY_OPINION";
	private static final String KEY_TABUSERUSERINFO_EDUCATION = "TabUserUserInfo_thirdeducation";
	private static final String KEY_CAN_3G_SEE = "can3ge_see";
	private static final String KEY_CAN_3G_DOWNLOAD = "can3ge_download";
	private static final String KEY_IMAGE_PATH = "imagepath";
	private static final String KEY_IMAGE_PATH_CHANGE_TIME = "imagepath_time";
	private static final String KEY_LOGIN_BG_INDEX = "login_bg_index";
	/**
	 * Kept only so saveUserInfo can pass it to UserManager.getToBUser.
	 */
	private Context context;
	private static final String KEY_SUPPORT_HARDWARE = "support_hardware";
	private static final String KEY_LEVEL_STRING = "level_String";
	private static final String KEY_GPUSERFIRSTLOGIN = "GPUserFirstLogin";
	private static final String KEY_FIRSTFORPUBLISH = "FirstForPublish";
	private static final String KEY_LOGOUT = "KEY_LOGOUT";
	private static final String KEY_TOKEN = "TOKEN";

	public PreferenceUtils(Context context) {
		// MODE_PRIVATE limits the file to this app; every instance built with any Context reads
		// the same file by name.
		mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		this.context = context;
	}

	/**
	 * 保存是否切换到主页面
	 */
	public void saveGuide() {
		// Only true is ever written here, so once saved, getGuide stays true until the key is
		// removed or the data is cleared.
		mEditor.putBoolean(KEY_GUIDE, true);
		mEditor.commit();
	}

	/**
	 * 获取是否切换到主页页面
	 */
	public boolean getGuide() {
		return mPreferences.getBoolean(KEY_GUIDE, false);
	}

	/**
	 * 保存用户名和密码
	 */
	public void saveLoginNamePassword(String loginName, String password) {
		mEditor.putString(KEY_LOGIN_NAME, loginName);
		mEditor.putString(KEY_PASSWORD, password);
		mEditor.commit();
	}

	/**
	 * 保存密码
	 */
	public void savePassword(String password) {
		mEditor.putString(KEY_PASSWORD, password);
		mEditor.commit();
	}

	/**
	 * 删除用户名和密码
	 */
	public void deleteLoginNamePassword() {
		mEditor.remove(KEY_LOGIN_NAME);
		mEditor.remove(KEY_PASSWORD);
		mEditor.commit();
	}

	/**
	 * 保存最新的用户名
	 */
	public void saveLatestLoginName(String latestLoginName) {
		mEditor.putString(KEY_LATEST_LOGIN_NAME, latestLoginName);
		mEditor.commit();
	}

	/**
	 * 获取用户名
	 */
	public String getLoginName() {
		return mPreferences.getString(KEY_LOGIN_NAME, "");
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		return mPreferences.getString(KEY_PASSWORD, "");
	}

	/**
	 * 获取最新的用户名
	 */
	public String getLatestLoginName() {
		return mPreferences.getString(KEY_LATEST_LOGIN_NAME, "");
	}

	/**
	 * 保存微信Teken
	 */
	public void saveWechatToken(String wechatToken) {
		mEditor.putString(KEY_WECHAT_TEKEN, wechatToken);
		mEditor.commit();
	}

	/**
	 * 获取微信Teken
	 */
	public String getWechatToken() {
		// Unlike the other string getters, the default here is null, so callers must null-check
		// before use.
		return mPreferences.getString(KEY_WECHAT_TEKEN, null);
	}

	/**
	 * 删除微信Teken
	 */
	public void deleteWechatToken() {
		mEditor.remove(KEY_WECHAT_TEKEN);
		mEditor.commit();
	}

	/**
	 * 保存快捷添加状态
	 */
	public void saveShortcut(boolean addShortcut) {
		mEditor.putBoolean(KEY_SHORTCUT, addShortcut);
		mEditor.commit();
	}

	/**
	 * 获取快捷添加状态
	 */
	public boolean getShortcut() {
		// Defaults to true, so a fresh install reports the shortcut state as added until
		// saveShortcut(false) is called.
		return mPreferences.getBoolean(KEY_SHORTCUT, true);
	}

	/**
	 * 保存用户个人信息
	 */
	public void saveUserInfo(String userinfo) {
		mEditor.putString(KEY_TABUSERUSERINFO, userinfo);
		mEditor.commit();
		// Recomputed from the new user info; this also keeps the training screens' login in step.
		UserManager.setToBUser(null);
		UserManager.getToBUser(context);
	}

	/**
	 * 获取用户个人信息
	 */
	public String getUserInfo() {
		return mPreferences.getString(KEY_TABUSERUSERINFO, "");
	}

	/**
	 * 保存第三方用户登录信息
	 */
	public void saveThirdUserInfoSina(
			TabUserThirdpartyInfo mTabUserThirdpartyInfo, String Type) {
		// The check is whether the constant ends with Type, so Type must be a suffix of TYPE_QQ or
		// TYPE_SINA; if neither matches, FThirdType keeps its previously stored value, and a null
		// Type throws NullPointerException.
		if (TabUserThirdpartyInfo.TYPE_QQ.endsWith(Type)) {
			mEditor.putString("FThirdType", TabUserThirdpartyInfo.TYPE_QQ);
		} else if (TabUserThirdpartyInfo.TYPE_SINA.endsWith(Type)) {
			mEditor.putString("FThirdType", TabUserThirdpartyInfo.TYPE_SINA);
		}
		// QQ and Sina share one set of keys, so saving a Sina account after a QQ account replaces
		// every QQ field.
		mEditor.putString("FAccessToken",
				mTabUserThirdpartyInfo.getFAccessToken());
		mEditor.putString("FThirdName", mTabUserThirdpartyInfo.getFThirdName());
		mEditor.putString("FThirdId", mTabUserThirdpartyInfo.getFThirdId());
		mEditor.putString("FExpiresIn", mTabUserThirdpartyInfo.getFExpiresIn());
		mEditor.putString("FUserName", mTabUserThirdpartyInfo.getFUserName());
		mEditor.putString("FThirdpartyId",
				mTabUserThirdpartyInfo.getFThirdpartyId());
		mEditor.putString("FCreateTime",
				mTabUserThirdpartyInfo.getFCreateTime());
		mEditor.commit();
	}

	/**
	 * 获取第三方用户登录信息
	 */
	public TabUserThirdpartyInfo getThirdUserInfoSina(String Type) {
		TabUserThirdpartyInfo mTabUserThirdpartyInfo = new TabUserThirdpartyInfo();
		// The type is taken from the argument, not from the stored FThirdType, so the returned
		// object reports whatever type the caller asked for even if the fields came from the other
		// provider.
		if (TabUserThirdpartyInfo.TYPE_QQ.endsWith(Type)) {
			mTabUserThirdpartyInfo
					.setFThirdType(TabUserThirdpartyInfo.TYPE_QQ);
		} else if (TabUserThirdpartyInfo.TYPE_SINA.endsWith(Type)) {
			mTabUserThirdpartyInfo
					.setFThirdType(TabUserThirdpartyInfo.TYPE_SINA);
		}
		mTabUserThirdpartyInfo.setFAccessToken(mPreferences.getString(
				"FAccessToken", ""));
		mTabUserThirdpartyInfo.setFCreateTime(mPreferences.getString(
				"FCreateTime", ""));
		mTabUserThirdpartyInfo.setFExpiresIn(mPreferences.getString(
				"FExpiresIn", ""));
		mTabUserThirdpartyInfo.setFThirdId(mPreferences.getString("FThirdId",
				""));
		mTabUserThirdpartyInfo.setFThirdName(mPreferences.getString(
				"FThirdName", ""));
		mTabUserThirdpartyInfo.setFThirdpartyId(mPreferences.getString(
				"FThirdpartyId", ""));
		mTabUserThirdpartyInfo.setFUserName(mPreferences.getString("FUserName",
				""));
		return mTabUserThirdpartyInfo;
	}

	/**
	 * 设置是否允许3g下查看
	 */
	public void saveCanUse3gSee(boolean canSee) {
		mEditor.putBoolean(KEY_CAN_3G_SEE, canSee);
		mEditor.commit();
	}

	/**
	 * 是否允许3g下查看
	 */
	public boolean getCanUse3gSee() {
		return mPreferences.getBoolean(KEY_CAN_3G_SEE, false);
	}

	/**
	 * 设置是否允许3g下下载
	 */
	public void saveCanUse3gDownload(boolean candownload) {
		mEditor.putBoolean(KEY_CAN_3G_DOWNLOAD, candownload);
		mEditor.commit();
	}

	/**
	 * 是否允许3g下下载
	 */
	public boolean getCanUse3gDownload() {
		return mPreferences.getBoolean(KEY_CAN_3G_DOWNLOAD, false);
	}

	/**
	 * 保存图片缓存地址
	 */
	public void saveImagePaths(String path) {
		mEditor.putString(KEY_IMAGE_PATH, path);
		mEditor.commit();
	}

	/**
	 * 获取图片缓存地址
	 */
	public String getImagePaths() {
		return mPreferences.getString(KEY_IMAGE_PATH, "");
	}

	/**
	 * 保存level等级符号
	 */
	public void saveLevelString(String backString) {
		mEditor.putString(KEY_LEVEL_STRING, backString);
		mEditor.commit();
	}

	/**
	 * 获取level等级符号
	 */
	public String getLevelString() {
		return mPreferences.getString(KEY_LEVEL_STRING, "");
	}

	/**
	 * 保存 登陆背景index
	 */
	public void saveLoginBgIndex(int index) {
		mEditor.putInt(KEY_LOGIN_BG_INDEX, index);
		mEditor.commit();
	}

	/**
	 * 获取 登陆背景index
	 */
	public int getLoginBgIndex() {
		// Returns 0 when no index has been saved yet.
		return mPreferences.getInt(KEY_LOGIN_BG_INDEX, 0);
	}

	/**
	 * 保存是否支持硬件解码
	 */
	public void saveSupportHardwareDecoding(boolean supporHardware) {
		mEditor.putBoolean(KEY_SUPPORT_HARDWARE, supporHardware);
		mEditor.commit();
	}

	/**
	 * 获取是否支持硬件解码
	 */
	public boolean getSupportHardwareDecoding() {
		return mPreferences.getBoolean(KEY_SUPPORT_HARDWARE, false);
	}

	/**
	 * 获取GP课程是否第一次登陆
	 */
	public boolean getGPUserFirstLogin() {
		// Defaults to true; saveGpUserFirstLogin only ever writes false, so the flag flips once
		// and never back.
		return mPreferences.getBoolean(KEY_GPUSERFIRSTLOGIN, true);
	}

	/**
	 * 保存GP课程是否第一次登陆
	 */
	public void saveGpUserFirstLogin() {
		mEditor.putBoolean(KEY_GPUSERFIRSTLOGIN, false);
		mEditor.commit();
	}

	/**
	 * 获取学习中心是否第一次发表 （即登陆）
	 */
	public boolean getFirstForPublish() {
		// Same one-way pattern as the GP flag: true until saveFirstForPublish stores false.
		return mPreferences.getBoolean(KEY_FIRSTFORPUBLISH, true);
	}

	/**
	 * 保存学习中心是否第一次发表 （即登陆）
	 */
	public void saveFirstForPublish() {
		mEditor.putBoolean(KEY_FIRSTFORPUBLISH, false);
		mEditor.commit();
	}

	/**
	 * 获取userId
	 */
	public String getPushUserId() {
		return mPreferences.getString(KEY_PUSH_USERID, "");
	}

	/**
	 * 保存userId
	 */
	public void savePushUserId(String pushuserId) {
		mEditor.putString(KEY_PUSH_USERID, pushuserId);
		mEditor.commit();
	}

	/**
	 * 获取channelId
	 */
	public String getPushChannelId() {
		return mPreferences.getString(KEY_PUSH_CHANNELID, "");
	}

	/**
	 * 保存channelId
	 */
	public void savePushChannelId(String pushchannelId) {
		mEditor.putString(KEY_PUSH_CHANNELID, pushchannelId);
		mEditor.commit();
	}

	/**
	 * 获取是否推送
	 */
	public boolean getPushStatus() {
		// Defaults to true, so push counts as enabled until savePushStatus(false) is called.
		return mPreferences.getBoolean(KEY_PUSH_STATUS, true);
	}

	/**
	 * 保存是否推送
	 */
	public void savePushStatus(boolean canpush) {
		mEditor.putBoolean(KEY_PUSH_STATUS, canpush);
		mEditor.commit();
	}

	public String getModuleList(String key) {
		// The key is supplied by the caller and shares the file with the fixed keys above, so a
		// caller key equal to one of them reads or overwrites that setting.
		return mPreferences.getString(key, "");
	}

	public void saveModuleList(String key, String data) {
		mEditor.putString(key, data);
		mEditor.commit();
	}

	/**
	 * 退登陆
	 */
	public boolean isLogout() {
		return mPreferences.getBoolean(KEY_LOGOUT, false);
	}

	public void saveLogout(boolean data) {
		mEditor.putBoolean(KEY_LOGOUT, data);
		mEditor.commit();
	}
	
	public Token getToken(){
		// A missing or undecodable value gives null from deSerialization, so this returns null
		// rather than throwing.
		return (Token) deSerialization(mPreferences.getString(KEY_TOKEN, ""));
	}
	
	public void saveToken(Token data){
		mEditor.putString(KEY_TOKEN, serialize(data));
		mEditor.commit();
	}

	/**
	 * 获取意见反馈的用户信息
	 */
	public OpinionInfo getOpinionInfo() {
		return (OpinionInfo) deSerialization(mPreferences.getString(KEY_OPINION,
				""));
	}

	/**
	 * 保存意见反馈的用户信息
	 * 
	 * @param opinionInfo
	 */
	public void saveOpinionInfo(OpinionInfo opinionInfo) {
	    if (opinionInfo == null) {
		// The chat logout runs before the write; serialize(null) still produces a string holding a
		// serialized null, so getOpinionInfo later returns null.
		EMChatManager.getInstance().logout();
	    }
		mEditor.putString(KEY_OPINION, serialize(opinionInfo));
		mEditor.commit();
	}
	
	/**
	 * 删除 Token
	 */
	public void delToken() {
		// After removal, getToken finds no value, deSerialization fails and null is returned.
		mEditor.remove(KEY_TOKEN);
		mEditor.commit();
	}

	/**
	 * 将对象序列化为 URL 编码的 ISO-8859-1 字符串
	 */
	private String serialize(Object object) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			// The object and everything it references must implement Serializable; otherwise
			// writeObject throws an IOException and the method returns null.
			objectOutputStream.writeObject(object);
			// ISO-8859-1 maps each byte 0x00 to 0xFF to the character with the same code, so no
			// byte is lost; for example byte 0xE9 becomes the character 'é'.
			String serStr = byteArrayOutputStream.toString("ISO-8859-1");
			// URL-encoding makes the string ASCII-only; continuing the example, 'é' is encoded as
			// its UTF-8 bytes, giving "%C3%A9".
			serStr = URLEncoder.encode(serStr, "UTF-8");

			objectOutputStream.close();
			byteArrayOutputStream.close();
			return serStr;
		} catch (UnsupportedEncodingException e) {
			// A null return reaches putString, which SharedPreferences treats as removing the key.
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 将 serialize 生成的字符串还原为对象，失败时返回 null
	 */
	private Object deSerialization(String str) {
		Object object = null;
		try {
			// Reverses serialize step by step: "%C3%A9" decodes to 'é', and getBytes("ISO-8859-1")
			// turns it back into byte 0xE9.
			String redStr = URLDecoder.decode(str, "UTF-8");
			ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
					redStr.getBytes("ISO-8859-1"));
			ObjectInputStream objectInputStream = new ObjectInputStream(
					arrayInputStream);
			// When the key is missing, the empty default gives an empty stream, so the
			// ObjectInputStream constructor fails with an IOException and null is returned.
			object = objectInputStream.readObject();
			objectInputStream.close();
			arrayInputStream.close();
		} catch (UnsupportedEncodingException e) {
			// Every checked failure, including a stored class that no longer loads, ends in a null
			// result rather than an exception.
			object = null;
		} catch (StreamCorruptedException e) {
			object = null;
		} catch (IOException e) {
			object = null;
		} catch (ClassNotFoundException e) {
			object = null;
		}
		return object;
	}

}
