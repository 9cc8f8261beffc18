package com.ixdalio.notyu.base;

import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

/**
 * Base of screens that work on the app's own database (notyu.db): the helper is opened with the
 * screen and released when it closes.
 */
public class RongXueOrmActivity extends OrmLiteBaseActivity<NewDataBaseHelper> {
}
