/*
 * Built entirely in initView from the product param: the description text with 10 dp padding, then
 * a pager of the product's pictures, 160 dp high. The adapter gets both the picture URLs and the
 * Resource list, in the same order.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.EcommerceImgShowPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's description (-1025), the product in the bean's param: its text, and its pictures
 * two a page.
 */
public class EcommerceGoodsDescView extends RootView {

	public EcommerceGoodsDescView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		EcommerceDataBean goods = (EcommerceDataBean) getViewBean().getParam();
		// A product with no resources gets an empty list, so the loop and the adapter never see
		// null.
		List<Resource> pictures = goods.getResources() == null ? new ArrayList<Resource>() : goods.getResources();
		List<String> urls = new ArrayList<String>();
		for (Resource picture : pictures) {
			urls.add(picture.getUrl());
		}
		TextView text = new TextView(getContext());
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(goods.getDescription());
		addView(text);
		ViewPager pager = new ViewPager(getContext());
		pager.setAdapter(new EcommerceImgShowPagerAdapter(getContext(), urls, pictures));
		// 160 dp in pixels: at density 1.5 the pager is 240 px high.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
	}
}
