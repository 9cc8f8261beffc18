/*
 * Saves and loads a PlayPosition per id through the database helper; save inserts or overwrites
 * the row and prints and swallows any failure.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.db.NewDataBaseHelper;
import com.ixdalio.notyu.entity.PlayPosition;

public class PlayPositionHelp {
	private Context context;

	public PlayPositionHelp(Context context) {
		this.context = context;
	}

	public void save(PlayPosition playPosition) {
		try {
			NewDataBaseHelper.getHelper(context).getPlayPositionDao()
					.createOrUpdate(playPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null: when no row has this id, the new PlayPosition built from the id is
	 * returned instead.
	 */
	public PlayPosition get(String id) {
		PlayPosition _pp = new PlayPosition(id);
		PlayPosition pp = NewDataBaseHelper.getHelper(context)
				.getPlayPositionDao().queryForSameId(_pp);
		if (pp != null) {
			_pp = pp;
		}
		return _pp;
	}
}
