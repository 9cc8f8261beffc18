/*
 * Binds channel or magazine modules to grid cells whose height makes all rows fill the space left
 * under the banner, the notice bar and the title. getView sets colours and divider visibility by
 * whether the device is a pad, computes the cell height, and then fills title, icon and background
 * from the module. setNotifyLayout must be called before the first getView, because the height
 * sums read that layout's visibility.
 */
package com.ixdalio.notyu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.entity.ChannelModule;
import com.ixdalio.notyu.entity.MagazineModule;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.planmodule.utils.ImageUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class HomeGridAdapter<T> extends BaseAdapter {

	private LinearLayout notifyLayout;

	public void setNotifyLayout(LinearLayout notifyLayout) {
		this.notifyLayout = notifyLayout;
	}

	Activity activity;
	List<T> channelModuleList;

	public HomeGridAdapter() {
		super();
	}

	/**
	 * 构造Adapter
	 * 
	 * @param channelModuleList
	 * @param activity
	 */
	public HomeGridAdapter(List<T> channelModuleList, Activity activity) {
		this.activity = activity;
		this.channelModuleList = channelModuleList;
	}

	public int getCount() {
		return channelModuleList.size();
	}

	public T getItem(int position) {
		return channelModuleList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.home_grid_listitem, null);
			holder = new Holder();
			holder.ivChannelIcon = (ImageView) convertView
					.findViewById(R.id.ivChannelIcon);
			holder.tvChannelName = (TextView) convertView
					.findViewById(R.id.tvChannelName);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.right_line = convertView.findViewById(R.id.right_line);
			holder.ivChannelIcon_laytou = (LinearLayout) convertView
					.findViewById(R.id.ivChannelIcon_laytou);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Cleared first so a recycled cell keeps no old icon when the new module supplies neither
		// an Integer resource nor an http URL.
		holder.ivChannelIcon.setImageDrawable(null);
		// Pads show white text and hide both divider lines. Other devices show black text and both
		// lines.
		if (DisplayUtil.isPad(activity)) {

			holder.tvChannelName.setTextColor(activity.getResources().getColor(
					R.color.color_ffffff));
			holder.bottom_line.setVisibility(View.GONE);
			holder.right_line.setVisibility(View.GONE);
		} else {
			holder.tvChannelName.setTextColor(activity.getResources().getColor(
					R.color.color_000000));
			holder.bottom_line.setVisibility(View.VISIBLE);
			holder.right_line.setVisibility(View.VISIBLE);
		}

		//重新布局item
		int bottom_height = 0;
		// Remaining height = decor view height − banner height (screen width × 3 / 7, integer) −
		// 30 dp notice bar if visible − title (65 dp on pads, 45 dp otherwise) − 8 dp of margins.
		// For example, with a 1920 px decor, a 1080 px width, and dip2px giving 90, 135 and 24 px:
		// 1920 − 462 − 90 − 135 − 24 = 1209 px.
		if (DisplayUtil.isPad(activity)) {
			bottom_height = DisplayUtil.getDecorViewHeight(activity) - ScreenUtils.getScreenW()*3/7 //横向滑动条的高度
					- (notifyLayout.getVisibility() == View.GONE ? 0
							: DisplayUtil.dip2px(activity, 30))//校园公告的高度
					- DisplayUtil.dip2px(activity, 65)//顶部标题的高度
					- DisplayUtil.dip2px(activity, 8);//布局的上下margin高度
		} else {
			bottom_height = DisplayUtil.getDecorViewHeight(activity) - ScreenUtils.getScreenW()*3/7 //横向滑动条的高度
					- (notifyLayout.getVisibility() == View.GONE ? 0
							: DisplayUtil.dip2px(activity, 30))//校园公告的高度
					- DisplayUtil.dip2px(activity, 45)//顶部标题的高度
					- DisplayUtil.dip2px(activity, 8);//布局的上下margin高度
		}
		int lineCount=0;
		// Row count is the item count divided by two and rounded up, matching two cells per row.
		// With 5 items that is 3 rows, so each cell in the example is 1209 / 3 = 403 px.
		if(channelModuleList.size()%2==0){
			lineCount=channelModuleList.size()/2;
		}else{
			lineCount=channelModuleList.size()/2+1;
		}
		
		AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, bottom_height / lineCount);
		convertView.setLayoutParams(itemParams);

		T module = channelModuleList.get(position);

		// Magazine modules set icon and background only from Integer resource ids. Any other value
		// leaves them as they are.
		if (module instanceof MagazineModule) { // 期刊
			MagazineModule<T> newMagazineModule = (MagazineModule<T>) module;
			holder.tvChannelName.setText(newMagazineModule.getTitle());
			T imageUrl = newMagazineModule.getImage_url();
			if (imageUrl instanceof Integer) {
				holder.ivChannelIcon.setImageResource((Integer) imageUrl);
			}
			// 背景图
			imageUrl = newMagazineModule.getBg_url();
			if (imageUrl instanceof Integer) {
				holder.ivChannelIcon_laytou
						.setBackgroundResource((Integer) imageUrl);
			}
		} else { // 栏目
			// Every module that is not a MagazineModule is cast to ChannelModule. Its icon may be
			// an Integer resource id or a String starting with http, which loads with
			// default_channel as placeholder.
			ChannelModule<T> newChannelModule = (ChannelModule<T>) module;
			String stringTitle = newChannelModule.getName();
			holder.tvChannelName.setText(stringTitle);
			T imageUrl = newChannelModule.getImage_url();

			if (imageUrl instanceof Integer) {
				holder.ivChannelIcon.setImageResource((Integer) imageUrl);
			}
			if (imageUrl instanceof String) {

				if (imageUrl != null && !"".equals(imageUrl)
						&& ((String) imageUrl).startsWith("http")) {
					ImageUtil.setImage((String) imageUrl,
							holder.ivChannelIcon, R.drawable.default_channel);
				}
			}
			// 背景图
			imageUrl = newChannelModule.getBg_url();
			if (imageUrl instanceof Integer) {
				holder.ivChannelIcon_laytou
						.setBackgroundResource((Integer) imageUrl);
			}
		}
		return convertView;
	}

	private class Holder {
		private TextView tvChannelName;
		private ImageView ivChannelIcon;
		private LinearLayout ivChannelIcon_laytou;
		private View bottom_line;
		private View right_line;
	}

}
