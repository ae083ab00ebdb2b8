/*
 * Binds a list of goods beans to recycled list_style_1_adapter rows and opens a product page when
 * a row is tapped. getView fills the name and price text, starts an asynchronous thumbnail load
 * guarded by a position tag, and sets a click listener that builds a one-view PageBean and hands
 * it to MainActivity. priceText is static, so the order page formats each line's price the same
 * way.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

/**
 * Goods rows: picture, name, and price or points; a row opens its goods page.
 */
public class EcommerceGoodsAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * The list is held by reference, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private final List<EcommerceDataBean> mGoods;

	public EcommerceGoodsAdapter(Context context, List<EcommerceDataBean> goods, RootViewInterface callBack) {
		mContext = context;
		mGoods = goods;
	}

	@Override
	public int getCount() {
		return mGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The price, or the points when the product has no price. */
	public static String priceText(Context context, EcommerceDataBean goods) {
		// A null or empty price string falls back to the points text. For example, a price of ""
		// with 20 points shows the points.
		return goods.getPrice() != null && goods.getPrice().length() > 0 ? context.getString(R.string.ec_price,
				goods.getPrice()) : context.getString(R.string.ec_point, goods.getPoint());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, so every field below must be set again on each
			// bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_style_1_adapter, null);
		}
		final EcommerceDataBean goods = mGoods.get(position);
		((TextView) convertView.findViewById(R.id.list_style_1_adapter_title)).setText(goods.getName());
		((TextView) convertView.findViewById(R.id.list_style_1_adapter_describe)).setText(priceText(mContext, goods));
		final LoadingImageView mImg = (LoadingImageView) convertView.findViewById(R.id.list_style_1_adapter_img);
		// The tag records the position this bind was for.
		final Integer tag = Integer.valueOf(position);
		mImg.setTag(tag);
		ImageLoader.getInstance(mContext).loadBitmap(goods.getThumbImage(), mImg, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				// The bitmap arrives later. If the row has been recycled for another position in
				// the meantime, its tag differs and the picture is dropped.
				if (tag.equals(mImg.getTag())) {
					mImg.setBackgroundDrawable(params[0]);
				}
				return null;
			}
		}, goods.getThumbImage());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageBean ecPageBean = new PageBean();
				// The product page hides refresh and the guider and shows the title, share and
				// cart buttons.
				ecPageBean.setRefreshVisibility(View.GONE);
				ecPageBean.setTitleVisibility(View.VISIBLE);
				ecPageBean.setShareVisibility(View.VISIBLE);
				ecPageBean.setCartVisibility(View.VISIBLE);
				ecPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
				ecPageBean.setPageTitle(mContext.getString(R.string.ec_desc));
				ViewBean ecViewBean = new ViewBean();
				// The tapped goods bean travels as the view's param, and the view style selects
				// the product view that reads it.
				ecViewBean.setParam(goods);
				ecViewBean.setViewId(-1021);
				ecViewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_GOODSPRICEVIEW);
				ecPageBean.getListChild().add(ecViewBean);
				MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
			}
		});
		return convertView;
	}
}
