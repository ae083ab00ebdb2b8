/*
 * Shows a list of picture resources handed in through the view bean's param as a swipeable pager
 * with a circle indicator, reusing the detail7c layout and its view ids. The constructor inflates
 * the views before calling initData, so the pager exists when the adapter is attached.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.PictureBrowsePageAdapter;
import com.prinozo.universal1655.R;

import java.util.List;

public class Detail8cforEC extends RootView
{
    private ViewPager mViewPager = null;
    private CirclePageIndicator mIndicator = null;
    private List<Resource> picDetail;
    
    private PictureBrowsePageAdapter pca;
    public Detail8cforEC(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        // The bean's param must be a List of Resource; the cast is unchecked, so a list of another
        // element type would only fail later where its items are used.
        picDetail=(List<Resource>) viewBean.getParam();
        initView();
        initData(picDetail);
    }
    
    @Override
    public void initView()
    {
        setDisplayView(R.layout.detail7c);
        
        mViewPager = (ViewPager) findViewById(R.id.detail7c_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.detail7c_indicator);
        
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT));
    }
    
    private void initData(List<Resource> _picDetail) {
    	// A null or empty list leaves the pager without an adapter and the indicator unbound.
    	if(_picDetail==null||_picDetail.size()==0){
    		return;
    	}
    	pca=new PictureBrowsePageAdapter(getContext(), _picDetail);
    	mViewPager.setAdapter(pca);
        mIndicator.setViewPager(mViewPager);
	}
    
}
