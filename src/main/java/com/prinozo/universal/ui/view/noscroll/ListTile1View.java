/*
 * Builds a non-scrolling list of titled rows from the view bean's data inside a LinearLayout and
 * sets that container's height itself. initView captures the data list and calls onDataChanaged,
 * which clears the container and rebuilds every row. notifyDataSetChanged merges new items into
 * the same list by title and then rebuilds again. When the style's background_list holds an http
 * URL, rows come from loadView and share a downloaded background, and the height wraps. Otherwise
 * rows get top, middle, last or single backgrounds and their pixel heights are summed into
 * viewHeight. With show-all off, the list may be cut short and a more button opens a new page
 * holding a show-all clone of the bean.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal1655.R;

import java.util.ArrayList;

/**
 * 
 * 类述：无需滑动显示的图文列表样式1
 * 
 */
public class ListTile1View extends RootView {	
	/**
	 * Items shown by this view: set in initView from the bean, grown by notifyDataSetChanged, and
	 * written back into the bean at the start of every rebuild.
	 */
	private ArrayList<DataBean> mDataList;
	/**
	 * Starts true and is changed only when the style's showAllInView is exactly 0 or 1 and the
	 * list is non-empty; any other value keeps the previous state. It also gates
	 * notifyDataSetChanged.
	 */
	boolean isShowAll = true;
	private LinearLayout mContainer = null;
	
	/**
	 * Pixel height written into the container's layout params at the end of each rebuild; reset to
	 * 0 first, then summed row by row, or WRAP_CONTENT in the image branch.
	 */
	private int viewHeight = 0;
	
	public ListTile1View(Context context, ViewBean mViewBean, boolean isScroll) {
		super(context, mViewBean, isScroll);
	}

	/**
	 * Must run before notifyDataSetChanged, because it sets mDataList, which the merge loop there
	 * iterates.
	 */
	public void initView() {
		setDisplayView(R.layout.list_title_1_view);
		// The cast checks that the bean's list really is an ArrayList at runtime; any other List
		// type throws ClassCastException.
		mDataList = (ArrayList<DataBean>) this.getViewBean().getListDataBean();
		onDataChanaged();
	}
	
