/*
 * Profile tab. It shows the stored avatar, member ID, level, version and phone number, and sends
 * each menu row to another screen, a web page or a phone call. Logic replies arrive in
 * handleStateMessage: login replies drive the manual update check, avatar and user-info replies
 * refresh the head image, and a shop reply fills four ad slots that later clicks open in a web
 * view. The update check reuses login: the click sets showUpdate and calls login, and the reply
 * changes the dialog only while that flag is set.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.widget.CircleImageView;
import com.lanrerix.client.component.widget.dialog.LoadingUpdateDialog;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.market.OrderListActivity;
import com.lanrerix.client.ui.setting.SendOpinionActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.request.user.data.UserImage;
import com.lanrerix.platform.request.user.data.UserInfoResult;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class MemberFragment extends BaseFragment implements  View.OnClickListener {
    private TextView name;
    private TextView center;
    private CircleImageView iv_head;
    private TextView phonenumber;
    private TextView version;
    private TextView id;
    private UserInfoResult userinforesult;
    LoadingUpdateDialog updateDialog;
    private TextView tv_right;
    private IUserLogic mUserLogic;
    /**
     * True only between an update click and the next login reply, so logins started elsewhere
     * leave the update dialog alone.
     */
    private Boolean showUpdate = false;
    /**
     * Ad slots filled from the shop reply. Each stays null until an item of its type arrives, and
     * a click on its row does nothing while the slot is null or has no detail url.
     */
    AdItem fuli,buy, coupon,score ;
    private ArrayList<AdModel> shipArray=new ArrayList();
    private ArrayList<AdModel> fixedArray=new ArrayList();
    ArrayList<AdItem> adList;

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case UserMessage.LOGIN_SUCCESS:
                UserAuthResult re = (UserAuthResult) message.obj;
                if (updateDialog != null && showUpdate) {
                    // An empty updateUrl means there is no newer version, so the dialog stops
                    // loading, shows update1 and becomes cancellable; otherwise the dialog is
                    // dismissed.
                    if (re != null && StringUtil.isNullOrEmpty(re.updateUrl)) { // 没有最新版本
                        updateDialog.setloading(false);
                        updateDialog.setContent(getString(R.string.update1));
                        updateDialog.setCancelable(true);
                    } else
                        updateDialog.dismiss();
                }
                // Cleared on every login reply, whether or not the dialog was changed.
                showUpdate = false;
                break;
            case UserMessage.LOGIN_ERROR:
                // A failed login during a check leaves the dialog open with the update2 message.
                if (updateDialog != null && showUpdate) {
                    updateDialog.setloading(false);
                    updateDialog.setContent(getString(R.string.update2));
                    updateDialog.setCancelable(true);
                }
                showUpdate = false;
                break;

            case UserMessage.UPDATE_IMAGE_SUCCESS://上传头像成功
                UserImage result = (UserImage) message.obj;
                if (result != null) {
                    ImageLoaderManager.getIntance().display(getActivity(),result.file,iv_head);
                }

                break;
            case UserMessage.QUERYINFO_SUCCESS:
                // 获取用户信息成功
                userinforesult = (UserInfoResult) message.obj;
                if (userinforesult != null) {
                    ImageLoaderManager.getIntance().display(getActivity(),userinforesult.head,iv_head);
                    StringUtil.isNullOrEmpty(userinforesult.nick);
                }
                break;
			case MarketMessage.REQUEST_SHOP_LOGIN_SUCCESS:
				// Rebuilds the ID and level line from the stored values once the shop login has
				// completed.
				setIdName();
				break;
            case MarketMessage.REQUEST_SHOP_MY_SUCCESS://广告
                ShopHomeItem  rt = (ShopHomeItem) message.obj;
                if (rt == null || rt.adList == null)
                    break;
                // The whole list is kept in adList. A later item overrides an earlier one of the
                // same type, so if two SHOPMEBUY items arrive, buy holds the second. Items whose
                // type matches none of the four are ignored.
                adList = rt.adList;
                for (int i = 0; i < adList.size(); i++) {
                    AdItem item = adList.get(i);

                    if (item.type == Types.AdType.SHOPMEFULI) {
                        fuli=item;
                    }
                    if (item.type == Types.AdType.SHOPMEBUY) {
                        buy=item;
                    }
                    if (item.type == Types.AdType.SHOPMECOUPON) {
                        coupon=item;
                    }
                    if (item.type == Types.AdType.SHOPSCORE) {
                        score = item;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFixedArray();

    }


    @Override
    protected void initLogics() {
        super.initLogics();
        mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_membership, null);
        center = (TextView)view.findViewById( R.id.center );
        center.setVisibility(View.VISIBLE);
        center.setText(getString(R.string.wode));
        iv_head = (CircleImageView) view.findViewById(R.id.head);
        // Shows the stored user_image_url at once; a later QUERYINFO or UPDATE_IMAGE reply
        // replaces it.
        if (PlatformConfig.getString("user_image_url") != null) {
            ImageLoaderManager.getIntance().display(getActivity(),PlatformConfig.getString("user_image_url"), iv_head);
        }
        PlatformConfig.getString("user_phoneno");
        name = (TextView) view.findViewById(R.id.name);
		id = (TextView) view.findViewById(R.id.id);
		// Must come after id is found, because setIdName writes into that view.
		setIdName();
        version = (TextView) view.findViewById(R.id.banbenhao);
        version.setText(PlatformConfig.CLIENT_VERSION);
        phonenumber = (TextView) view.findViewById(R.id.number);
        phonenumber.setText(PlatformConfig.getString("user_tel"));

        view.findViewById(R.id.jinbi).setOnClickListener(this);
        view.findViewById(R.id.customer_service).setOnClickListener(this);
        view.findViewById(R.id.update).setOnClickListener(this);
        view.findViewById(R.id.shangou).setOnClickListener(this);
        view.findViewById(R.id.fuli).setOnClickListener(this);
        view.findViewById(R.id.kaquanbao).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.Opinion).setOnClickListener(this);
        view.findViewById(R.id.rl_order).setOnClickListener(this);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shangou:
                if (buy != null && !StringUtil.isNullOrEmpty(buy.detailurl)) {
                    Util.openByWebView(getActivity(), Util.getshopurl(buy.detailurl), buy.title);
                }
                break;
            case R.id.fuli:
                if (fuli != null && !StringUtil.isNullOrEmpty(fuli.detailurl)) {
                    Util.openByWebView(getActivity(), Util.getshopurl(fuli.detailurl), fuli.title);
                }
                break;
            case R.id.kaquanbao:
                if (coupon != null && !StringUtil.isNullOrEmpty(coupon.detailurl)) {
                    Util.openByWebView(getActivity(), Util.getshopurl(coupon.detailurl), coupon.title);
                }
                break;
            case R.id.rl_order://我的订单
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.jinbi:
                if (score != null && !StringUtil.isNullOrEmpty(score.detailurl)) {
                    Util.openByWebView(getActivity(), Util.getshopurl(score.detailurl), score.title);
                }
                break;
            case R.id.Opinion:
                startActivity(new Intent(getActivity(), SendOpinionActivity.class));
                break;

            case R.id.update://更新
                // Set before login is called, so that the reply is recognised as part of this
                // check.
                showUpdate = true;
                if (updateDialog == null) {
                    // The dialog is created once and reused. Each click resets its text, spinner
                    // and cancelable flag, because an earlier reply may have changed them.
                    updateDialog = new LoadingUpdateDialog(getActivity());
                }
                updateDialog.setContent(getString(R.string.update3));
                updateDialog.setloading(true);
                updateDialog.setCancelable(true);
                updateDialog.show();
                // A login with the stored credentials serves as the version check; its reply
                // carries updateUrl.
                mUserLogic.login(PlatformConfig.getString("user_phoneno"),PlatformConfig.getString("user_password"));
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.customer_service://拨打客服电话
                // No call is placed when user_tel is missing or empty.
                if(!StringUtil.isNullOrEmpty(PlatformConfig.getString("user_tel"))) {
                    ActivityUtil.sendCall(getActivity(), PlatformConfig.getString("user_tel"));
                }
                break;

        }
    }

    private void initFixedArray() {
    }
	/**
	 * Builds the member label from the stored id and level. With id "123" and a level containing
	 * "com", the text is the ID prefix, "123", a comma and the fixed label. With no id and a level
	 * of "gold", the text is ",gold". With neither value, the view is made invisible but keeps its
	 * space.
	 */
	private void setIdName(){
		String idname = "" ;
		if(!StringUtil.isNullOrEmpty(PlatformConfig.getString("id"))) {
			idname += "会员ID："+PlatformConfig.getString("id");
		}
		String level = PlatformConfig.getString("level");
		if(!StringUtil.isNullOrEmpty(level)) {
			// Any level containing "com" is shown as one fixed label instead of its raw value.
			if(level.contains("com")){
				level = "普通会员" ;	
			}
			idname += "," + level;
		}
		if(StringUtil.isNullOrEmpty(idname)){
			id.setVisibility(View.INVISIBLE);
		} else {
			id.setVisibility(View.VISIBLE);
			id.setText(idname);
		}
	}
	

}
