/*
 * Lists platforms for selection, followed by one extra row that uses a second layout holding a
 * cancel text. getView picks the layout by position and reuses the recycled row's holder for that
 * type. On platform rows it shows a check mark where the platform id equals the current id. The
 * first and last platform rows get corner backgrounds and the last hides its divider, so the
 * platform rows form one rounded block.
 */
package com.ixdalio.notyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.notyu.entity.Platform;
import com.ixdalio.qx.R;

import java.util.List;

/**
 * 选择平台listview适配器
 */
public class SelectPlatformAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Compared with equals on every platform row, so it must not be null.
	 */
	private String cur_platform_id;
	private List<Platform> platforms;

	/**
	 * The view type ids must lie in 0 to getViewTypeCount()-1, which is why they are 0 and 1 with
	 * a count of 2.
	 */
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;

	public SelectPlatformAdapter(Context context, List<Platform> platforms,
			String cur_platform_id) {
		this.platforms = platforms;
		this.cur_platform_id = cur_platform_id;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The extra row is the cancel row. Example: 3 platforms give 4 rows, and position 3 is the
		// cancel row.
		return platforms.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The cancel row has no data item.
		return position < platforms.size() ? platforms.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position < platforms.size() ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.select_platform_item,
						parent, false);
				holder1 = new ViewHolder1();
				holder1.item = (RelativeLayout) convertView
						.findViewById(R.id.rl_item);
				holder1.platform_name = (TextView) convertView
						.findViewById(R.id.platform_name);
				holder1.check = (ImageView) convertView
						.findViewById(R.id.checked);
				holder1.divider = convertView
						.findViewById(R.id.divider);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(
						R.layout.select_platform_cancel_item, parent, false);
				holder2 = new ViewHolder2();
				holder2.cancel = (TextView) convertView
						.findViewById(R.id.cancel);
				convertView.setTag(holder2);
				break;
			}
		} else {
			// ListView passes back only a convertView of the same view type, so the tag cast
			// matches the type.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		// Only platform rows are bound here; the cancel row keeps the text from its layout.
		switch (type) {
		case TYPE_1:
			if (cur_platform_id.equals(platforms.get(position)
					.getPlatform_id())) {
				holder1.check.setVisibility(View.VISIBLE);
			} else {
				holder1.check.setVisibility(View.GONE);
			}
			// Position 0 is tested first. With a single platform, that row gets top corners and a
			// visible divider, and the last-row branch is never reached.
			if (position == 0) {
				holder1.item
						.setBackgroundResource(R.drawable.dialog_bottom_item_corners_top_selector);
				holder1.divider.setVisibility(View.VISIBLE);
			} else if (position == platforms.size() - 1) {
				holder1.item
						.setBackgroundResource(R.drawable.dialog_bottom_item_corners_bottom_selector);
				holder1.divider.setVisibility(View.INVISIBLE);
			} else {
				holder1.item
						.setBackgroundResource(R.drawable.dialog_item_corners_selector);
				holder1.divider.setVisibility(View.VISIBLE);
			}
			holder1.platform_name.setText(platforms.get(position)
					.getPlatform_name());
			break;
		}
		return convertView;
	}

	private class ViewHolder1 {
		private TextView platform_name;
		private ImageView check;
		private View divider;
		private RelativeLayout item;
	}

	private class ViewHolder2 {
		private TextView cancel;
	}
}
