/*
 * Builds the market home screen: a list whose header holds an ad pager and a category grid,
 * followed by recommended products. onCreate sends three requests, for ads, categories and liked
 * products. onCreateView builds one adapter over each of the three field lists. Each success reply
 * appends to its list and notifies its adapter, so the sections fill in whatever order the replies
 * arrive. Tapping a product opens ProductDetailActivity, tapping a category hands it to
 * ProductListActivity through PassValueUtil, and VIEWPAGER_SCROLL messages advance the pager in a
 * loop.
 */
package com.lanrerix.client.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.widget.PagerListView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.ui.adapter.MarketHeadAdapter;
import com.lanrerix.client.ui.adapter.MarketListAdapter;
import com.lanrerix.client.ui.adapter.TopClassifyGridAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.ad.data.TopAdResult;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * 商铺
 * 
 * 
 */
public class MarketFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TipViewPager viewPager;// 大图广告
	private GridView gridView;// 分类
	private TextView center;// 标题名
	private PagerListView mListView; // 分页listView
	private MarketHeadAdapter headAdapter; // 大图广告适配器
	private TopClassifyGridAdapter gridAdapter; // 分类适配器
	private MarketListAdapter mAdapter;
	private View headView;
	/**
	 * The adapters are built over these three lists, and the success handlers add to the lists and
	 * then notify the adapters; this is how loaded data reaches the views.
	 */
	private ArrayList<AdItem> adList = new ArrayList<AdItem>();
	private ArrayList<Classify> classifyList = new ArrayList<Classify>();
	private ArrayList<Product> productList = new ArrayList<Product>();
	private IMarketLogic marketLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 请求数据
		marketLogic.requestAdTop();
		marketLogic.requestClassifyTop();
		marketLogic.requestLike();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market, null);
		center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.market));
		// ***********头*************
		mListView = (PagerListView) view.findViewById(R.id.market_list);
		headView = inflater.inflate(R.layout.market_list_head, null);
		viewPager = (TipViewPager) headView.findViewById(R.id.head_viewpager);
		gridView = (GridView) headView.findViewById(R.id.classify_grid);// 在头部视图中查找gridView

		// The header occupies list position 0, which is why product clicks subtract one. Passing
		// false for isSelectable keeps the header from being picked as an item.
		mListView.addHeaderView(headView, null, false);

		// ******head end *****************

		// 大图
		headAdapter = new MarketHeadAdapter(getActivity(), adList);
		viewPager.setAdapter(headAdapter);
		headAdapter.setListener(pagerCallback);

		// 分类
		gridAdapter = new TopClassifyGridAdapter(getActivity(), classifyList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(R.color.white);

		// 列表
		mAdapter = new MarketListAdapter(getActivity(), productList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);

		return view;
	}

	// 大图的监听器
	private PagerCallback pagerCallback = new PagerCallback() {
		@Override
		public void onClick(int position) {
			// Logs the tapped ad's title; position indexes adList directly.
			LogUtil.e(TAG, "PagerCallback=" + adList.get(position).title);
		}
	};

	@Override
	protected void handleStateMessage(Message message) {

		super.handleStateMessage(message);
		switch (message.what) {
		case TaskMessage.VIEWPAGER_SCROLL:
			// Skipped while no ads have loaded, which also keeps the modulo below from dividing by
			// zero.
			if (headAdapter.getCount() > 0) {
				// Moves to the next page and wraps around: with 3 ads and page 2 showing, (2 + 1)
				// % 3 = 0, which returns to the first page.
				int item = (viewPager.getViewPager().getCurrentItem() + 1)
						% headAdapter.getCount();
				viewPager.getViewPager().setCurrentItem(item, true);
			}
			break;

		case MarketMessage.REQUEST_TOPAD_SUCCESS: {
			TopAdResult adResult = (TopAdResult) message.obj;
			if (adResult != null && adResult.adList != null) {
				// Appends rather than replaces, so a second success reply would add its ads after
				// the first set.
				adList.addAll(adResult.adList);
				headAdapter.notifyDataSetChanged();
				// 更新tipview
				viewPager.updateTipView();

			}

			break;
		}
		case MarketMessage.REQUEST_TOPCLASSIFY_SUCCESS: {
			ClassifyResult classifyResult = (ClassifyResult) message.obj;
			if (classifyResult != null && classifyResult.classifyList != null) {

				classifyList.addAll(classifyResult.classifyList);
				gridAdapter.notifyDataSetChanged();
			}
			break;
		}
		case MarketMessage.REQUEST_LIKE_SUCCESS: {
			ProductResult productResult = (ProductResult) message.obj;
			if (productResult != null && productResult.productList != null) {

				productList.addAll(productResult.productList);
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {

		super.initLogics();

		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		if (parent.getId() == mListView.getId()) {
			i.setClass(getActivity(), ProductDetailActivity.class);
			// List positions count the header, so position 1 is productList index 0.
			i.putExtra("product_id", productList.get(position - 1).id);
			startActivity(i);
		} else if (parent.getId() == gridView.getId()) {
			// The grid has no header, so its positions index classifyList directly.
			Classify classify = classifyList.get(position);
			i.setClass(getActivity(), ProductListActivity.class);
			// The category is stored in PassValueUtil under this key rather than put on the
			// intent, which carries only the target class.
			PassValueUtil.putValue("productlistactivity_classify", classify);
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.viewpager_item:
			int current = viewPager.getViewPager().getCurrentItem();
			AdItem item = adList.get(current);

		default:
			break;
		}

	}
}
