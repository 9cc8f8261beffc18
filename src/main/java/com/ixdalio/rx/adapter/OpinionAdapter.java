/*
 * Shows a chat conversation from the EMChat library as a list of text messages, with received
 * messages in a left layout and sent messages in a right layout. Calling refresh posts to a
 * handler, which reloads every message for the user name, drops those whose text starts with a
 * fixed prefix, notifies the list and scrolls to the last row. A row shows its timestamp when it
 * is the first row or is not close in time to the message before it. A sent message whose status
 * is FAIL shows a resend button that sends the message again and refreshes.
 */
package com.ixdalio.rx.adapter;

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
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {

	private Context context;
	private EMConversation conversation;
	private ListView listView;
	private String userName;
	private int textWidth;
	List<EMMessage> messages = new ArrayList<>();

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
	 * the reload and list updates run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			conversation = EMChatManager.getInstance().getConversation(userName);
			messages = conversation.getAllMessages();
			int i = 0;
			// The index advances only when nothing was removed, because remove(i) shifts the next
			// message into slot i; for [prefixed, prefixed, text], both prefixed messages go and i
			// ends at 1.
			while (i < messages.size()) {
				conversation.getMessage(i);
				// The cast requires every message to carry a text body.
				TextMessageBody tBody = (TextMessageBody) messages.get(i).getBody();
				if (tBody.getMessage().startsWith("反馈者信息")) {
					messages.remove(i);
					continue;
				}
				i++;
			}
			notifyDataSetChanged();
			// On an empty list, no selection is made.
			if (messages.size() > 0)
				listView.setSelection(messages.size() - 1);

		};
	};

	public OpinionAdapter(Context context, String userName, ListView listView, int textWidth) {
		super();
		this.context = context;
		this.listView = listView;
		this.textWidth = textWidth;
		this.userName = userName;
	}

	public void refresh() {
		handler.sendEmptyMessage(0);
	}

	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	public EMMessage getItem(int position) {
		return messages != null && position < messages.size() ? messages.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		if (message == null) {
			return -1;
		}
		// Received messages map to type 0 (left layout) and all others to type 1 (right layout),
		// matching the two view types declared below.
		return message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		Holder holder = new Holder();
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_left_layout, null);

				holder.content = (TextView) convertView.findViewById(R.id.message_textView);
				holder.time = (TextView) convertView.findViewById(R.id.time_textView);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.opinion_right_layout, null);
				holder.content = (TextView) convertView.findViewById(R.id.message_textView);
				holder.time = (TextView) convertView.findViewById(R.id.time_textView);
				holder.resend = (ImageView) convertView.findViewById(R.id.resend);
				convertView.setTag(holder);
				break;

			}
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The first row always shows its time, and later rows compare against the message just
		// above them.
		if (position == 0) {
			holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.time.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = messages.get(position - 1);

			if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				holder.time.setVisibility(View.VISIBLE);
			}
		}
		// Caps the bubble at 55% of the width given to the constructor; a width of 1000 gives 550.
		holder.content.setMaxWidth((int) (textWidth * 0.55));
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.content.setText(txtBody.getMessage());
		// Only sent rows inflate the right layout, so resend is non-null here.
		if (message.direct == EMMessage.Direct.SEND) {
			// bound on every call so a recycled row resends its current message
			holder.resend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EMChatManager.getInstance().sendMessage(message, null);
					refresh();
				}
			});
			// Only FAIL shows the resend button; CREATE, SUCCESS and INPROGRESS hide it.
			switch (message.status) {
			case CREATE:
				holder.resend.setVisibility(View.GONE);
				break;
			case SUCCESS:
				holder.resend.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.resend.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.resend.setVisibility(View.GONE);
				break;
			}
		}
		return convertView;
	}

	/**
	 * resend is looked up only for the sent-row layout and stays null in received rows.
	 */
	public class Holder {
		private TextView content;
		private TextView time;
		private ImageView resend;
	}

}
