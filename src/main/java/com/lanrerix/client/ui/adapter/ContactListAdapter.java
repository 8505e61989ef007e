/*
 * Fills a contact list in which a letter header appears above the contact that first claims each
 * first letter. letterList records claimed letters, and each model's showLetter flag marks the
 * contact that owns the header, so scrolling back to that row shows the header again.
 * notifyDataSetChanged clears both so headers are assigned afresh. When "user_tel" is set in
 * config, the row at position 0 never shows a header.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.client.model.ContactModel;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
	private ArrayList<ContactModel> contactList;
	private Context context;

	public ContactListAdapter(Context context, ArrayList<ContactModel> contactList) {
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		return contactList == null ? 0 : contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList == null ? null : contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactModel model = contactList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.contact_list_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.contact_name);
			holder.letterLayout = convertView.findViewById(R.id.head_lauout);
			holder.tvLetter = (TextView)convertView.findViewById(R.id.head_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String firstLetter = model.getFirstLetter();
		// The header is hidden when another contact already claimed the letter. For contacts A1,
		// A2 and B1 drawn in that order, A1 claims A, A2 hides its header and B1 claims B. A1
		// shows its header again on redraw because its flag is set.
		if (letterList.contains(firstLetter)&& !model.getShowLetter()) {
			holder.letterLayout.setVisibility(View.GONE);
		} else {
			model.setShowLetter(true);
			// The first contact drawn with a letter claims it. After a reset, that may not be the
			// first contact in the list if drawing starts mid-list.
			letterList.add(firstLetter);
			holder.tvLetter.setText(firstLetter);
			holder.letterLayout.setVisibility(View.VISIBLE);
		}
		// Overrides the header decision for the top row whenever the user_tel config value is
		// non-empty.
		if(!StringUtil.isNullOrEmpty(PlatformConfig.getString("user_tel"))
				&& position == 0){
			holder.letterLayout.setVisibility(View.GONE);
		}
		
		holder.tvName.setText(model.getName());
		return convertView;
	}

	private class ViewHolder {
		
		public TextView tvName;
		public TextView tvLetter;
		public View letterLayout;
	}

	/**
	 * Letters whose header has been claimed since the last notifyDataSetChanged. A letter can be
	 * added more than once when its owner is redrawn.
	 */
	private ArrayList<String> letterList = new ArrayList<String>();
	@Override
	public void notifyDataSetChanged() {
		letterList.clear();
		// Clears every claim before the list redraws. The loop requires contactList to be
		// non-null.
		for(ContactModel model:contactList){
			model.setShowLetter(false);
		}
		super.notifyDataSetChanged();
	}
	
}
