/*
 * Shows a list of option strings, each row a text label with a check box, and records which
 * positions are chosen. When the limit passed in is 1 the rows act as a single choice: a click
 * clears every record, marks the clicked position and redraws the list. With any other limit,
 * clicks toggle rows until the count of checked rows reaches that limit. The option list, the
 * selection map and the position-to-check-box map are static, so all instances and the static
 * getBackList see the data of the most recently constructed adapter.
 */
package com.ixdalio.notyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdalio.media.utils.ToastUtils;
import com.ixdalio.qx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JubaoOptionsAdapter extends BaseAdapter {



	private LayoutInflater inflater = null;
	/**
	 * Replaced by every constructor call; getBackList reads option text from it by position.
	 */
	private static ArrayList<String> stringOptionslist ;
	/**
	 * Changed only by multi-select clicks, starting at 0 and kept between 0 and maxselect by the
	 * click handler.
	 */
	private int checkNum; // 记录选中的条目数量  
	private int maxselect;// 最多可选择个数
	private boolean isStop; 
	private int curPo = 0 ;
	/**
	 * While true, single-choice rows are drawn unchecked even though curPo starts at 0, so nothing
	 * looks chosen before the first click.
	 */
	private boolean initPo = true;
	private boolean isRadio = false;
	private Context context;

	public JubaoOptionsAdapter(ArrayList<String> lists, Context context,int maxselect){
		this.context = context;
		inflater = LayoutInflater.from(context);
		// New maps replace those of any earlier instance, because both fields are static.
		isSelected = new HashMap<Integer, Boolean>();  
		checkBoxs = new HashMap<Integer, CheckBox>();
		this.maxselect = maxselect;
		this.isStop = isStop;
		stringOptionslist = lists;
		// A limit of 1 selects single-choice mode. With a limit of 0 or less, every click on an
		// unchecked row shows the overflow toast.
		if (maxselect == 1) {
			isRadio = true;
		}
		initDate();
		
	}

	// 初始化isSelected的数据  
	private void initDate() {  
		// Resets every position to false. It runs at construction and again before a new single
		// choice is marked.
		for (int i = 0; i < stringOptionslist.size(); i++) {  
			getIsSelected().put(i, false);  
		}  
	} 

	@Override
	public int getCount() {
		return stringOptionslist.size();
	}

	@Override
	public Object getItem(int position) {
		return stringOptionslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder ;
		final int po ;
		final CheckBox cb;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.jubao_choose_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			
		}
		
		po = position ;
		cb = holder.cb ;

// 记录每个位置对应的CheckBox  
		checkBoxs.put(po, cb); 
		holder.tv.setText(stringOptionslist.get(po).toString());
		
		if (isRadio) {// 单选
			
			// Single choice: only the row at curPo is shown checked.
			if (po == curPo) {
				
			
				holder.cb.setChecked(true);
			}else {
				holder.cb.setChecked(false);
			}
			
			if (initPo) {
				holder.cb.setChecked(false);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					initPo = false;
					curPo = po;
					// The current state is recorded first. If the clicked row is already checked,
					// the map keeps true and nothing is redrawn.
					getIsSelected().put(po, checkBoxs.get(po).isChecked()); 
					// For an unchecked row: check it, clear all records, mark this one, and redraw
					// so that the other rows uncheck against the new curPo.
					if (!cb.isChecked()) {  
						cb.toggle(); 
						initDate();
						getIsSelected().put(po, true);  
						notifyDataSetChanged();
					}
					getBackList();
				}

			});
		}else {// 多选

			
			// Multi-select takes the state from the map, so a recycled row shows its own
			// position's state.
			cb.setChecked(getIsSelected().get(po));
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example with a limit of 3 and checkNum 2: clicking an unchecked row checks
					// it and sets checkNum to 3. A further unchecked row then shows the toast, and
					// a checked row is unchecked, setting checkNum back to 2.
					if (checkNum < maxselect) { 

						// 在一定范围内，直接勾选，改变记录和数量  
						checkBoxs.get(po).toggle();  
						getIsSelected().put(po, checkBoxs.get(po).isChecked()); 

						if (checkBoxs.get(po).isChecked()) {
							checkNum = checkNum + 1; 
						}else {
							checkNum = checkNum - 1; 
						}
						
						
					}else {	
						if (checkBoxs.get(po).isChecked()) {
							checkBoxs.get(po).toggle();  
							getIsSelected().put(po, checkBoxs.get(po).isChecked()); 
							checkNum = checkNum - 1; 
						}else {
							ToastUtils.showToastMust(context, "已经超出选项");
						}

					}

					getBackList();
				}

			});
		}
		



		
				
		return convertView;
	}
	/**
	 * Holds the check box most recently bound to each position by getView. The click handlers
	 * toggle and read through it.
	 */
	private static HashMap<Integer, CheckBox> checkBoxs;  // 存放checkBox  
	private static HashMap<Integer, Boolean> isSelected;  


	public static HashMap<Integer, Boolean> getIsSelected() {  
		return isSelected;  
	}  

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
		JubaoOptionsAdapter.isSelected = isSelected;  
	} 

	class Holder {
		TextView tv;
		CheckBox cb;
	}

	/**
	 * Walks keys 0 to size-1 and collects the option text for each true entry, in position order.
	 * Every key in that range must be present, since a missing one unboxes null. Example: options
	 * [A, B, C] with {0:false, 1:true, 2:true} gives [B, C].
	 */
	public static ArrayList<String> getBackList(){
		ArrayList<String> selectstringOptionslist = new ArrayList<String>();
		HashMap<Integer, Boolean> getBack = getIsSelected();
		for (int i = 0; i < getBack.size(); i++) {
			if (getBack.get(i)) {
				selectstringOptionslist.add(stringOptionslist.get(i));
			}
		}
		
		
		return selectstringOptionslist;
		
	}

}
