/*
 * Inserts or deletes a list of BbsImage rows one object at a time, fetching the DAO from the
 * database helper again for every item.
 */
package com.ixdalio.notyu.db.helper;

import android.content.Context;

import com.ixdalio.notyu.bbs.entity.BbsImage;
import com.ixdalio.notyu.db.NewDataBaseHelper;

import java.util.List;

public class TabBBsTopicImageHelp {
	private Context context;

	public TabBBsTopicImageHelp(Context context) {
		this.context = context;
	}

	/**
	 * 添加ImageList实体集合，
	 * 
	 * @param mTabBbsImageList
	 */
	public void addList(List<BbsImage> mTabBbsImageList) {
		try {

			for (BbsImage mTabBbsImage : mTabBbsImageList) {

				NewDataBaseHelper.getHelper(context).getBbsImageDao()
						.createIfNotExists(mTabBbsImage);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllByBBsTopic(List<BbsImage> mTabBbsImageList) {
		try {

			// Deletes by each object's id, so only the listed images are removed; an exception
			// stops the loop and the remaining images stay stored.
			for (BbsImage mTabBbsImages : mTabBbsImageList) {
				NewDataBaseHelper.getHelper(context).getBbsImageDao()
						.delete(mTabBbsImages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
