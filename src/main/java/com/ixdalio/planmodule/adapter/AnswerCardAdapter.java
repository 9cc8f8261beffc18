/*
 * Fills a grid of numbered answer-card cells, one square TextView per AnswerCard, coloured by the
 * card's tag. Tapping a cell hands that card's sort code back to the hosting Activity as a result
 * and finishes it. The adapter therefore needs the Activity that shows the grid, not just any
 * Context.
 */
package com.ixdalio.planmodule.adapter;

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

import com.ixdalio.planmodule.R;
import com.ixdalio.planmodule.entity.AnswerCard;
import com.ixdalio.planmodule.utils.DisplayUtil;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter{
	
	private Activity context=null;
	private List<AnswerCard> answerCards=null;
	
	 public static int f_sortCode = 0;
	
	public AnswerCardAdapter(Activity context,List<AnswerCard> answerCards){
		this.context=context;
		this.answerCards=answerCards;
	}
	
	@Override
	public int getCount() {
		return this.answerCards.size();
	}

	@Override
	public Object getItem(int position) {
		return this.answerCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on every call, and convertView is ignored.
		TextView tv=new TextView(context);
		int _w = DisplayUtil.getScreenWidth(context);
		// Six square cells share the width left after 60 dp. For example, if the screen is 1080 px
		// wide and dip2px returns 180, each cell is (1080 - 180) / 6 = 150 px on a side.
		final int _x = (_w - DisplayUtil.dip2px(context, 60)) / 6;
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(_x, _x);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		AnswerCard answerCard=this.answerCards.get(position);
		int tag=answerCard.getTAG();
		final int sortCode =answerCard.getFSortCode();
		Log.v("AnswerCardAdapter", "status=" +tag);
		// A tag other than 0, 1 or 2 keeps the TextView's default colours.
		if(tag==0){
			tv.setTextColor(Color.rgb(16, 16, 16));
			tv.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		if(tag ==1){
			tv.setTextColor(Color.rgb(255, 255, 255));
			tv.setBackgroundColor(this.context.getResources().getColor(R.color.color_53b8fb));
		}
		if(tag ==2){
			tv.setTextColor(Color.rgb(255, 255, 255));
			tv.setBackgroundColor(Color.rgb(179, 15, 15));
		}
		tv.setTextSize(20.0f);
		tv.setText(String.valueOf(sortCode));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller receives result code 10010 with the tapped card's sort code in the
				// "sortCode" extra.
				Intent intent = new Intent();
				intent.putExtra("sortCode", sortCode);
				context.setResult(10010, intent);
				context.finish();
			}
		});
		return tv;
	}

}
