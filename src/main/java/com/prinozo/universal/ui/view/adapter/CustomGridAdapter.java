/*
 * Turns a flat list of DataBean into grouped grid cells laid out by a JSON config. The constructor
 * reads the "uncommonConfig" section for group size, spacings and a background flag. getCount and
 * getItem slice the list into groups of itemCount beans, and getView inflates custom_gridview and
 * hands one group to initVidew. initVidew walks the config's "line" array, and dealRow passes a
 * running index through the four add methods, so each bean of a group lands in at most one of the
 * top-left, top-right, bottom-left or bottom-right containers. Every cell is an ImageView built by
 * getImageView, which loads the bean's image and attaches its click handling.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
	 * 通用版本
	 * 用于处理CustomGridView需要使用的JSONObject，生成CustomGridView View的数据
	 */
	public class CustomGridAdapter extends BaseAdapter {
		/**
		 * Drawable applied to line1 and line2 when needBg is true.
		 */
		public static final int ITEM_BG_RESID = R.drawable.bg_item;
		private Context context;
		private RootViewInterface callBack;
		/** 传入数据源合集 */
		private List<DataBean> mListBean = null;
		/** 每组items个数 */
		private int singleItemSize = 0;
		/** 第二行与第一行的边距 */
		private int lineSpace = -1;
		/** items间的距离 */
		private int margin = -1;
		/** 所有item的个数 */
		private int allSize = 0;
		/** 是否为分割线设置背景 */
		public boolean needBg = false;
		/**
		 * The "uncommonConfig" object kept from the constructor; initVidew and the add methods
		 * read the per-row "line" layout from it on every bind.
		 */
		private JSONObject viewConfig;

		/**
		 * 
		 * @param config
		 *            可识别的viewConfig
		 */
		public CustomGridAdapter(Context context, List<DataBean> listBean, JSONObject config, RootViewInterface callBack) {
			super();
			this.context = context;
			this.callBack = callBack;
			this.mListBean = listBean;
			// allSize caches the list size for getCount and getItem; it is refreshed in setData
			// and notifyDataSetChanged.
			this.allSize = mListBean.size();
			// A missing or mistyped key stops the remaining reads and only prints the trace, so
			// later fields keep their defaults (itemCount 0, spacings -1, needBg false).
			try {
				viewConfig = config.getJSONObject("uncommonConfig");
				singleItemSize = viewConfig.getInt("itemCount");
				// Spacing values are converted to device pixels once here; per-row widths and
				// heights are converted at bind time instead.
				lineSpace = conver2LocalPX(viewConfig.getInt("lineSpace"));
				margin = conver2LocalPX(viewConfig.getInt("itemMargin"));
				needBg = viewConfig.getBoolean("needLineBg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public int getCount() {
			// Integer ceiling division. For example, 7 beans with itemCount 3 give (7+3-1)/3 = 3
			// groups, and the last group holds one bean. This requires itemCount to be positive.
			return (allSize + singleItemSize - 1) / singleItemSize;
		}

		public ArrayList<DataBean> getItem(int position) {
			ArrayList<DataBean> list = new ArrayList<DataBean>();
			// Group position covers beans from position*itemCount up to itemCount more, cut short
			// at allSize. With itemCount 3 and 7 beans, position 2 returns only index 6. A new
			// list is built on every call.
			int index = position * singleItemSize;
			for (int i = 0; i < singleItemSize && index < allSize; i++, index++) {
				list.add(mListBean.get(index));
			}
			return list;
		}

		public long getItemId(int position) {
			return position;
		}

		/** 拉取更多   */
		public void addAll(List<DataBean> list) {
			// Appends into the same list object that was passed in. The overridden
			// notifyDataSetChanged then refreshes allSize, so the new beans show up in getCount.
			mListBean.addAll(list);
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh custom_gridview layout is inflated for every position, so each bind
				// starts from a newly inflated layout rather than the recycled convertView.
				convertView = (ViewGroup) View.inflate(context, R.layout.custom_gridview, null);
				initVidew(convertView, getItem(position));
			return convertView;
		}

		/** 设置数据源   */
		public void setData(List<DataBean> listBean) {
			// Replaces the list reference rather than copying it, so later addAll calls append to
			// this new list.
			this.mListBean = listBean;
			this.allSize = mListBean.size();
			notifyDataSetChanged();
		}

		/** 渲染显示View，更新数据 */
		private void initVidew(View convertView, ArrayList<DataBean> itemsList) {
			// Finds the six containers once per inflated view and caches them in the tag. The
			// needBg backgrounds are set only at that first lookup.
			ViewHolder vh = (ViewHolder) convertView.getTag();
			if (null == vh) {
				vh = new ViewHolder();
				vh.top_left = (LinearLayout) convertView.findViewById(R.id.top_left);
				vh.top_right = (LinearLayout) convertView.findViewById(R.id.top_right);
				vh.bottom_left = (LinearLayout) convertView.findViewById(R.id.bottom_left);
				vh.bottom_right = (LinearLayout) convertView.findViewById(R.id.bottom_right);
				vh.line2 = (LinearLayout) convertView.findViewById(R.id.line2);
				vh.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
				// 为分割线设置背景
				if (needBg) {
					vh.line2.setBackgroundResource(ITEM_BG_RESID);
					vh.line1.setBackgroundResource(ITEM_BG_RESID);
				}
				convertView.setTag(vh);
			}
			try {
				// Only the first two entries of "line" take effect (see dealRow). index carries
				// across rows, so the bottom row continues where the top row stopped. A JSON error
				// aborts the remaining rows with just a printed trace.
				JSONArray jLines = viewConfig.getJSONArray("line");
				int lines = jLines.length();
				int index = 0;
				for (int i = 0; i < lines; i++) {
					JSONObject row = jLines.getJSONObject(i);
					index = dealRow(row, i, itemsList, vh, index);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 处理一行下的数据
		 * 
		 * @param row
		 *            一行的数据
		 * @param rowNumber
		 *            该行的标识
		 * @param items
		 *            itemsList的数据源
		 * @param vh
		 *            对应convertView的vh
		 * @param index
		 *            对应itemsList的索引
		 */
		private int dealRow(JSONObject row, int rowNumber, ArrayList<DataBean> items, ViewHolder vh, int index) {
			// Row 0 always calls addTopLeftItem, which sizes top_left and line1 even for an empty
			// group; each later container is skipped once index reaches the group size. Example: a
			// group of 3 beans with 1 left slot, 1 right slot and 2 bottom-left slots puts beans 0
			// and 1 on top and bean 2 bottom-left. bottom_right is then never filled or made
			// visible.
			switch (rowNumber) {
			case 0: {// 第一行
				index = addTopLeftItem(row, items, vh, index);
				if (index < items.size()) {
					index = addTopRightItem(row, items, vh, index);
				}
			}
				break;
			case 1: {// 第二行
				if (index < items.size()) {
					index = addBottomLeftItem(row, items, vh, index);
				}
				if (index < items.size()) {
					index = addBottomRightItem(row, items, vh, index);
				}
			}
				break;
			default:// 只处理两行
				break;
			}
			return index;
		}

		/** 处理第一行的左边View */
		private int addTopLeftItem(JSONObject row, ArrayList<DataBean> items, ViewHolder vh, int index) {
			// Sizes top_left to the left column width and the row height, then stacks one image
			// per config slot until slots or beans run out. Each image gets its configured height
			// plus a margin on its left and top. The method returns the index after the last bean
			// placed.
			try {
				JSONObject left = row.getJSONObject("left");
				JSONArray leftItems = left.getJSONArray("items");
				int size = leftItems.length();
				// 布局的宽度
				int widthParent = conver2LocalPX(left.getInt("width"));
				// 布局本身的高度
				int heightParent = conver2LocalPX(row.getInt("height"));
				ViewGroup.LayoutParams lpParent = vh.top_left.getLayoutParams();
				lpParent.width = widthParent;
				lpParent.height = heightParent;
				vh.top_left.setLayoutParams(lpParent);
				for (int i = 0; i < size && index < items.size(); i++, index++) {
					ImageView imageView = getImageView(items.get(index));
					int height;
					JSONObject item = leftItems.getJSONObject(i);
					height = conver2LocalPX(item.getInt("height"));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthParent, height);
					lp.leftMargin = margin;
					lp.topMargin = margin;
					vh.top_left.addView(imageView, lp);
				}
				// line1 is narrowed by one margin on each side: a converted row width of 600 px
				// with a 10 px margin gives 580 px. needBg does not change the width.
				int lineWidth = conver2LocalPX(row.getInt("width"));
				ViewGroup.LayoutParams linelp = vh.line1.getLayoutParams();
				if (needBg) {
					linelp.width = lineWidth - margin * 2;
				} else {
					linelp.width = lineWidth - margin * 2;
				}
				vh.line1.setLayoutParams(linelp);
				vh.top_left.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return index;
		}

		/** 处理第一行的右边View */
		private int addTopRightItem(JSONObject row, ArrayList<DataBean> items, ViewHolder vh, int index) {
			// Same steps as addTopLeftItem, but for the "right" column into top_right, and without
			// touching line1.
			try {
				JSONObject right = row.getJSONObject("right");
				JSONArray rightItems = right.getJSONArray("items");
				int size = rightItems.length();
				// 布局的宽度
				int widthParent = conver2LocalPX(right.getInt("width"));
				// 布局本身的高度
				int heightParent = conver2LocalPX(row.getInt("height"));
				ViewGroup.LayoutParams lpParent = vh.top_right.getLayoutParams();
				lpParent.width = widthParent;
				lpParent.height = heightParent;
				vh.top_right.setLayoutParams(lpParent);
				for (int i = 0; i < size && index < items.size(); i++, index++) {
					ImageView imageView = getImageView(items.get(index));
					int height;
					JSONObject item = rightItems.getJSONObject(i);
					height = conver2LocalPX(item.getInt("height"));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthParent, height);
					lp.leftMargin = margin;
					lp.topMargin = margin;
					vh.top_right.addView(imageView, lp);
				}
				vh.top_right.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return index;
		}

		/** 处理第二行的左边View */
		private int addBottomLeftItem(JSONObject row, ArrayList<DataBean> items, ViewHolder vh, int index) {
			JSONArray leftItems;
			// Like addTopLeftItem, but for the bottom row's left column. It also owns line2: it
			// pushes line2 down by lineSpace, sets its width to the row width minus both margins,
			// and makes it visible.
			try {
				JSONObject left = row.getJSONObject("left");
				leftItems = left.getJSONArray("items");
				int size = leftItems.length();
				// 布局的宽度
				int widthParent = conver2LocalPX(left.getInt("width"));
				// 布局本身的高度
				int heightParent = conver2LocalPX(row.getInt("height"));
				ViewGroup.LayoutParams lpParent = vh.bottom_left.getLayoutParams();
				lpParent.width = widthParent;
				lpParent.height = heightParent;
				vh.bottom_left.setLayoutParams(lpParent);
				for (int i = 0; i < size && index < items.size(); i++, index++) {
					ImageView imageView = getImageView(items.get(index));
					int height;
					// The width is re-read for each item; it is the same value as widthParent.
					int width = conver2LocalPX(left.getInt("width"));
					JSONObject item = leftItems.getJSONObject(i);
					height = conver2LocalPX(item.getInt("height"));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
					lp.leftMargin = margin;
					lp.topMargin = margin;
					vh.bottom_left.addView(imageView, lp);
				}
				/* 分隔线设置 */
				LinearLayout.LayoutParams lpGradPa = (LinearLayout.LayoutParams) vh.line2.getLayoutParams();
				lpGradPa.topMargin = lineSpace;
				vh.line2.setLayoutParams(lpGradPa);
				int lineWidth = conver2LocalPX(row.getInt("width"));
				ViewGroup.LayoutParams linelp = vh.line2.getLayoutParams();
				if (needBg) {
					linelp.width = lineWidth - margin * 2;
				} else {
					linelp.width = lineWidth - margin * 2;
				}
				vh.line2.setLayoutParams(linelp);
				vh.line2.setVisibility(View.VISIBLE);
				vh.bottom_left.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return index;
		}

		/** 处理第二行的右边View */
		private int addBottomRightItem(JSONObject row, ArrayList<DataBean> items, ViewHolder vh, int index) {
			JSONArray rightItems;
			// Bottom-row counterpart of addTopRightItem, filling bottom_right from the "right"
			// column.
			try {
				JSONObject right = row.getJSONObject("right");
				rightItems = right.getJSONArray("items");
				int size = rightItems.length();
				// 布局的宽度
				int widthParent = conver2LocalPX(right.getInt("width"));
				// 布局本身的高度
				int heightParent = conver2LocalPX(row.getInt("height"));
				ViewGroup.LayoutParams lpParent = vh.bottom_right.getLayoutParams();
				lpParent.width = widthParent;
				lpParent.height = heightParent;
				vh.bottom_right.setLayoutParams(lpParent);
				for (int i = 0; i < size && index < items.size(); i++, index++) {
					ImageView imageView = getImageView(items.get(index));
					int height;
					int width = conver2LocalPX(right.getInt("width"));
					JSONObject item = rightItems.getJSONObject(i);
					height = conver2LocalPX(item.getInt("height"));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
					lp.leftMargin = margin;
					lp.topMargin = margin;
					vh.bottom_right.addView(imageView, lp);
				}
				vh.bottom_right.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return index;
		}

		private ImageView getImageView(DataBean db) {
			// Builds a new center-cropped ImageView per bean. The bitmap arrives later through the
			// Processor callback, which ignores a null or missing result and leaves the view
			// empty.
			final ImageView imageView = new ImageView(context);
			String url = db.getImageUrl();
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageLoader.getInstance(context).loadBitmap(url, imageView, new Processor<Bitmap, Void>() {
				@Override
				public Void execute(Bitmap... args) {
					if (args != null && args[0] != null) {
						imageView.setImageBitmap(args[0]);
					}
					return null;
				}

			}, null);
			// Clicks go to MyOnClickListener with this bean and the adapter's callback.
			imageView.setOnClickListener(new MyOnClickListener(db, context, callBack));
			return imageView;
		}

		/**
		 * Holds the four column containers and the two row containers, line1 and line2, of
		 * custom_gridview.
		 */
		class ViewHolder {
			private LinearLayout top_left;
			private LinearLayout top_right;
			private LinearLayout bottom_left;
			private LinearLayout bottom_right;
			public LinearLayout line1;
			public LinearLayout line2;
		}

		/** 返回对应分辨率手机LocalPX */
		private int conver2LocalPX(int size) {
			// Delegates to Utils.DevUtil; every config size goes through here before use.
			return Utils.DevUtil.conver2LocalPX(size);
		}

		@Override
		public void notifyDataSetChanged() {
			// Refreshes allSize from the current list before notifying, so addAll, setData and any
			// outside caller all get a count that matches the list.
			allSize = mListBean.size();
			super.notifyDataSetChanged();
		}
	}
