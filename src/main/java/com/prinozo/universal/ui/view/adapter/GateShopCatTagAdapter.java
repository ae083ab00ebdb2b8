/*
 * Backs a list of shop category tags with one TextView per GateShopCatBean showing its name. The
 * bean's click flag switches the tag's colour and background. Recycled rows reuse a holder that
 * remembers the tag's original background.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.GateShopCatBean;
import com.prinozo.universal1655.R;

import java.util.List;

/**
 * 商铺分类标签的Adapter
 */
public class GateShopCatTagAdapter extends BaseAdapter {
	private Context context;
	private List<GateShopCatBean> datas;

	public GateShopCatTagAdapter(Context context, List<GateShopCatBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position rather than the bean, so code that needs the bean must index
		// the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GateShopCatTagAdapter.CatTagViewHolder holder;
		GateShopCatBean entity = datas.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gateshop_text_layout, null);
			holder = new CatTagViewHolder();
			holder.tag = (TextView) convertView.findViewById(R.id.tag_txt);
			// The background is captured once at inflation. A recycled row that was selected, and
			// so had its background cleared, can then get it back when bound to an unselected tag.
			holder.background = holder.tag.getBackground();

			convertView.setTag(holder);
		} else {
			holder = (GateShopCatTagAdapter.CatTagViewHolder) convertView
					.getTag();
		}
		// A null entry changes nothing, so a recycled view keeps whatever the previous row set.
		if (entity != null) {

			holder.tag.setText(entity.getName());
			// Selected tags get the highlight colour and lose their background; others get opaque
			// white text and their background back.
			if (entity.isIsclick()) {
				holder.tag.setTextColor(0xff89c33f);
				holder.tag.setBackgroundDrawable(null);
			} else {
				holder.tag.setTextColor(0xffffffff);
				holder.tag.setBackgroundDrawable(holder.background);
			}

		}
		return convertView;
	}

	private class CatTagViewHolder {
		TextView tag;
		Drawable background;
	}

}
