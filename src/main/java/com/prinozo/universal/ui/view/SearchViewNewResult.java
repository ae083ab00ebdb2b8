/*
 * Shows a search page whose results come either from a product search, fetched as JSON on a worker
 * thread, or from a content search sent with PBContentSearchCMD through sendHttpRequest. The
 * constructor reads the starting type and keyword from the view bean's param. initMyView then
 * builds the search types from the first list bean's describe JSON, picks the current one and runs
 * the first search. Each request carries searchCount, so mHandler and handlerMessage ignore
 * replies of a replaced search; both append to the shared result lists, rebuild the adapter and
 * advance nextIndex. onScroll flags when the last row is reached, onScrollStateChanged then asks
 * for the next page, and loading keeps requests from overlapping.
 */
package com.prinozo.universal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页
 *
 */
public class SearchViewNewResult extends RootView implements View.OnClickListener{

	/**
	 * Joined to the base address from AppConfiger in loadECData to form the product search URL.
	 */
	public static String SEARCH_API = "/ec/product/search";
	
	/**
	 * One entry of the "searchContent" array that initMyView reads. searchType picks the request
	 * path in searchNow, alt becomes the input hint, and sortBy and sortOrder go into every
	 * request for that type.
	 */
	class SearchType{
		private int searchType;
		private String alt;
		private String sortBy;
		private String sortOrder;
		private String searchShowName;
		private boolean asDefault;
		public int getSearchType() {
			return searchType;
		}
		public void setSearchType(int searchType) {
			this.searchType = searchType;
		}
		public String getSearchShowName() {
			return searchShowName;
		}
		public void setSearchShowName(String searchShowName) {
			this.searchShowName = searchShowName;
		}
		
		public String getAlt() {
			return alt;
		}
		public void setAlt(String alt) {
			this.alt = alt;
		}
		public String getSortBy() {
			return sortBy;
		}
		public void setSortBy(String sortBy) {
			this.sortBy = sortBy;
		}
		public boolean isAsDefault() {
			return asDefault;
		}
		public void setAsDefault(boolean asDefault) {
			this.asDefault = asDefault;
		}
		public String getSortOrder() {
			return sortOrder;
		}
		public void setSortOrder(String sortOrder) {
			this.sortOrder = sortOrder;
		}
	}
	
