/*
 * Stores and removes a single Author row; both operations print and swallow any exception, so
 * callers get no signal of failure.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.bbs.entity.Author;
import com.ixdalio.notyu.db.NewDataBaseHelper;

public class TabBBSTopicAuthorHelp {

	private Context context;

	public TabBBSTopicAuthorHelp(Context context) {
		this.context = context;
	}

	/**
	 * Leaves an existing row with the same id unchanged, which is why callers delete first to
	 * replace it.
	 */
	public void add(Author mAuthor) {
		try {

			NewDataBaseHelper.getHelper(context).getAuthorDao()
					.createIfNotExists(mAuthor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllByBBsTopic(Author mAuthor) {
		try {
			NewDataBaseHelper.getHelper(context).getAuthorDao().delete(mAuthor);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
