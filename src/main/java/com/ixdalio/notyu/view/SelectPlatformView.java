/*
 * Bottom-sheet dialog that lists platforms in a ListView through SelectPlatformAdapter, which also
 * receives the current platform id. Tapping a row reports that platform's name and id to the
 * listener and closes the dialog. The four-argument constructor supplies the context, list and
 * listener that onCreate needs.
 */
package com.ixdalio.notyu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdalio.notyu.adapter.SelectPlatformAdapter;
import com.ixdalio.notyu.entity.Platform;
import com.ixdalio.planmodule.utils.DisplayUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class SelectPlatformView extends Dialog{
	private String cur_platform_id;	//当前所在平台
	private Context context;	
	private List<Platform> platforms;	//平台数据
	private OnPlatformChangeListener listener;
	private ListView lv_platform;	//平台listview
	private SelectPlatformAdapter adapter; 
	
	public SelectPlatformView(Context context) {
		super(context);
	}

	public SelectPlatformView(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor sets context, platforms and listener; onCreate inflates with context,
	 * and the click handler reads platforms.
	 */
	public SelectPlatformView(Context context, String cur_platform_id, List<Platform> platforms, OnPlatformChangeListener listener) {
		super(context, R.style.no_title_dialog);
		this.context = context;
		this.cur_platform_id = cur_platform_id;
		this.platforms = platforms;
		this.listener = listener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.select_platform_view, null);
		lv_platform = (ListView)view.findViewById(R.id.listview_platform);
		
		/*去掉分割线*/
		lv_platform.setDivider(null);
		// getContext() is the dialog's own themed context, while the layout above is inflated with
		// the stored context.
		adapter = new SelectPlatformAdapter(getContext(), platforms, cur_platform_id);
		lv_platform.setAdapter(adapter);
		lv_platform.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The bound check skips any position past the list, e.g. position 5 with 5
				// platforms. The tapped platform is reported even if it is already the current
				// one, and the dialog closes in every case.
				if(position < platforms.size()&&listener != null){
					listener.onPlatformChange(platforms.get(position).getPlatform_name(), platforms.get(position).getPlatform_id());
				}
				dismiss();
			}
		});
		
		// Full screen width at natural height, anchored to the bottom with dimming and the window
		// animation, and closable by touching outside.
		setContentView(view, new ViewGroup.LayoutParams(DisplayUtil
				.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setWindowAnimations(R.style.window_anim);
	}
	
	public interface OnPlatformChangeListener{
		public void onPlatformChange(String platform_name, String platform_id);
	}
}
