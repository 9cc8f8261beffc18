/*
 * Wraps one private SharedPreferences file of app settings. Flags and numbers are stored directly.
 * Token objects are stored as text: Java serialization, ISO-8859-1 byte-to-char mapping, then URL
 * encoding, reversed on read. Writes use apply(), so they reach disk asynchronously but later
 * reads see them at once. Every instance opens the same named file, so separate instances share
 * one set of values.
 */
package com.ixdalio.rx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdalio.notyu.entity.OpinionInfo;
import com.ixdalio.rx.network.app.Token;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PreferenceUtils {

    /**
     * A different name would open a separate, empty file, and every earlier value would stop being
     * read.
     */
    private static final String SHARED_PREFERENCE_NAME = "ixdalio_preferences";
    // 存储登录返回的token
    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_OPINION = "KEY_OPINION";
    // 个人中心用户信息
    private static final String KEY_TABUSERUSERINFO = "TabUserUserInfo";
    private static final String KEY_GUIDE = "NEW_KEY_GUIDE";
    private static final String KEY_AUTOPLAY_NEXT = "KEY_AUTOPLAY_NEXT";
    private static final String KEY_FACE_RECOGNITION = "need_face_recognition";
    private static final String KEY_CAN_3G_DOWNLOAD = "can3ge_download";
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_PROTOCOL_DIALOG = "protocol_dialog";
    private static final String KEY_USER_INFO_RECORD_VERSION = "KEY_USER_INFO_RECORD_VERSION";

    /**
     * Returns false until saveProtocol(true) has been called.
     */
    public boolean getProtocol() {
        return mPreferences.getBoolean(KEY_PROTOCOL_DIALOG, false);
    }

    public void saveProtocol(boolean protocol_dialog) {
        mPreferences.edit().putBoolean(KEY_PROTOCOL_DIALOG, protocol_dialog).apply();
    }

    /**
     * Returns 0 when no version was ever saved.
     */
    public int getLastVersion() {
        return mPreferences.getInt(KEY_LAST_VERSION, 0);
    }

    public void saveLastVersion(int lastVersion) {
        mPreferences.edit().putInt(KEY_LAST_VERSION, lastVersion).apply();
    }

    /**
     * 获取记录userinfo的版本
     */
    public int getUserInfoRecordVersion() {
        // Returns 0 until saveUserInfoRecordVersion stores a value.
        return mPreferences.getInt(KEY_USER_INFO_RECORD_VERSION, 0);
    }

    public void saveUserInfoRecordVersion(int lastVersion) {
        mPreferences.edit().putInt(KEY_USER_INFO_RECORD_VERSION, lastVersion).apply();
    }

    private final SharedPreferences mPreferences;

    /**
     * The context is used only to open the file; MODE_PRIVATE keeps it to this app.
     */
    public PreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取新手指引状态
     */
    public boolean getGuideStatus() {
        return mPreferences.getBoolean(KEY_GUIDE, false);
    }

    /**
     * 保存新手指引状态
     */
    public void saveGuideStatus(boolean guide) {
        mPreferences.edit().putBoolean(KEY_GUIDE, guide).apply();
    }

    void saveAutoplayNext(boolean autoplayNext) {
        mPreferences.edit().putBoolean(KEY_AUTOPLAY_NEXT, autoplayNext).apply();
    }

    boolean autoplayNext() {
        return mPreferences.getBoolean(KEY_AUTOPLAY_NEXT, false);
    }

    void saveFaceRecognition(boolean recognition) {
        mPreferences.edit().putBoolean(KEY_FACE_RECOGNITION, recognition).apply();
    }

    public boolean getFaceRecognition() {
        return mPreferences.getBoolean(KEY_FACE_RECOGNITION, false);
    }

    void saveUserInfo(String userInfo) {
        mPreferences.edit().putString(KEY_TABUSERUSERINFO, userInfo).apply();
    }

    String getUserInfo() {
        return mPreferences.getString(KEY_TABUSERUSERINFO, "");
    }

    /**
     * Reverses saveToken. A missing key, damaged text, or a stored class that no longer matches
     * all end in the catch and yield null, so callers must handle null.
     */
    public Token getToken() {
        return (Token) deSerialization(mPreferences.getString(KEY_TOKEN, ""));
    }

    void saveToken(Token token) {
        mPreferences.edit().putString(KEY_TOKEN, serialize(token)).apply();
    }


    /** The feedback chat account (OpinionLoginStatus); null while none is stored. */
    public OpinionInfo getOpinionInfo() {
        return (OpinionInfo) deSerialization(mPreferences.getString(KEY_OPINION, ""));
    }

    /**
     * Removes only the token key; every other setting stays.
     */
    public void delToken() {
        mPreferences.edit().remove(KEY_TOKEN).apply();
    }

    public void saveCanUse3gDownload(boolean canUse) {
        mPreferences.edit().putBoolean(KEY_CAN_3G_DOWNLOAD, canUse).apply();
    }

    public boolean getCanUse3gDownload() {
        return mPreferences.getBoolean(KEY_CAN_3G_DOWNLOAD, false);
    }

    /**
     * No method here writes "readStatus", so this class alone only ever sees the default 0.
     */
    public int getReadStatus() {
        return mPreferences.getInt("readStatus", 0);
    }

    /**
     * Each byte of the object stream maps to exactly one char under ISO-8859-1, and URL encoding
     * then makes the text plain ASCII. For example, byte 0xAC becomes char U+00AC, then "%C2%AC".
     * An object that is not Serializable throws in writeObject, and null is returned.
     */
    private String serialize(Object object) {
        ObjectOutputStream objectOutputStream;
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // This charset must stay identical to the one in deSerialization, or the bytes will
            // not round-trip.
            String serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");

            objectOutputStream.close();
            byteArrayOutputStream.close();

            return serStr;
        } catch (IOException e) {
            return null;
        }
    }

    private Object deSerialization(String str) {
        Object object;
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;
        try {
            // URL decoding restores the ISO-8859-1 text, and getBytes with the same charset turns
            // each char back into its original byte.
            String redStr = URLDecoder.decode(str, "UTF-8");
            byteArrayInputStream = new ByteArrayInputStream(
                    redStr.getBytes(StandardCharsets.ISO_8859_1));
            objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            // Returns whatever class was stored; the caller's cast decides the type.
            object = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
            return object;
        } catch (ClassNotFoundException | IOException e) {
            return null;
        }
    }
}
