/*
 * Splits a list of image URLs into pages of two and builds one EcommerceImageShowview per page
 * from the pair, the resource list and the page index. Every page built replaces the stored share
 * bitmap, so getShareBitmap returns the bitmap of the page instantiated most recently, which may
 * not be the page the pager is showing.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.ui.view.EcommerceImageShowview;

import java.util.List;

public class EcommerceImgShowPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String>urldata;
	private List<Resource> picDetail;
	private Bitmap shareBitmap=null;
	public EcommerceImgShowPagerAdapter(Context _context,List<String>_urldata,List<Resource> _picDetail){
		super();
		this.urldata= _urldata;
		this.context=_context;
		this.picDetail=_picDetail;
	}

	/**
	 * The page count rounds up: 5 URLs give 5/2 + 1 = 3 pages, 4 URLs give 2 pages, and an empty
	 * list gives 0.
	 */
	@Override
	public int getCount() {
		// 每页显示两张图片
		int num=(urldata.size()/2) +((urldata.size()%2)==1?1:0);

		return num;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		
		// This holds for each position below getCount; otherwise null is returned and nothing is
		// added to the container.
		if (convertView == null && position*2+1<=urldata.size()) {
			String url_one="";
			String url_two="";
			
			if(position*2<urldata.size()){
				 url_one=urldata.get(position*2);
			}
			
			// Only the last page of an odd-length list skips this, e.g. with 5 URLs page 2 takes
			// index 4 and its second URL stays empty.
			if(position*2+1<urldata.size()){
			   url_two=urldata.get(position*2+1);
			}
		
		  convertView=new EcommerceImageShowview(context, url_one, url_two, picDetail,position);
		  shareBitmap=((EcommerceImageShowview)convertView).getShareBitmap();
		}
         if(convertView!=null){
        	 container.addView(convertView);
         }
		return convertView;
	}
	
	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

}
