/*
 * Shows a search box whose search types come from JSON in the first list data bean's describe
 * text. One type is current at a time; it gives the input hint and the type code sent. A pop-up
 * list, shown only when there are two or more types, changes that choice. Submitting copies this
 * view's bean into a new results page carrying a JSON parameter and switches the main activity to
 * it.
 */
package com.prinozo.universal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SearchViewNew extends RootView implements View.OnClickListener {
	
	public static String SEARCH_API = "/ec/product/search";
	
	/**
	 * Search type codes compared with SearchType.searchType to pick an icon in the pop-up list.
	 */
	public static final int EC = 1;
	public static final int CONTENT = 2;
	public static final int SHOP = 3;
	
	private ImageButton btn_clear;
	private EditText mInputField;
	private ImageButton mSearchType;
	private ImageButton mSearchNow;
	private ListView mListView;
	/**
	 * Types in the order they appear in the JSON array; the pop-up adapter shows them by this
	 * index.
	 */
	private List<SearchType> mTypes = new ArrayList<SearchType>();
	
	private ViewBean mViewbean;
	
	private EcommerceGoodsAdapter goodsAdapter = null;
	
	/**
	 * Type used for the next search; null until the JSON yields at least one entry.
	 */
	private SearchType mDefaultType;
	/**
	 * Kept so a second tap on the type button closes the open pop-up instead of opening another.
	 */
	private Dialog dialog=null;
	
	public SearchViewNew(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		
		mViewbean = viewBean;
		
		initMyView();
	}
	
	private void initMyView() {
		setDisplayView(R.layout.search_view);
		
		mSearchType = (ImageButton) findViewById(R.id.search_type);
		btn_clear=(ImageButton)findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		mSearchType.setOnClickListener(this);
		mSearchNow = (ImageButton) findViewById(R.id.search_btn);
		mSearchNow.setOnClickListener(this);
		
		mInputField = (EditText) findViewById(R.id.edit_text);
		// The clear button is shown only while the field holds text.
		mInputField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(s.length()>0){
					btn_clear.setVisibility(View.VISIBLE);
				}else{
					btn_clear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setVisibility(View.GONE);
		
		//init datas
		try {
			// Expects a JSON object with a searchContent array whose entries each hold alt,
			// searchType, asDefault, sortBy and searchShowName; a missing key throws and stops
			// reading.
			JSONArray jarray = new JSONObject(mViewbean.getListDataBean().get(0).getDescribe()).getJSONArray("searchContent");
			int size = jarray.length();
			
			for(int i=0; i<size; i++){
				 JSONObject tmp = jarray.getJSONObject(i);
				 SearchType type = new SearchType();
				 type.setAlt(tmp.getString("alt"));
				 type.setSearchType(tmp.getInt("searchType"));
				 type.setAsDefault(tmp.getBoolean("asDefault"));
				 type.setSortBy(tmp.getString("sortBy"));
				 type.setSearchShowName(tmp.getString("searchShowName"));
				 // If several entries are flagged default, the last one read wins.
				 if(type.asDefault)mDefaultType = type;
				 mTypes.add(type);
			}
		} catch (JSONException e) {
			// Types read before the failing entry stay in the list.
			e.printStackTrace();
		}
		// With no flagged entry the first type read is used. With an empty or unreadable array it
		// stays null, and the search button then only shows an error.
		if(mDefaultType==null&&!mTypes.isEmpty())mDefaultType = mTypes.get(0);
		if(mDefaultType!=null){
			mInputField.setHint(mDefaultType.getAlt());
		}
		
	}
	
	@Override
	public void initView() {

	}

	/**
	 * Handles the type, clear and search buttons registered in initMyView.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.search_type:
				// With one type or none there is nothing to choose, so the tap does nothing.
				if(mTypes.size()>1){
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
						return;
					}else{
						showPopSelectView();
					}
				}
				break;
			case R.id.btn_clear:
				// Clearing also hides the clear button through the text watcher.
				mInputField.setText(null);
				return;
			case R.id.search_btn:
				String content = mInputField.getText().toString();
				if(mDefaultType == null){
					Toast.makeText(getContext(), "数据出错", Toast.LENGTH_SHORT).show();
				}else{
					searchNow(content);
				}
				break;
		}
	}
	
	/**
	 * Opens a results page with the title "搜索结果" for the typed text and the current type.
	 */
	private void searchNow(String content){
		PageBean pageBean = new PageBean();
		
		pageBean.setPageTitle("搜索结果");
		
		// The results page gets a copy of the bean this view was built from, with the search in
		// its param and the results style; this view's own bean stays as it is.
		ViewBean resultBean;
		try {
			resultBean = (ViewBean) mViewbean.clone();
		} catch (CloneNotSupportedException e) {
			// If the bean cannot be cloned, nothing opens.
			return;
		}
		resultBean.setParam(composeToJson(content));
		resultBean.setViewStyle(ViewConstant.VIEW_SEARCH_RESULT);
		
		pageBean.getListChild().add(resultBean);

		MainActivity.sMainActivity.setCurrentPageView(pageBean);
		
	}
	
	/**
	 * Builds the search parameter, e.g. text "shoe" with type 1 gives {"keyWord":"shoe","type":1};
	 * empty text omits keyWord and gives {"type":1}.
	 */
	private String composeToJson(String content){
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			if (!TextUtils.isEmpty(content)) {
				js.key("keyWord").value(content);
			}
			// Relies on mDefaultType being set; onClick only reaches searchNow when it is not
			// null.
			js.key("type").value(mDefaultType.getSearchType());
			js.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return js.toString();
	}
	
	/**
	 * Shows the search types in a dialog anchored at the top left of the window, dismissed by an
	 * outside touch or a pick.
	 */
	private void showPopSelectView(){
		
		ListView listView = (ListView) View.inflate(getContext(), R.layout.search_popup_view, null);
		
		dialog = new Dialog(getContext(), R.style.dialog_pop_window);
		dialog.setContentView(listView);
		
		listView.setAdapter(new SearchPopAdapter());
		
		dialog.setCanceledOnTouchOutside(true);
		
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.TOP|Gravity.LEFT);
		win.setAttributes(params);
		
		//获得search_type按钮的坐标，调整popupwindow的位置
		int[] position = new int[2];
		mSearchType.getLocationInWindow(position);
		
		// x is 0, width 200 pixels and y the type button's top in window coordinates, written to
		// the attribute object from getAttributes.
		params.x = 0;
		params.width = 200;
		params.y = position[1];
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View arg1, int position,
					long arg3) {
				// The picked type becomes current and its alt text becomes the input hint.
				mDefaultType = (SearchType) listView.getAdapter().getItem(position);
				mInputField.setHint(mDefaultType.getAlt());
				dialog.dismiss();
			}
		});
		dialog.show();
		
		
	}
	
	/**
	 * One search type as read from the searchContent JSON; sortOrder is not filled by the reader.
	 */
	class SearchType{
		private int searchType;
		private String searchShowName;
		private String alt;//搜索输入框的提示信息
		private String sortBy;
		private boolean asDefault;
		private String sortOrder;
		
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
	 * Lists mTypes for the pop-up, one freshly inflated row per position showing the name and an
	 * icon.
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
			TextView title = (TextView)view.findViewById(R.id.title);
			
			SearchType type = getItem(position);
			title.setText(type.getSearchShowName());
			// Codes other than EC, CONTENT and SHOP leave the icon as the row layout defines it.
			switch (type.getSearchType()) {
				case EC:
					icon.setImageResource(R.drawable.icon_sp);
					break;
				case CONTENT:
					icon.setImageResource(R.drawable.icon_nr);
					break;
				case SHOP:
					icon.setImageResource(R.drawable.icon_dp);
					break;
			}
			
			return view;
		}
	}

}
