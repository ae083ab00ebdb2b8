/*
 * Shows one content item as a swipeable image pager with a dot indicator and lets the user share
 * the image on the current page. initParams marks the view bean with the content command and sends
 * the request. The reply arrives in handlerMessage, which checks it, decodes it into
 * pbAppContentSC and builds the pager adapter from it. forwardMessage reads that same decoded
 * content to find the current page's image, loads it, and opens the share dialog from the bitmap
 * callback, so sharing does nothing until a reply has been decoded.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.adapter.Detail5cAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal1655.R;

public class Detail5c extends RootView implements ViewPager.OnPageChangeListener
{
    private ViewPager mViewPager = null;
    private CirclePageIndicator mIndicator = null;
    
    private PagerAdapter mAdapter = null;
    
    /**
     * Decoded reply; it stays null until handlerMessage accepts a response, and forwardMessage
     * checks it before reading the pager's images.
     */
    private PbUniversal.PbAppContentSC pbAppContentSC = null;
    
    /**
     * Last bitmap loaded for sharing; a later load that yields no bitmap keeps this earlier one,
     * so the dialog may get a previous page's image or null.
     */
    private Bitmap shareBmp = null;
    
    public Detail5c(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        
        // Inflates the layout right after the base constructor so mViewPager and mIndicator are
        // set before handlerMessage or forwardMessage use them.
        initView();
    }
    
    @Override
    public void initView()
    {
        setDisplayView(R.layout.detail5c);
        
        mViewPager = (ViewPager) findViewById(R.id.detail5c_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.detail5c_indicator);
        
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT));
    }
    
    @Override
    public void handlerMessage(Message msg)
    {
        // The loading notice is dismissed before any check, so it goes away even when the reply is
        // then rejected.
        if (getPageViewGroup() != null)
        {
            getPageViewGroup().dismissNoticer();
        }
        
        // Only a non-empty byte array is processed; anything else, including a null obj, returns
        // silently.
        if (!(msg.obj instanceof byte[]))
        {
            return;
        }
        byte[] datas = (byte[]) msg.obj;
        if (!(datas != null && datas.length > 0))
        {
            return;
        }
        
        int requestStyle = getViewBean().getRequestDataStyle();
        // Drops replies unless the bean's request style is the content command that initParams
        // sets.
        if (!(PbUniversal.PBCMD.PbAppContentCMD.getNumber() == requestStyle))
        {
            return;
        }
        
        // A failed result check shows a long error toast and leaves any previously shown pages in
        // place.
        if (!UnZipDataFactroy.checkResultError(getContext(), getViewBean().getRequestDataStyle(),
            datas))
        {
            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
            return;
        }
        
        pbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy.factroy(getContext(),
            getViewBean().getRequestDataStyle(), datas);
        
        // A fresh adapter is built for each accepted reply, and the indicator is bound after
        // setAdapter so it attaches to a pager that already holds the pages.
        mAdapter = new Detail5cAdapter(getContext(), pbAppContentSC);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
    }
    
    @Override
    public void initParams()
    {
        // Setting the style here is what lets handlerMessage's style check accept the response.
        getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PbAppContentCMD.getNumber());
        getViewBean().setRequestParameters(
            ParametersFactroy.factroy(getContext(), getViewBean(), null));
        sendHttpRequest(getViewBean());
    }
    
    @Override
    public void forwardMessage()
    {
        // The current pager index selects the image: with three images and the user on the second
        // page, position is 1 and image 1's URL is shared.
        int position = mViewPager.getCurrentItem();
        if (pbAppContentSC != null)
        {
            String url = pbAppContentSC.getPbAppContent().getPbContentImgList()
                .getPbContentImgList(position).getVarImgUrl();
            
            ImageLoader.getInstance(getContext()).loadBitmap(url, null,
                new Processor<Bitmap, Void>()
                {
                    @Override
                    public Void execute(Bitmap... params)
                    {
                        if (params != null && params[0] != null)
                        {
                            shareBmp = params[0];
                        }
                        
                        String title = getPageViewGroup().getPageBean().getPageTitle();
                        
                        String[] shareStrings = ShareUtils.getShareStringArray(getContext(), title);
                        
                        String msg = ShareUtils.getShareContentFormat(getContext(), shareStrings);
                        
                        // The share target comes from the view bean's view id, turned into a
                        // decimal string (42 becomes "42") before RequestParams.getIdLong converts
                        // it.
                        int id = Detail5c.this.getViewBean().getViewId();
                            
                        String targetId = RequestParams.getIdLong(id + "");
                        
                        DialogUtils.showShareMediaDialog(getContext(), title, msg, targetId,
                            shareBmp, null);
                        
                        return null;
                    }
                }, url);
        }
    }
}
