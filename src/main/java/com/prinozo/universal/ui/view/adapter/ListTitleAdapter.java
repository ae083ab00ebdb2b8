/*
 * Shows a list of titles as a grouped block, choosing each row's height and background from its
 * position. getView reuses recycled rows through the ViewHolder tag, sets the shape, fills in the
 * bean's title and attaches a MyOnClickListener. That listener is built from the row's bean, the
 * context and the constructor's callback. The list passed to the constructor is kept and read
 * directly by the count, item and row methods.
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
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal1655.R;

import java.util.List;

public class ListTitleAdapter extends BaseAdapter {

    private Context mContext;
    private List<DataBean> mListBean;

    private RootViewInterface mCallBack;

    public ListTitleAdapter(Context context, List<DataBean> listBean, RootViewInterface callback) {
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
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_title_adapter, null);
            mHolder = new ViewHolder();
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.list_title_adapter_title);

            // The holder is kept in the tag so recycled rows can skip the lookup.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Position picks the shape: with one item, position 0 is single and uses the taller single
        // height; with three items, 0 is top, 1 is middle and 2 is last.
        if (position == 0) {
            if (position == mListBean.size() - 1) {// 当前item是第一个也是最后一个

                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));
                // Layout params are reset on every bind because a recycled view may keep the
                // height set for an earlier position.
                mHolder.mTitle.setLayoutParams(mParams);

                // The background goes on the whole row, not only on the title text.
                convertView.setBackgroundResource(R.drawable.preference_single_item);
            } else {// 当前item是第一个
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.preference_item_height));
                mHolder.mTitle.setLayoutParams(mParams);

                convertView.setBackgroundResource(R.drawable.preference_top_item);
            }
        } else {
            // For any position of 1 or more, only the final index falls through to the last-item
            // branch.
            if (position >= 1 && position < mListBean.size() - 1) {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.preference_item_height));
                mHolder.mTitle.setLayoutParams(mParams);

                convertView.setBackgroundResource(R.drawable.preference_item);
            } else {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.preference_item_height));
                mHolder.mTitle.setLayoutParams(mParams);

                convertView.setBackgroundResource(R.drawable.preference_last_item);
            }
        }

        DataBean mDataBean = mListBean.get(position);
        mHolder.mTitle.setText(mDataBean.getTitle());

        // A new listener is set on every bind, replacing the one a recycled view carried, so a
        // click always refers to the bean now shown.
        convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));

        return convertView;
    }

    private class ViewHolder {

        private TextView mTitle;

    }
}
