/*
 * Displays the view bean's entries in a ListView whose height is fixed from the row count, so the
 * list is sized to hold every row. On resume, beans marked always-refresh have their list emptied
 * and then refilled from the local content provider's favorite, join or order list, chosen by the
 * view id. A long toast hints at further pages when more than one page exists.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

public class ListStyleView extends RootView {

    private ListView mListView = null;

    private ListAdapter mAdapter = null;

    public ListStyleView(Context context) {
        super(context);
    }

    public ListStyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_view);
        mListView = (ListView) findViewById(R.id.list_style);
        // mAdapter comes from initParams, which must have run before this for the list to get an
        // adapter.
        mListView.setAdapter(mAdapter);

        int[] margins = getViewBean().getViewStyleBean().getMarginArray();
        int pageMarginTop = margins[0];
        int pageMarginBottom = margins[2];

        // The row count is read only here, so later changes to the list do not resize the ListView
        // until initView runs again.
        int dataSize = getViewBean().getListDataBean().size();

        float density = Utils.DevUtil.getScreenDensity();
        // 73 dip per row plus 4 dip, converted to pixels
        int pageHeight = (int) ((dataSize * 73 + 4) * density + 0.5f);

        // For example, 5 rows at density 2.0 give (5 × 73 + 4) × 2 + 0.5 = 738.5, which truncates
        // to 738 pixels; an empty list still gets 4 dip.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, pageHeight);

        mListView.setLayoutParams(lp);
        mListView.setOnScrollListener(this);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        if (getViewBean().getAlwaysRefresh() && getViewBean().getListDataBean() != null) {
            // Removing from the last index down empties the existing list in place rather than
            // replacing it with a new one.
            for (int len = getViewBean().getListDataBean().size() - 1; len >= 0; len--) {
                getViewBean().getListDataBean().remove(len);
            }

            // Any other view id leaves the list empty after the removal above.
            if (getViewBean().getViewId() == -10004) {
                for (int len = 0; len < DBContentProvider.getProvider(getContext()).getFavoriteList().size(); len++) {
                    getViewBean().getListDataBean().add(
                            DBContentProvider.getProvider(getContext()).getFavoriteList().get(len));
                }
            } else if (getViewBean().getViewId() == -10006) {
                for (int len = 0; len < DBContentProvider.getProvider(getContext()).getJoinList().size(); len++) {
                    getViewBean().getListDataBean().add(DBContentProvider.getProvider(getContext()).getJoinList().get(len));
                }
            } else if (getViewBean().getViewId() == -10005) {
                for (int len = 0; len < DBContentProvider.getProvider(getContext()).getOrderList().size(); len++) {
                    getViewBean().getListDataBean().add(
                            DBContentProvider.getProvider(getContext()).getOrderList().get(len));
                }
            }

            // This runs whether or not a refill happened, so the list redraws even when it was
            // only cleared.
            notifyDataSetChanged();
        }
    }

    private void toastMorePage() {
        // With a total of zero or one page the hint is not shown.
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }

}
