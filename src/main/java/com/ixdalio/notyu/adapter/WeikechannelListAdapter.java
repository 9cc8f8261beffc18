/*
 * Shows channels as rows of an icon and a name, with every row the same height, worked out from
 * the screen size. getView reuses a recycled row through the Holder kept in its tag, sizes the
 * row, and then loads the channel's image and name into it.
 */
package com.ixdalio.notyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.entity.WeikeChannels;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class WeikechannelListAdapter extends BaseAdapter {
	private Context context;
	List<WeikeChannels> weikeChannelsList;

	public WeikechannelListAdapter(Context context,
			List<WeikeChannels> weikeList) {
		this.context = context;
		weikeChannelsList = weikeList;
	}

	@Override
	public int getCount() {
		return weikeChannelsList.size();
	}

	@Override
	public Object getItem(int position) {
		return weikeChannelsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.weike_channels_item, null);

			holder.ivChannelIcon = (ImageView) convertView
					.findViewById(R.id.ivChannelIcon);
			holder.tvChannelName = (TextView) convertView
					.findViewById(R.id.tvChannelName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Sets the space left below a band three sevenths of the screen width tall and a 45dp
		// strip. For example, with a 1920px decor view, a 1080px screen width (1080*3/7 = 462) and
		// 45dp as 135px, this gives 1920 - 462 - 135 = 1323.
		int bottom_height = DisplayUtil.getDecorViewHeight(context)
				- ScreenUtils.getScreenW() * 3 / 7
				- DisplayUtil.dip2px(context, 45);
		// The space is split into thirds, with at least 120dp per row. With 1323px and 120dp as
		// 360px, each row is 441px tall.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (bottom_height / 3) > (DisplayUtil
						.dip2px(context, 120))
						?
						(bottom_height / 3)
						: (DisplayUtil.dip2px(context, 120)));

		// The size is set on every bind, so recycled rows get it too.
		convertView.setLayoutParams(params);

		WeikeChannels weikeChannels = weikeChannelsList.get(position);

		ImageUtil.setImage(weikeChannels.getImageUrl(), holder.ivChannelIcon,
				R.drawable.default_channel);

		holder.tvChannelName.setText(weikeChannels.getName());
		return convertView;

	}

	private class Holder {
		private ImageView ivChannelIcon;
		private TextView tvChannelName;
	}

}
