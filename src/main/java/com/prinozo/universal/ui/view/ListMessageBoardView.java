/*
 * Shows a message board list that loads only for a logged-in user, with one button to log in and
 * one to leave a message. Resuming the view, or a successful login reported through the login
 * callback, clears the list and issues a page-1 feedback-list request through the inherited
 * callBack. Leaving a message opens a separate comment page and sets a flag so the next resume
 * skips one reload. New entries can also be appended directly through autoRefresh.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.adapter.ListMessageBoardAdapter;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1655.R;

public class ListMessageBoardView extends RootView implements View.OnClickListener, LoginCallBack {

    private Button mLoginButton = null;

    private FrameLayout mContainer = null;

    private ListView mListView = null;

    private Button mLeaveMessageButton = null;

    private ListMessageBoardAdapter mAdapter = null;

    /**
     * True only between opening the comment page and the next onResume, which reads it to skip one
     * reload and then clears it.
     */
    private boolean isLeaveMessageing = false;

    public ListMessageBoardView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        // initParams must run first because it creates mAdapter, which initView then attaches to
        // the ListView; reversing the order would attach null.
        initParams();
        initView();
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_message_board_view);
        mLoginButton = (Button) findViewById(R.id.list_message_board_view_login_button);
        mLoginButton.setOnClickListener(this);
        mContainer = (FrameLayout) findViewById(R.id.list_message_board_view_container);
        mLeaveMessageButton = (Button) findViewById(R.id.list_message_board_view_leave_message_button);
        mLeaveMessageButton.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_message_board_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListMessageBoardAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        // When the user is logged out, nothing is requested and the button and container keep
        // their current visibility.
        if (!isLeaveMessageing) {
            if (UserBean.getInstance().getLoginState()) {
                ViewBean mViewBean = new ViewBean();
                mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
                mViewBean.setPageNum(1);
                // The parameters are built from the fresh bean, so the request style and page
                // number must already be set when this runs.
                mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
                // The old entries are cleared before the request, so the reloaded page 1 replaces
                // them instead of adding to them.
                getListDataBean().clear();
                mLoginButton.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                callBack(mViewBean, null);
            }
        }
        // This is reset on every resume, so a return from the comment page skips exactly one
        // reload.
        isLeaveMessageing = false;
    }

    @Override
    public void autoRefresh(Object[] params) {
        DataBean mDataBean = new DataBean();
        // The first argument's string form becomes the new entry's description; any further
        // arguments are ignored.
        mDataBean.setDescribe(params[0].toString());
        getViewBean().getListDataBean().add(mDataBean);
        notifyDataSetChanged();
    }

    private void jumpToLoginView(Context context) {
        UserActionUtils.actLogin(getContext(), this);
    }

    private void jumpToCommentView(Context context) {
        // Set before switching pages, so the resume that follows the return does not clear and
        // reload the list.
        isLeaveMessageing = true;
        PageBean pageBean = new PageBean();
        ViewBean viewBean = new ViewBean();
        viewBean.setViewStyle(ViewConstant.VIEW_COMMENT_MESSAGE_BOARD_VIEW);
        pageBean.getListChild().add(viewBean);
        pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
        pageBean.setPageTitle(getContext().getString(R.string.message_board_title));
        // The page is shown through the activity's static reference, which must be non-null when
        // this runs.
        MainActivity.sMainActivity.setCurrentPageView(pageBean);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.list_message_board_view_login_button:
                jumpToLoginView(getContext());
                break;
            case R.id.list_message_board_view_leave_message_button:
                jumpToCommentView(getContext());
                break;
        }
    }

    @Override
    public void loginCallBack() {
        // Re-runs the resume logic, so once the login state is true the list loads and the login
        // button hides without waiting for the next resume.
        onResume();
    }
}
