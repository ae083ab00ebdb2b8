/*
 * Shows the view bean's entries through ListTitleAdapter in a half-height list whose height wraps
 * its content, with scroll events sent to the inherited listener. A long toast hints at more pages
 * when the bean's total page count exceeds one.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.ListTitleAdapter;
import com.prinozo.universal1655.R;

public class ListTitleHalfView extends RootView {

    private ListView mListView = null;

    private ListTitleAdapter mAdapter = null;

    public ListTitleHalfView(Context context) {
        super(context);
    }

    public ListTitleHalfView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_half_view);
        mListView = (ListView) findViewById(R.id.list_style_half);
        // The adapter is created in initParams, so that call must come before initView for the
        // list to receive it.
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListTitleAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    private void toastMorePage() {
        // With a total of zero or one page the hint is not shown.
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }

}
