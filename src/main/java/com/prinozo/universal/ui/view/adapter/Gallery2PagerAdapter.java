/*
 * Builds one page per DataBean for a second gallery style. Each call inflates its own layout,
 * starts an image load into the page's LoadingImageView, sets the title, hides the addition row,
 * and attaches a click listener for that bean. Pages go into the container in instantiateItem and
 * come out in destroyItem, with the view itself serving as the page key.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

public class Gallery2PagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<DataBean> mListBean;
	private RootViewInterface mCallBack;

	public Gallery2PagerAdapter(Context context, List<DataBean> mListBean,
			RootViewInterface callBack) {
		super();
		this.mContext = context;
		this.mListBean = mListBean;
		this.mCallBack = callBack;
	}

	@Override
	public int getCount() {
		// There is one page per bean, so an empty list gives no pages.
		return mListBean.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Removes the page that the pager hands back.
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		ViewHolder holder = null;
		if (convertView == null) {
			// 渲染布局
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gallery2_style_adapter, null);
			// The holder keeps the views found once after inflation and is stored on the page as
			// its tag.
			holder = new ViewHolder();
			holder.csIcon = (LoadingImageView) convertView
					.findViewById(R.id.gallery2_style_adapter_img);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.gallery2_style_adapter_title);
			holder.mAddition = (LinearLayout) convertView
					.findViewById(R.id.gallery2_style_adapter_add);
			holder.mAddition1 = (TextView) convertView
					.findViewById(R.id.gallery2_style_adapter_add1);
			holder.mAddition2 = (TextView) convertView
					.findViewById(R.id.gallery2_style_adapter_add2);
			convertView.setTag(holder);
		} else {
			// 若复用，取得holder
			holder = (ViewHolder) convertView.getTag();
		}

		// The addition row below is hidden on every page, whatever the bean holds.
		DataBean mDataBean = mListBean.get(position);
		// 加载图片资源
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(),
				holder.csIcon, new LoadProcessor(holder),
				mDataBean.getImageUrl());
		// 加载标题资源
		holder.mTitle.setText(mDataBean.getTitle());
		// 隐藏附加信息
		holder.mAddition.setVisibility(View.GONE);

		// A fresh listener per page ties the click to this position's bean and the shared
		// callback.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				mContext, mCallBack));

		container.addView(convertView);
		return convertView;
	}

	/**
	 * Load callback for one page. It hands the first bitmap to the image view's
	 * setBackgroundDrawable and does nothing for a null array.
	 */
	class LoadProcessor implements Processor<Bitmap, Void> {

		private ViewHolder mHolder = null;

		public LoadProcessor(ViewHolder mHolder) {

			this.mHolder = mHolder;

		}

		@Override
		public Void execute(Bitmap... params) {
			if (params != null) {
				mHolder.csIcon.setBackgroundDrawable(params[0]);
			}
			return null;
		}
	}

	protected class ViewHolder {

		LoadingImageView csIcon;
		LinearLayout mAddition;
		TextView mTitle;
		TextView mAddition1;
		TextView mAddition2;
	}
}
