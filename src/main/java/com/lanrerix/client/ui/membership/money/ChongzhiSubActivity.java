/*
 * Receives a PayListItem through PassValueUtil. For types other than OWN_KARD that have options,
 * it lists those options; otherwise it forwards to ChongzhiActivity with the item's type. Choosing
 * an Alipay option builds an order string, signs it with RSA, appends the signature and the sign
 * type, and passes it to AliPay with this activity's handler and RQF_PAY. The result comes back to
 * handleStateMessage. If MSPayHelper's detectMobile_sp check fails, a package-added receiver is
 * registered instead, and onDestroy unregisters it only in that case.
 */
package com.lanrerix.client.ui.membership.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.component.alipay.AliPay;
import com.lanrerix.client.component.alipay.AliProduct;
import com.lanrerix.client.component.alipay.Keys;
import com.lanrerix.client.component.alipay.MSPayHelper;
import com.lanrerix.client.component.alipay.PayResult;
import com.lanrerix.client.component.alipay.Rsa;
import com.lanrerix.client.ui.adapter.PaySubAdapter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.PayItem;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

//立即支付
public class ChongzhiSubActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private PaySubAdapter adapter;
    private PayListItem listItem;
    /**
     * Key shared with ChongzhiListActivity for passing the selected item.
     */
    public static final String PAY_LIST_ITEM = "pay_list_item";
    /**
     * Request code given to AliPay; handleStateMessage matches msg.what against it.
     */
    private static final int RQF_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhisub);
        View left = findViewById(R.id.left_ll);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.sub_list);
        // When the item is null, neither branch runs, so the screen shows no list and no title.
        listItem = (PayListItem) PassValueUtil.getValue(PAY_LIST_ITEM, true);
        if (listItem != null && listItem.payItemList != null && listItem.type != Types.PayType.OWN_KARD) {
            setupList();
        } else if (listItem != null) {
            // Forwards and then finishes, so this screen does not stay on the back stack under
            // ChongzhiActivity.
            Intent i = new Intent();
            i.putExtra(ChongzhiActivity.CHARGE_TYPE, listItem.type);
            i.setClass(this, ChongzhiActivity.class);
            startActivity(i);
            finish();
        }
    }

    private void setupList() {
        adapter = new PaySubAdapter(this, listItem.payItemList, listItem.type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        TextView center = (TextView) findViewById(R.id.center);
        center.setVisibility(View.VISIBLE);
        center.setText(listItem.title);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Handles only RQF_PAY and does not call super.handleStateMessage, unlike the other
        // screens; the raw result string from AliPay arrives as msg.obj.
        switch (msg.what) {
            case RQF_PAY:
                new PayResult((String) msg.obj);
                break;
        }
    }

    private BroadcastReceiver packageListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();
            if ("com.alipay.android.app".equalsIgnoreCase(packageName)) {
            }
        }
    };

    /**
     * Set only when doPay registers packageListener, so onDestroy never unregisters a receiver
     * that was not registered.
     */
    private boolean broadcastReged;

    @Override
    protected void onDestroy() {
        if (broadcastReged) {
            try {
                unregisterReceiver(packageListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Signs content with the private key returned by Keys.getKeyPrivate.
     */
    private String sign(String signType, String content) {
        return Rsa.sign(content, Keys.getKeyPrivate());
    }


    private void doPay(AliProduct aliProduct) {
        MSPayHelper help = new MSPayHelper(this);
        boolean detectMobile_sp = help.detectMobile_sp();
        AliPay alipay;
        if (detectMobile_sp) {
            try {

                String orderInfo = getNewOrderInfo(aliProduct);
                String signType = getSignType();
                // The signature is URL-encoded as UTF-8 before it is quoted into the order string,
                // which then ends with &sign="<encoded>"&sign_type="RSA".
                String strsign = URLEncoder.encode(sign(signType, orderInfo), "UTF-8");
                orderInfo += "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();

                alipay = new AliPay();
                alipay.pay(orderInfo, getHandler(), RQF_PAY, this);

            } catch (Exception ex) {
                showToast("Failure calling remote service");
                ex.printStackTrace();
            }
        } else {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");
            registerReceiver(packageListener, intentFilter);
            broadcastReged = true;
        }
    }

    /**
     * Builds key="value" pairs joined by & in a fixed order. Subject, body and price go in exactly
     * as taken from the PayItem.
     */
    private String getNewOrderInfo(AliProduct aliProduct) {

        // The notify URL carries the stored account, the phone number, mcid, the series type and
        // the option's promotid as query parameters.
        String notify_url = getNotifyUrl(aliProduct.promotid);

        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(Keys.getPartner());
        sb.append("\"&seller_id=\"");
        sb.append(Keys.getSeller());
        sb.append("\"&out_trade_no=\"");
        sb.append(getOutTradeNo());
        sb.append("\"&subject=\"");
        sb.append(aliProduct.subject);
        sb.append("\"&body=\"");
        sb.append(aliProduct.body);
        sb.append("\"&total_fee=\"");
        sb.append(aliProduct.price);
        sb.append("\"&notify_url=\"");
        sb.append(notify_url);
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&payment_type=\"1");
        sb.append("\"&_input_charset=\"utf-8");
        sb.append("\"&it_b_pay=\"1m");
        sb.append("\"&return_url=\"m.alipay.com\"");
        return new String(sb);
    }

    private String getNotifyUrl(String promotid) {
        String host = "sip.paynotify.example:9999";
        String account = PlatformConfig.getString("user_account");
        String phoneno = PlatformConfig.getString("user_phoneno");
        String mcid = ClientConfig.Mcid;
        return "http://" + host + "/" + ClientConfig.AlipayNotifyPath + "?account=" + account + "&phonenumber=" + phoneno
                + "&mcid=" + mcid + "&series_type=" + ClientConfig.AlipaySeriesType + "&promotid=" + promotid;
    }

    /**
     * Joins ten date digits (MMddHHmmss) with a random int and cuts the result to 15 characters.
     * Example: "0315142530" + "-12345678" gives "0315142530-1234".
     */
    private String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        Log.d(TAG, "outTradeNo: " + key);
        return key;
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(TAG, "listItem.type=" + listItem.type);
        // position indexes payItemList, the same list the adapter was built with.
        PayItem payItem = listItem.payItemList.get(position);
        // Uses the option's title as both subject and body, money as price, and promotid for the
        // notify URL.
        if (listItem.type == Types.PayType.ALIPAY) { //支付宝
            AliProduct aliProduct = new AliProduct();
            aliProduct.body = payItem.title;
            aliProduct.subject = payItem.title;
            aliProduct.price = payItem.money;
            aliProduct.promotid = payItem.promotid;
            doPay(aliProduct);
        } else { //充值卡
            // Unlike the forward in onCreate, this screen stays open under ChongzhiActivity, so
            // going back returns to the option list.
            Intent i = new Intent();
            i.putExtra(ChongzhiActivity.CHARGE_TYPE, listItem.type);
            i.setClass(this, ChongzhiActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
