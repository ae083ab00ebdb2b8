/*
 * Shows a list of message-board entries, each as a question row followed by its answer rows. The
 * constructor keeps the caller's list, and the count, item and row methods all read from that same
 * list. getView inflates a row, or reuses a recycled one through the ViewHolder stored in its tag.
 * It then sets the prefixed question text and rebuilds the answer container from the entry's child
 * beans. When an entry has no child beans, a single placeholder answer is shown instead.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal1655.R;

import java.util.List;

public class ListMessageBoardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so rows reflect the caller's list whenever the list view asks again.
     */
    private List<DataBean> mListBean;

    private RootViewInterface mCallBack;

    public ListMessageBoardAdapter(Context context, List<DataBean> listBean, RootViewInterface callback) {
        mContext = context;
        mListBean = listBean;
        mCallBack = callback;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_message_board_adapter, null);
            mHolder = new ViewHolder();
            mHolder.mQuestion = (TextView) convertView.findViewById(R.id.list_message_board_adapter_question);
            mHolder.mChildContainer = (LinearLayout) convertView.findViewById(R.id.list_message_board_adapter_container);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        DataBean mDataBean = mListBean.get(position);
        // 此处加前缀
        mHolder.mQuestion.setText(mContext.getString(R.string.message_board_ask_hint)
                + mDataBean.getDescribe());
        // The question always uses the top-item background; the answers beneath supply the middle
        // and last pieces, so the group draws as one block.
        mHolder.mQuestion.setBackgroundResource(R.drawable.preference_top_item);

        if (mDataBean.getChildListDataBean().size() > 0) {

            // A recycled row still holds the previous entry's answer views, so they must be
            // cleared or answers would pile up.
            mHolder.mChildContainer.removeAllViews();
            for (int i = 0; i < mDataBean.getChildListDataBean().size(); i++) {

                LinearLayout child = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.list_message_board_child_adapter, null);
                TextView mAnswerText = (TextView) child.findViewById(R.id.list_message_board_adapter_answer);
                // 此处加前缀
                mAnswerText.setText(mContext.getString(R.string.message_board_answer_hint)
                        + mDataBean.getChildListDataBean().get(i).getDescribe());

                // Each answer starts with the middle background and only the final one is
                // switched; for three answers, indexes 0 and 1 stay middle and index 2 becomes
                // last, and a single answer is both first and last.
                mAnswerText.setBackgroundResource(R.drawable.preference_item);
                if (i == (mDataBean.getChildListDataBean().size() - 1)) {
                    mAnswerText.setBackgroundResource(R.drawable.preference_last_item);
                }

                mHolder.mChildContainer.addView(child);
            }
        } else {
            // With no answers, the container is still cleared and gets exactly one hint row with
            // the last-item background.
            mHolder.mChildContainer.removeAllViews();
            LinearLayout child = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.list_message_board_child_adapter, null);
            TextView mAnswerText = (TextView) child.findViewById(R.id.list_message_board_adapter_answer);
            mAnswerText.setText(mContext.getString(R.string.user_leave_message_answer_hint));

            mAnswerText.setBackgroundResource(R.drawable.preference_last_item);
            mHolder.mChildContainer.addView(child);
        }

        return convertView;
    }

    private class ViewHolder {

        private TextView mQuestion;
        private LinearLayout mChildContainer;

    }
}
