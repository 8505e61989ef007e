/*
 * Hosts the call tab: a child KeyboardFragment fills fl_container, and the contacts list sits in a
 * layout that is shown or hidden as the radio group changes. The contacts list is refilled from
 * IContactLogic when the contacts page is chosen, and again whenever a LOAD_SUCCESS state message
 * arrives after the view exists. Tapping a contact stores it through PassValueUtil and opens
 * ContactDetailActivity, which reads it back under the same key.
 */
package com.lanrerix.client.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.adapter.ContactListAdapter;
import com.lanrerix.client.ui.contact.ContactDetailActivity;
import com.lanrerix.client.ui.keyboard.KeyboardDetailActivity;
import com.lanrerix.client.ui.keyboard.KeyboardFragment;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The call tab: the dial pad page (KeyboardFragment) or the contacts page, switched by rb1/rb2.
 * The title's left button opens the drawer.
 */
public class CallFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	private KeyboardFragment keyboardFragment;
	private RadioButton rbKeyboard;
	private View contactPage;
	private ContactListAdapter contactAdapter;
	/**
	 * Shared with the adapter by reference; it is cleared and refilled in place so the adapter
	 * never needs replacing.
	 */
	private ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
	private IContactLogic mContactLogic;

	@Override
	protected void initLogics() {
		super.initLogics();
		mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_call, null);
		view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.instance().showLeftFragment();
			}
		});
		rbKeyboard = (RadioButton) view.findViewById(R.id.rb1);
		((RadioGroup) view.findViewById(R.id.rg_call)).setOnCheckedChangeListener(this);

		contactPage = view.findViewById(R.id.contact_list_layout);
		ListView listView = (ListView) view.findViewById(R.id.contact_list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		contactAdapter = new ContactListAdapter(getActivity(), contactList);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);

		keyboardFragment = new KeyboardFragment();
		// The keyboard page is never removed; switching pages only changes contactPage's
		// visibility.
		getChildFragmentManager().beginTransaction().add(R.id.fl_container, keyboardFragment).commit();
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb2) {
			// The list is reloaded before the page becomes visible, so it shows the current
			// contacts rather than those from the last visit.
			showContacts();
			contactPage.setVisibility(View.VISIBLE);
		} else {
			contactPage.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies into the existing list rather than keeping the logic's list, so the adapter's
	 * reference stays valid.
	 */
	private void showContacts() {
		contactList.clear();
		contactList.addAll(mContactLogic.getContactList());
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// 联系人加载完成
		if (msg.what == ContactMessage.LOAD_SUCCESS && contactAdapter != null) {
			// Reached only once the view exists, since contactAdapter is null before onCreateView;
			// a load that finishes before then is picked up when rb2 is checked.
			showContacts();
		}
	}

	/** Tapping the call tab again: hides or shows the pad, or goes back to the pad page. */
	public void toggleKeyboard() {
		// With the pad page showing, the tap goes to KeyboardFragment; otherwise checking rb1
		// fires onCheckedChanged, which hides the contacts page.
		if (rbKeyboard.isChecked()) {
			keyboardFragment.toggleKeyboard();
		} else {
			rbKeyboard.setChecked(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes contactList directly, matching the adapter's positions, and the contact
		// goes under the key ContactDetailActivity reads.
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, contactList.get(position));
		startActivity(new Intent(getActivity(), ContactDetailActivity.class));
	}
}
