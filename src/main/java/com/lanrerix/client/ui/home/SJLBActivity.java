/*
 * Lists the businesses tied to the stored phone number and lets the user switch the active one.
 * onCreate runs init, and getLoadBusiness shows a progress dialog and asks IUserLogic for the
 * list. A load success fills the list and preselects ssid from the row marked current. Tapping a
 * row changes ssid and the radio buttons. The header button confirms and then sends ssid in a
 * switch request. A switch success logs in again with the stored credentials, and the resulting
 * LOGIN_SUCCESS starts a shop login through IMarketLogic.
 */
package com.lanrerix.client.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.adapter.BuniessListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.setting.data.LoadBusinessBean;
import com.lanrerix.platform.request.setting.data.SJBean;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/** 商家名录 **/
public class SJLBActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private IMarketLogic iMarketLogic;
	private IUserLogic iUserLogic;
	private Dialog progressDialog;
	private Button save_userinfo_btn;
	private TextView center;
	private ListView shop_sjlb_lv;
	 /**
	  * Backing list of buniessListAdapter, cleared and refilled in place by setList.
	  */
	 private ArrayList<SJBean> list =new ArrayList<SJBean>() ;
	 private BuniessListAdapter buniessListAdapter;
	 /**
	  * Business id sent by the switch request: set from the row with iscurrent == 1 on load, then
	  * replaced by whichever row the user taps; stays null if neither happens.
	  */
	 public String ssid=null;
	 
	 private LoadBusinessBean LoadBusinessBean;
	@Override
	protected void initLogics() {
		super.initLogics();
		iUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		iMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}
	
	/**
	 * Each request replaces progressDialog with a new one, which the matching success or error
	 * branch of handleStateMessage dismisses.
	 */
	private void getLoadBusiness(){
		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		iUserLogic.LoadBusiness(PlatformConfig.getString("user_phoneno"));
	}
	
	private void qhsjBusiness(){
		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		iUserLogic.QHSJFunction(PlatformConfig.getString("user_phoneno"), ssid);
	}
	
	
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.LOGIN_SUCCESS:
			iMarketLogic.shopLogin();
			break;
			
		case UserMessage.LOAD_BUSINESS_SUCCESS:
			dismissDialog(progressDialog);
			 setList((LoadBusinessBean)message.obj);
			break;
		case UserMessage.LOAD_BUSINESS_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.lht_sjlb_error);
			
			break;
			
		case UserMessage.QHSJ_SUCCESS:
			dismissDialog(progressDialog);
			showToast(R.string.sjqh_success);
			// After a successful switch the user is logged in again with the stored phone number
			// and password; that login's success then triggers the shop login above.
			iUserLogic.login(PlatformConfig.getString("user_phoneno"),PlatformConfig.getString("user_password"));
			break;
		case UserMessage.QHSJ_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.sjqh_error);
			break;
		}		
	}
	
	/**
	 * A null or empty response returns early, leaving the previous rows and ssid untouched.
	 * Otherwise the loop keeps the ssid of the last row whose iscurrent is 1.
	 */
	private void setList(LoadBusinessBean business) {
		 if (business==null||business.beans==null||business.beans.size()<=0)
		 return;
		 list.clear();
		 list.addAll(business.beans);
		 
		 for (int i = 0; i < list.size(); i++) {
			 if(list.get(i).iscurrent==1)
				 ssid=list.get(i).ssid;
		}
		 buniessListAdapter.notifyDataSetChanged();
		
	}

	private void init() {
		setContentView(R.layout.activity_sjlb);

		// The load result is handled later through handleStateMessage, and setList then notifies
		// buniessListAdapter, which is assigned further down in this method.
		getLoadBusiness();

		final View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		
		
		center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.lht_sjlb));
		shop_sjlb_lv = (ListView) findViewById(R.id.shop_sjlb_lv);
		save_userinfo_btn = (Button) findViewById(R.id.save_userinfo_btn);
		save_userinfo_btn.setVisibility(View.VISIBLE);
		save_userinfo_btn.setText(getString(R.string.lht_sjqh_01));
		save_userinfo_btn.setOnClickListener(this);
		
		save_userinfo_btn.setTextColor(getResources().getColor(R.color.red));

		buniessListAdapter = new BuniessListAdapter(this, list);
		
		shop_sjlb_lv.setAdapter(buniessListAdapter);
		shop_sjlb_lv.setOnItemClickListener(this);
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.save_userinfo_btn:
			// Switching is refused with a toast while no businesses are loaded.
			if(list==null||list.size()==0){
				showToast("\u6ca1\u6709\u5546\u5bb6\u53ef\u5207\u6362\uff01");
				return;
			}
			
			businessChargeHint();
			break;

		default:
			break;
		}
	}
	
	private void businessChargeHint(){
		// The positive button sends the switch request for the current ssid; the negative button
		// has no listener and only closes the dialog.
		new AlertDialog.Builder(this).setTitle("\u6e29\u99a8\u63d0\u793a:")
		.setMessage("\u5982\u679c\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u786e\u8ba4\u5207\u6362\u540e\uff0c\u5546\u5bb6\u4fe1\u606f\u6ca1\u6709\u5207\u6362\uff0c\u8bf7\u9000\u51fa\u8f6f\u4ef6\u540e\u91cd\u65b0\u6253\u5f00\u3002")
		.setPositiveButton("\u5207\u6362", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				qhsjBusiness();
				dialog.dismiss();
			}
		}).setNegativeButton("\u53d6\u6d88", null).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only visible rows have child views, so child index i maps to list position i + first.
		// For example, with first = 5 and a tap on position 7, child 2 is checked and every other
		// visible child is unchecked.
		ssid=list.get(position).ssid;
		// 子视图下标加上首个可见位置才是列表位置
		int first = shop_sjlb_lv.getFirstVisiblePosition();
		for (int i = 0; i < shop_sjlb_lv.getChildCount(); i++) {
			
			if (i + first != position) {
				RadioButton c = (RadioButton) shop_sjlb_lv.getChildAt(i).findViewById(
						R.id.sjxz_state);
				c.setChecked(false);
			} else {
				RadioButton c = (RadioButton) shop_sjlb_lv.getChildAt(i).findViewById(
						R.id.sjxz_state);
				c.setChecked(true);
			}
		}
	}
}
