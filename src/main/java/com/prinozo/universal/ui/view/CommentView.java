/*
 * Lets the user post a comment on the content item shown by this view and reports the result. The
 * button handler reads the text, adds the user id held by UserRegister and the item's id from the
 * view's DataBean, and packs the three strings into an add-comment request through
 * ParametersFactroy. callBack tags the request with this view's id, remembers it in
 * requestViewBean and sends it; handlerMessage then decodes the reply using that remembered
 * request style. A success toast is followed by a return to the previous page, which is refreshed
 * with no parameters. Every other outcome shows the same failure toast.
 */
package com.prinozo.universal.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.util.Controler;
import com.prinozo.universal1655.R;

/**
 * 评论
 */
public class CommentView extends RootView {

    private EditText commentText = null;// 评论
    private Button commentCommit = null;// 提交
    /**
     * Written in callBack before the request goes out, so it is set by the time handlerMessage
     * decodes the reply.
     */
    private ViewBean requestViewBean = null;// 请求的ViewBean
    /**
     * Created once per view and reused for every submission; it is shown on click and dismissed in
     * handlerMessage.
     */
    private ProgressDialog progressDialog = null;// 进度条对话框

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);

        // 显示布局
        setDisplayView(R.layout.comment);

        // 找到布局组件
        commentText = (EditText) findViewById(R.id.comment_edt);
        commentCommit = (Button) findViewById(R.id.comment_btn);

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在为你提交评论...");

        commentCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取提交内容
                String str = commentText.getText().toString();

                // 做非空判断
                if (str != null && str.length() > 0) {
                    // Read at click time, so the id is whichever user UserRegister holds at that
                    // moment.
                    int userId = UserRegister.getInstance(getContext())
                            .getUser().getUserId();
                    int commentContentId = getViewBean().getDataBean().getId();
                    // Order matters for ParametersFactroy: user id, content id, then text, all as
                    // strings. For example, user 12 commenting on item 305 gives {"12", "305",
                    // text}.
                    String[] params = {"" + userId, "" + commentContentId, str};
                    // 封装请求参数
                    ViewBean mViewBean = new ViewBean();
                    mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAddCommentCMD
                            .getNumber());
                    mViewBean.setRequestParameters(ParametersFactroy.factroy(
                            getContext(), mViewBean, params));

                    // 显示进度对话框
                    progressDialog.show();
                    // 隐藏软键盘
                    Controler.hideSoftInput(v, getContext());
                    // 发送请求
                    callBack(mViewBean);
                } else {
                    // 否则通知用户评论不能为空
                    notifyUserMessage(getContext().getString(
                            R.string.user_comment_content));
                }
            }
        });
    }

    // 通知用户一些信息
    private void notifyUserMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void handlerMessage(Message msg) {
        // Dismissed before any check so the dialog never stays up, whatever the reply holds.
        progressDialog.dismiss();// 隐藏进度条对话框
        // 判断返回的结果是否为null
        if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0) {
            // 解压数据
            PbUniversal.PbAddCommentSC sc = (PbUniversal.PbAddCommentSC) UnZipDataFactroy.factroy(
                    getContext(), requestViewBean.getRequestDataStyle(),
                    (byte[]) msg.obj);
            if (sc != null) {
                int result = sc.getExeResult().getNumber();
                // 则提示保存成功
                if (result == PbUniversal.PBEXERESULT.EXE_SUCCESS.getNumber()) {// 成功
                    notifyUserMessage(getContext().getString(
                            R.string.user_comment_commit_result_success));

                    MainActivity.sMainActivity
                            .setCurrentPageViewForGuider(getPageViewGroup().mPrePageView);

                    // 刷新上一节点
                    getPageViewGroup().mPrePageView.autoRefresh(null);

                    // Called last because the lines above still read getPageViewGroup.
                    setPageViewGroup(null);
                } else {// 失败
                    notifyUserMessage(getContext().getString(
                            R.string.user_comment_commit_result_fall));
                }
            } else {
                notifyUserMessage(getContext().getString(
                        R.string.user_comment_commit_result_fall));
            }

        } else {
            // 否则提示保存失败
            notifyUserMessage(getContext().getString(
                    R.string.user_comment_commit_result_fall));
        }

    }

    @Override
    public void callBack(ViewBean viewBean, String... params) {
        // Stamps the request with this view's id and keeps it for handlerMessage, which needs its
        // request style to choose the decoder.
        viewBean.setViewId(getViewBean().getViewId());
        requestViewBean = viewBean;// 记录请求的ViewBean用来拆包数据
        sendHttpRequest(viewBean);
    }

}
