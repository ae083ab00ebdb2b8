/*
 * Fills the gateshop_detail layout from the view bean's param, which must be a PbEnterpShop. The
 * icon loads asynchronously into its image view. The call button hands MyOnClickListener a
 * DataBean with action type 1 and the shop's phone. The go button sets the main activity's
 * IsFakeKeyDown flag according to whether the previous page holds a GateShopHomeView, then goes
 * back one page.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

/**
 * A shop's details (-1032), the shop in the bean's param: its picture, name, address, area, phone
 * and description; a call; "go there" goes back to the finder, which plans the route to it.
 */
public class GateShopDetailView extends RootView {

	public GateShopDetailView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.gateshop_detail);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		PbUniversalBasic.PbEnterpShop shop = (PbUniversalBasic.PbEnterpShop) getViewBean().getParam();
		((TextView) findViewById(R.id.shop_detail_name)).setText(shop.getVarShopName());
		((TextView) findViewById(R.id.shop_detail_address)).setText(shop.getVarShopAddress());
		((TextView) findViewById(R.id.shop_detail_area)).setText(shop.getVarBusinessArea() + " " + shop.getVarDistance());
		((TextView) findViewById(R.id.shop_detail_phone)).setText(shop.getVarShopPhone());
		((TextView) findViewById(R.id.shop_detail_describe)).setText(shop.getVarShopDescribe());
		final LoadingImageView icon = (LoadingImageView) findViewById(R.id.shop_detail_icon);
		ImageLoader.getInstance(getContext()).loadBitmap(shop.getVarIconUrl(), icon, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				icon.setBackgroundDrawable(params[0]);
				return null;
			}
		}, shop.getVarIconUrl());
		// MyOnClickListener acts on the action type, here 1, with the phone number carried in the
		// describe field.
		DataBean phone = new DataBean();
		phone.setActionType(1);
		phone.setDescribe(shop.getVarShopPhone());
		findViewById(R.id.shop_detail_call).setOnClickListener(new MyOnClickListener(phone, getContext(), this));
		findViewById(R.id.shop_detail_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the shop finder reads the flag: it draws the route when the detail goes back to it.
				MainActivity.IsFakeKeyDown = false;
				// The flag is reset first and then ORed over every root view of the previous page,
				// so it ends true only if at least one of them is a GateShopHomeView. A previous
				// page must exist, since mPrePageView is read directly.
				for (RootView view : getPageViewGroup().mPrePageView.getRootViews()) {
					MainActivity.IsFakeKeyDown |= view instanceof GateShopHomeView;
				}
				// The flag is set before going back, so it is in place by the time the previous
				// page returns.
				MainActivity.sMainActivity.mMainContainer.back();
			}
		});
	}
}