	/**
	 * Feeds the type picker dialog straight from mTypes, so its rows follow the order of the JSON
	 * array and getItem returns the SearchType that the click listener makes current.
	 */
	class SearchPopAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mTypes.size();
		}

		@Override
		public SearchType getItem(int position) {
			return mTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getContext(), R.layout.search_type_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);
			SearchType type = getItem(position);
			title.setText(type.getSearchShowName());
			// A type other than the three listed keeps whatever image the row layout gives the
			// icon.
			switch (type.getSearchType()) {
				case SearchViewNew.EC: icon.setImageResource(R.drawable.icon_sp); break;
				case SearchViewNew.CONTENT: icon.setImageResource(R.drawable.icon_nr); break;
				case SearchViewNew.SHOP: icon.setImageResource(R.drawable.icon_dp); break;
				default: break;
			}
			return view;
		}
	}
	
	//搜索类型
	private SearchType mDefaultType;
	private EditText mInputField;
	private ListView mListView;
	private ImageButton mSearchType;
	private ImageButton mSearchNow;
	private ImageButton btn_clear;
	private ImageView no_result;
	private ViewBean mViewbean;
	//搜索类型与关键字
	private String keyWord;
	/**
	 * Stays -1 unless the constructor parses it; initMyView compares it with each entry's
	 * searchType.
	 */
	private int type = -1;
	/**
	 * For content searches nextIndex is a page number that starts at 1 and grows by one per reply.
	 * For product searches it is the start offset, set to the number of products loaded. allCount
	 * is the total the last product reply reported, which onScroll compares with the row count.
	 */
	private int nextIndex = 0, allCount = 0;
	private List<SearchType> mTypes = new ArrayList<SearchType>();
	//电商
	private EcommerceGoodsAdapter goodsAdapter = null;// 电商适配器
	//内容
	private ListAdapter listAdapter = null;
	/**
	 * Item count of the last content reply. onScroll asks for another page only when it is 12, so
	 * a reply of 7 items ends paging.
	 */
	private int getDataSize = 0;
	/**
	 * Set by searchNow and cleared when a reply arrives, so onScroll flags no further page while a
	 * request is pending.
	 */
	private boolean loading = false;
	/**
	 * Counts the searches started from the search button. Each reply carries the count of its
	 * search, and one of a search that a newer search replaced is dropped.
	 */
	private int searchCount = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param viewBean
	 *            界面实体类
	 * @param isRefresh
	 *            是否刷线 true 更新UI
	 */
	public SearchViewNewResult(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		mViewbean = viewBean;
		// The param must be a JSON string with "type" and an optional "keyWord". If parsing fails,
		// type keeps -1, which matches no configured search type, and the first one is used.
		String str = (String)mViewbean.getParam();
		try {
			JSONObject jobj = new JSONObject(str);
			String key = "keyWord";
			if(jobj.has(key)){
				keyWord = jobj.getString(key);
			}else{
				keyWord = null;
			}
			// A param with keyWord but no type keeps the keyword while type stays -1.
			type = jobj.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initMyView();
	}
	
	@Override
	public void handlerMessage(Message msg){
		// The content request put searchCount into the bean's page number, which comes back under
		// PAGE_NUM. If the user searched again in between, for example count 2 was sent and count
		// 3 is now current, the reply is ignored before it touches loading or the list. Replies to
		// other commands pass this check.
		if (PbUniversal.PBCMD.PBContentSearchCMD.getNumber() == msg.arg1
				&& msg.getData().getInt(PAGE_NUM) != searchCount) {
			return;
		}
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// Cleared before the other checks so that a failed or unrelated response still allows
		// further paging.
		loading = false;
		if (msg.obj instanceof byte[]
				&& ((byte[]) msg.obj).length > 0
				&& PbUniversal.PBCMD.PBContentSearchCMD.getNumber() == msg.arg1) {
			// On an error reply the list is left as it was, and only the no-result image and a
			// toast appear.
			if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1,
					(byte[]) msg.obj)) {
				no_result.setVisibility(View.VISIBLE);
				Toast.makeText(getContext(), R.string.request_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			PbUniversal.PBContentSearchSC pBContentSearchSC = (PbUniversal.PBContentSearchSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
			List<DataBean> list = DataBeanFactroy.factroy(getContext(), null,
					pBContentSearchSC.getPbAppPageContentList(), null, null);
			// Recorded for the full-page test in onScroll.
			getDataSize = list.size();
			// Size before appending. The new adapter set below sends the list back to the top, so
			// setSelection(lastPosition - 1) returns it near the old end; for example, 24 earlier
			// rows put item 23 at the top.
			int lastPosition = mContentList.size();
			mContentList.addAll(list);
			listAdapter = new ListAdapter(getContext(), mContentList, SearchViewNewResult.this);
			mListView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			if (lastPosition > 1) {
				mListView.setSelection(lastPosition - 1);
			}
			// Advances the content page number, for example from 1 to 2, for the next scroll
			// request.
			nextIndex++;
			if (mContentList.size() < 1) {
				no_result.setVisibility(View.VISIBLE);
			} else {
				no_result.setVisibility(View.GONE);
			}
		} 
	}
	
	/**
	 * 初始化页面布局
	 */
	private void initMyView() {
		// The layout has to be set before any findViewById below, since every widget comes from
		// it.
		setDisplayView(R.layout.search_view);
		mSearchType = (ImageButton) findViewById(R.id.search_type);
		mSearchType.setOnClickListener(this);
		mSearchNow = (ImageButton) findViewById(R.id.search_btn);
		mSearchNow.setOnClickListener(this);
		btn_clear = (ImageButton) findViewById(R.id.btn_clear);
		no_result = (ImageView) findViewById(R.id.no_result);
		btn_clear.setOnClickListener(this);
		mInputField = (EditText) findViewById(R.id.edit_text);
		mInputField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					btn_clear.setVisibility(View.VISIBLE);
				}else{
					btn_clear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// An empty or missing keyword leaves the field blank, so the hint shows instead.
		if(!TextUtils.isEmpty(keyWord)) mInputField.setText(keyWord);
		
		mListView = (ListView) findViewById(R.id.listview);
		// This view's onScroll and onScrollStateChanged drive the loading of further pages.
		mListView.setOnScrollListener(this);
		
		try {
			// Every entry needs all six keys. A missing key throws and ends the loop, so only the
			// entries read before it stay in mTypes.
			JSONObject o = new JSONObject(mViewbean.getListDataBean().get(0).getDescribe());
			JSONArray jarray = o.getJSONArray("searchContent");
			int size = jarray.length();
			for(int i=0; i<size; i++){
				JSONObject tmp = jarray.getJSONObject(i);
				SearchType sType = new SearchType();
				sType.setAlt(tmp.getString("alt"));
				sType.setSearchType(tmp.getInt("searchType"));
				sType.setAsDefault(tmp.getBoolean("asDefault"));
				sType.setSortOrder(tmp.getString("sortOrder"));
				sType.setSortBy(tmp.getString("sortBy"));
				sType.setSearchShowName(tmp.getString("searchShowName"));
				// When several entries share the requested type, the last of them becomes current.
				if(sType.getSearchType() == type) mDefaultType = sType;
				mTypes.add(sType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no entry of the type, the first entry read is used.
		if(mDefaultType == null && !mTypes.isEmpty()) mDefaultType = mTypes.get(0);
		// The hint shows the alt text of the current type.
		if(mDefaultType != null){
			mInputField.setHint(mDefaultType.getAlt());
		}
		//内容搜索的页码从1开始
		if(mDefaultType.getSearchType() == SearchViewNew.CONTENT) nextIndex = 1;
		// The first search runs at once with the passed keyword, which may be null; loadECData
		// leaves keyWord out of the request when it is empty.
		searchNow(keyWord);
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_type:
			// The picker opens only when there is more than one type. Tapping the button while the
			// picker shows closes it instead of opening a second dialog.
			if (mTypes.size() > 1){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
					return;
				}
				showPopSelectView();
			}
			break;
		case R.id.btn_clear:
			// Clearing the text also hides the clear button through the TextWatcher above.
			mInputField.setText(null);
			break;
		case R.id.search_btn:
			if(no_result.getVisibility() == View.VISIBLE) no_result.setVisibility(View.GONE);
			// keyWord is stored so that later pages loaded by scrolling repeat this query.
			final String content = mInputField.getText().toString();
			keyWord = content;
			nextIndex = 0;
			if(mDefaultType.getSearchType() == SearchViewNew.CONTENT) nextIndex = 1;
			allCount = 0;
			// Raising the count before the request makes replies still on the way for the previous
			// query fail the checks in both handlers.
			searchCount++;
			// Both lists are emptied and the current adapter is notified, so the old rows go away
			// before new results arrive.
			mECDatalist.clear();
			mContentList.clear();
			android.widget.ListAdapter adapter = mListView.getAdapter();
			if(adapter != null){
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
			searchNow(content);
			break;
		default:
			break;
		}
	}
	
	private void searchNow(final String content){
		loading = true;
		// Captured on the UI thread, so the reply carries the count of this search even if the
		// button is tapped again before the thread runs.
		final int search = searchCount;
		// Type 1 fetches on a background thread and posts the string to mHandler with what set to
		// the type and arg1 to the search's count. Type 2 goes through sendHttpRequest and is
		// answered in handlerMessage.
		switch (mDefaultType.getSearchType()) {
		case SearchViewNew.EC:
			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Message msg = mHandler.obtainMessage();
					msg.what = mDefaultType.getSearchType();
					msg.arg1 = search;
					// The HTTP call blocks, hence the worker thread. nextIndex is read here when
					// the thread runs, not when searchNow was called.
					String str = loadECData(nextIndex, content);
					msg.obj = str;
					msg.sendToTarget();
				}
			}).start();
			break;
		case SearchViewNew.CONTENT:
			ViewBean viewBean = new ViewBean();
			viewBean.setViewId(getViewBean().getViewId());
			viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD
					.getNumber());
			// The page goes in tempStr; the bean's page number brings the search's count back
			// with the reply.
			viewBean.setPageNum(search);
			// Order given to ParametersFactroy.factorySearch: keyword, page number, sortOrder,
			// sortBy.
			String[] tempStr = { content, String.valueOf(nextIndex), mDefaultType.getSortOrder(), mDefaultType.getSortBy() };
			viewBean.setRequestParameters(ParametersFactroy.factorySearch(
					getContext(), viewBean, tempStr));
			sendHttpRequest(viewBean);
			break;
		}
	}

	private Dialog dialog = null;
	private void showPopSelectView() {
		ListView listView = (ListView) View.inflate(getContext(),
				R.layout.search_popup_view, null);

		// Kept in a field so onClick can tell whether it is showing and dismiss it.
		dialog = new Dialog(getContext(), R.style.dialog_pop_window);
		listView.setAdapter(new SearchPopAdapter());
		dialog.setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.LEFT | Gravity.TOP);

		win.setAttributes(params);
		int position[] = new int[2];
		// The dialog's top is aligned with the type button's top in the window, at the left edge
		// and 200 pixels wide.
		mSearchType.getLocationInWindow(position);
		params.x = 0;
		params.width = 200;
		params.y = position[1];
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				// Choosing a type only changes the hint and what the next search uses. The results
				// already listed and nextIndex stay until the search button is tapped.
				mDefaultType = (SearchType) listView.getAdapter().getItem(
						position);
				mInputField.setHint(mDefaultType.getAlt());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// The flag is cleared before the request, so each flag set by onScroll yields a single
		// page request.
		if (isLastRow) {
			isLastRow = false;
			searchNow(keyWord);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen; for example, first visible 5 plus 7 visible equals
		// 12 rows in all.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			if (mDefaultType.getSearchType() == SearchViewNew.CONTENT) {
				// A content page of exactly 12 items suggests more may follow, and loading keeps a
				// pending request from being repeated.
				if (getDataSize == 12 && !loading) {
					isLastRow = true;
				}
			}else if(mDefaultType.getSearchType() == SearchViewNew.EC){
				// Products keep loading while the reported total exceeds the rows shown, for
				// example allCount 35 against 20 rows.
				if(allCount > totalItemCount && !loading){
					isLastRow = true;
				}
			}
		}
	}
	
	// 电商
	List<EcommerceDataBean> mECDatalist = new ArrayList<EcommerceDataBean>();
	List<DataBean> mContentList = new ArrayList<DataBean>();
	/**
	 * Built with no looper argument, so it handles messages on the thread that created this view,
	 * which lets the worker thread's result update widgets.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Drops a reply whose search was replaced.
			if (msg.arg1 != searchCount) {
				return;
			}
			loading = false;
			getPageViewGroup().dismissNoticer();
			String str = (String) msg.obj;
			try {
				JSONObject jobj = new JSONObject(str);
				// count is read before the empty check, so allCount still updates when there are
				// no results.
				allCount = jobj.getInt("count");
				String data = jobj.getString("response");
				// A response of two characters or fewer, such as an empty array, shows the
				// no-result image and leaves the list untouched.
				if(data.length() <= 2){
					no_result.setVisibility(View.VISIBLE);
					return;
				}
				if(msg.what == SearchViewNew.EC){
					List<EcommerceDataBean> datalist = JSON.parseArray(data,
							EcommerceDataBean.class);
					int lastPosition = mECDatalist.size();
					mECDatalist.addAll(datalist);
					// The next startIndex follows the products already loaded, for example 10
					// after a first page of 10.
					nextIndex = mECDatalist.size();
					goodsAdapter = new EcommerceGoodsAdapter(getContext(), mECDatalist, null);
					mListView.setAdapter(goodsAdapter);
					// Same scroll restore as for content results, since the new adapter resets the
					// position.
					if (lastPosition > 1) {
						mListView.setSelection(lastPosition - 1);
					}
					if (mECDatalist.size() < 1) {
						no_result.setVisibility(View.VISIBLE);
					} else {
						no_result.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 关键字在线搜索
	 */
	private String loadECData(int nextIndex, String keyWord) {
		// Uses its arguments, not the fields of the same names, along with the current type's sort
		// settings. Each request asks for 10 products.
		AppConfiger mConfig = AppConfiger.getAppConfiger();
		Bundle data = new Bundle();
		String url = mConfig.getAPI() + SEARCH_API;
		if(!TextUtils.isEmpty(keyWord)) data.putString("keyWord", keyWord);
		data.putString("startIndex", String.valueOf(nextIndex));
		data.putString("count", String.valueOf(10));
		data.putString("sortBy", mDefaultType.sortBy);
		data.putString("sortOrder", mDefaultType.sortOrder);
		// The token held by UserBean goes with each request.
		data.putString("accessToken", UserBean.getInstance().getMyToken());
		HttpResponse response = HttpUtils.getInstance().exect(url, data,
				"GET");
		// Returns the body as a string for mHandler to parse as JSON with "count" and "response".
		return HttpUtils.response2String(response);
	}
	
}
