/*
 * A tab item showing an icon and a label; its background switches to a selected drawable when its
 * state is on. doTask puts a placeholder page with a wait notice on screen, then fetches the tab's
 * page bytes on a worker thread: from the cache, or else the network, or else the cache again. The
 * worker posts the bytes to the handler on the UI thread. The handler parses them either as a
 * more-content list or as a page catalog, depending on isMore. From that it builds a PageBean of
 * ViewBeans, turns it into a PageView through PageFactroy and stores it. When the server asks for
 * login, the user logs in and the fetch is rerun with isRefresh true.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.PageFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal1655.R;

public class Guider extends LinearLayout {
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs it. The worker
	 * thread in doTask posts here so that all view work runs on that thread.
	 */
	private Handler handler = null;

	public Guider(Context context) {
		this(context, null);
	}

	public Guider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null obj means the cache, the network and the cache fallback in doTask all
				// returned nothing.
				if (msg.obj != null) {
					byte[] data = (byte[]) msg.obj;
					// Read again at reply time. It must still match the value doTask used to
					// choose the request type, or the bytes are parsed as the wrong message.
					if (isMore) {
						//加载二级界面数据
						final PbUniversal.PbMoreContentListSC sc = (PbUniversal.PbMoreContentListSC) UnZipDataFactroy
								.factroy(getContext(),
										PbUniversal.PBCMD.PbMoreContentListCMD.getNumber(),
										data);
						if (null != sc) {
							// The placeholder's wait notice is dismissed before login. The retry
							// forces a network fetch, so a stale cached reply is not reused.
							if (sc.getExeResult() == PbUniversal.PBEXERESULT.EXE_NEED_LOGIN) {
								pageView.dismissNoticer();
								//执行登录
								UserManager.Login(getContext(),new LoginCallBack(){
									@Override
									public void loginCallBack() {
										doTask(true);
									}
									
								});
								return;
							} else {// 拼写PageBean
								// A single-view page: its id is this tab's page id, and both the
								// view id and the style come from the reply's module style id.
								PageBean mPageBean = new PageBean();
								mPageBean.setPageId(getPageId());
								mPageBean
										.setPageType(PbUniversal.PBCMD.PbMoreContentListCMD
												.getNumber());
								PbUniversalBasic.PbMoreContentList mPbMoreContentList = sc
										.getPbMoreContentList();
								// 拼写ViewBean
								ViewBean mViewBean = new ViewBean();
								mViewBean.setViewId(sc.getIntModuleStyleId());
								mViewBean.setViewStyle(sc
										.getIntModuleStyleId());
								// ListDataBean
								mViewBean.setListDataBean(DataBeanFactroy
										.factroy(getContext(), null, null,
												mPbMoreContentList, null));
								mViewBean
										.setPagingType(PbUniversal.PBCMD.PbMoreContentListCMD
												.getNumber());
								// 设置页数
								mViewBean.setTotlaPageNum(1);

								mPageBean.getListChild().add(mViewBean);
								PageView mPageView = PageFactroy.factroy(
										getContext(), mPageBean);
								mPageView
										.setTitleBackgroundResource(R.drawable.bg_titlebar);
								mPageView.mPrePageView = null;
								mPageView.setGuiderName(textView.getText()
										.toString());
								setPageView(mPageView);

								// A tab that is not selected only keeps the page; it is shown
								// later through getPageView.
								if (state) {

									MainActivity.sMainActivity
											.setCurrentPageViewForGuider(mPageView);
								}
								mPageView.dismissNoticer();
								pageView.dismissNoticer();
							}
						} else {
							// A reply that can't be read fails as one that never came.
							pageView.displayNoticer(getContext().getString(R.string.request_fail), View.GONE);
						}

					} else {
						// Same flow as above, except that the reply is a full page with a list of
						// views.
						final PbUniversal.PbAppPageCatelogSC sc = (PbUniversal.PbAppPageCatelogSC) UnZipDataFactroy
								.factroy(getContext(),
										PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber(),
										data);
						if (null != sc) {
							if (sc.getExeResult() == PbUniversal.PBEXERESULT.EXE_NEED_LOGIN) {
								pageView.dismissNoticer();
								//执行登录
								UserManager.Login(getContext(),new LoginCallBack(){
									@Override
									public void loginCallBack() {
										doTask(true);
									}
									
								});
								return;
							} else {
								// 拼写PageBean
								PageBean mPageBean = new PageBean();
								PbUniversalBasic.PbAppPage mPbAppPage = sc.getPbAppPage();
								mPageBean.setPageId(mPbAppPage.getIntPageId());
								mPageBean.setPageName(mPbAppPage
										.getVarPageName());
								mPageBean.setPageType(PbUniversal.PBCMD.PbAppPageCatelogCMD
										.getNumber());

								// Stays 0 unless the first view has at least one content item, as
								// checked below.
								int intPageCateId = 0;

								// 拼写ViewBean数据
								PbUniversalBasic.PbPageViewList mPbPageViewList = mPbAppPage
										.getPbPageViewList();
								// Each server view becomes one ViewBean. Its data type picks which
								// list DataBeanFactroy fills: 0 gives catalog, 1 content, 2
								// more-content. Type 3 sets only the product category id.
								for (int i = 0; i < mPbPageViewList
										.getPbPageViewCount(); i++) {
									ViewBean mViewBean = new ViewBean();
									PbUniversalBasic.PbPageView mPbPageView = mPbPageViewList
											.getPbPageView(i);

									mViewBean.setViewId(mPbPageView
											.getIntViewId());
									mViewBean.setViewName(mPbPageView
											.getVarViewName());
									mViewBean.setViewStyle(mPbPageView
											.getIntModuleStyleId());
									mViewBean.setViewStyleConfig(mPbPageView
											.getVarViewConfig());
									// Once set, the flag stays true for this tab, and getPageView
									// then attaches the location view.
									if (mPbPageView.getIntModuleStyleId() == ViewConstant.VIEW_LOCATIONVIEW) {
										isContainMapView = true;
									}

									if (mPbPageView.getIntDataType() == 0) {
										// 拼装PbAppPageCatelog数据
										mViewBean
												.setListDataBean(DataBeanFactroy
														.factroy(
																getContext(),
																mPbPageView
																		.getPbPageViewCatelogList(),
																null, null,
																null));
										mViewBean
												.setPagingType(PbUniversal.PBCMD.PbAppPageCatelogCMD
														.getNumber());
									} else if (mPbPageView.getIntDataType() == 1) {
										// 拼装PbAppPageContent数据

										mViewBean
												.setListDataBean(DataBeanFactroy
														.factroy(
																getContext(),
																null,
																mPbPageView
																		.getPbAppPageContentList(),
																null, null));
										mViewBean
												.setPagingType(PbUniversal.PBCMD.PbAppPageContentCMD
														.getNumber());
									} else if (mPbPageView.getIntDataType() == 2) {
										// 拼装PbMoreContent数据
										mViewBean
												.setListDataBean(DataBeanFactroy
														.factroy(
																getContext(),
																null,
																null,
																mPbPageView
																		.getPbMoreContentList(),
																null));
										//二级界面地址+一级视图地址拼接
										Object[] mParams = new Object[1];
										// Params hold one value: the first item's detail URL, or
										// an empty string when the list is empty. For example, two
										// items give the first item's URL.
										if (mViewBean.getListDataBean().size()>0) {
											mParams[0]=mViewBean.getListDataBean().get(0).getDetailPageUrl();
										}else {
											mParams[0]="";
										}

										mViewBean.setParams(mParams);
										
										mViewBean
												.setPagingType(PbUniversal.PBCMD.PbMoreContentListCMD.getNumber());
									} else if (mPbPageView.getIntDataType() == 3) {
										// 拼装位置服商品数据，传入顶级类别ID

										mViewBean.setParam(mPbPageView
												.getIntProductCateId());
									}

									//大促小视图加入大促ID
									if (mViewBean.getViewStyle()==ViewConstant.VIEW_FUNCTION_VIEW&&mViewBean.getListDataBean().size()>0&&
											mViewBean.getListDataBean().get(0).getActionType()==14) {
										 // 手动加入大促ID
										mViewBean.setArg1(String.valueOf((RequestParams.TARGET_ID_OFFSET+mPbPageView.getPbMoreContentList().getPbMoreContentList(0).getIntMoreContentId())));
									}
									// 视频视图播放第一项的详情地址
									if (mViewBean.getViewStyle() == ViewConstant.VIEW_VIDEO && mViewBean.getListDataBean().size() > 0) {
										mViewBean.setArg1(mViewBean.getListDataBean().get(0).getDetailPageUrl());
									}
									// 需要登录的操作要先判断用户登录状态
									if (mViewBean.getViewStyle() == ViewConstant.VIEW_FUNCTION_VIEW
											&& mViewBean.getListDataBean().size() > 0
											&& mViewBean.getListDataBean().get(0)
													.getActionType() == 152
											&& !UserBean.getInstance().getLoginState()) {
										// No page is kept, so that the next tap on the tab loads it again.
										pageView.dismissNoticer();
										setPageView(null);
										UserManager.Login(getContext(), new LoginCallBack(){

											@Override
											public void loginCallBack() {
												doTask(true);
												
											}
											
										});
										return;
										
									}else if (mViewBean.getViewStyle() == ViewConstant.VIEW_FUNCTION_VIEW
											&& mViewBean.getListDataBean().size() > 0
											&& mViewBean.getListDataBean().get(0)
													.getActionType() == 151
											&& !UserBean.getInstance().getLoginState()) {
										pageView.dismissNoticer();
										setPageView(null);
										UserManager.Login(getContext(), new LoginCallBack(){

											@Override
											public void loginCallBack() {
												doTask(true);
												
											}
											
										});
										return;
									}

									// The page count comes from the server for each view and
									// drives paging.
									mViewBean.setTotlaPageNum(mPbPageView
											.getIntPageNum());

									mPageBean.getListChild().add(mViewBean);

								}
								PageView mPageView = PageFactroy.factroy(
										getContext(), mPageBean);

								mPageView
										.setTitleBackgroundResource(R.drawable.bg_titlebar);
								mPageView.mPrePageView = null;
								mPageView.setGuiderName(textView.getText()
										.toString());

								// Every link is checked, so a page without views or content keeps
								// category id 0.
								if (mPbPageViewList.getPbPageViewCount() > 0
										&& mPbPageViewList.getPbPageView(0) != null
										&& mPbPageViewList.getPbPageView(0)
												.getPbAppPageContentList() != null
										&& mPbPageViewList.getPbPageView(0)
												.getPbAppPageContentList()
												.getPbAppPageContentCount() > 0
										&& mPbPageViewList.getPbPageView(0)
												.getPbAppPageContentList()
												.getPbAppPageContent(0) != null) {
									intPageCateId = mPbPageViewList
											.getPbPageView(0)
											.getPbAppPageContentList()
											.getPbAppPageContent(0)
											.getIntCateId();
								}

								mPageView.setIntPageCateId(intPageCateId);

								// Stored before the state check, so the getPageView call below
								// already returns this page, with the location view attached if
								// needed.
								setPageView(mPageView);

								if (state) {
									// 改变信息显示页，地图页连同地图

									MainActivity.sMainActivity
											.setCurrentPageViewForGuider(getPageView());
								}
								mPageView.dismissNoticer();
								pageView.dismissNoticer();
							}
						} else {
							pageView.displayNoticer(getContext().getString(R.string.request_fail), View.GONE);
						}
					}
				} else {
					// 8 is the value of View.GONE, the same value used by the other failure
					// notices.
					pageView.displayNoticer(
							getContext().getString(R.string.request_fail),
							8);
				}
			}
		};
	}

	/**
	 * Weight 1 with MATCH_PARENT lets sibling tabs that have the same weight share a LinearLayout
	 * parent's space equally.
	 */
	private void initialize(Context context) {
		LinearLayout.LayoutParams guiderLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		guiderLayoutParams.weight = 1;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(guiderLayoutParams);

		FrameLayout mGuider = (FrameLayout) LayoutInflater.from(context)
				.inflate(R.layout.guider, null);
		imgView = (ImageView) mGuider.findViewById(R.id.guider1_image);
		textView = (TextView) mGuider.findViewById(R.id.guider1_text);
		addView(mGuider);
	}

	private ImageView imgView = null;
	private TextView textView = null;
	/**
	 * Null until set; while null, update leaves the background alone.
	 */
	private Drawable selectedDrawable = null;
	private PageView pageView = null;

	private int pageId;// 二级界面Id
	private boolean isMore;// 是否为二级界面

	private boolean isContainMapView = false;

	/**
	 * Selected flag; it also decides whether a finished load is made the current page.
	 */
	private boolean state;

	public void setGuiderIcon(int resource) {
		imgView.setBackgroundResource(resource);
	}

	public void setGuiderName(String name) {
		textView.setText(name);
	}

	public void setSelectedBackgroundDrawable(int resource) {
		Drawable selectedDrawable = getContext().getResources().getDrawable(
				resource);
		setSelectedBackgroundDrawable(selectedDrawable);
	}

	public void setSelectedBackgroundDrawable(Drawable drawable) {
		selectedDrawable = drawable;
	}

	/**
	 * The background changes right away rather than on the next layout.
	 */
	public void setState(boolean state) {
		this.state = state;
		update();
	}

	public boolean getState() {
		return state;
	}

	@SuppressWarnings("deprecation")
	private void update() {
		// Without a selected drawable, even deselecting leaves the background as it is.
		if (selectedDrawable == null) {
			return;
		}

		if (this.state) {
			setBackgroundDrawable(selectedDrawable);
		} else {
			// Fully transparent, so the parent's background shows through.
			setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
	}

	/**
	 * The location view returned by getInstance is added to the page only when it has no parent,
	 * so a view already placed elsewhere is not added twice.
	 */
	public PageView getPageView() {
		// 判断此界面有没有地图，如果有则加入到界面的中
		if (isContainMapView
				&& LocationView.getInstance(getContext(), new ViewBean(), null, false).getParent() == null) {
			pageView.addChildView(LocationView.getInstance(getContext(),
					new ViewBean(), null, false));
		}

		return this.pageView;
	}

	public void setPageView(PageView pageView) {
		this.pageView = pageView;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public boolean getIsMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * The placeholder page is made current at once, so the wait notice shows while loading.
	 * isRefresh true skips the first cache read; the cache fallback after a failed network request
	 * still applies.
	 */
	public void doTask(final boolean isRefresh) {
		PageBean pageBean = new PageBean();
		pageView = MainActivity.sMainActivity
				.setCurrentPageViewForGuider(pageBean);
		pageView.displayNoticer(
				getContext().getString(R.string.request_wait),
				0);

		final ViewBean mViewBean = new ViewBean();

		if (isMore) {
			mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbMoreContentListCMD
					.getNumber());
		} else {
			mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
		}
		// The request targets this tab's page id.
		mViewBean.setNextPage(getPageId());
		// 设置打开下一层的方式
		mViewBean.setNextPageType(1);
		mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(),
				mViewBean, null));
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] byteArrayResponse = null;

				// The cache is tried first only on a normal load with request parameters present.
				// A cached reply is thrown away when checkResultError returns false.
				if (!isRefresh && null != mViewBean.getRequestParameters()
						&& mViewBean.getRequestParameters().length > 0) {
					byteArrayResponse = DataLoader
							.getInstance(getContext()).getCacheObject(
									mViewBean.getCacheName());

					if (null != byteArrayResponse
							&& !UnZipDataFactroy.checkResultError(getContext(),
									mViewBean.getRequestDataStyle(),
									byteArrayResponse)) {
						byteArrayResponse = null;
					}
				}

				// Reached on refresh, on a cache miss, or when the cached reply was rejected.
				if (null == byteArrayResponse) {
					byteArrayResponse = HttpClientExecutor.getInstance()
							.executePost(mViewBean.getRequestDataStyle(),
									mViewBean.getRequestParameters());

					// A successful reply replaces the old cache entry, so the next normal load can
					// use it.
					if (null != byteArrayResponse
							&& mViewBean.getCacheName() != "") {
						DataLoader.getInstance(getContext())
								.removeCacheObject(mViewBean.getCacheName());
						DataLoader.getInstance(getContext()).add(
								mViewBean.getCacheName(), byteArrayResponse);
					}
				}

				// If the network gave nothing, the cached copy is used even on refresh, as long as
				// it passes the same check.
				if (null == byteArrayResponse
						&& null != mViewBean.getRequestParameters()
						&& mViewBean.getRequestParameters().length > 0) {
					byteArrayResponse = DataLoader
							.getInstance(getContext()).getCacheObject(
									mViewBean.getCacheName());

					if (null != byteArrayResponse
							&& !UnZipDataFactroy.checkResultError(getContext(),
									mViewBean.getRequestDataStyle(),
									byteArrayResponse)) {
						byteArrayResponse = null;
					}
				}

				// Sent even when the bytes are null, so the handler can show the failure notice.
				Message msg = new Message();
				msg.obj = byteArrayResponse;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
