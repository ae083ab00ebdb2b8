/*
 * Builds a search form from a server-supplied field list and sends the user's choices as a search
 * request. The constructor asks for the search fields. handlerMessage then fills one spinner per
 * field and wires both submit buttons. A second reply, to the search command, becomes a list-style
 * page handed to MainActivity. The spinner listeners and the buttons share the params list: three
 * entries per field, then the edit text.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.SpinnerBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends RootView{
	
	//所有的Spinner包含的布局
	private LinearLayout mSpinnerContainer = null;
	private LinearLayout mEditContainer = null;
	private EditText mEditText = null;
	private Button mSearchButton1 = null;
	private Button mSearchButton2 = null;
	
	/**
	 * Flat request arguments: for spinner i, index 3i holds the field id, 3i+1 its type and 3i+2
	 * the chosen option key; the final entry holds the edit text. With two fields it has seven
	 * entries and the text sits at index 6.
	 */
	private List<String> params = null;
	//进度条
	private LinearLayout mProgressBar = null;

	/**
	 * Left empty; this view is set up by initMyView, called from the constructor.
	 */
	@Override
	public void initView() {
		
	}
	
	public SearchView(Context context, ViewBean viewBean,boolean isRefresh) {
		super(context, viewBean, isRefresh);
		
		// Must run after super so getViewBean and getContext are ready for the first request.
		initMyView();
	}
	
	/**
	 * Inflates the layout, looks up its widgets, starts params empty, and sends the request for
	 * the search field definitions; the reply arrives in handlerMessage.
	 */
	private void initMyView(){
		//获取搜索栏
		setDisplayView(R.layout.search1_view);
		//init
		params = new ArrayList<String>();
		mSpinnerContainer = (LinearLayout)findViewById(R.id.search1_custom_container);
		mEditContainer = (LinearLayout)findViewById(R.id.search1_view_edit_container);
		mEditText = (EditText)findViewById(R.id.search1_edit_text);
		mSearchButton1 = (Button)findViewById(R.id.search1_submmit_button1);
		mSearchButton2 = (Button)findViewById(R.id.search1_submmit_button2);
		
		mProgressBar = (LinearLayout)findViewById(R.id.search1_progressBar);
		
		//获取搜索字段
		getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchField.getNumber());
		// No extra arguments are passed for the field request; the search arguments only exist
		// later, once the spinners are built.
		getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), getViewBean(), null));
		sendHttpRequest(getViewBean());
	}

	/**
	 * Routes a reply by msg.arg1: the search-field command builds the form, the search command
	 * opens the results. Only a non-empty byte[] in msg.obj is handled; any other message is
	 * ignored after the notice is dismissed.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if(getPageViewGroup() != null){
			getPageViewGroup().dismissNoticer();
		}
		
		if(msg.obj instanceof byte[] && ((byte[])msg.obj).length > 0){
			if(PbUniversal.PBCMD.PBContentSearchField.getNumber() == msg.arg1){
				//首次进入
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[])msg.obj)){
					Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
					// On a failed field request the form stays hidden and only the progress
					// indicator is removed.
					mProgressBar.setVisibility(View.GONE);
				}else{
					// The edit box, spinners and second button are shown only once the field list
					// has arrived.
					mEditContainer.setVisibility(View.VISIBLE);
					mSpinnerContainer.setVisibility(View.VISIBLE);
					mSearchButton2.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					
					PbUniversal.PBContentSearchFieldSC pBContentSearchFieldSC = (PbUniversal.PBContentSearchFieldSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[])msg.obj);
					
					//获得搜索字段值
					if(pBContentSearchFieldSC != null){
						PbUniversalBasic.PbForSearchFieldList mPbForSearchFieldList = pBContentSearchFieldSC.getPbForSearchFieldList();
						if(mPbForSearchFieldList != null){
							for(int i = 0; i < mPbForSearchFieldList.getPbForSearchFieldCount(); i ++){
								// Each search field gets its own inflated spinner row, added to
								// the container in field order, which matches the order of its
								// triple in params.
								LinearLayout tempLayout = (LinearLayout) LayoutInflater.from(getContext())
										.inflate(R.layout.search1_spinner, null);
								Spinner spinner = (Spinner)tempLayout.findViewById(R.id.search1_spinner);
								//搜索字段
								PbUniversalBasic.PbSearchFieldBasic mPbSearchFieldBasic = mPbForSearchFieldList.getPbForSearchField(i).getPbSearchFieldBasic();
								//下拉列表选项列表
								PbUniversalBasic.PbSelectOptionList mPbSelectOptionList = mPbForSearchFieldList.getPbForSearchField(i).getPbSelectOptionList();
		
								//Spinner数据
								List<SpinnerBean> list = new ArrayList<SpinnerBean>();
								
								//获取字段名
								
								SpinnerBean defaultSpinnerBean = new SpinnerBean();
								// The first entry is a placeholder holding the field's name with
								// key -1, so leaving it selected sends "-1", the same value the
								// listener stores at first.
								defaultSpinnerBean.setId(-1);
								defaultSpinnerBean.setText(mPbForSearchFieldList.getPbForSearchField(i).getVarAttrName());
								
								list.add(defaultSpinnerBean);
								// Each server option becomes an entry whose key is sent and whose
								// text is shown; placeholder plus N options gives N+1 entries.
								for(int j = 0; j < mPbSelectOptionList.getPbSelectOptionCount(); j++){
									SpinnerBean mSpinnerBean = new SpinnerBean();
									mSpinnerBean.setId(mPbSelectOptionList.getPbSelectOption(j).getOptionKey());
									mSpinnerBean.setText(mPbSelectOptionList.getPbSelectOption(j).getOptionValue());
									
									list.add(mSpinnerBean);
								}
								ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(
										getContext(), 
										android.R.layout.simple_spinner_item, 
										list);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spinner.setAdapter(adapter);
								// Creating the listener appends this field's three entries to
								// params, so listeners must be built in index order i for the 3i
								// layout to hold.
								spinner.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(mPbSearchFieldBasic.getIntAttrId(), 
										mPbSearchFieldBasic.getIntAttrType(),
										list,
										i,
										params));
								//添加每一个Spinner
								mSpinnerContainer.addView(tempLayout);
								
							}
							
							//添加edit参数
							if(mEditText.getText().toString() != null){
								// Appended after every field's triple, this last slot is the one
								// both buttons overwrite with the current text.
								params.add(mEditText.getText().toString());
							}else{
								params.add("");
							}
						}
						// Both buttons send the same search: a fresh ViewBean with this view's id,
						// the search command, and params copied into an array.
						mSearchButton1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ViewBean viewBean = new ViewBean();
								viewBean.setViewId(getViewBean().getViewId());
								if(mEditText.getText().toString() != null){
									
									// Only the last slot changes at click time; the spinner slots
									// were updated as selections changed.
									params.set(params.size() - 1, mEditText.getText().toString());
								}
								
								viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD.getNumber());
								// Copies the list by position so the argument order sent matches
								// the params layout.
								String[] tempStr = new String[params.size()];
								for(int i = 0; i < params.size(); i ++ ){
									tempStr[i] = params.get(i);
								}
								viewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), viewBean,tempStr));
								sendHttpRequest(viewBean);								
							}
						});	
						mSearchButton2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ViewBean viewBean = new ViewBean();
								viewBean.setViewId(getViewBean().getViewId());
								
								if(mEditText.getText().toString() != null){
									
									params.set(params.size() - 1, mEditText.getText().toString());
								}
								
								viewBean.setRequestDataStyle(PbUniversal.PBCMD.PBContentSearchCMD.getNumber());
								String[] tempStr = new String[params.size()];
								for(int i = 0; i < params.size(); i ++ ){
									tempStr[i] = params.get(i);
								}
								viewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), viewBean,tempStr));
								sendHttpRequest(viewBean);								
							}
						});
						
					}
				}
			}else if(PbUniversal.PBCMD.PBContentSearchCMD.getNumber() == msg.arg1){
				//用户搜索之后
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[])msg.obj)){
					// A failed or empty search leaves the form in place and only shows a
					// no-results toast.
					getPageViewGroup().dismissNoticer();
					Toast.makeText(getContext(), R.string.search_result_null, Toast.LENGTH_LONG).show();
				}else{
					PbUniversal.PBContentSearchSC pBContentSearchSC = (PbUniversal.PBContentSearchSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[])msg.obj);
					
					// The results go into a new page with refresh hidden and a single list-style
					// child built from the returned page content list.
					PageBean mPageBean = new PageBean();
					mPageBean.setRefreshVisibility(View.GONE);
					
					
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewStyle(ViewConstant.VIEW_LISTSTYLEVIEW);
					//填装第一个页面
					mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), 
							null, 
							pBContentSearchSC.getPbAppPageContentList(),
							null,
							null));
					
					mPageBean.getListChild().add(mViewBean);				
				
					
					// Replaces the current page in the main activity with the results page.
					MainActivity.sMainActivity.setCurrentPageView(mPageBean);
				}
			}

		}
		
	}
	

	/**
	 * Drops this view's cached data, found by the bean's cache name, from the shared DataLoader.
	 */
	@Override
	public void onRefresh() {
		DataLoader.getInstance(getContext())
					.removeCacheObject(getViewBean().getCacheName());
		
	}
	
	
	
	/**
	 * Keeps one field's selected option key in the shared params list at that field's slot.
	 */
	class MySpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener{
		//--------------------------------数据------------------------------------
		//字段id
		private int id = -1;
		//字段类型
		private int type = -1;
		
		private int parentPosition = -1;
		
		//每个字段在params中占三项：id、类型、选中项
		private int startIndex = 0;
		
		private List<SpinnerBean> list = null;
		
		private List<String> params;
		
		
		
		
		public MySpinnerOnItemSelectedListener(int id, 
				int type,
				List<SpinnerBean> list,
				int parentPosition,
				List<String> params) {
			super();
			this.id = id;
			this.type = type;
			this.list = list;
			this.parentPosition = parentPosition;
			// Each field owns three consecutive slots; field 2 starts at index 6 and keeps its
			// selection at index 8.
			this.startIndex = this.parentPosition * 3;
			
			this.params = params;
			// The three entries are appended here, so params must hold exactly 3 × parentPosition
			// entries before this call.
			this.params.add(id + "");
			this.params.add(type + "");
			this.params.add("-1");
			
		}

		/**
		 * Stores the key of the chosen entry; choosing option j writes the key of list entry j,
		 * and the placeholder at 0 writes -1.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			//添加过滤条件
			//构造参数
			params.set(startIndex + 2, list.get(position).getId() + "");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}

}
