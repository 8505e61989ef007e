/*
 * Shows the stored messages, asks the server for new ones, and marks a tapped message's type as
 * read. onCreate loads the local list from the message logic and sends the viewIds it already
 * holds as a comma list, e.g. "4,7,9", so the request names what is present. When REQUEST_SUCCESS
 * arrives the list is reloaded. The adapter always reads the messages field, so replacing it in
 * load and notifying is enough to redraw.
 */
package com.lanrerix.client.ui.message;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * 消息中心: the stored messages, refreshed from the server; tapping one marks its type read.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private IMessageLogic mMessageLogic;
	private ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
	/**
	 * Created with the field, before onCreate; it reads messages at draw time rather than keeping
	 * its own list.
	 */
	private MessageAdapter adapter = new MessageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.message_center);
		center.setVisibility(View.VISIBLE);
		ListView list = (ListView) findViewById(R.id.message_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		load();
		// The separator goes before every id but the first, so ids 4, 7 and 9 give "4,7,9".
		StringBuilder have = new StringBuilder();
		for (MessageModel m : messages) {
			have.append(have.length() > 0 ? "," : "").append(m.viewId);
		}
		mMessageLogic.requestMessage(have.toString());
	}

	@Override
	protected void onDestroy() {
		// markRead runs on another thread; by now it is done, so the unread badge can be recounted
		sendEmptyMessage(MsgMessage.MESSAGE_READ);
		super.onDestroy();
	}

	private void load() {
		// The field is replaced, not filled, so read flags come from whatever the logic returns
		// now.
		messages = mMessageLogic.getMessage();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mMessageLogic = LogicFactory.getLogicByClass(IMessageLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (msg.what == MsgMessage.REQUEST_SUCCESS) {
			load();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read state is kept per type, so one tap marks every message of that type.
		int type = messages.get(position).type;
		mMessageLogic.markRead(type);
		for (MessageModel m : messages) {
			// Mirrors markRead locally so the icons change at once; |= never turns a read message
			// back to unread.
			m.read |= m.type == type;
		}
		adapter.notifyDataSetChanged();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(MessageActivity.this, R.layout.message_list_item, null);
			}
			// A read message shows msg_system and an unread one msg_system_new.
			MessageModel m = messages.get(position);
			((TextView) view.findViewById(R.id.msg_title)).setText(m.title);
			((TextView) view.findViewById(R.id.msg_time)).setText(m.date);
			((TextView) view.findViewById(R.id.msg_content)).setText(m.content);
			((ImageView) view.findViewById(R.id.msg_icon))
					.setImageResource(m.read ? R.drawable.msg_system : R.drawable.msg_system_new);
			return view;
		}
	}
}
