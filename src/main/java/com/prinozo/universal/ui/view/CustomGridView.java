/*
 * Builds a list-based grid screen whose sizing comes from the JSON in the view bean's style
 * config. The constructor reads the uncommonConfig object and takes the widest entry in its line
 * array as the list width. It subtracts the item margin on both sides, sets the divider height
 * from lineSpace, and hands the data and the full JSON to CustomGridAdapter. If the style bean has
 * a background URL, the image is loaded asynchronously and applied to the container once it
 * arrives.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.adapter.CustomGridAdapter;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomGridView extends RootView {

    public static final int STANDARD_WIDTH = 320;
    private LinearLayout viewContainer = null;// 布局组件
    private ViewBean viewBean = null;
    private ListView mListView = null;// 用来显示内容
    private CustomGridAdapter mAdapter = null;// 内容适配器
    private Context context;

    public CustomGridView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomGridView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        this.viewBean = viewBean;
        setDisplayView(R.layout.list_view);
        this.context = context;

        mListView = (ListView)findViewById(R.id.list_style);
        viewContainer = (LinearLayout)findViewById(R.id.list_custom_container);

        // A missing key or malformed JSON stops the rest of this block, leaving the list without
        // an adapter, but the background step below still runs.
        try {
            String str = viewBean.getViewStyleConfig();

            JSONObject jobj = new JSONObject(str);
            JSONObject jUncommonConfig = jobj.getJSONObject("uncommonConfig");

            int dividerHeigth = jUncommonConfig.getInt("lineSpace");
            // Already in local pixels: for example, lines of width 280 and 300 give 300, which is
            // then converted.
            int width = getListViewWidth(jUncommonConfig);// 获取listview的宽度

            // lineSpace is converted the same way before it becomes the divider height.
            int loacaHeight = Utils.DevUtil.conver2LocalPX(dividerHeigth);// 间距
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mListView.getLayoutParams();

            boolean needBg = jUncommonConfig.getBoolean("needLineBg");
            // The margin is applied to both sides: with a converted width of 600 and a margin of
            // 20, the list gets 560.
            int margin = Utils.DevUtil.conver2LocalPX(jUncommonConfig.getInt("itemMargin"));
            if (needBg) {
                lp.width = width - margin * 2;
            } else {
                lp.width = width - margin * 2;
            }
            mListView.setLayoutParams(lp);
            mListView.setDividerHeight(loacaHeight);

            mAdapter = new CustomGridAdapter(context, getListDataBean(), jobj, this);
            mListView.setAdapter(mAdapter);
            // This view itself receives the list's scroll events, and setAdapter registers the
            // same adapter with RootView.
            mListView.setOnScrollListener(this);
            setAdapter(mAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        String bgUrl = getViewBean().getViewStyleBean().getViewBgUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance(getContext()).
                    loadBitmap(bgUrl, viewContainer, new Processor<Bitmap, Void>() {
                        @Override
                        public Void execute(Bitmap... params) {
                            // The processor may be called without a bitmap; the background changes
                            // only when one arrived.
                            if (params != null && params[0] != null) {
                                viewContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
                            }
                            return null;
                        }
                    }, bgUrl);
        }
    }

    // 获取ListView的宽度（取各行宽度的最大值）
    private int getListViewWidth(JSONObject jUncommonConfig) throws JSONException {
        JSONArray list = null;
        //解析数据
        list = jUncommonConfig.getJSONArray("line");

        // An empty line array leaves the width at 0.
        int size = list.length();
        int temp;
        int width = 0;
        for (int i = 0; i < size; i++) {
            temp = list.getJSONObject(i).getInt("width");
            if (temp > width) {
                width = temp;
            }
        }

        // Only the maximum is converted to local pixels, once, after the loop.
        return Utils.DevUtil.conver2LocalPX(width);
    }

    @Override
    public void initView() {

    }
}
