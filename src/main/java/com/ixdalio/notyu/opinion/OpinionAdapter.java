/*
 * List adapter for the feedback conversation with one user name. refresh posts an empty message to
 * a Handler created with the adapter, and the handler reloads every message of that conversation,
 * drops text messages beginning with 反馈者信息, notifies the list and scrolls to the last row. getView
 * picks a left layout for received messages and a right one for sent ones, shows a timestamp
 * unless the message is close in time to the previous one, and for sent messages shows a resend
 * icon only when the status is FAIL.
 */
package com.ixdalio.notyu.opinion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {
	
	/**
	 * Replaced on every reload; starts empty so getCount is 0 before the first refresh.
	 */
	List<EMMessage> messages = new ArrayList<EMMessage>();
	private Context context;
	private ListView listView;
	private EMConversation conversation;
	private String userName;
	private int textWidth;
	public OpinionAdapter(Context context,String userName,ListView listView,int textWidth) {
		this.context = context;
		this.listView = listView;
		this.textWidth = textWidth;
		this.userName = userName;
	}
	
	/**
	 * Created on the thread that builds the adapter, so handleMessage, and with it every list
	 * update, runs on that thread's looper; OpinionActivity builds the adapter on the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			conversation = EMChatManager.getInstance().getConversation(userName);
			messages = conversation.getAllMessages();
			// 去掉反馈者信息消息，删除后不前进下标
			int i = 0;
			// The index advances only when nothing was removed: for [info, a, b] the info at 0 is
			// removed, the list becomes [a, b] and index 0 is checked again, now holding a.
			while(i < messages.size()){
				conversation.getMessage(i);
				// Only text bodies are checked for the feedback-info prefix.
				if(messages.get(i).getBody() instanceof TextMessageBody
						&& ((TextMessageBody) messages.get(i).getBody()).getMessage().startsWith("反馈者信息")){
					messages.remove(i);
				}else{
					i++;
				}
			}
			notifyDataSetChanged();
			// Scrolls to the newest row only when at least one message remains.
			if(messages.size() > 0){
				listView.setSelection(messages.size() - 1);
			}
		}
	};
	
	public void refresh(){
		handler.sendEmptyMessage(0);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		// Returns null for positions past the end instead of throwing.
		return messages != null && (position < messages.size()) ? messages
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		if (message == null) {
			return -1;
		}
		// 0 for received and 1 for every other direction; -1 only when no message exists at the
		// position.
		return message.direct == EMMessage.Direct.RECEIVE ? 0 : 1 ;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching the 0 and 1 that getItemViewType returns for real rows.
		return 2;
	}
	
	public class Holder {
		private TextView content;
		private TextView time;
		private ImageView resend; 
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		final EMMessage message = getItem(position);
		// This new holder is used only when a row is inflated; a recycled row supplies its own
		// from the tag.
		Holder holder = new Holder();
		int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
			case 0://接收信息
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_left_layout, null);
				holder.content = (TextView) convertView.findViewById(R.id.message_textView);
				holder.time = (TextView) convertView.findViewById(R.id.time_textView);
				convertView.setTag(holder);
				break;
			case 1://发送信息
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_right_layout, null);
				holder.content = (TextView) convertView.findViewById(R.id.message_textView);
				holder.time = (TextView) convertView.findViewById(R.id.time_textView);
				holder.resend = (ImageView) convertView.findViewById(R.id.resend);
				convertView.setTag(holder);
			default:
				break;
			}
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The first row always shows its time.
		if (position == 0) {
			holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.time.setVisibility(View.VISIBLE);
		} else {
			// 与上一条消息时间相近时不显示时间戳
			EMMessage prevMessage = messages.get(position - 1);
			// A later row hides its time when DateUtils finds it close enough to the previous
			// message's time.
			if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				holder.time.setVisibility(View.VISIBLE);
			}
		}
		// Bubble width is capped at 55% of textWidth, e.g. 1080 px gives 594 px.
		holder.content.setMaxWidth((int)(textWidth*0.55));
		// Non-text bodies show as empty text.
		if (message.getBody() instanceof TextMessageBody) {
			holder.content.setText(((TextMessageBody) message.getBody()).getMessage());
		} else {
			holder.content.setText("");
		}
		// Only sent rows use the right layout, the only one that looks up the resend icon.
		if (message.direct == EMMessage.Direct.SEND) {
			// 每次绑定当前消息，避免复用的视图重发旧消息
			holder.resend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The list refreshes right away and again when the resend completes.
					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
						@Override
						public void onSuccess() {
							refresh();
						}

						@Override
						public void onError(int code, String error) {
							refresh();
						}

						@Override
						public void onProgress(int progress, String status) {
						}
					});          
					refresh();
				}
			}); 
			// Only FAIL shows the resend icon; SUCCESS, INPROGRESS and CREATE hide it.
			switch (message.status) {
			case SUCCESS:  
				holder.resend.setVisibility(View.GONE);
				break;
			case FAIL:    
				holder.resend.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.resend.setVisibility(View.GONE);
				break;
			case CREATE:
				holder.resend.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
			return convertView;
	}

}
