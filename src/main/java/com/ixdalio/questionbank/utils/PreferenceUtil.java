package com.ixdalio.questionbank.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The question bank's chosen category and subject, and the user who chose them last.
 */
public class PreferenceUtil {

    private static final String SHARED_PREFERENCE_NAME = "question_bank_preferences";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_SUBJECT_ID = "subjectId";
    private static final String KEY_SUBJECT_NAME = "subjectName";
    private static final String KEY_LAST_USER = "lastUser";

    private final SharedPreferences mPreferences;

    public PreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getCategoryId() {
        return mPreferences.getString(KEY_CATEGORY_ID, "");
    }

    public void saveCategoryId(String categoryId) {
        mPreferences.edit().putString(KEY_CATEGORY_ID, categoryId).apply();
    }

    public String getSubjectId() {
        return mPreferences.getString(KEY_SUBJECT_ID, "");
    }

    public void saveSubjectID(String subjectId) {
        mPreferences.edit().putString(KEY_SUBJECT_ID, subjectId).apply();
    }

    public String getSubjectName() {
        return mPreferences.getString(KEY_SUBJECT_NAME, "");
    }

    public void saveSubjectName(String subjectName) {
        mPreferences.edit().putString(KEY_SUBJECT_NAME, subjectName).apply();
    }

    public String getLastUser() {
        return mPreferences.getString(KEY_LAST_USER, "");
    }

    public void saveLastUser(String userId) {
        mPreferences.edit().putString(KEY_LAST_USER, userId).apply();
    }
}
