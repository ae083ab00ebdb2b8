/*
 * Draws a section divider: a background image with a title, whose height, top and bottom padding,
 * text style and image URL come from the view bean's style. initParams copies these values into
 * fields and initView reads them, so initParams has to run before initView; the constructor calls
 * neither.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

public class Divider extends RootView
{
    private RelativeLayout dividerContent;
    private LoadingImageView dividerBg;
    private TextView dividerTxt;
    
    /**
     * Filled by initParams; before that initView would see a null URL and title and zero sizes.
     */
    private String dividerUrl = null;
    private String dividerTitle = null;
    private int dividerHeight = 0;
    private int marginBottomView = 0;
    private int marginTopView=0;
    
    public Divider(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        
    }
    
    @Override
    public void initView()
    {
        setDisplayView(R.layout.divider);
        dividerContent=(RelativeLayout) findViewById(R.id.divider_rlt);
        dividerBg = (LoadingImageView) findViewById(R.id.divider_iv);
        dividerTxt = (TextView) findViewById(R.id.divider_txt);
        dividerTxt.setTextSize(getViewBean().getViewStyleBean().getFont_size());
        dividerTxt.setTextColor(getViewBean().getViewStyleBean().getFont_color());//设置字体颜色
        dividerTxt.setText(dividerTitle);
        
        
        // The existing layout params object is changed in place, so dividerBg takes the configured
        // height at its next layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dividerBg.getLayoutParams();
        
        lp.height = dividerHeight;
        
        // The cast requires divider_rlt to sit directly inside a LinearLayout, whose padding
        // carries the top and bottom margins.
        LinearLayout dividerParent = (LinearLayout) dividerContent.getParent();
        
        dividerParent.setPadding(0, marginTopView, 0, marginBottomView);
        
        ImageLoader.getInstance(getContext()).loadBitmap(dividerUrl, dividerBg,
            new Processor<Bitmap, Void>()
            {
                @Override
                public Void execute(Bitmap... params)
                {
                    // A missing bitmap clears the background, so no earlier image is left showing.
                    if (params != null && params[0] != null)
                    {
                        dividerBg.setBackgroundDrawable(params[0]);
                    }
                    else
                    {
                        dividerBg.setBackgroundDrawable((Bitmap) null);
                    }
                    
                    return null;
                }
            }, dividerUrl);
    }
    
    @Override
    public void initParams()
    {
        // The base params are set up first, then the style values are copied.
        super.initParams();
        
        dividerUrl = getViewBean().getViewStyleBean().getViewBgUrl();
        dividerHeight = getViewBean().getViewStyleBean().getListHeight();
        marginBottomView = getViewBean().getViewStyleBean().getViewMarginBottom();
        marginTopView=getViewBean().getViewStyleBean().getViewMarginTop();
        // The view name doubles as the divider's title text.
        dividerTitle = getViewBean().getViewName();
    }
}
