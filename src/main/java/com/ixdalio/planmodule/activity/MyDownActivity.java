/*
 * Shows download management: an SD-card storage gauge and two pager tabs, downloading and
 * downloaded, backed by DownPageViewAdapter. onCreate sets up the views, then the listeners, then
 * the pager. The top-right button switches its text between edit and done and makes every fragment
 * in the public fragments list redraw its list. getRight_btn hands that button to other code.
 */
package com.ixdalio.planmodule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.adapter.DownPageViewAdapter;
import com.ixdalio.planmodule.base.NotyuFragmentActivity;
import com.ixdalio.planmodule.fragment.DownItemFragment;
import com.ixdalio.planmodule.utils.FileUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载Activity
 * 
 */
@SuppressLint("NewApi")
public class MyDownActivity extends NotyuFragmentActivity implements View.OnClickListener {

	private Context context;
	private Button backButton = null;
	private LinearLayout left_btn_layout;
	private TextView left_btn_tv;
	private Button right_btn=null;

	private ViewPager mydown_viewPager;
	private TabPageIndicator mydown_indicator;
	private DownPageViewAdapter downPageViewAdapter;
	public List<Fragment> fragments=null;
	
	private ProgressBar download_sdsize_pb;
	private LinearLayout mydown_refresdata_linlay;
	private TextView download_sdsize_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydown_activity);
		context=this;

		// ***对自己的初始化
		initView();
		initListener();
		initData();

	}

	private void initView() {
		backButton = (Button) findViewById(R.id.left_btn);
		backButton.setVisibility(View.VISIBLE);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
		left_btn_tv = (TextView) findViewById(R.id.left_btn_text);
		left_btn_tv.setText("下载管理");
		
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setTextColor(Color.WHITE);
		right_btn.setBackground(null);
		right_btn.setText("编辑");
		try {
			// The lookup only decides whether the background is cleared a second time; if it
			// fails, a NoSuchMethodException is printed and setup goes on.
			WebSettings.class.getDeclaredMethod("setBackground", boolean.class);
			right_btn.setBackground(null);

		} catch (NoSuchMethodException e) { 
			e.printStackTrace();
		}
		right_btn.setVisibility(View.VISIBLE);

		mydown_indicator = (TabPageIndicator) findViewById(R.id.mydown_indicator);
		mydown_viewPager = (ViewPager) findViewById(R.id.mydown_pager);
		
		mydown_refresdata_linlay=(LinearLayout) findViewById(R.id.mydown_refresdata_linlay);
		
		download_sdsize_pb=(ProgressBar) findViewById(R.id.download_sdsize_pb);
		download_sdsize_tv=(TextView) findViewById(R.id.download_sdsize_tv);
		
		long totalsize=FileUtil.getSDTotalSize();
		long availablesize=FileUtil.getSDAvailableSize();
		
		// Sizes are divided by 1000 before the int cast so large cards fit: a total of
		// 64,000,000,000 bytes gives a max of 64,000,000, while the raw byte count would overflow
		// int.
		download_sdsize_pb.setMax((int) (totalsize/1000));
		// Progress is the used space, total minus available, on the same 1/1000 scale as the max.
		download_sdsize_pb.setProgress((int) ((totalsize-availablesize)/1000));
		download_sdsize_tv.setText(String.format("总容量:%1$s/可用空间:%2$s", Formatter.formatFileSize(context, totalsize),Formatter.formatFileSize(context, availablesize)));

	}

	private void initListener() {
		left_btn_layout.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	private void initData() {
		// The list starts empty and is public; onClick casts every entry to DownItemFragment.
		fragments = new ArrayList<Fragment>();
		//下载
		downPageViewAdapter = new DownPageViewAdapter(context, getSupportFragmentManager(),mydown_refresdata_linlay,
				new String[] { "下载中", "已下载" });
		mydown_viewPager.setAdapter(downPageViewAdapter);
		// The indicator builds its tabs from the pager's adapter, so setAdapter must come first.
		mydown_indicator.setViewPager(mydown_viewPager);
	}

	@Override
	public void onClick(View v) {
		if (v == left_btn_layout) {
			finish();
		}else if(v==right_btn){
			// The button's own text holds the edit state, so these literals must match the labels
			// set in initView exactly.
			if(right_btn.getText().equals("编辑")){
				right_btn.setText("完成");
			}else{
				right_btn.setText("编辑");
			}
			for(int i=0;i<fragments.size();i++){
				// Any entry that is not a DownItemFragment throws ClassCastException here.
				DownItemFragment dif=(DownItemFragment) fragments.get(i);
				dif.getDownListAdapter().notifyDataSetChanged();
			}
		}

	}


	/**
	 * 更改编辑状态之接口
	 */
	public interface OnEditStatusChange {
		void editStatusChange();
	}
	
	public Button getRight_btn() {
		return right_btn;
	}

	

	
}
