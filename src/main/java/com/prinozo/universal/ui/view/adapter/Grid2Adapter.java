/*
 * Fills grid cells from DataBeans using the grid2 layout. Each cell's title shows only when an
 * add-content entry has attribute id 1. The image is loaded through ImageLoader with a callback
 * that draws only while the cell still holds that position, and every bind attaches a click
 * listener for its bean. Recycling goes through a holder stored as the view's tag.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

public class Grid2Adapter extends BaseAdapter {

	private Context mContext = null;
	private List<DataBean> mListBean;
	private RootViewInterface mCallBack;

	public Grid2Adapter(Context context, List<DataBean> mListBean,
			RootViewInterface callBack) {
		super();
		this.mContext = context;
		this.mListBean = mListBean;
		this.mCallBack = callBack;
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid2_style_adapter, null);
			holder = new ViewHolder();
			holder.mImg = (LoadingImageView) convertView
					.findViewById(R.id.grid2_style_adapter_img);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.grid2_style_adapter_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DataBean mDataBean = mListBean.get(position);
		holder.mTitle.setText(mDataBean.getTitle());
		// 设置标题文字为隐藏
		holder.mTitle.setVisibility(View.GONE);
		// Since the title was just set to GONE, a recycled cell never carries a visible title
		// over. Any entry with id 1 shows it, and repeats do nothing more.
		if (mDataBean.getAddContent().size() > 0) {
			for (int i = 0; i < mDataBean.getAddContent().size(); i++) {
				AddContentBean mAddContentBean = mDataBean.getAddContent().get(i);
				if (mAddContentBean.getAttributeId() == 1) {
					// 开窗显示标题
					holder.mTitle.setVisibility(View.VISIBLE);
				}
			}
		}

		// These locals are final so the anonymous Processor can read them.
		final int tempPosition = position;
		// The image view's tag records its current position, and the callback checks it against
		// the boxed tempPosition. If the cell was rebound from position 2 to 9 before the load
		// finished, the old bitmap is not drawn.
		holder.mImg.setTag(Integer.valueOf(position));
		final ViewHolder holder1 = holder;

		ImageLoader.getInstance(mContext).loadBitmap(
				mDataBean.getImageUrl(),
				holder.mImg,
				new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... params) {
						if (params != null
								&& holder1.mImg.getTag().equals(tempPosition)) {
							holder1.mImg.setBackgroundDrawable(params[0]);
						}
						return null;
					}

				}, mDataBean.getImageUrl());

		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				mContext, mCallBack));

		return convertView;
	}

	private class ViewHolder {
		LoadingImageView mImg;
		TextView mTitle;
	}
}
