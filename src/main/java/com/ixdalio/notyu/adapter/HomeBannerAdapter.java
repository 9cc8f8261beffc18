/*
 * Backs an endlessly scrolling banner. It reports Integer.MAX_VALUE items and maps each position
 * back onto the Recommend list by remainder, so the list repeats. Each cell shows the image and
 * the processed title, and a tap on the image reports the item to the registered
 * OnFlowItemClickListener.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.notyu.entity.Recommend;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<Recommend> mList_New = new ArrayList<Recommend>();
	private OnFlowItemClickListener mListener;

	public HomeBannerAdapter() {

	}

	public HomeBannerAdapter(Activity activity, List<Recommend> list) {
		this.mList_New = list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnFlowItemClickListener(OnFlowItemClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Recommend getItem(int position) {
		// With three recommends, position 7 maps to index 7 % 3 = 1.
		return mList_New.get(position % mList_New.size());
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_viewflow, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Recommend recommend = getItem(position);
		ImageUtil.setImage(recommend.getImage_url(), holder.imageView);
		holder.text.setText(Tool.getStringButNum(recommend.getTitle()));
		// Each bind replaces the click listener that a recycled view held. The listener receives
		// the raw position, not the list index, and must be registered before any tap because it
		// is called without a check.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onFlowItemClick(recommend, position);
			}
		});
		return convertView;
	}



	private class Holder {
		public TextView text;
		public ImageView imageView;
	}

	public interface OnFlowItemClickListener {
		void onFlowItemClick(Recommend recommend, int position);
	}
}
