/*
 * Builds the shop home screen: an auto-paging ad pager that falls back to a static image when
 * empty, a category grid, four promotion entries and a product list. onCreateView first fills
 * everything from local DAO caches. handleStateMessage then applies server results. A shop login
 * success fires the home, "my", ad and interaction requests. The home result replaces the grid,
 * list and promotions, and an ad success re-reads the pager ads from ShopAdDao. The adapters keep
 * references to adArray, appArray and productList, so those lists are only cleared and refilled in
 * place, followed by a notify.
 */
package com.lanrerix.client.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.widget.ScrollGridView;
import com.lanrerix.client.component.widget.ScrollListView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.logic.db.ProductDao;
import com.lanrerix.client.logic.db.ShopAdDao;
import com.lanrerix.client.logic.db.ShopInfoDao;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.adapter.HomeGridAdapter;
import com.lanrerix.client.ui.adapter.HomeListAdapter;
import com.lanrerix.client.ui.adapter.KeyboardAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.user.data.MaketAuthResult;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.platform.utils.encrypt.DESCipher;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements OnItemClickListener,
		OnClickListener {

	private HomeGridAdapter gridAdapter;
	private HomeListAdapter adapter;
	private ScrollListView listView;
	private ScrollGridView gridView;
	/**
	 * Shared with adPagerAdapter by reference, and pager page positions index straight into it, so
	 * it must only be mutated in place.
	 */
	private ArrayList<AdModel> adArray = new ArrayList<AdModel>();
	/**
	 * Backing list of gridAdapter, filled either from the SHOPCATE cache or from the server's
	 * homemidList by setGridView.
	 */
	private ArrayList<AdModel> appArray = new ArrayList<AdModel>();
	/**
	 * Backing list of the product HomeListAdapter; onItemClick indexes into it by list position.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();

	private IMarketLogic marketLogic;

	private TextView likeTitle;
	private String likeName;
	TextView loacal_mail;// 本地商品
	TextView qiangfuli;// 抢福利
	TextView shangou;
	TextView dazhequan;
	TextView tequan;
	TextView Description;
	/**
	 * Last likeList received from the server; showLikeList(false) copies it into productList.
	 */
	ArrayList<Product> list = new ArrayList<Product>();
	/**
	 * Last homemidList received from the server; setGridView(false) copies it into appArray.
	 */
	ArrayList<AdModel> applist = new ArrayList<AdModel>();
	ArrayList<AdItem> adList;
	ArrayList<AdModel> keyboard_adList = new ArrayList<AdModel>();
	/**
	 * Current item behind each promotion entry; onClick opens its detailurl, and a click does
	 * nothing while the field is still null.
	 */
	AdItem fuli, buy, coupon, privilege;
	private TextView center;
	private Button save_userinfo_btn;
	private KeyboardAdapter adPagerAdapter;
	private TipViewPager keyboard_viewpager;

	private ImageView daial_ad;

	@Override
	public void onStart() {
		likeName = getString(R.string.market_guess_like);

		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		qiangfuli = (TextView) view.findViewById(R.id.text1);
		view.findViewById(R.id.qiangfuli).setOnClickListener(this);
		loacal_mail = (TextView) view.findViewById(R.id.tv_local_mail);
		loacal_mail.setOnClickListener(this);
		shangou = (TextView) view.findViewById(R.id.text2);
		dazhequan = (TextView) view.findViewById(R.id.text3);
		tequan = (TextView) view.findViewById(R.id.text4);
		Description = (TextView) view.findViewById(R.id.text_Description);

		likeTitle = (TextView) view.findViewById(R.id.tv_like_title);
		center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		save_userinfo_btn = (Button) view.findViewById(R.id.save_userinfo_btn);
		save_userinfo_btn.setVisibility(View.VISIBLE);
		save_userinfo_btn.setText(getString(R.string.lht_sjqh));
		save_userinfo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SJLBActivity.class));
			}
		});
		view.findViewById(R.id.shangou).setOnClickListener(this);
		view.findViewById(R.id.dazhe).setOnClickListener(this);
		view.findViewById(R.id.tequan).setOnClickListener(this);
		view.findViewById(R.id.tv_like_more).setOnClickListener(this);

		daial_ad = (ImageView) view.findViewById(R.id.daial_ad);
		keyboard_viewpager = (TipViewPager) view.findViewById(R.id.keyboard_viewpager);
		
		// The pager adapter is created over adArray itself, so refilling adArray in showadlist is
		// enough for the pager to see new ads.
		adPagerAdapter = new KeyboardAdapter(getActivity(), adArray);
		adPagerAdapter.setListener(new PagerCallback() {
			
			@Override
			public void onClick(int position) {
				Util.onAdClick(getActivity(), adArray.get(position));
			}
		});
		keyboard_viewpager.setAdapter(adPagerAdapter);
		
		

		gridView = (ScrollGridView) view.findViewById(R.id.member_grid);
		// On the first view creation gridAdapter is still null here, so only appArray is filled;
		// the adapter built just below wraps the already-filled list.
		setGridView(true);
		if (appArray != null) {
			gridAdapter = new HomeGridAdapter(getActivity(), appArray);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Util.openByWebView(getActivity(),
							appArray.get(position).url,
							appArray.get(position).name);

				}
			});
		}

		listView = (ScrollListView) view.findViewById(R.id.product_list);
		adapter = new HomeListAdapter(getActivity(), productList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Each promotion slot takes the first cached item of its type; with no cached item the
		// TextView keeps its layout text and the field keeps its previous value.
		if (ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPFULI).size() != 0) {
			fuli = ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPFULI).get(0);
			qiangfuli.setText(fuli.title);
			Description.setText(fuli.detail);
		}
		if (ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPBUY).size() != 0) {
			buy = ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPBUY).get(0);
			shangou.setText(buy.title);
		}
		if (ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPCOUPON).size() != 0) {
			coupon = ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPCOUPON)
					.get(0);
			dazhequan.setText(coupon.title);
		}
		if (ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPPRIVILEGE).size() != 0) {
			privilege = ShopInfoDao.getInstance(getActivity())
					.getAdList(Types.AdType.SHOPPRIVILEGE).get(0);
			tequan.setText(privilege.title);
		}

		// Seeding ads and products from local caches lets the screen show content before any
		// server response arrives.
		showadlist();
		showLikeList(true);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the cached ads on every resume, so ads stored while the fragment was in the
		// background appear without a new request.
		showadlist();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The product's htmlDescription is passed as the URL to the web view, and products without
		// one ignore the tap.
		if (!StringUtil.isNullOrEmpty(productList.get(position).htmlDescription))
			Util.openByWebView(getActivity(),
					productList.get(position).htmlDescription,
					productList.get(position).title);
	}

	/**
	 * 显示广告
	 */
	public void showadlist() {
		// Clears and refills in place rather than assigning a new list, which keeps the pager
		// adapter's reference valid; an empty result hides the pager and shows daial_ad instead.
		adArray.clear();
		adArray.addAll(ShopAdDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPHOMEAD));
		
		
		if(adArray.isEmpty()){
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(View.VISIBLE);
		}else{
			keyboard_viewpager.setVisibility(View.VISIBLE);
			daial_ad.setVisibility(View.GONE);
		}
		
		keyboard_viewpager.notifyDataSetChanged();
	}

	/**
	 * useDao true reads the SHOPCATE cache; false copies the server applist, and a null applist
	 * leaves the grid empty. The notify is skipped while gridAdapter is not yet built.
	 */
	private void setGridView(Boolean useDao) {
		appArray.clear();
		if (useDao) {
			appArray.addAll(ShopInfoDao.getInstance(getActivity()).getAdList(Types.AdType.SHOPCATE));
		} else {
			if (applist != null)
				appArray.addAll(applist);
		}
		if (gridAdapter != null)
			gridAdapter.notifyDataSetChanged();

	}

	// 本地添加公告与会员分享入口
	private void appArrayAdd() {
		// Appends two locally defined entries to appArray. The second URL ends with the user's
		// phone number DES-encrypted with a key from PlatformConfig; if encryption throws, the
		// stack trace is printed and the entry is still added without its url being set.
		AdModel ad_one = new AdModel();
		ad_one.name = getResources().getString(R.string.announcement);
		ad_one.url = "http://announcement.example/index.jsp";
		ad_one.resId = R.drawable.anncement;
		appArray.add(ad_one);

		AdModel ad_two = new AdModel();
		ad_two.name = getResources().getString(R.string.vip_share);
		try {
			ad_two.url = "http://share.example/index.php/home/User/app_login/app_phone/"
					+ DESCipher.encrypt(PlatformConfig.getString("user_phoneno"), PlatformConfig.getString("weipingtai_key"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ad_two.resId = R.drawable.vip_share;
		appArray.add(ad_two);
	}

	/**
	 * 显示商品列表
	 * 
	 * @param useDao
	 *            是否使用dao返回数据
	 */
	private void showLikeList(Boolean useDao) {
		// The section title is replaced only when the first SHOPMELIKETITLE item has a non-empty
		// title and the fragment is still attached.
		ArrayList<AdModel> titleList = ShopInfoDao.getInstance(getActivity())
				.getAdList(Types.AdType.SHOPMELIKETITLE);// 猜你喜欢标题
		if (titleList != null && titleList.size() > 0) {
			String title = titleList.get(0).title;
			if (!StringUtil.isNullOrEmpty(title) && isAdded())
				likeTitle.setText(title);
		}
		productList.clear();
		// useDao true loads like-type products from ProductDao; false copies the server list, and
		// a null list leaves the product list empty.
		if (useDao) {
			productList.addAll(ProductDao.getInstance(getActivity())
					.getProductList(Types.ProductType.like));
		} else {
			if (list != null)
				productList.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case TaskMessage.VIEWPAGER_SCROLL:
			// 广告翻到下一页
			if (adPagerAdapter.getCount() > 0) {
				// Wraps around after the last page: with 3 ads on item 2, (2 + 1) % 3 = 0 returns
				// to the first page. The count check above avoids a modulo by zero.
				int item = (keyboard_viewpager.getViewPager().getCurrentItem() + 1) % adPagerAdapter.getCount();
				keyboard_viewpager.getViewPager().setCurrentItem(item, true);
			}
			break;
		case MarketMessage.REQUEST_SHOP_LOGIN_SUCCESS:
			// Follow-up requests are sent only when the login stored a shop token; the stored
			// business_name, when present, becomes the header title.
			if (!StringUtil.isNullOrEmpty(PlatformConfig
					.getString("user_shop_token"))) {
				marketLogic.requestShopHome(); // 首页总接口
				marketLogic.requestShpMy();
				marketLogic.requestShopAd();
				marketLogic.requestInteraction();
				String bussiness = PlatformConfig.getString("business_name");
				if (bussiness!=null&&bussiness.length()>0) {
					center.setText(bussiness);
				}
			}
			break;
		case MarketMessage.REQUEST_SHOP_HOME_SUCCESS:
			// All three server lists are stored in fields before the grid and list are rebuilt
			// from them through the useDao=false paths.
			ShopHomeItem rt = (ShopHomeItem) message.obj;
			adList = rt.adList;
			list = rt.likeList;
			applist = rt.homemidList;

			setGridView(false);
			showLikeList(false);
			if (adList != null) {
				// Unlike the cache path, which takes the first item of a type, a later item of the
				// same type here overwrites an earlier one, so the last match wins.
				for (int i = 0; i < adList.size(); i++) {
					AdItem item = adList.get(i);

					if (item.type == Types.AdType.SHOPFULI) {
						fuli = item;
						qiangfuli.setText(fuli.title);
						Description.setText(fuli.detail);
					}
					if (item.type == Types.AdType.SHOPBUY) {
						buy = item;
						shangou.setText(buy.title);
					}
					if (item.type == Types.AdType.SHOPCOUPON) {
						coupon = item;
						dazhequan.setText(coupon.title);
					}
					if (item.type == Types.AdType.SHOPPRIVILEGE) {
						privilege = item;
						tequan.setText(privilege.title);
					}
				}
			}

			break;
		case MsgMessage.CLEAR_SHOP_DATA:
			clearData();
			break;
		case MarketMessage.REQUEST_SHOP_LOGIN_ERROR:
			// A toast appears only when the error result and its msg are both non-null.
			MaketAuthResult mar = (MaketAuthResult) message.obj;

			if (mar != null && mar.msg != null)
				Toast.makeText(getActivity(), mar.msg, Toast.LENGTH_LONG)
						.show();

			break;
		case MarketMessage.REQUEST_SHOP_AD_SUCCESS:

			// The ad result is read back from ShopAdDao, not from message.obj.
			showadlist();
			break;
		}
	}

	/**
	 * Empties the three backing lists and notifies their adapters; the promotion fields and their
	 * texts are left as they were.
	 */
	private void clearData() {
		adArray.clear();
		adPagerAdapter.notifyDataSetChanged();
		appArray.clear();
		if (gridAdapter != null)
			gridAdapter.notifyDataSetChanged();
		productList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Promotion clicks open detailurl after passing it through Util.getshopurl; tv_like_more
		// shares the target of the buy entry.
		case R.id.qiangfuli:
			if (fuli != null && !StringUtil.isNullOrEmpty(fuli.detailurl))
				Util.openByWebView(getActivity(),
						Util.getshopurl(fuli.detailurl), fuli.title);
			break;
		case R.id.shangou:
		case R.id.tv_like_more:
			if (buy != null && !StringUtil.isNullOrEmpty(buy.detailurl))
				Util.openByWebView(getActivity(),
						Util.getshopurl(buy.detailurl), buy.title);

			break;
		case R.id.dazhe:
			// For the coupon the emptiness check runs on the converted URL, not on the raw
			// detailurl as in the other branches.
			if (coupon != null
					&& !StringUtil.isNullOrEmpty(Util.getshopurl(coupon.detailurl)))
				Util.openByWebView(getActivity(),
						Util.getshopurl(coupon.detailurl), coupon.title);

			break;
		case R.id.tequan:
			if (privilege != null && !StringUtil.isNullOrEmpty(privilege.detailurl))
				Util.openByWebView(getActivity(),
						Util.getshopurl(privilege.detailurl), privilege.title);
			break;
		case R.id.tv_local_mail:
			((MainActivity) getActivity()).showMarket();
			break;
		}

	}

}
