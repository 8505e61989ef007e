/*
 * Shows the side menu and opens a different activity for each menu row that is tapped. The balance
 * row gets the click listener but is hidden straight away.
 */
package com.lanrerix.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.client.ui.membership.EarnMoneyActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.ui.setting.ExpenseActivity;
import com.lanrerix.client.ui.setting.HelpActivity;
import com.lanrerix.client.ui.setting.TelSettingActivity;
import com.lanrerix.shop8128.R;

public class MenuLeftFragment extends Fragment implements View.OnClickListener {
	private ImageView iv_head;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_menu, null);
		view.findViewById(R.id.Rl_chaxun_yue).setOnClickListener(this);
		// While this row stays GONE it cannot be tapped, so the Rl_chaxun_yue case in onClick is
		// not reached.
		view.findViewById(R.id.Rl_chaxun_yue).setVisibility(View.GONE);
		view.findViewById(R.id.Rl_earn_money).setOnClickListener(this);
		view.findViewById(R.id.Rl_setting_tel).setOnClickListener(this);
		view.findViewById(R.id.Rl_setting_expense).setOnClickListener(this);
		view.findViewById(R.id.Rl_setting_help).setOnClickListener(this);
		iv_head = (ImageView) view.findViewById(R.id.head);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped row's id. Any id not listed falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.Rl_chaxun_yue:
			startActivity(new Intent(getActivity(), YueActivity.class));
			break;
		case R.id.Rl_earn_money:
			startActivity(new Intent(getActivity(), EarnMoneyActivity.class));
			break;
		case R.id.Rl_setting_tel:
			startActivity(new Intent(getActivity(), TelSettingActivity.class));
			break;
		case R.id.Rl_setting_expense:
			startActivity(new Intent(getActivity(), ExpenseActivity.class));
			break;
		case R.id.Rl_setting_help:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		default:
			break;
		}
	}

}
