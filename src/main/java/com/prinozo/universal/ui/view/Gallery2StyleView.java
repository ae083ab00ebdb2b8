/*
 * Shows list data in a full-size ViewPager with a circle page indicator, and advances the page
 * every 4 seconds. The three-argument constructor creates the Handler and posts the first tick,
 * and each tick shows page count modulo the adapter's page count before posting the next. onStop
 * removes pending ticks and onResume posts a new chain.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Gallery2PagerAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal1655.R;

/**
 * 横幅列表显示模式View
 */
public class Gallery2StyleView extends RootView
{
    /**ViewPager*/
    private ViewPager mViewPager = null;
    
    private CirclePageIndicator mIndicator = null;

    /**Adapter*/
    private PagerAdapter mAdapter =  null;
    
    private int mPosition = 0;
    
    /**
     * Timer ticks since the scroller started; never reset.
     */
    private int count = 0;
    
    /**
     * Created only by startScroller, which only the three-argument constructor calls.
     */
    private Handler mHandler = null;
    
    
    public Gallery2StyleView(Context context)
    {
        super(context);
    }
    
    public Gallery2StyleView(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        startScroller();
    }    

    @Override
    public void initView()
    {
        setDisplayView(R.layout.gallery2_view);
        mViewPager = (ViewPager) findViewById(R.id.gallery2_view_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.gallery2_view_indicator);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);
        // Fills the parent in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * 循环无限滚动效果
     */
    private void beginScrollPager()
    {
        // Posts one tick; the runnable reposts itself.
        mHandler.postDelayed(runnable, 4000);
    }

    @Override
    public void initParams()
    {
        super.initParams();
        mAdapter = new Gallery2PagerAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }
    
    private Runnable runnable = new Runnable()
    {
        
        @Override
        public void run()
        {    
            count ++;

            // With no pages, nothing is reposted and scrolling stops until onResume.
            if (getPagerAdapter().getCount() == 0)
            {
                mPosition = 0;
            }
            else
            {
                // For 4 pages and count 6, page 2 is shown.
                mPosition = count % getPagerAdapter().getCount();
                ((ViewPager)findViewById(R.id.gallery2_view_viewpager)).setCurrentItem(mPosition);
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
        // Clears any pending tick first so only one chain runs after resume.
        mHandler.removeCallbacks(runnable);
        beginScrollPager();
    }

    @Override
    public void onStop()
    {
        mHandler.removeCallbacks(runnable);
    }
}
