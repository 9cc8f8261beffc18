/*
 * Reads and writes app settings in one private SharedPreferences file through a single editor
 * opened in the constructor. Each save puts one value and commits at once, and each getter falls
 * back to a default: an empty login name, or false for the flags. getToCUser parses a stored
 * string into a ToCUser object. Two private helpers turn a serializable object into a URL-encoded
 * string and back.
 */
package com.ixdalio.planmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdalio.planmodule.entity.ToCUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Wraps the private "ixdalio_preferences" file, which is not the GP_SP name defined in Constants.
 */
public class PreferenceUtils {
    /**
     * Keys inside the file; renaming one leaves values saved under the old key unread.
     */
    private static final String KEY_CAN_3G_SEE = "can3ge_see";
    private static final String KEY_CAN_3G_DOWNLOAD = "can3ge_download";
    private static final String KEY_SHOW_KF_GUIDE = "SHOW_KF_GUIDE";
    private static final String TOBUSER = "TOBUSER";
    private static final String KEY_TABUSERUSERINFO = "TabUserUserInfo";
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String SHARED_PREFERENCE_NAME = "ixdalio_preferences";

    public PreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // One editor is reused by every save, and since each save commits, nothing is left pending
        // between calls.
        mEditor = mPreferences.edit();
        this.context = context;
    }

    private Context context;

    public String getToBUser() {
        // Defaults to "", which the course fragment treats as blank and refuses to load.
        return mPreferences.getString(TOBUSER, "");
    }

    /** Stores the login name of the training account that getToBUser returns ("" or null clears it). */
    public void saveToBUser(String loginName) {
        mEditor.putString(TOBUSER, loginName == null ? "" : loginName);
        // commit writes synchronously on the calling thread before returning.
        mEditor.commit();
    }

    /** The signed-in user from the stored sign-in answer (its "user_info"), or null. */
    public ToCUser getToCUser() {
        String body = mPreferences.getString(KEY_TABUSERUSERINFO, "");
        // Returns null both when nothing was ever saved and when an empty string was saved.
        if (body == null || "".equals(body)) {
            return null;
        }
        ResponseJsonUtil rju = new ResponseJsonUtil(body, ResponseJsonUtil.RONGXUENEW_JSON);
        return rju.toJsonNode(rju.getRootNode(), "user_info", ToCUser.class);
    }

    public void saveCanUse3gSee(boolean can) {
        mEditor.putBoolean(KEY_CAN_3G_SEE, can);
        mEditor.commit();
    }

    public boolean getCanUse3gSee() {
        // False by default, so this stays off until saveCanUse3gSee(true) is called.
        return mPreferences.getBoolean(KEY_CAN_3G_SEE, false);
    }

    public void saveCanUse3gDownload(boolean candownload) {
        mEditor.putBoolean(KEY_CAN_3G_DOWNLOAD, candownload);
        mEditor.commit();
    }

    public boolean getCanUse3gDownload() {
        return mPreferences.getBoolean(KEY_CAN_3G_DOWNLOAD, false);
    }

    /**
     * Only ever stores true; nothing in this class sets the flag back to false.
     */
    public void saveKfGuide() {
        mEditor.putBoolean(KEY_SHOW_KF_GUIDE, true);
        mEditor.commit();
    }

    /**
     * 获取客服引导标记
     */
    public boolean getKfGuide() {
        return mPreferences.getBoolean(KEY_SHOW_KF_GUIDE, false);
    }

    // 序列化
    private String serialize(Object object) {
        // Writes the object with Java serialization, maps each byte to one char through
        // ISO-8859-1, then URL-encodes the text; any I/O or encoding error returns null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // 将对象转换成字符串，并将其进行URL编码
            String objectStr = new String(baos.toString("ISO-8859-1"));
            // ISO-8859-1 maps bytes 0 to 255 one-to-one onto chars, so no byte is lost; a byte
            // 0xFF becomes char U+00FF, which URL encoding in UTF-8 writes as %C3%BF.
            String object_URLEncode = URLEncoder.encode(objectStr, "UTF-8");

            oos.close();
            baos.close();
            return object_URLEncode;
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
        return null;
    }

    // 反序列化
    private Object deSerialization(String str) {
        Object object = null;
        try {
            // Undoes serialize in reverse order: URL-decode, turn each char back into its byte,
            // then read the object; returns null if decoding or class lookup fails.
            String str_URLEncode = URLDecoder.decode(str, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    str_URLEncode.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
            bais.close();
        } catch (ClassNotFoundException e) {
        } catch (IOException e) {
        }
        return object;
    }

}
