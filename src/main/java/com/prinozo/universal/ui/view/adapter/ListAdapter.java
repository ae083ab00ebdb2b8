/*
 * Binds DataBeans to recycled list_style_1_adapter rows: the title and description text, a
 * picture, and a MyOnClickListener built from the row's bean and the callback. The picture is the
 * app icon when the URL is the literal "default". Otherwise it is fetched asynchronously and
 * applied only if the row still shows the same position.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

/**
 * List adapter with one row per DataBean: its picture, title and description; a tap does what its
 * action type says.
 */
public class ListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<DataBean> mListBean;
	/**
	 * The callback is handed to each row's click listener; by default RootView's callBack opens
	 * the requested page.
	 */
	private final RootViewInterface mCallBack;

	public ListAdapter(Context context, List<DataBean> listBean, RootViewInterface callBack) {
		mContext = context;
		mListBean = listBean;
		mCallBack = callBack;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_style_1_adapter, null);
		}
		DataBean mDataBean = mListBean.get(position);
		((TextView) convertView.findViewById(R.id.list_style_1_adapter_title)).setText(mDataBean.getTitle());
		((TextView) convertView.findViewById(R.id.list_style_1_adapter_describe)).setText(mDataBean.getDescribe());
		final LoadingImageView mImg = (LoadingImageView) convertView.findViewById(R.id.list_style_1_adapter_img);
		// The tag lets a late bitmap skip a row recycled for another position.
		final Integer tag = Integer.valueOf(position);
		mImg.setTag(tag);
		// A recycled row keeps its image, so this clears any icon left on it by an earlier
		// "default" row.
		mImg.setImageDrawable(null);
		// The literal "default" means the bundled icon is used and no load is started.
		if ("default".equals(mDataBean.getImageUrl())) {
			mImg.setImageResource(R.drawable.icon);
		} else {
			ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), mImg, new Processor<Bitmap, Void>() {
				@Override
				public Void execute(Bitmap... params) {
					if (tag.equals(mImg.getTag())) {
						mImg.setBackgroundDrawable(params[0]);
					}
					return null;
				}
			}, mDataBean.getImageUrl());
		}
		// A new listener is built on each bind, so a recycled row acts on the bean it now shows.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));
		return convertView;
	}
}
