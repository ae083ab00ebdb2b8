/*
 * Describes one template view and its data request. It holds identity and style ids, the request
 * method and parameters, paging counters, the loaded DataBean list and a ViewStyleBean.
 * setViewStyleConfig stores a JSON style string and copies its fields into the ViewStyleBean,
 * whose setters scale many sizes to the screen. clone gives a field-by-field copy, so the list,
 * arrays, params and the style bean stay shared between the original and its clone.
 */
package com.prinozo.universal.bean;

import com.prinozo.universal.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ViewBean implements Cloneable {
	// 模板Id
	private int viewId = -1;
	// 模板名称
	private String viewName = "";
	// 模板Style
	private int viewStyle = -1;
	// 数据请求类型
	private int requestDataStyle = -1;
	private int filter = -1;
	/**
	 * Defaults to POST unless a caller sets another Task.TaskMethod.
	 */
	private Task.TaskMethod requestMethod = Task.TaskMethod.POST;
	
	private String buyorin;// 0为购买1为购物车
	private String totalPrice;// 总计金额
	private String totalPoint;// 累计积分
	
	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getBuyorin() {
		return buyorin;
	}

	public void setBuyorin(String buyorin) {
		this.buyorin = buyorin;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public int getViewStyle() {
		return viewStyle;
	}

	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
	}

	public int getRequestDataStyle() {
		return requestDataStyle;
	}

	public void setRequestDataStyle(int requestDataStyle) {
		this.requestDataStyle = requestDataStyle;
	}

	public Task.TaskMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(Task.TaskMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	// 下次将要请求的page
	private int nextPage = -1;

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	// 分页的数据列表
	private List<DataBean> listDataBean;

	/**
	 * Creates an empty list on first access, so this getter never returns null. After
	 * setListDataBean(null), the next call makes a fresh list.
	 */
	public List<DataBean> getListDataBean() {
		if (listDataBean == null) {
			listDataBean = new ArrayList<DataBean>();
		}
		return listDataBean;
	}

	public void setListDataBean(List<DataBean> listDataBean) {
		this.listDataBean = listDataBean;
	}

	/**
	 * Raw bytes kept as given; this class neither copies nor reads them.
	 */
	private byte[] requestParameters; // 请求模板时的参数

	public byte[] getRequestParameters() {
		return requestParameters;
	}

	public void setRequestParameters(byte[] requestParameters) {
		this.requestParameters = requestParameters;
	}

	// 下一页的模板类型
	private int nextPageType = 1;

	public int getNextPageType() {
		return nextPageType;
	}

	public void setNextPageType(int nextPageType) {
		this.nextPageType = nextPageType;
	}

	private int catelogID = -1;

	public int getCatelogID() {
		return catelogID;
	}

	public void setCatelogID(int catelogID) {
		this.catelogID = catelogID;
	}

	private String cacheName = "";

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	// 参数1 预留
	private String arg1;

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	// 总共页数
	private int totlaPageNum = 0;

	public int getTotlaPageNum() {
		return totlaPageNum;
	}

	public void setTotlaPageNum(int totlaPageNum) {
		this.totlaPageNum = totlaPageNum;
	}

	// 页数
	private int pageNum = 0;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	private Object[] params;

	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	private int pagingType = 0;

	public int getPagingType() {
		return pagingType;
	}

	public void setPagingType(int pagingType) {
		this.pagingType = pagingType;
	}

	// 详情跳转时的对象
	private DataBean dataBean;

	public DataBean getDataBean() {
		return dataBean;
	}

	public void setDataBean(DataBean dataBean) {
		this.dataBean = dataBean;
	}

	private Object param;

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	private String viewStyleConfig;

	public String getViewStyleConfig() {
		return viewStyleConfig;
	}

	public void setViewStyleConfig(String viewStyleConfig) {
		// The raw string is stored before parsing, so getViewStyleConfig returns it even if
		// parsing fails.
		this.viewStyleConfig = viewStyleConfig;
		// A null config skips parsing and leaves the style bean's earlier values in place.
		if(viewStyleConfig!=null){
		try {
			JSONTokener jsonParser = new JSONTokener(viewStyleConfig);
			// If the text is valid JSON but not an object, this cast throws ClassCastException.
			// The catch below then prints it and leaves the style bean untouched.
			JSONObject object = (JSONObject) jsonParser.nextValue();
			// For keys missing from the JSON, optInt gives 0, optString gives "" and optBoolean
			// gives false, so absent fields reset earlier values. Setters such as setViewHeight
			// scale the value by the screen ratio.
			viewStyleBean.setViewHeight(object.optInt("viewHeight"));
			viewStyleBean.setViewWidth(object.optInt("viewWidth"));
			viewStyleBean.setFont_size(object.optInt("font_size"));
			// The JSON key is "color", not "font_color". It must match the server's spelling
			// exactly.
			viewStyleBean.setFont_color(object.optInt("color"));
			viewStyleBean.setBackground_list(object
					.optString("background_list"));
			viewStyleBean.setMargin(object.optString("margin"));
			viewStyleBean.setPadding(object.optString("padding"));
			viewStyleBean.setListHeight(object.optInt("listheight"));
			viewStyleBean.setListWidth(object.optInt("listwidth"));
			// The keys "lineNumbeInView" and "numberInOneLine" are read exactly as spelled here.
			// These two counts are stored unscaled.
			viewStyleBean.setShowNumItem(object.optInt("lineNumbeInView"));
			viewStyleBean.setRowNumItem(object.optInt("numberInOneLine"));
			viewStyleBean.setShowAllInView(object.optInt("showAllInView"));

			viewStyleBean.setItemBgX(object.optInt("itemBgX"));
			viewStyleBean.setItemBgY(object.optInt("itemBgY"));
			viewStyleBean.setItemBgWidth(object.optInt("itemBgWidth"));
			viewStyleBean.setItemBgHeight(object.optInt("itemBgHeight"));
			viewStyleBean.setItemBgUrl(object.optString("itemBgUrl"));

			viewStyleBean.setViewMarginTop(object.optInt("viewMarginTop"));
			viewStyleBean.setViewMarginBottom(object.optInt("viewMarginBottom"));
			viewStyleBean.setViewBgUrl(object.optString("viewBgUrl"));
			viewStyleBean.setShowTxt(object.optBoolean("viewShowText"));
		} catch (Exception e) {
			// The exception is only printed, so fields set before the failing step keep their new
			// values.
			e.printStackTrace();
		}
		}
	}

	/**
	 * Built when the ViewBean is constructed, so its screen ratio is fixed from the screen width
	 * at that moment.
	 */
	private ViewStyleBean viewStyleBean = new ViewStyleBean();

	public ViewStyleBean getViewStyleBean() {
		return viewStyleBean;
	}

	private boolean alwaysRefresh = false;

	public boolean getAlwaysRefresh() {
		return alwaysRefresh;
	}

	public void setAlwaysRefresh(boolean alwaysRefresh) {
		this.alwaysRefresh = alwaysRefresh;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
