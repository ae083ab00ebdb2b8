/*
 * Shows list data in a cover-flow strip that fills its parent, and moves the selection every 4
 * seconds. Items come from the base adapter, and item clicks go to MyOnItemClickListener. The
 * three-argument constructor creates the Handler and posts the first tick. Each tick selects count
 * modulo the item count and posts the next. onStop removes pending ticks and onResume restarts the
 * chain.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Gallery3PagerAdapter;
import com.prinozo.universal.ui.view.listener.MyOnItemClickListener;
import com.prinozo.universal.ui.view.support.CoverFlow;
import com.prinozo.universal1655.R;

/**
 * 封面列表显示效果
 */
public class Gallery3StyleView extends RootView
{
    private CoverFlow mCoverFlow;
    
    /**Adapter*/
    private Gallery3PagerAdapter mAdapter =  null;
    
    /**
     * Last item index the timer selected.
     */
    private int mPosition = 0;
    
    /**
     * Timer ticks since start; never reset.
     */
    private int count = 0;
    
    private Handler mHandler = null;
    
    public Gallery3StyleView(Context context)
    {
        super(context);
    }
    
    public Gallery3StyleView(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        startScroller();
    }    

    @Override
    public void initView()
    {
        setDisplayView(R.layout.gallery3_view);
        mCoverFlow = (CoverFlow) findViewById(R.id.gallery3_view_coverflow);
        mCoverFlow.setAdapter(getBaseAdapter());
        // Selection changes are reported to this view.
        mCoverFlow.setOnItemSelectedListener(this);
        mCoverFlow.setOnItemClickListener(new MyOnItemClickListener(getListDataBean(), getContext(), this));
        // Fills the parent in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initParams()
    {
        super.initParams();
        mAdapter = new Gallery3PagerAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }
    
    /**
     * 循环无限滚动效果
     */
    private void beginScrollPager()
    {
        // Posts one tick; the runnable posts the next one itself.
        mHandler.postDelayed(runnable, 4000);
    }
    
    private Runnable runnable = new Runnable()
    {
        
        @Override
        public void run()
        {    
            count ++;
            // An empty adapter ends the chain until onResume posts again.
            if (getBaseAdapter().getCount() == 0)
            {
                mPosition = 0;
            }
            else
            {
                // For 3 items and count 4, item 1 is selected.
                mPosition = count % getBaseAdapter().getCount();
                mCoverFlow.setSelection(mPosition, true);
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
        // Removing first avoids two parallel chains after repeated resumes.
        mHandler.removeCallbacks(runnable);
        beginScrollPager();
    }

    @Override
    public void onStop()
    {
        mHandler.removeCallbacks(runnable);
    }
}
