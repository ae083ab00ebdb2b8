/*
 * Builds one full-size page per DataBean for a gallery pager. Each call inflates the page layout,
 * pads it from the style's margins, starts an image load, sets the title text, colour and size,
 * and attaches a click listener. The title and its background stay hidden unless one of the bean's
 * add-content entries has attribute id 1. Each page also sets the owning Gallery1StyleView's
 * indicator to the same visibility, so the indicator follows whichever page was instantiated last,
 * not the one on screen.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.Gallery1StyleView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

public class Gallery1PagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<DataBean> mListBean;
	/**
	 * Supplies the style used on every page: the four-entry margin array, the font colour and the
	 * font size.
	 */
	private ViewBean viewBean;
	private RootViewInterface mCallBack;
	private Gallery1StyleView gallery1StyleView;

	public Gallery1PagerAdapter(Context context, List<DataBean> mListBean,
			RootViewInterface callBack, ViewBean viewBean,
			Gallery1StyleView gallery1StyleView) {
		super();
		this.mContext = context;
		this.mListBean = mListBean;
		this.mCallBack = callBack;
		this.viewBean = viewBean;
		this.gallery1StyleView = gallery1StyleView;
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself as the key
		// object.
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
					R.layout.gallery1_style_adapter, null);
			// The page fills the pager, and the margin array is then read as top, left, bottom,
			// right. setPadding takes left, top, right, bottom, so it is passed indices 1, 0, 3,
			// 2.
			FrameLayout.LayoutParams gallery1_style_layout_params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// 设置大小

			convertView.setLayoutParams(gallery1_style_layout_params);
			// 设置内边距
			convertView.setPadding(
					viewBean.getViewStyleBean().getMarginArray()[1], viewBean
							.getViewStyleBean().getMarginArray()[0], viewBean
							.getViewStyleBean().getMarginArray()[3], viewBean
							.getViewStyleBean().getMarginArray()[2]);
			holder = new ViewHolder();
			holder.csIcon = (LoadingImageView) convertView
					.findViewById(R.id.gallery1_style_adapter_img);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.gallery1_style_adapter_title);
			holder.titleBg = (LinearLayout) convertView
					.findViewById(R.id.gallery1_style_adapter_indicator_bg);
			convertView.setTag(holder);
		} else {
			// 取得holder
			holder = (ViewHolder) convertView.getTag();
		}

		DataBean mDataBean = mListBean.get(position);
		// 加载图片资源
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(),
				holder.csIcon, new LoadProcessor(holder),
				mDataBean.getImageUrl());
		// 加载标题内容
		holder.mTextView.setText(mDataBean.getTitle());
		// 修改标题的字体颜色
		holder.mTextView.setTextColor(viewBean.getViewStyleBean()
				.getFont_color());
		holder.mTextView.setTextSize(viewBean.getViewStyleBean().getFont_size());
		// 设置标题文字为隐藏
		holder.titleBg.setVisibility(View.GONE);
		holder.mTextView.setVisibility(View.GONE);
		// 同步Indicator标题文字显示
		gallery1StyleView.setIndicatorVisibility(View.GONE);
		// 若其中的属性有开窗，则开窗
		if (mDataBean.getAddContent().size() > 0) {
			// Title, background and indicator were all set to GONE just above, so a page shows
			// them only when an entry matches. Several entries with id 1 just repeat the same
			// three calls.
			for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
				AddContentBean mAddContentBean = mDataBean
						.getAddContent().get(j);
				if (mAddContentBean.getAttributeId() == 1) {
					holder.mTextView.setVisibility(View.VISIBLE);
					// 设置标题背景可显示
					holder.titleBg.setVisibility(View.VISIBLE);
					// 同步Indicator标题文字显示
					gallery1StyleView.setIndicatorVisibility(View.VISIBLE);
				}
			}
		}
		// A listener is made per page, so a click acts on that page's DataBean through
		// MyOnClickListener and the callback.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				mContext, mCallBack));

		// The view is added here and removed by destroyItem, which receives this same returned
		// object.
		container.addView(convertView);
		return convertView;
	}

	/**
	 * Image-load callback bound to one page's holder. It passes the first bitmap to the image
	 * view's setBackgroundDrawable and ignores a null array.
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

	/**
	 * Caches the three views looked up once after inflation, and is stored as the page's tag.
	 */
	protected class ViewHolder {

		LoadingImageView csIcon;
		TextView mTextView;
		LinearLayout titleBg;

	}
}