	/**
	 * 数据发生改变时
	 */
	private void onDataChanaged() {
		// Each rebuild starts from scratch, so the row backgrounds and the summed height never
		// carry over from a previous pass.
		mContainer = (LinearLayout) findViewById(R.id.list_title_1_view);
		mContainer.removeAllViews();
		viewHeight = 0;
		// After a merge the bean still points at the incoming list, so this puts the merged list
		// back before every later getListDataBean() read below.
		getViewBean().setListDataBean(mDataList);
		
		// The branch is chosen by the style's row background: a non-empty value containing "http"
		// gives image-backed rows; anything else, including empty, gives the resource-styled rows
		// with summed heights.
		if(!TextUtils.isEmpty(getViewBean().getViewStyleBean().getBackground_list()) && getViewBean().getViewStyleBean().getBackground_list().contains("http")) {
			// Image rows are not summed: the container wraps them.
			viewHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (this.getViewBean().getListDataBean().size() > 0) {
				if (this.getViewBean().getViewStyleBean().getShowAllInView() == 1) {
					isShowAll = true;
				} else if (this.getViewBean().getViewStyleBean().getShowAllInView() == 0) {
					isShowAll = false;
				}
				// The loop stops at the first index that fails the condition. For example, with
				// size 5, showNumItem 3 and show-all off, rows 0 and 1 load and the loop ends at i
				// = 2. With show-all on, all five load.
				for (int i = 0; i < this.getViewBean().getListDataBean().size()
				&& (this.getViewBean().getListDataBean().size() - 1 == i || isShowAll || i < this.getViewBean().getViewStyleBean().getShowNumItem() - 1); i++) {
					// With a single item and show-all off, this exits before any row is loaded, so
					// only the more button below is added.
					if (!isShowAll && this.getViewBean().getListDataBean().size() == 1) {
						break;
					}
					loadView(i);
				}
	
				// Unlike the other branch, this adds the button without checking whether any items
				// were actually hidden.
				if (!isShowAll) {
					LinearLayout imageViewContainer = new LinearLayout(getContext());
					ImageView imageView = new ImageView(getContext());
					if (this.getViewBean().getViewStyleConfig() != null
					&& !this.getViewBean().getViewStyleConfig().equals("")) {
						// Height is listHeight + margin[0] + margin[2], and padding maps
						// margin[1], [0], [3], [2] to left, top, right, bottom. For example,
						// listHeight 100 and margins {10, 5, 10, 5} give a 120 px container padded
						// 5/10/5/10. Without a style config the container keeps default params and
						// no padding.
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean()
								.getListHeight() + this.getViewBean().getViewStyleBean().getMarginArray()[0] + this.getViewBean().getViewStyleBean().getMarginArray()[2]);
						imageViewContainer.setLayoutParams(layoutParams);
						imageViewContainer.setPadding(this.getViewBean().getViewStyleBean().getMarginArray()[1], this.getViewBean().getViewStyleBean().getMarginArray()[0],
								this.getViewBean().getViewStyleBean().getMarginArray()[3], this.getViewBean().getViewStyleBean().getMarginArray()[2]);
					}
					imageView.setBackgroundResource(R.drawable.more_item);
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							PageBean pageBean = new PageBean();
							// Depends on the static MainActivity reference and its current page
							// view being set at click time.
							pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
							// The new page reuses the current page's title and gets the show-all
							// clone of this view's bean as a child. If clone throws, the trace is
							// printed and the page does not change.
							try {
								ViewBean viewBean = (ViewBean) ListTile1View.this.getViewBean().clone();
								viewBean.getViewStyleBean().setShowAllInView(1);
								pageBean.getListChild().add(viewBean);
								
								MainActivity.sMainActivity.setCurrentPageView(pageBean);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					imageViewContainer.addView(imageView);
					mContainer.addView(imageViewContainer);
				}
			}
			
		} else {
			if(this.getViewBean().getListDataBean().size()>0) {
				if(this.getViewBean().getViewStyleBean().getShowAllInView()==1){
					isShowAll = true;
				}else if(this.getViewBean().getViewStyleBean().getShowAllInView()==0){
					isShowAll = false;
				}
				// A lone item gets the single-item background and the taller first-row height, and
				// it replaces viewHeight rather than adding to it.
				if(this.getViewBean().getListDataBean().size()==1) {
					DataBean mDataBean = this.getViewBean().getListDataBean().get(0);
					View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);
					
					FrameLayout.LayoutParams params = null;
					if(this.getViewBean().getViewStyleConfig()!=null&&!this.getViewBean().getViewStyleConfig().equals("")){
						// getDimension returns a float and the cast truncates it (12.75 becomes
						// 12), while the no-config path uses getDimensionPixelSize, which rounds.
						viewHeight = this.getViewBean().getViewStyleBean().getListHeight() + (int)this.getContext().getResources().getDimension(R.dimen.preference_top_single_height_add);
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean().getListHeight() + (int)this.getContext().getResources().getDimension(R.dimen.preference_top_single_height_add));
		            }else{
		            	viewHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height);
		            	params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));
		            }
		            convertView.setLayoutParams(params);
					
					TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
					mTextView.setText( mDataBean.getTitle());
					mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
		            mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
					
					convertView.setBackgroundResource(R.drawable.preference_single_item);
					convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
					mContainer.addView(convertView);
				}else {
					// With show-all off and showNumItem equal to 1, the guard fails at once and no
					// rows are built. For example, with size 4 only the more button appears, since
					// 4 > 1.
					for(int i=0;i<this.getViewBean().getListDataBean().size()&&(isShowAll||this.getViewBean().getViewStyleBean().getShowNumItem()!=1);i++) {
						// A row is built for the last index, in show-all mode, or for indices
						// below showNumItem - 1. The first index failing this falls to the else
						// branch below.
						if((this.getViewBean().getListDataBean().size()-1==i||isShowAll||i<this.getViewBean().getViewStyleBean().getShowNumItem()-1)) {
							DataBean mDataBean = this.getViewBean().getListDataBean().get(i);
							
							// The first row uses the top background and the taller height
							// (listHeight plus the added dimension), so it differs from the rows
							// after it.
							if(i == 0) {
								View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);
								
								FrameLayout.LayoutParams params = null;
								if(this.getViewBean().getViewStyleConfig()!=null&&!this.getViewBean().getViewStyleConfig().equals("")){
									viewHeight = viewHeight + this.getViewBean().getViewStyleBean().getListHeight() + (int)this.getContext().getResources().getDimension(R.dimen.preference_top_single_height_add);
									params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean().getListHeight() + (int)this.getContext().getResources().getDimension(R.dimen.preference_top_single_height_add));
					            }else{
					            	viewHeight = viewHeight + this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height);
					            	params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));
					            }
					            convertView.setLayoutParams(params);
								
								TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
								mTextView.setText( mDataBean.getTitle());
								mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
					            mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
								
								convertView.setBackgroundResource(R.drawable.preference_top_item);
								convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
								mContainer.addView(convertView);
							}else {
								// Rows strictly between the first and last indices get the plain
								// item background and the base listHeight.
								if((i>=1) && (i<this.getViewBean().getListDataBean().size()-1)) {
									View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);
									
									FrameLayout.LayoutParams params = null;
									if(this.getViewBean().getViewStyleConfig()!=null&&!this.getViewBean().getViewStyleConfig().equals("")){
										viewHeight = viewHeight + this.getViewBean().getViewStyleBean().getListHeight();
										params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean().getListHeight());
						            }else{
						            	viewHeight = viewHeight + this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height);
						            	params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height));
						            }
						            convertView.setLayoutParams(params);
									
									TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
									mTextView.setText( mDataBean.getTitle());
									mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
						            mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
									
									convertView.setBackgroundResource(R.drawable.preference_item);
									convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
									mContainer.addView(convertView);
								}else{
									// Only the final index reaches here, and it gets the last-item
									// background.
									View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);
									
									FrameLayout.LayoutParams params = null;
									if(this.getViewBean().getViewStyleConfig()!=null&&!this.getViewBean().getViewStyleConfig().equals("")){
										viewHeight = viewHeight + this.getViewBean().getViewStyleBean().getListHeight();
										params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean().getListHeight());
						            }else{
						            	viewHeight = viewHeight + this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height);
						            	params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height));
						            }
						            convertView.setLayoutParams(params);
									
									TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
									mTextView.setText( mDataBean.getTitle());
									mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
						            mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
									
									convertView.setBackgroundResource(R.drawable.preference_last_item);
									convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
									mContainer.addView(convertView);
								}
							}
						}else {
							// When the list is cut short, the last built row is re-skinned as the
							// list's end. For example, size 5 with showNumItem 3 builds rows 0 and
							// 1, and child 1 becomes last. With only one child (showNumItem 2),
							// the row keeps its top background.
							if(mContainer.getChildCount()>1) {
								mContainer.getChildAt(mContainer.getChildCount()-1).setBackgroundResource(R.drawable.preference_last_item);
							}
							break;
						}
					}
				}
	
				if(!isShowAll) {
					// The button is added only when items were hidden, so the visible rows plus
					// the button fill showNumItem slots. For example, size 4 with showNumItem 3
					// gives 2 rows and the button, while size 3 with showNumItem 3 gives all 3
					// rows and no button.
					if (this.getViewBean().getListDataBean().size() > this.getViewBean().getViewStyleBean().getShowNumItem()) {
						LinearLayout imageViewContainer = new LinearLayout(getContext());
						ImageView imageView = new ImageView(getContext());
						if (this.getViewBean().getViewStyleConfig() != null
						&& !this.getViewBean().getViewStyleConfig().equals("")) {
							// The button's height is added to viewHeight only when a style config
							// exists. Otherwise the button takes no share of the fixed container
							// height.
							viewHeight = viewHeight + this.getViewBean().getViewStyleBean().getListHeight() + this.getViewBean().getViewStyleBean().getMarginArray()[0] + this.getViewBean().getViewStyleBean().getMarginArray()[2];
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean()
									.getListHeight() + this.getViewBean().getViewStyleBean().getMarginArray()[0] + this.getViewBean().getViewStyleBean().getMarginArray()[2]);
							imageViewContainer.setLayoutParams(layoutParams);
							imageViewContainer.setPadding(this.getViewBean().getViewStyleBean().getMarginArray()[1], this.getViewBean().getViewStyleBean().getMarginArray()[0],
									this.getViewBean().getViewStyleBean().getMarginArray()[3], this.getViewBean().getViewStyleBean().getMarginArray()[2]);
						}
						imageView.setBackgroundResource(R.drawable.more_item);
						imageView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								PageBean pageBean = new PageBean();
								pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
								try {
									ViewBean viewBean = (ViewBean) ListTile1View.this.getViewBean().clone();
									viewBean.getViewStyleBean().setShowAllInView(1);
									pageBean.getListChild().add(viewBean);
									MainActivity.sMainActivity.setCurrentPageView(pageBean);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						imageViewContainer.addView(imageView);
						mContainer.addView(imageViewContainer);
					}
				}
			}
		}
		
		// The view background loads asynchronously, so it can arrive after the rows and height are
		// set. An empty URL skips loading and leaves the container's current background.
		String bgUrl = this.getViewBean().getViewStyleBean().getViewBgUrl();
		if(!TextUtils.isEmpty(bgUrl)) {
			ImageLoader.getInstance(getContext()).loadBitmap(bgUrl, mContainer, new Processor<Bitmap, Void>() {
				@Override
				public Void execute(Bitmap... params) {
					// Only a delivered, non-null bitmap replaces the background; otherwise the
					// callback does nothing.
					if(params!=null&&params[0]!=null) {	
						mContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
					}
					return null;
				}
			}, bgUrl);
		}
		
		// The cast requires the container's layout params to be LinearLayout.LayoutParams; any
		// other type throws ClassCastException. The height comes from the viewHeight set above.
		LinearLayout.LayoutParams lpListTile1View = (LinearLayout.LayoutParams)mContainer.getLayoutParams();
		// With the image branch this is WRAP_CONTENT, and in the other branch it is the fixed
		// pixel sum built above.
		lpListTile1View.height = viewHeight;
		lpListTile1View.topMargin = this.getViewBean().getViewStyleBean().getViewMarginTop();
		lpListTile1View.bottomMargin = this.getViewBean().getViewStyleBean().getViewMarginBottom();
	}

	public void notifyDataSetChanged() {
		// Does nothing when show-all is off or the bean's list is empty.
		if(isShowAll) {
			if(this.getViewBean().getListDataBean().size()>0) {
				ArrayList<DataBean> newData = (ArrayList<DataBean>) this.getViewBean().getListDataBean();
				int len = newData.size();
				
				// append only items whose title is not already shown
				for(DataBean db : newData) {
					boolean contain = false;
					for(DataBean db2 : mDataList) {
						// TextUtils.equals counts two null titles as equal, so an item with a null
						// title is skipped once any shown item also has a null title.
						if(TextUtils.equals(db.getTitle(), db2.getTitle())) {
							contain = true;
							break;
						}
					}
					// New items join mDataList at once, so a later item in the same update with a
					// repeated title is skipped. If the bean still holds mDataList itself, every
					// item matches itself and nothing is added.
					if(!contain) {
						mDataList.add(db);
					}
				}
				
				// Existing rows are discarded and the whole list is rebuilt, not just appended to.
				onDataChanaged();
			}
		}
	}
	
	/**
	 * Called only from the image branch, where the container height wraps, so these row heights
	 * are not added to viewHeight.
	 */
	private void loadView(final int i) {
		final DataBean mDataBean = this.getViewBean().getListDataBean().get(i);
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);
		if (this.getViewBean().getViewStyleConfig() != null
			&& !this.getViewBean().getViewStyleConfig().equals("")) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, this.getViewBean().getViewStyleBean()
					.getListHeight() + this.getViewBean().getViewStyleBean().getMarginArray()[0] + this.getViewBean().getViewStyleBean().getMarginArray()[2]);
			convertView.setLayoutParams(layoutParams);
			convertView.setPadding(this.getViewBean().getViewStyleBean().getMarginArray()[1], this.getViewBean().getViewStyleBean().getMarginArray()[0],
					this.getViewBean().getViewStyleBean().getMarginArray()[3], this.getViewBean().getViewStyleBean().getMarginArray()[2]);
		}
		final TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
		mTextView.setText( mDataBean.getTitle());
		mTextView.setTextColor(this.getViewBean().getViewStyleBean().getFont_color());
        mTextView.setTextSize(this.getViewBean().getViewStyleBean().getFont_size());
		
		convertView.setBackgroundResource(R.drawable.preference_item);
		// The downloaded image becomes the title view's background, not the row's. It arrives
		// after the row is already added, which leaves the preference_item background showing
		// until then.
		ImageLoader.getInstance(getContext()).loadBitmap(this.getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if (params != null) {
					mTextView.setBackgroundDrawable(new BitmapDrawable(params[0]));
				}
				return null;
			}
		}, this.getViewBean().getViewStyleBean().getBackground_list());
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
		// Rows are appended at the end, so the order of calls sets the order of rows on screen.
		LinearLayout mContainer = (LinearLayout)findViewById(R.id.list_title_1_view);
		mContainer.addView(convertView);
	}
}
