/*
 * Backs a list of platforms to pick from, followed by one extra cancel row. Two view types keep
 * platform rows and the cancel row from being recycled into each other. Platform rows mark the
 * current platform with a check and take a rounded top, plain or rounded bottom background by
 * position.
 */
package com.ixdalio.rx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.ixdalio.rx.network.user.UserModel;

import java.util.List;

public class SelectPlatformAdapter extends BaseAdapter {

	private static class ViewHolder1 {
		private ImageView check;
		private TextView platform_name;
		private View divider;
		private RelativeLayout item;
	}

	private final List<UserModel.PlatformIdsModel> platforms;
	private final String cur_platform_id;
	private final LayoutInflater inflater;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;

	public SelectPlatformAdapter(Context context, List<UserModel.PlatformIdsModel> platforms, String cur_platform_id) {
		this.platforms = platforms;
		this.cur_platform_id = cur_platform_id;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One more than the platform count for the trailing cancel row; with 3 platforms there are
		// 4 rows, position 3 is the cancel row and getItem returns null for it. platforms must be
		// non-null.
		return platforms.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < platforms.size() ? platforms.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < platforms.size() ? TYPE_1 : TYPE_2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertView;
		// Cancel rows have no holder, so holder1 stays null for them and is used only when type is
		// TYPE_1.
		ViewHolder1 holder1 = null;

		if (view == null) {
			switch (type) {
				case TYPE_1:
					view = inflater.inflate(R.layout.select_platform_item, parent, false);
					holder1 = new ViewHolder1();
					holder1.item = view.findViewById(R.id.rl_item);
					holder1.platform_name = view.findViewById(R.id.platform_name);
					holder1.check = view.findViewById(R.id.checked);
					holder1.divider = view.findViewById(R.id.divider);
					view.setTag(holder1);
					break;

				case TYPE_2:
					view = inflater.inflate(R.layout.select_platform_cancel_item, parent, false);
					break;
			}
		} else {
			switch (type) {
				case TYPE_1:
					holder1 = (ViewHolder1) view.getTag();
					break;

				case TYPE_2:
					break;
			}
		}

		if (type == TYPE_1) {
			// cur_platform_id must be non-null, since equals is called on it.
			if (cur_platform_id.equals((platforms.get(position)).getPlatformId())) {
				holder1.check.setVisibility(View.VISIBLE);
			} else {
				holder1.check.setVisibility(View.GONE);
			}

			// A single platform takes the first-row branch, so it gets the top background and a
			// visible divider; the last platform's divider is INVISIBLE rather than GONE, so the
			// row keeps the divider's space.
			if (position == 0) {
				holder1.item.setBackgroundResource(R.drawable.dialog_bottom_item_corners_top_selector);
				holder1.divider.setVisibility(View.VISIBLE);
			} else if (position == platforms.size() - 1) {
				holder1.item.setBackgroundResource(R.drawable.dialog_bottom_item_corners_bottom_selector);
				holder1.divider.setVisibility(View.INVISIBLE);
			} else {
				holder1.item.setBackgroundResource(R.drawable.dialog_item_corners_selector);
				holder1.divider.setVisibility(View.VISIBLE);
			}

			holder1.platform_name.setText((platforms.get(position)).getPlatformName());
		}

		return view;
	}

}
