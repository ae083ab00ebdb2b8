/*
 * Holds layout and style values for a view. Most pixel sizes are scaled on the way in by
 * screenRatio, which is the current screen width divided by 320. The getters return the already
 * scaled values. getViewHeight also multiplies by screen density, and getMarginArray parses and
 * scales a four-part margin string each time it is called. Font size, padding, item counts and
 * URLs are stored unscaled.
 */
package com.prinozo.universal.bean;

import com.prinozo.universal.util.Utils;

public class ViewStyleBean {
	private int font_color;
	private int font_size;
	private String background_list="";
	private String margin;
	private String padding;

	private int listWidth;
	private int listHeight;

	private int viewHeight;

	private int showNumItem;
	private int rowNumItem;
	private int showAllInView;
	private int viewMarginTop;
	private int viewMarginBottom;
	private String viewBgUrl;
	private boolean isShowTxt;
	
	public boolean isShowTxt() {
		return isShowTxt;
	}

	public void setShowTxt(boolean isShowTxt) {
		this.isShowTxt = isShowTxt;
	}

	public int getViewMarginTop() {
		return viewMarginTop;
	}

	public void setViewMarginTop(int viewMarginTop) {
		// Like the other scaling setters, this truncates toward zero. With a ratio of 2.25, an
		// input of 3 gives 6.75, which is stored as 6.
		this.viewMarginTop = (int) (viewMarginTop * screenRatio);
	}

	// 侧边条背景
	private int itemBgX;
	private int itemBgY;
	private int itemBgWidth;
	private int itemBgHeight;
	private String itemBgUrl;

	private int viewWidth;

	/**
	 * Set once in the constructor. If the screen width reads 0 at that time, the ratio is 0 and
	 * every scaled setter stores 0.
	 */
	private float screenRatio = 0f;
	/**
	 * Baseline width in the units the server values use. A 720-wide screen gives a ratio of 2.25,
	 * so setViewWidth(100) stores 225.
	 */
	public static final int STANDARD_WIDTH = 320;

	public ViewStyleBean() {
		// The float cast avoids integer division, which would truncate a 480/320 ratio of 1.5 down
		// to 1.
		screenRatio = Utils.DevUtil.getScreenWidth() / (float) STANDARD_WIDTH;
	}

	public int getItemBgX() {
		return itemBgX;
	}

	public String getViewBgUrl() {
		return viewBgUrl;
	}

	public void setViewBgUrl(String viewBgUrl) {
		this.viewBgUrl = viewBgUrl;
	}

	public void setItemBgX(int itemBgX) {
		this.itemBgX = (int) (itemBgX * screenRatio);
	}

	public int getItemBgY() {
		return itemBgY;
	}

	public void setItemBgY(int itemBgY) {
		this.itemBgY = (int) (itemBgY * screenRatio);
	}

	public int getItemBgWidth() {
		return itemBgWidth;
	}

	public void setItemBgWidth(int itemBgWidth) {
		this.itemBgWidth = (int) (itemBgWidth * screenRatio);
	}

	public int getItemBgHeight() {
		return itemBgHeight;
	}

	public void setItemBgHeight(int itemBgHeight) {
		this.itemBgHeight = (int) (itemBgHeight * screenRatio);
	}

	public String getItemBgUrl() {
		return itemBgUrl;
	}

	public void setItemBgUrl(String itemBgUrl) {
		this.itemBgUrl = itemBgUrl;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = (int) (viewWidth * screenRatio);
	}

	public int getFont_color() {

		// Forces the alpha byte to 0xff whatever the stored value holds, so 0x336699 comes back as
		// 0xFF336699.
		return 0xff << 24 | font_color;
	}

	public void setFont_color(int font_color) {
		this.font_color = font_color;
	}

	public int getFont_size() {
		return font_size;
	}

	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	public String getBackground_list() {
		return background_list;
	}

	public void setBackground_list(String background_list) {
		this.background_list = background_list;
	}

	public String getMargin() {
		return margin;
	}

	/**
	 * Returns four zeros for a null or empty margin. Otherwise it needs at least four
	 * single-space-separated numbers, such as "10 5 10 5", which gives {20, 10, 20, 10} at ratio
	 * 2. Fewer tokens throw ArrayIndexOutOfBoundsException, and non-numbers throw
	 * NumberFormatException.
	 */
	public int[] getMarginArray() {
		int[] marginArray = new int[4];
		if (margin != null && !margin.equals("")) {
			String[] temp = margin.split(" ");
			marginArray[0] = (int) (Float.parseFloat(temp[0]) * screenRatio);
			marginArray[1] = (int) (Float.parseFloat(temp[1]) * screenRatio);
			marginArray[2] = (int) (Float.parseFloat(temp[2]) * screenRatio);
			marginArray[3] = (int) (Float.parseFloat(temp[3]) * screenRatio);
		}
		return marginArray;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getPadding() {
		return padding;
	}

	/**
	 * Stored raw; unlike margin, no scaled array is built from padding.
	 */
	public void setPadding(String padding) {
		this.padding = padding;
	}

	public int getListWidth() {
		return listWidth;
	}

	public void setListWidth(int listWidth) {
		this.listWidth = (int) (listWidth * screenRatio);
	}

	public int getListHeight() {
		return listHeight;
	}

	/**
	 * Returns the same scaled value as getItemBgWidth; getBgHeight likewise matches
	 * getItemBgHeight.
	 */
	public int getBgWidth() {
		return itemBgWidth;
	}

	public int getBgHeight() {
		return itemBgHeight;
	}

	public void setListHeight(int listHeight) {
		this.listHeight = (int) (listHeight * screenRatio);
	}

	public int getViewHeight() {
		// The stored value was already scaled by the ratio, so density is applied on top. For
		// example, input 50 with ratio 2 stores 100, and density 1.5 then returns 150.
		return (int) (viewHeight * Utils.DevUtil.getScreenDensity());
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = (int) (viewHeight * screenRatio);
	}

	public int getShowNumItem() {
		return showNumItem;
	}

	public void setShowNumItem(int showNumItem) {
		this.showNumItem = showNumItem;
	}

	public int getRowNumItem() {
		return rowNumItem;
	}

	public void setRowNumItem(int rowNumItem) {
		this.rowNumItem = rowNumItem;
	}

	public int getShowAllInView() {
		return showAllInView;
	}

	public void setShowAllInView(int showAllInView) {
		this.showAllInView = showAllInView;
	}

	public int getViewMarginBottom() {
		return viewMarginBottom;
	}

	public void setViewMarginBottom(int viewMarginBottom) {
		this.viewMarginBottom = (int) (viewMarginBottom * screenRatio);
	}

}
