/*
 * Binds a list of ChannelModule items to rows that show an icon, the name and a description, and
 * reuses each row's views through a holder stored in its tag. The list is kept by reference and
 * read on every call.
 */
package com.ixdalio.notyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.notyu.utils.Tool;
import com.ixdalio.notyu.view.RoundImageView;
import com.ixdalio.qx.R;

import java.util.List;

public class DiscoveryListAdapter<T> extends BaseAdapter {
	
	private Context context;
	List<ChannelModule> hotList;
	public DiscoveryListAdapter(Context context,List<ChannelModule> hotList) {
		this.hotList = hotList;
		this.context = context;
	}
	
	public int getCount() {
		return hotList.size();
	}

	public ChannelModule getItem(int position) {
		return hotList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up only for new rows. Recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.discovery_list_item, null);
			holder = new Holder();
			holder.home_list_item_im = (RoundImageView) convertView.findViewById(R.id.home_list_item_im);
			holder.home_list_item_title = (TextView) convertView.findViewById(R.id.home_list_item_title);
			holder.home_list_item_des = (TextView) convertView.findViewById(R.id.home_list_item_des);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ChannelModule newChannelModule = hotList.get(position);
		// A module whose name equals the default_channel_study_plan string gets the bundled icon.
		// Every other module loads its image_url over the network, with default_channel as
		// placeholder.
		if(Tool.isTwoStringEqual(context.getString(R.string.default_channel_study_plan), newChannelModule.getName())){
			holder.home_list_item_im.setImageResource(R.drawable.train_icon_phone);
		}else{
			//网络获取图片
			ImageUtil.setImage((String)newChannelModule.getImage_url(), holder.home_list_item_im, R.drawable.default_channel);
		}
		holder.home_list_item_title.setText(newChannelModule.getName());
		// The description passes through Tool.getStringButNum before it is shown, as the banner
		// titles do.
		holder.home_list_item_des.setText(Tool.getStringButNum(newChannelModule.getDesc()));
		return convertView;
	}

	private class Holder {
		private RoundImageView home_list_item_im;
		private TextView home_list_item_title;
		private TextView home_list_item_des;
	}
	
	
}
