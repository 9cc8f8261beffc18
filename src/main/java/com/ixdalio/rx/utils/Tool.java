/*
 * Static checks and helpers for user input: regex tests for mobile numbers and passwords, mapping
 * raw gender values to a label or drawable, a quote-character test, and opening the soft keyboard.
 * The regex, equality and quote checks dereference their string, so passing null throws
 * NullPointerException.
 */
package com.ixdalio.rx.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdalio.planmodule.utils.StringUtils;
import com.ixdalio.qx.R;

import java.util.regex.PatternSyntaxException;

/**
 * 注册工具类，检测一些手机号，密码等规则
 *
 */
public class Tool {
    /**
     * 判断是否是手机号码
     *
     * @param mobileNums
     * @return
     */
    public static boolean isMobileNumber(String mobileNums) {
        // Requires 11 digits: "1", a two-digit prefix from the listed groups, then exactly 8
        // digits. "13812345678" passes via "38"; "12012345678" fails because no group starts with
        // 2.
        String regex = "^1(([38][0-9])|(4[14-9])|(5[0-35-9])|66|(7[0-8])|(9[026-9]))\\d{8}$";
        return mobileNums.matches(regex);
    }


    /**
     * 密码由8到20位字母加数字混合组成
     *
     * @param pwd
     * @return
     */
    public static boolean isStrongPassword(String pwd) {
        // The lookaheads reject all-digit and all-letter strings; the remainder must be 8–20 ASCII
        // letters or digits. "abc12345" passes, while "12345678" and "abc_1234" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
        return pwd.matches(regex);
    }

    /**
     * 判断是否两个字符串相等
     *
     * @param pwd
     * @param againPwd
     * @return
     */
    public static boolean isTwoStringEqual(String pwd, String againPwd) {
        // A null againPwd gives false; a null pwd throws.
        return pwd.equals(againPwd);
    }

    /**
     * 如果为空白转为空串
     *
     * @param str
     * @return
     */
    public static String getStringButNum(String str) {
        if (StringUtils.isBlank(str)) {
            str = "";
        }
        return str;
    }


    /**
     * 获取用户的性别 (默认为男)
     *
     * @param gender
     * @return 男：空、男、0、M；其余为女
     */
    public static String getUserGender(String gender) {
        // Matching is exact and case-sensitive, so "m" or "1" yields "女".
        if (StringUtils.isBlank(gender) || isTwoStringEqual("男", gender)
                || isTwoStringEqual("0", gender)
                || isTwoStringEqual("M", gender)) {
            gender = "男";
        } else {
            gender = "女";
        }

        return gender;
    }

    /**
     * 获取用户中心性别
     */
    public static int getUserGenderRes(String gender) {
        // Uses the same male rule as getUserGender, but returns a drawable id instead of a label.
        if (StringUtils.isBlank(gender) || isTwoStringEqual("", gender)
                || isTwoStringEqual("男", gender)
                || isTwoStringEqual("0", gender)
                || isTwoStringEqual("M", gender)) {
            return R.drawable.ic_gender_male;
        } else {
            return R.drawable.ic_gender_female;
        }
    }

    /**
     * 检测输入的信息不能包含引号
     *
     * @param str 要检测的字符串
     * @return >true表示包含有特殊符号，应该提示修改。>false表示不包含特殊符号
     * @throws PatternSyntaxException 匹配时候容易失败
     */
    public static boolean isStringlegal(String str) throws PatternSyntaxException {
        // Checks only the ASCII apostrophe and four curly quote marks; true means one was found.
        if (str.contains("'") || str.contains("‘") || str.contains("“") || str.contains("’") || str.contains("”")) {
            return true;
        }
        return false;
    }

    /** Whether a value is missing: null or blank text. */
    public static boolean isObjectDataNull(Object object) {
        // Goes through toString, so any object whose text form is blank also counts as missing.
        return object == null || StringUtils.isBlank(object.toString());
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showSoftInput(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case focus is requested but no keyboard is
        // shown.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
