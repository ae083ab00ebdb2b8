/*
 * Shows a content item's detail page in a WebView above favourite, join and comment buttons. The
 * constructor loads the item's detail URL with JavaScript enabled and a JsAndroidImp bridge named
 * "universal", then marks buttons from local DBContentProvider records. Taps go through
 * UserActionUtils, which reports back through the pre and post callbacks; each success refetches
 * the item's status, and updateStatus redraws both icons from it. onStop pauses and blanks the
 * WebView, onResume restores it and queries the status again, and handlerMessage decodes replies
 * tagged with a button id in arg2.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.Status;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.ShareUtils;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1655.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Detail1c extends RootView implements
        UserActionUtils.OnFavoritesCallback, UserActionUtils.OnJoinActionCallback {

    private LinearLayout favorLayout = null;
    private LinearLayout joinLayout = null;
    private LinearLayout commLayout = null;
    private WebView mWebView = null;

    /**
     * Local record of favourites and joins, read for the initial icons and updated after a
     * successful join.
     */
    private DBContentProvider provider = null;
    private DataBean content = null;
    /**
     * A join or comment button id here makes onResume click that button again; onResume and isBack
     * reset it to 0.
     */
    private int preOnClick = 0;

    private ImageView mFavoritesImgButton = null;
    private ImageView mJoinImgButton = null;

    /**
     * Starts empty so updateStatus can run before any reply; the status callback replaces it.
     */
    private List<Status> mStatusList = new ArrayList<Status>();

    public Detail1c(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        provider = DBContentProvider.getProvider(context);
        setDisplayView(R.layout.detail1c);
        favorLayout = (LinearLayout) findViewById(R.id.detail1c_favorites);
        joinLayout = (LinearLayout) findViewById(R.id.detail1c_join);
        commLayout = (LinearLayout) findViewById(R.id.detail1c_comment);
        mWebView = (WebView) findViewById(R.id.detail1c_webview);

        mFavoritesImgButton = (ImageView) findViewById(R.id.detail1c_favorites_img);
        mJoinImgButton = (ImageView) findViewById(R.id.detail1c_join_img);

        EventListener listener = new EventListener(context);
        favorLayout.setOnClickListener(listener);
        joinLayout.setOnClickListener(listener);
        commLayout.setOnClickListener(listener);

        // Must be set before the WebView loads and before initButtonStyle, since the detail URL
        // and every later request id come from this DataBean.
        content = getViewBean().getDataBean();


        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setUseWideViewPort(true); // 设定支持viewport
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setLoadWithOverviewMode(true); // 自适应屏幕


        // Pages loaded in this WebView can call JsAndroidImp methods through the name "universal".
        mWebView.addJavascriptInterface(
                new JsAndroidImp(getContext()),
                "universal");
        mWebView.loadUrl(content.getDetailPageUrl());

        // Only turns icons on, never off; updateStatus later resets and redraws them from the
        // server list.
        initButtonStyle();
    }

    public Detail1c(Context context) {
        this(context, null, false);
    }

    private void initButtonStyle() {
        // Marks from the local database appear at once, before the server status arrives after
        // onResume.
        if (provider.checkHasFavorite(content)) {
            mFavoritesImgButton
                    .setBackgroundResource(R.drawable.menu_collect_press);
        }

        if (provider.checkHasJoin(content)) {
            mJoinImgButton
                    .setBackgroundResource(R.drawable.menu_join_press);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The noticer is dismissed for every reply, whichever button it belongs to.
        getPageViewGroup().dismissNoticer();
        // arg2 carries the id of the button whose request produced this reply, and it chooses both
        // the decoder and the reaction.
        int flag = msg.arg2;
        PbUniversal.PbAddFavoritesSC sc;
        PbUniversal.PbJoinActiveSC joinSc;
        switch (flag) {
            case R.id.detail1c_favorites:
                // Favourite replies here are only printed; the icon changes through
                // OnPostFavorites and the status refetch.
                if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0) {

                    sc = (PbUniversal.PbAddFavoritesSC) UnZipDataFactroy
                            .factroy(getContext(),
                                    PbUniversal.PBCMD.PbAddFavoritesCMD.getNumber(),
                                    (byte[]) msg.obj);
                    if (sc != null) {
                        int result = sc.getExeResult().getNumber();
                        if (result == PbUniversal.PBEXERESULT.EXE_SUCCESS.getNumber()) {
                            System.out.println("收藏成功");
                        } else {
                            System.out.println("收藏失败");
                        }
                    } else {
                        System.out.println("收藏失败");
                    }
                } else {
                    System.out.println("收藏失败");
                }
                break;
            case R.id.detail1c_join:
                if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0) {

                    joinSc = (PbUniversal.PbJoinActiveSC) UnZipDataFactroy
                            .factroy(getContext(),
                                    PbUniversal.PBCMD.PbJoinActiveCMD.getNumber(),
                                    (byte[]) msg.obj);
                    if (joinSc != null) {
                        int result = joinSc.getExeResult().getNumber();
                        // 则提示保存成功
                        if (result == PbUniversal.PBEXERESULT.EXE_SUCCESS.getNumber()) {// 成功
                            notifyUserMessage(getContext().getString(
                                    R.string.user_join_commit_result_success));
                            // A successful join is stored locally so initButtonStyle marks it the
                            // next time the page opens.
                            provider.addJoin(content);

                            mJoinImgButton
                                    .setBackgroundResource(R.drawable.menu_join_press);

                        } else {// 失败
                            notifyUserMessage(getContext().getString(
                                    R.string.user_join_commit_result_fall));
                        }
                    } else {
                        notifyUserMessage(getContext().getString(
                                R.string.user_join_commit_result_fall));
                    }

                } else {
                    // 否则提示保存失败
                    notifyUserMessage(getContext().getString(
                            R.string.user_join_commit_result_fall));
                }
                break;
            default:
                break;
        }
    }

    private void notifyUserMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void callBack(ViewBean viewBean, String... params) {
        // Unlike the comment views, no request is stored; handlerMessage picks the decoder from
        // arg2 instead.
        viewBean.setViewId(getViewBean().getViewId());
        sendHttpRequest(viewBean);
    }

    @Override
    public void autoRefresh(Object[] params) {
        // Reloads the current page; params is not used.
        mWebView.reload();
    }

    @Override
    public void isBack() {
        preOnClick = 0;
    }

    @Override
    public void onResume() {
        // Status is fetched on every resume so the icons match the server's current record.
        loadStatus();
        mWebView.resumeTimers();
        mWebView.onResume();
        // onStop blanked the page; it shows again when the user comes back.
        if ("about:blank".equals(mWebView.getUrl())) {
            mWebView.loadUrl(content.getDetailPageUrl());
        }
        // Replays a pending join or comment tap; preOnClick is cleared right after so it fires
        // only once.
        switch (preOnClick) {
            case R.id.detail1c_join:
                joinLayout.performClick();
                break;
            case R.id.detail1c_comment:
                commLayout.performClick();
                break;
            default:
                break;
        }
        preOnClick = 0;
    }

    @Override
    public void onStop() {
        // pauseTimers affects all WebViews in the process, which is why onResume calls
        // resumeTimers.
        mWebView.pauseTimers();
        // Blanks the page and then calls WebView.onPause by name; onResume reloads the detail URL
        // when it finds about:blank.
        callHiddenWebViewMethod("onPause");
    }

    @Override
    public void forwardMessage() {
        String title = content.getTitle();
        String msg = ShareUtils.getShareContentFormat(getContext(),
                ShareUtils.getShareStringArray(getContext(), title));
        // Shares text built from the title together with the content id in the form returned by
        // RequestParams.getIdLong and the detail URL.
        DialogUtils.showShareMediaDialog(getContext(), title, msg,
                RequestParams.getIdLong("" + content.getId()), null, content.getDetailPageUrl());
    }

    // 调用webview的隐藏的方法
    private void callHiddenWebViewMethod(String name) {
        // Looks the WebView up again by id; if none is found, the whole step is skipped.
        WebView view = (WebView) findViewById(R.id.detail1c_webview);
        if (view != null) {
            try {
                view.loadUrl("about:blank");

                // getMethod finds only public no-argument methods; any failure, including a
                // missing method, is printed and ignored, while the page stays blank because
                // loadUrl already ran.
                Method method = WebView.class.getMethod(name);
                method.invoke(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for loadStatus: rc2000 parses the response as a JSON array of Status and redraws
     * the icons, and rc1015 does nothing.
     */
    private Requestor.ResultCallback statusResultCallback = new ResultCallbackAction() {

        @Override
        public void rc2000(RequestResult result) {
            super.rc2000(result);
            String temp = result.getResponse();
            // Replaces the whole list rather than merging, so the icons reflect only the latest
            // reply.
            mStatusList = JSON.parseArray(temp, Status.class);
            updateStatus();
        }

        @Override
        public void rc1015() {
        }
    };

    private class EventListener implements View.OnClickListener {
        private Context context;

        public EventListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            int contentId = content.getId();
            // The id goes through RequestParams.getIdLong, the same form loadStatus and
            // forwardMessage use.
            String targetId = RequestParams.getIdLong("" + contentId);
            switch (v.getId()) {
                case R.id.detail1c_favorites:
                    UserActionUtils.actFavorites(Detail1c.this.getContext(), targetId, Detail1c.this);
                    break;
                case R.id.detail1c_join:
                    UserActionUtils.actJoin(Detail1c.this.getContext(), targetId, Detail1c.this);
                    break;
                case R.id.detail1c_comment:
                    // Comment opens a new page instead of sending a request from here.
                    UserActionUtils.actCommentWithNewPage(targetId, "评论");
                    break;
                default:
                    break;
            }
        }
    }

    private void loadStatus() {
        int contentId = content.getId();
        String targetId = RequestParams.getIdLong("" + contentId);
        String url = RequestParams.getRequestAcitveStatus(targetId);
        // A GET request built from the status URL; its result goes to statusResultCallback.
        Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
        requestor.setResultCallback(statusResultCallback);
        requestor.request();
    }

    private void updateStatus() {
        // Both icons are reset first, so an action missing from the list shows as unset. For
        // example, a list holding only ACTIVITIES_FAV leaves the join icon at menu_join.
        mFavoritesImgButton.setBackgroundResource(R.drawable.menu_collect);
        mJoinImgButton.setBackgroundResource(R.drawable.menu_join);
        for (Status status : mStatusList) {
            String type = status.getActionType();
            // Entries without an action type are skipped.
            if (type != null) {
                if (type.equals("ACTIVITIES_FAV")) {
                    mFavoritesImgButton
                            .setBackgroundResource(R.drawable.menu_collect_press);
                }
                // Either an order-add or a join status marks the join icon.
                if (type.equals("EC_ORDER_ADD")) {
                    mJoinImgButton
                            .setBackgroundResource(R.drawable.menu_join_press);
                }
                if (type.equals("ACTIVITIES_JOIN")) {
                    mJoinImgButton
                            .setBackgroundResource(R.drawable.menu_join_press);
                }
            }
        }
    }

    @Override
    public void onPreJoin(int action) {
        ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
    }

    @Override
    public void onPostJoin(int action, boolean flag, String arg) {
        // Nothing happens on failure; on success a gold notice replaces the plain message when arg
        // is non-null.
        if (flag) {
            if (arg == null) {
                ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
            } else {
                ToastUtils.noticeWithGold(getContext(), arg);
            }
            // A join is recorded locally as well as refetched from the server.
            provider.addJoin(content);
            loadStatus();
        }
    }

    @Override
    public void onPreFavorites(int action) {
        ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPreString(action));
    }

    @Override
    public void OnPostFavorites(int action, boolean flag, String arg) {
        if (flag) {
            if (arg == null) {
                ToastUtils.noticeWithOnlyMessage(getContext(), UserActionUtils.getPoastString(action));
            } else {
                ToastUtils.noticeWithGold(getContext(), arg);
            }
            // Unlike a join, a favourite writes no local record; only the status refetch updates
            // its icon.
            loadStatus();
        }
    }
}
