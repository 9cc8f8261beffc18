/*
 * Supplies the pages of a tabbed order view, one page per title, each page an OrderItemFragment
 * built for tab index 0 or 1.
 */
package com.ixdalio.planmodule.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.ixdalio.planmodule.fragment.OrderItemFragment;

public class OrderPageViewAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = "OrderPageViewAdapter";
	private String[] titles;
	private Context context;

	public OrderPageViewAdapter(Context context, FragmentManager fm, String[] titles) {
		super(fm);
		this.context = context;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		Log.i(TAG, "[getItem]" + position);
		// Only positions 0 and 1 create a fragment, each receiving its position as the index; any
		// other position returns null.
		OrderItemFragment orderItemFragment = null;
		switch (position) {
			case 0:
				orderItemFragment = OrderItemFragment.newInstance(context, 0);
				break;
			case 1:
				orderItemFragment = OrderItemFragment.newInstance(context, 1);
				break;
			default:
				break;
		}
		return orderItemFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Log.i(TAG, "[getPageTitle]" + titles[position]);
		return titles[position];
	}

	@Override
	public int getCount() {
		Log.i(TAG, "[getCount]");
		// The page count comes from titles, not from the fragments that getItem can build.
		return titles.length;
	}
}
