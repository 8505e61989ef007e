/*
 * Shows the recharge methods fetched by queryChargeList, with an optional banner ad picked from
 * the cached CHONGZHI ads. A progress dialog opens in onCreate and closes on the list success or
 * error message. On success, setList copies the result into the adapter's list and assigns icons.
 * Tapping a row passes its PayListItem to ChongzhiSubActivity through PassValueUtil. A SCAN_RESULT
 * message of the form "card,password" goes straight to recharge as an OWN_KARD charge with amount
 * "1".
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.adapter.PayListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.image.ImageLoaderListener;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.balance.data.PaylistResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;
import java.util.Random;

//充值首页
public class ChongzhiListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private PayListAdapter mAdapter;
    /**
     * The adapter was built on this same list, so setList must change it in place, not replace it,
     * before calling notifyDataSetChanged.
     */
    private ArrayList<PayListItem> arraylist = new ArrayList<PayListItem>();
    private Dialog progressDialog;
    private IUserLogic mUserLogic;
    private TextView tv_tip;
    private PaylistResult mPaylistResult;
    private ImageView contact_top_iv, contact_top_iv_clean;
    private ArrayList<AdModel> adModels;
    /**
     * The ad shown in the banner. It stays null when no ads are cached, and the banner is then
     * hidden.
     */
    private AdModel ad = null;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_list);
        View left = findViewById(R.id.left_ll);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.center);
        center.setText(R.string.zhanghu_chongzhi);
        center.setVisibility(View.VISIBLE);
        tv_tip = (TextView) findViewById(R.id.tip);
        mListView = (ListView) findViewById(R.id.pay_list);
        mAdapter = new PayListAdapter(this, arraylist);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        progressDialog = showProgressDialog(R.string.dlg_wating);
        progressDialog.show();
        contact_top_iv = (ImageView) findViewById(R.id.contact_top_iv);
        contact_top_iv.setOnClickListener(this);
        contact_top_iv_clean = (ImageView) findViewById(R.id.contact_top_iv_delete);
        contact_top_iv_clean.setOnClickListener(this);
        //广告条
        adModels = AdDao.getInstance(this).getAdList(Types.AdType.CHONGZHI);
        // Uses the only ad directly; otherwise picks one at random. For example, three ads give
        // index 0, 1 or 2 from nextInt(3).
        if (adModels != null && adModels.size() > 0) {
            if (adModels.size() == 1) {
                ad = adModels.get(0);
            } else {
                Random random = new Random();
                ad = adModels.get(random.nextInt(adModels.size()));
            }
            // Only http-style URLs are loaded. In any other case, or when the loader returns no
            // bitmap, both the banner and its close button are hidden.
            if (ad.imgurl != null && StringUtil.isHttpUrl(ad.imgurl)) {
                ImageLoaderManager.getIntance().display(this, ad.imgurl, contact_top_iv, new ImageLoaderListener() {
                    @Override
                    public void onLoadFinish(Object operation, ImageView imageView, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            imageView.setImageBitmap(loadedImage);
                        } else {
                            contact_top_iv.setVisibility(View.GONE);
                            contact_top_iv_clean.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                contact_top_iv.setVisibility(View.GONE);
                contact_top_iv_clean.setVisibility(View.GONE);
            }
        } else {
            contact_top_iv.setVisibility(View.GONE);
            contact_top_iv_clean.setVisibility(View.GONE);
        }
        // mUserLogic must already be set by initLogics. The answer arrives later as
        // CHONGZHI_LIST_SUCCESS or CHONGZHI_LIST_ERROR.
        mUserLogic.queryChargeList();
    }

    private void setList() {
        // A null result or a null array leaves the current rows as they are; an empty tip keeps
        // the tip text that is already shown.
        if (mPaylistResult != null) {
            if (!StringUtil.isNullOrEmpty(mPaylistResult.tip)) {
                tv_tip.setText(mPaylistResult.tip);
            }
            if (mPaylistResult.array != null) {
                arraylist.clear();
                arraylist.addAll(mPaylistResult.array);
                for (PayListItem p : arraylist) {
                    setResId(p);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets an icon drawable by pay type; types not listed here keep their current iconRes.
     */
    private void setResId(PayListItem p) {
        switch (p.type) {
            case Types.PayType.CHINA_MOBILE:
                p.iconRes = R.drawable.st_yd;
                break;
            case Types.PayType.CHINA_UNICOM:
                p.iconRes = R.drawable.st_lt;
                break;
            case Types.PayType.OWN_KARD:
                p.iconRes = R.drawable.shangcheng;
                break;
            case Types.PayType.CHINA_TELECOM:
                p.iconRes = R.drawable.st_dx;
                break;
            case Types.PayType.ALIPAY:
                p.iconRes = R.drawable.st_zfb;
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case UserMessage.CHONGZHI_LIST_SUCCESS: {
                dismissDialog(progressDialog);
                mPaylistResult = (PaylistResult) msg.obj;
                setList();
            }
            break;
            case UserMessage.CHONGZHI_LIST_ERROR: {
                dismissDialog(progressDialog);
                showToast(R.string.chongzhilist_error);
            }
            break;
            case TaskMessage.SCAN_RESULT: {
                // "卡号,密码"
                String scanResult = (String) msg.obj;
                // Example: "123,456" gives card "123" and password "456", with the amount fixed at
                // "1". A string without a comma shows a generic error instead.
                if (!StringUtil.isNullOrEmpty(scanResult) && scanResult.contains(",")) {
                    mUserLogic.recharge(Types.PayType.OWN_KARD, scanResult.split(",")[0], scanResult.split(",")[1], "1");
                } else {
                    showToast(R.string.error);
                }
            }
            break;
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.contact_top_iv: //广告
                Util.onAdClick(this, ad);
                break;
            // Closing only hides the banner views for this screen instance; nothing is stored.
            case R.id.contact_top_iv_delete://关闭广告
                contact_top_iv.setVisibility(View.GONE);
                contact_top_iv_clean.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arraylist directly, which matches the adapter because both use the same
        // list.
        PayListItem p = arraylist.get(position);
        // ChongzhiSubActivity reads this back under the same key in its onCreate.
        PassValueUtil.putValue(ChongzhiSubActivity.PAY_LIST_ITEM, p);
        startActivity(new Intent(this, ChongzhiSubActivity.class));
    }
}
