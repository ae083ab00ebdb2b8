/*
 * Shows one content item as an image pager with an action bar for commenting, ordering and
 * favorites, and shares the current page's image. initParams requests the content; handlerMessage
 * checks and decodes it into mPbAppContentSC, fills the pager, reveals the action bar and then
 * calls loadStatus. loadStatus fetches the action status for the content id, statusResultCallback
 * parses it into mStatusList, and updateStatus sets the favorite icon from that list. Action bar
 * clicks and the favorites callbacks reuse the same content id, and a successful favorite action
 * calls loadStatus again so the icon follows the new state.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.Status;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.adapter.Detail6cAdapter;
import com.prinozo.universal.ui.view.support.ActionBar;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1655.R;

import java.util.ArrayList;
import java.util.List;

public class Detail6c extends RootView implements ActionBar.OnActionBarItemClick, UserActionUtils.OnFavoritesCallback
{
    private ViewPager mViewPager = null;
    private CirclePageIndicator mIndicator = null;
    
    private PagerAdapter mAdapter = null;
    
    /**
     * Hidden until content is decoded; a gone view takes no clicks, so its clicks reach onAction
     * only after mPbAppContentSC is set.
     */
    private ActionBar mActionBar = null;
    
    private PbUniversal.PbAppContentSC mPbAppContentSC = null;
    
    /**
     * Starts empty so updateStatus always has a list before the first status reply; each reply
     * replaces it whole.
     */
    private List<Status> mStatusList = new ArrayList<Status>();
    
    private Bitmap shareBmp = null;
    
    public Detail6c(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
        
        initView();
    }
    
    @Override
    public void initView()
    {
        setDisplayView(R.layout.detail6c);
        
        mViewPager = (ViewPager) findViewById(R.id.detail6c_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.detail6c_indicator);
        mActionBar = (ActionBar) findViewById(R.id.detail6c_actionbar);
        mActionBar.setOnActionBarItemClickListener(this);
        mActionBar.setVisibility(View.GONE);
        
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT));
    }
    
    @Override
    public void handlerMessage(Message msg)
    {
        // Dismissed before any check so the notice clears even for a rejected reply.
        if (getPageViewGroup() != null)
        {
            getPageViewGroup().dismissNoticer();
        }
        
        // Null, non-array or empty payloads return silently.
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
        // Only the reply to the content command set in initParams is handled.
        if (!(PbUniversal.PBCMD.PbAppContentCMD.getNumber() == requestStyle))
        {
            return;
        }
        
        // On a failed check an error toast is shown and neither the pager nor the action bar is
        // touched.
        if (!UnZipDataFactroy.checkResultError(getContext(), getViewBean().getRequestDataStyle(),
            datas))
        {
            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
            return;
        }
        
        mPbAppContentSC = (PbUniversal.PbAppContentSC) UnZipDataFactroy.factroy(getContext(),
            getViewBean().getRequestDataStyle(), datas);
        
        mAdapter = new Detail6cAdapter(getContext(), mPbAppContentSC);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        
        // The bar is shown only after the adapter is set, which makes the content id available to
        // its actions.
        mActionBar.setVisibility(View.VISIBLE);
        
        // Status is fetched after decoding because loadStatus needs the content id from
        // mPbAppContentSC.
        loadStatus();
    }
    
    @Override
    public void initParams()
    {
        getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PbAppContentCMD.getNumber());
        getViewBean().setRequestParameters(
            ParametersFactroy.factroy(getContext(), getViewBean(), null));
        sendHttpRequest(getViewBean());
    }
    
    /**
     * Reads the decoded content's id; it dereferences mPbAppContentSC, so it is only valid after
     * handlerMessage has accepted a reply.
     */
    public int getPageContentId()
    {
        PbUniversalBasic.PbAppContent content = mPbAppContentSC.getPbAppContent();
        return content.getIntContentId();
    }
    
    public String getPageContentUrl()
    {
        String url = null;
        PbUniversalBasic.PbContentAttributeValueList attributeList = mPbAppContentSC.getPbAppContent()
            .getPbContentAttributeValueList();
        int attrCount = attributeList.getPbContentAttributeValueListCount();
        // Scans every attribute and keeps the value of one with type 23; if several match the last
        // one wins, and null is returned when none does.
        for (int i = 0; i < attrCount; i++)
        {
            PbUniversalBasic.PbContentAttributeValue attribute = attributeList.getPbContentAttributeValueList(i);
            int type = attribute.getIntAttrType();
            
            switch (type)
            {
                // attribute type holding the order/buy url
                case 23:
                    url = attribute.getVarAttriValue();
                    break;
            }
        }
        
        return url;
    }
    
    @Override
    public void onAction(View v, int actionType)
    {
        
        // The content id is turned into a target id once and shared by all three actions; any
        // other action type does nothing.
        int id = getPageContentId();
        
        String targetId = RequestParams.getIdLong(id + "");
        switch (actionType)
        {
            case 1:
                UserActionUtils.actCommentWithNewPage(targetId, "评论");
                break;
            case 2:
                // Action 2 passes the type 23 attribute value as both URL arguments to actOrder,
                // which can be null when the content has no such attribute.
                String url = getPageContentUrl();
                UserActionUtils.actOrder(url, url, targetId);
                break;
            
            case 3:
                // Action 3 runs the favorites action with this view as callback, which drives
                // onPreFavorites and OnPostFavorites.
                UserActionUtils.actFavorites(getContext(), targetId, this);
                break;
            
        }
    }
    
    @Override
    public void onPreFavorites(int action)
    {
        // Shows the notice text UserActionUtils supplies for the pending action.
        ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
    }
    
    @Override
    public void OnPostFavorites(int action, boolean flag, String arg)
    {
        // Only success updates anything; a failed favorite action shows no message and leaves the
        // icon as it was.
        if (flag)
        {
            // Without an extra argument a plain success message is shown; with one, arg goes to
            // the gold notice instead.
            if (arg == null)
            {
                ToastUtils.noticeWithOnlyMessage(getContext(),
                    UserActionUtils.getPoastString(action));
            }
            else
            {
                ToastUtils.noticeWithGold(getContext(), arg);
            }
            
            // Reloading status lets updateStatus switch the favorite icon to the new state
            // reported by the server.
            loadStatus();
        }
        
    }
    
    private void loadStatus()
    {
        int id = getPageContentId();
        
        String targetId = RequestParams.getIdLong(id + "");
        String url = RequestParams.getRequestAcitveStatus(targetId);
        // Plain GET with no parameters; its result is handled by statusResultCallback.
        Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
        requestor.setResultCallback(statusResultCallback);
        requestor.request();
    }
    
    private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction()
    {
        @Override
        public void rc2000(RequestResult result)
        {
            // super is called first so the base handling still runs before the body is parsed.
            super.rc2000(result);
            
            String temp = result.getResponse();
            // The response body is parsed as a JSON array of Status, replacing the whole list.
            mStatusList = JSON.parseArray(temp, Status.class);
            
            updateStatus();
        }
        
        // Overridden with an empty body, so this result code leaves the list and the icon
        // unchanged.
        @Override
        public void rc1015()
        {
            
        }
    };
    
    private void updateStatus()
    {
        // The icon is reset first so a removed favorite shows unpressed, then any ACTIVITIES_FAV
        // entry sets it pressed: entries of some other type plus ACTIVITIES_FAV give pressed, an
        // empty list gives unpressed.
        mActionBar.setFaveriteImg(R.drawable.menu_collect);
        
        for (Status status : mStatusList)
        {
            String type = status.getActionType();
            if (type != null && type.equals("ACTIVITIES_FAV"))
            {
                mActionBar.setFaveriteImg(R.drawable.menu_collect_press);
            }
        }
    }
    
    @Override
    public void forwardMessage()
    {
        // The current page picks the image URL, so page index 2 shares the third image.
        int position = mViewPager.getCurrentItem();
        if (mPbAppContentSC != null)
        {
            String url = mPbAppContentSC.getPbAppContent().getPbContentImgList()
                .getPbContentImgList(position).getVarImgUrl();
            
            ImageLoader.getInstance(getContext()).loadBitmap(url, null,
                new Processor<Bitmap, Void>()
                {
                    @Override
                    public Void execute(Bitmap... params)
                    {
                        // If the load yields no bitmap the previous shareBmp is reused, which may
                        // be null.
                        if (params != null && params[0] != null)
                        {
                            shareBmp = params[0];
                        }
                        
                        String title = getPageViewGroup().getPageBean().getPageTitle();
                        
                        String[] shareStrings = ShareUtils.getShareStringArray(getContext(), title);
                        
                        String msg = ShareUtils.getShareContentFormat(getContext(), shareStrings);
                        
                        // The share target is the content id, the same one onAction and loadStatus
                        // use.
                        int id = getPageContentId();
                        
                        String targetId = RequestParams.getIdLong(id + "");
                        
                        DialogUtils.showShareMediaDialog(getContext(), title, msg, targetId,
                            shareBmp, null);
                        
                        return null;
                    }
                }, url);
        }
    }
}
