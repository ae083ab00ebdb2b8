/*
 * Shows list data as a banner ViewPager with a circle page indicator, and advances the page every
 * 4 seconds. The three-argument constructor creates the Handler and posts the first tick. Each
 * tick raises a counter, turns it into a page index modulo the adapter's page count, sets that
 * page and posts the next tick. onStop removes pending ticks and onResume posts a new chain. The
 * pager size comes from the view's style settings when a style config is present, and the
 * container margins always do.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.bean.ViewStyleBean;
import com.prinozo.universal.ui.view.adapter.Gallery1PagerAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

/**
 * 横幅列表显示模式View
 */
public class Gallery1StyleView extends RootView
{
    /**ViewPager*/
    private ViewPager mViewPager = null;
    
    private CirclePageIndicator mIndicator = null;

    /**Adapter*/
    private PagerAdapter mAdapter =  null;
    
    /**
     * Last page index chosen by the timer.
     */
    private int mPosition = 0;
    
    /**
     * Number of timer ticks since the scroller started; never reset, so the page comes from it
     * modulo the page count.
     */
    private int count = 0;
    
    /**
     * Created only in startScroller, which only the three-argument constructor calls.
     */
    private Handler mHandler = null;
    
    private FrameLayout viewContainer = null;
    
    public Gallery1StyleView(Context context)
    {
        super(context);
    }
    
    public Gallery1StyleView(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        // The first automatic page change comes 4 seconds after construction.
        startScroller();
    }    

    @Override
    public void initView()
    {
        setDisplayView(R.layout.gallery1_view);
        viewContainer = (FrameLayout) findViewById(R.id.gallery1_view_container);
        mViewPager = (ViewPager) findViewById(R.id.gallery1_view_viewpager);
        
        // Size overrides apply only when a style config string exists and is not empty; otherwise
        // the layout's own size is kept.
        if (null != getViewBean().getViewStyleConfig() && !getViewBean().getViewStyleConfig().equals(""))
        {
            ViewStyleBean vsb = getViewBean().getViewStyleBean();
            FrameLayout.LayoutParams layoutParams = null;
            if (vsb.getShowAllInView() == 1)
            {
                // Reserves 135 dp of height; at density 2.0 that is 270 px, so a 1920 px tall
                // screen gives the pager 1650 px.
                int reservedHeight = (int) (135 * Utils.DevUtil.getScreenDensity());
                layoutParams = new FrameLayout.LayoutParams(Utils.DevUtil.getScreenWidth(), Utils.DevUtil.getScreenHeight()-reservedHeight);
            }
            else
            {
                // FrameLayout.LayoutParams takes pixels, so the style bean's list width and height
                // are used as pixel sizes.
                layoutParams = new FrameLayout.LayoutParams(vsb.getListWidth(), vsb.getListHeight());
            }
            
            mViewPager.setLayoutParams(layoutParams);
        }
        
        mIndicator = (CirclePageIndicator) findViewById(R.id.gallery1_view_indicator);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);
        
        // set margin
        LinearLayout.LayoutParams lpGallery1View = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
        lpGallery1View.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpGallery1View.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * 循环无限滚动效果
     */
    private void beginScrollPager()
    {
        // Posts a single delayed tick; the runnable posts the next one itself, forming a chain.
        mHandler.postDelayed(runnable, 4000);
    }

    @Override
    public void initParams()
    {
        super.initParams();
        mAdapter = new Gallery1PagerAdapter(getContext(), getViewBean().getListDataBean(), this, getViewBean(), this);
        setAdapter(mAdapter);
    }
    
    private Runnable runnable = new Runnable()
    {
        
        @Override
        public void run()
        {    
            count ++;

            // With no pages the chain ends: nothing is reposted until onResume starts it again.
            if (getPagerAdapter().getCount() == 0)
            {
                mPosition = 0;
            }
            else
            {
                // With 3 pages and count 7, page 7 % 3 = 1 is shown.
                mPosition = count % getPagerAdapter().getCount();
                ((ViewPager)findViewById(R.id.gallery1_view_viewpager)).setCurrentItem(mPosition);
                beginScrollPager();
            }
        }
    };
    
    private void startScroller()
    {
        mHandler = new Handler();
        beginScrollPager();
    }

    /**
     * The scrolling stops while the page is left and starts again when it shows.
     */
    @Override
    public void onResume()
    {
        // Removing first keeps repeated resumes from running two chains at once.
        mHandler.removeCallbacks(runnable);
        beginScrollPager();
    }

    @Override
    public void onStop()
    {
        mHandler.removeCallbacks(runnable);
    }
    
    public void setIndicatorVisibility(int visibility)
    {
        // Looks the indicator up if initView has not stored it yet.
        if (null == mIndicator) {
            mIndicator = (CirclePageIndicator) findViewById(R.id.gallery1_view_indicator);
        }
        mIndicator.setVisibility(visibility);
    }
}
