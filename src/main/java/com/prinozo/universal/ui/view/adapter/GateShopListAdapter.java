/*
 * Binds shop records from PbEnterpShop messages to list rows. The icon comes from ImageLoader,
 * with a placeholder when no bitmap is returned. Four text fields go through strTool, and the
 * comment and like counts are read from a JSON statistics string. Rows are recycled through a
 * holder created once per inflated view and kept as its tag.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1655.R;

import java.util.ArrayList;

/**
 * 商铺ListView的Adapter
 */
public class GateShopListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 商铺列表实体集合
	 */
	private ArrayList<PbUniversalBasic.PbEnterpShop> shopList;

	public GateShopListAdapter(Context context,
			ArrayList<PbUniversalBasic.PbEnterpShop> pbEnterpShopList) {

		this.context = context;
		this.shopList = pbEnterpShopList;
	}

	@Override
	public int getCount() {
		int i = shopList.size();
		return i;
	}

	@Override
	public PbUniversalBasic.PbEnterpShop getItem(int position) {

		// The typed getItem lets getView read the message directly by position.
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GateShopListViewHolder holder;
		PbUniversalBasic.PbEnterpShop pbEnterpShop = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gateshop_list_item, null);
			holder = new GateShopListViewHolder();

			holder.shopicon = (ImageView) convertView
					.findViewById(R.id.shopicon);
			holder.shopname = (TextView) convertView
					.findViewById(R.id.shopname);

			holder.shop_address = (TextView) convertView
					.findViewById(R.id.shop_address);
			holder.shop_tag = (TextView) convertView
					.findViewById(R.id.shop_tag);
			holder.radius_tag = (TextView) convertView
					.findViewById(R.id.radius_tag);

			holder.shop_comment_number = (TextView) convertView
					.findViewById(R.id.shop_comment_number);
			holder.shop_like_number = (TextView) convertView
					.findViewById(R.id.shop_like_number);

			convertView.setTag(holder);
		} else {
			holder = (GateShopListViewHolder) convertView.getTag();
		}

		// The icon's tag is first the Integer position and then its String form. The String is
		// what remains on the view when loadBitmap is called, and the position is also passed to
		// the loader.
		holder.shopicon.setTag(Integer.valueOf(position));
		String url = pbEnterpShop.getVarIconUrl();
		holder.shopicon.setTag(String.valueOf(position));
		// A non-null return is shown straight away; null puts the icon drawable resource in its
		// place.
		Bitmap bmp = ImageLoader.getInstance(context).loadBitmap(url,holder.shopicon, position);
		
		if (bmp != null) {
			holder.shopicon.setImageBitmap(bmp);
		} else {
			holder.shopicon.setImageResource(R.drawable.icon);
		}
		
		// Name, address, business area and distance are each passed through strTool before
		// display.
		holder.shopname.setText(JudgeStrIsNullTool.getInstance
				.strTool(pbEnterpShop.getVarShopName()));
		holder.shop_address.setText(JudgeStrIsNullTool.getInstance
				.strTool(pbEnterpShop.getVarShopAddress()));
		holder.shop_tag.setText(JudgeStrIsNullTool.getInstance
				.strTool(pbEnterpShop.getVarBusinessArea()));
		holder.radius_tag.setText(JudgeStrIsNullTool.getInstance
				.strTool(pbEnterpShop.getVarDistance()));
	
		
			// With no statistics, or an empty string, both counts read "0". Otherwise a value such
			// as {"commentNum":"12","loveNum":"3"} shows 12 comments and 3 likes. A missing key
			// gives null, which is then handed to strTool.
			String data=pbEnterpShop.getVarStatisticData();
				 
			if(data!=null&&!data.equals("")){
				Log.e("评论数",data);
				// Parsing runs on every bind of a row that has data, right after the raw string is
				// logged at error level.
				JSONObject jsonObject=JSON.parseObject(data);
				String commentNumber=jsonObject.getString("commentNum");
				String loveNumber=jsonObject.getString("loveNum");
          
				holder.shop_comment_number.setText(JudgeStrIsNullTool.getInstance
						.strTool(commentNumber));
				holder.shop_like_number.setText(JudgeStrIsNullTool.getInstance
						.strTool(loveNumber));
			}else{
				
				holder.shop_comment_number.setText("0");
				holder.shop_like_number.setText("0");
			}
		
		return convertView;
	}

	private class GateShopListViewHolder {

		ImageView shopicon;
		TextView shopname;
		TextView shop_address;
		TextView shop_tag;
		TextView radius_tag;
		TextView shop_comment_number;
		TextView shop_like_number;

	}

}
