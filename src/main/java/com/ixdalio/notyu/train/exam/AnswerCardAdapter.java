/*
 * Supplies the answer-card grid with one square TextView per AnswerCard, coloured by the card's
 * tag and labelled with its sort code. Tapping a cell returns that sort code to the hosting
 * activity with result 10010 and finishes it. getView builds a new view on every call instead of
 * reusing convertView.
 */
package com.ixdalio.notyu.train.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdalio.imagepicker.utils.ScreenUtils;
import com.ixdalio.notyu.entity.AnswerCard;
import com.ixdalio.notyu.utils.DisplayUtil;
import com.ixdalio.qx.R;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
	private Activity context = null;
	private List<AnswerCard> answerCards = null;
	public static int f_sortCode = 0;

	public AnswerCardAdapter(Activity context, List<AnswerCard> answerCards) {
		this.context = context;
		this.answerCards = answerCards;
	}

	@Override
	public int getCount() {
		return answerCards.size();
	}

	@Override
	public Object getItem(int position) {
		return answerCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);

		// The screen width minus 60dp is split into six equal square cells. For example, a 1080px
		// screen where 60dp converts to 180px gives (1080 - 180) / 6 = 150px per side.
		int width = ScreenUtils.getScreenW();
		// 求出每一个条目的宽度
		int itemWidth = (width - DisplayUtil.dip2px(context, 60)) / 6;

		// 每一个条目应该的宽度以及高度
		AbsListView.LayoutParams parmas = new AbsListView.LayoutParams(itemWidth, itemWidth);
		tv.setLayoutParams(parmas);
		tv.setGravity(Gravity.CENTER);

		// 题目状态
		// 0:未作为答
		// 1:已作答
		// 2:标记
		AnswerCard answerCard = answerCards.get(position);
		final int status = answerCard.getTAG();
		final int sortCode = answerCard.getFSortCode();

		Log.v("AnswerCardAdapter", "status=" + status);
		// Tags other than 0, 1 and 2 get no colours set, so those cells keep the TextView
		// defaults.
		if (status == 0) {
			tv.setTextColor(Color.rgb(16, 16, 16));
			tv.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		if (status == 1) {
			tv.setTextColor(Color.rgb(255, 255, 255));
			tv.setBackgroundColor(context.getResources().getColor(R.color.color_53b8fb));
		}
		if (status == 2) {
			tv.setTextColor(Color.rgb(255, 255, 255));
			tv.setBackgroundColor(Color.rgb(179, 15, 15));
		}

		tv.setTextSize(20);
		// The label is the card's sort code, not its grid position, so the numbering comes from
		// the data.
		tv.setText(String.valueOf(sortCode));
		// 添加对应的Item事件
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置答题卡选择题目题号
				Intent intent = new Intent();
				// Sends the card's sort code, not the adapter position, under "sortCode", so the
				// receiver gets the question number shown in the cell.
				intent.putExtra("sortCode", sortCode);
				context.setResult(10010, intent);
				context.finish();
			}
		});
		return tv;
	}
}
