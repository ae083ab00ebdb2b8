/*
 * Backs a fixed four-tile grid for a house content detail: building details, photo gallery, map
 * and contact numbers, in that order by position. The constructor copies the detail message's
 * image list into DataBeans once, and those beans feed the gallery tile. Most tiles build a
 * PageBean or PageView for the target screen on click and hand it to
 * MainActivity.sMainActivity.setCurrentPageView. The contact tile instead dials directly or
 * delegates to MyOnClickListener. getItem returns null, so callers cannot rely on it.
 */
package com.prinozo.universal.ui.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

public class Detail4cAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<DataBean> mListBean = null;
	/**
	 * The bean of the item whose detail is shown; its id, title, image and description are copied
	 * into the pages the tiles open.
	 */
	private DataBean mDataBean = null; 
	
	private PbUniversal.PBHouseContentDetailSC mPBHouseContentDetailSC;
	private RootViewInterface mCallBack;
	
	public Detail4cAdapter(Context context,  PbUniversal.PBHouseContentDetailSC pBHouseContentDetailSC, RootViewInterface callBack, DataBean db){
		this.mContext = context;
		this.mPBHouseContentDetailSC = pBHouseContentDetailSC ;
		this.mCallBack = callBack;
		this.mDataBean = db;
		initData();
	}
	
	private void initData() {
		mListBean = new ArrayList<DataBean>();
		// Each image becomes a bean with actionType -2 and the image URL as both describe and
		// imageUrl. With no message or no image list, the list stays empty.
		if(mPBHouseContentDetailSC != null && mPBHouseContentDetailSC.getPbContentImgList() != null){
			PbUniversalBasic.PbContentImgList mPbContentImgList =  mPBHouseContentDetailSC.getPbContentImgList();
			
			 for(int i = 0;i<mPbContentImgList.getPbContentImgListCount();i++) {
				 DataBean mDataBean = new DataBean();
				 mDataBean.setActionType(-2);
				 mDataBean.setDescribe(mPbContentImgList.getPbContentImgList(i).getVarImgUrl());
				 mDataBean.setImageUrl(mPbContentImgList.getPbContentImgList(i).getVarImgUrl());
				 mListBean.add(mDataBean);
			 }
			 
		}
	}

	@Override
	public int getCount() {
		// Always four tiles, one for each of the four cases in getView, whatever the data.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Views are reused through the holder; the tile icon and listener are set again on every
		// bind for the current position.
		if(convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid3_style_adapter, null);
			holder = new ViewHolder();
			holder.mImg = (LoadingImageView)convertView.findViewById(R.id.grid3_style_adapter_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (position) {
		case 0:
			holder.mImg.setImageResource(R.drawable.buildingshow);
			//楼盘展示
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The local mDataBean below shadows the field, so the outer bean is reached
					// through Detail4cAdapter.this.
					PageBean pageBean = new PageBean();
					pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					pageBean.setPageTitle(Detail4cAdapter.this.mDataBean.getTitle());
					
					ViewBean viewBean = new ViewBean();
					// The page carries one detail view of style VIEW_DETAIL3CSTYLE. Its bean has
					// detailPageType 1, the page content command type and the message's detail
					// URL.
					viewBean.setViewId(-10002);
					
					DataBean mDataBean = new DataBean();	
					mDataBean.setId(Detail4cAdapter.this.mDataBean.getId());
					mDataBean.setTitle(Detail4cAdapter.this.mDataBean.getTitle());
					mDataBean.setImageUrl(Detail4cAdapter.this.mDataBean.getImageUrl());
					mDataBean.setDescribe(Detail4cAdapter.this.mDataBean.getDescribe());
					mDataBean.setDetailPageType(1);
					
					mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
					
					mDataBean.setDetailPageUrl(mPBHouseContentDetailSC.getVarDetailUrl());
					viewBean.setDataBean(mDataBean);
					
					viewBean.setViewStyle(ViewConstant.VIEW_DETAIL3CSTYLE);//显示内容用详情的
					pageBean.getListChild().add(viewBean);
					
					MainActivity.sMainActivity.setCurrentPageView(pageBean);
					
				}
			});
			break;
		case 1:
			holder.mImg.setImageResource(R.drawable.picshow);
			//图片展示
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					PageBean mPageBean = new PageBean();
					mPageBean.setPageTitle(mDataBean.getTitle());
					mPageBean.setRefreshVisibility(View.GONE);
					
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(6001);
					mViewBean.setViewStyle(ViewConstant.VIEW_GALLERY1STYLE);
					
					// The gallery view gets the beans built in initData; the list object is
					// shared, not copied.
					mViewBean.setListDataBean(mListBean);
					
					mPageBean.getListChild().add(mViewBean);
					
					MainActivity.sMainActivity.setCurrentPageView(mPageBean);
				}
			});
			break;
		case 2:
			holder.mImg.setImageResource(R.drawable.map);
			//地图
			convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    // The map opens as a PageView without guider, share or refresh
						    // controls. It holds one LocationView built from the message's
						    // enterprise shop list.
						    PageView  mPageView = new PageView(mContext);
							mPageView.setGuiderVisibility(PageBean.PAGE_GUIDER_GONE);
							mPageView.setTitleText(mDataBean.getTitle());
							mPageView.setShareAble(false);
							mPageView.setTitleVisible(View.VISIBLE);
							mPageView.setRefreshButtonVisible(View.GONE);
							mPageView.setIsContainerScrollView(false, false);
							
							ViewBean locationViewBean = new ViewBean();
							locationViewBean
									.setViewStyle(ViewConstant.VIEW_LOCATIONVIEW);
							mPageView.addChildView(LocationView.getInstance(mContext, locationViewBean, mPBHouseContentDetailSC.getPbEnterpShopList(),false));
							
							MainActivity.sMainActivity.setCurrentPageView(mPageView);
						}
					});
			break;
		case 3:
			holder.mImg.setImageResource(R.drawable.contact);
			//联系方式
			if(mPBHouseContentDetailSC.getVarPhoneNum() != null){
				// Numbers are separated by ';'. Java's split drops trailing empty parts, so "A;"
				// yields one entry and takes the single-number branch, while "A;B" yields two
				// entries and shows a picker dialog.
				final String[] phoneNum = mPBHouseContentDetailSC.getVarPhoneNum().split(";");
				if(phoneNum.length > 1){
					
					convertView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
										new AlertDialog.Builder(mContext).setItems(phoneNum,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,int index) {
														// Tapping a dialog entry dials the chosen number
														// directly with the CALL action.
														Intent	intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum[index]));
														mContext.startActivity(intent);
													}
												}).create().show();
								}
							});
				
				}else{
					// A single number is wrapped in a bean with actionType 1 and handled by
					// MyOnClickListener. The whole original string, not the split part, is passed
					// as describe.
					DataBean phoneBean = new DataBean();
					phoneBean.setActionType(1);
					phoneBean.setDescribe(mPBHouseContentDetailSC.getVarPhoneNum());
					convertView.setOnClickListener(new MyOnClickListener(phoneBean, mContext, mCallBack));
				}
			}
			break;
		default:
			break;
		}
		
		
		return convertView;
	}
	
	private class ViewHolder {
		LoadingImageView mImg;
	}

}
