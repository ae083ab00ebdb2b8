/*
 * Renders the view bean's data items as styled rows inside a LinearLayout. Each row has a bold
 * title, a description, an image and an optional background image. Collapsed display and the
 * trailing "more" image work the same way as in the image list. initView points mDataList at the
 * bean's item list and builds everything through onDataChanaged, which clears the container,
 * rebuilds all rows with loadView, then sets margins and the container background.
 * notifyDataSetChanged, only in full display, merges items whose titles are not yet present into
 * mDataList and rebuilds; mDataList must be set before onDataChanaged or loadView run.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.ArrayList;

/**
 * @describe 列表 1 样式
 * 
 */
public class ListStyle1View extends RootView {
    /**
     * Full display by default; only showAllInView values 0 or 1 change it, inside onDataChanaged.
     */
    boolean isShowAll = true;
    /**
     * Stays null until onDataChanaged sees a non-empty list or reaches its null check.
     */
    private LinearLayout mContainer = null;

    public ListStyle1View(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_style_1_view);
        // The cast does not copy, so mDataList is the bean's own list object and later additions
        // go into that list.
        mDataList = (ArrayList) getViewBean().getListDataBean();
        onDataChanaged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this view resumes, its page view group's notice is dismissed.
        getPageViewGroup().dismissNoticer();
    }

    @Override
    public void notifyDataSetChanged() {
        // No merge happens in collapsed display or when the bean's list is empty.
        if (isShowAll && getViewBean().getListDataBean().size() > 0) {
            ArrayList<DataBean> newData = (ArrayList) getViewBean().getListDataBean();
            // 按标题去重后追加新数据
            for (DataBean db : newData) {
                boolean repeated = false;
                for (DataBean db2 : mDataList) {
                    if (TextUtils.equals(db.getTitle(), db2.getTitle())) {
                        repeated = true;
                        break;
                    }
                }

                if (repeated == false) {
                    mDataList.add(db);
                }
            }
            // Rebuilds every row, not only the new ones.
            onDataChanaged();
        }
    }

    /**
     * The items actually rendered; loadView reads rows from it by index.
     */
    private ArrayList<DataBean> mDataList;

    private void onDataChanaged() {
        // With an empty list the container is not cleared, so views built earlier stay.
        if (mDataList.size() > 0) {
            mContainer = (LinearLayout) findViewById(R.id.list_style_1_view);
            // Clearing first keeps a rebuild from duplicating rows or the "more" image.
            mContainer.removeAllViews();
            // 判断模版是否显示全部
            if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
                isShowAll = true;
            } else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
                isShowAll = false;
            }

            // 显示每个明细
            for (int i = 0; i < mDataList.size(); i++) {
                if (!isShowAll && getViewBean().getViewStyleBean().getShowNumItem() == 1) {
                    break;
                }

                // Same limits as the image list: with showNumItem 3, five items give 2 rows plus
                // the "more" image, while exactly 3 items give 3 rows because the last item is
                // loaded once reached.
                if (mDataList.size() - 1 == i) {
                    loadView(i);
                } else if (isShowAll) {
                    loadView(i);
                } else if (i < getViewBean().getViewStyleBean().getShowNumItem() - 1) {
                    loadView(i);
                } else {
                    break;
                }
            }

            // 生成“展开”按钮
            if (isShowAll == false) {
                // The button is added only when items were left out.
                if (mDataList.size() > getViewBean().getViewStyleBean().getShowNumItem()) {
                    LinearLayout imageViewContainer = new LinearLayout(getContext());
                    ImageView imageView = new ImageView(getContext());
                    if (getViewBean().getViewStyleConfig() != null
                            && !getViewBean().getViewStyleConfig().equals("")) {
                        // Button height is row height plus margin entries 0 and 2, the same height
                        // loadView gives each row.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT, getViewBean()
                                        .getViewStyleBean().getListHeight()
                                        + getViewBean().getViewStyleBean().getMarginArray()[0]
                                        + getViewBean().getViewStyleBean().getMarginArray()[2]);
                        imageViewContainer.setLayoutParams(layoutParams);
                        imageViewContainer.setPadding(
                                getViewBean().getViewStyleBean().getMarginArray()[1],
                                getViewBean().getViewStyleBean().getMarginArray()[0],
                                getViewBean().getViewStyleBean().getMarginArray()[3],
                                getViewBean().getViewStyleBean().getMarginArray()[2]);
                    }

                    imageView.setBackgroundResource(R.drawable.more_item);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 手动添加一个viewBean至一个新的PageBean
                            PageBean pageBean = new PageBean();
                            pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer
                                    .getCurrentPageView().getPageBean().getPageTitle());
                            try {
                                // The copy is set to full display and placed alone on a new page
                                // titled after the current page; a clone failure is printed and no
                                // page switch happens.
                                ViewBean viewBean = (ViewBean) getViewBean().clone();
                                viewBean.getViewStyleBean().setShowAllInView(1);
                                pageBean.getListChild().add(viewBean);
                                MainActivity.sMainActivity.setCurrentPageView(pageBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    // 将ImageView包在LinearLayout容器中
                    imageViewContainer.addView(imageView);
                    // The button is added after the rows, so it sits at the end.
                    mContainer.addView(imageViewContainer);
                }
            }
        }

        // Reached with mContainer still null when the first call sees an empty list; the lookup
        // lets the margin code below use the container.
        if (mContainer == null) {
            mContainer = (LinearLayout) findViewById(R.id.list_style_1_view);
        }
        // The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams lpListStyle1View = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lpListStyle1View.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpListStyle1View.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();

        // 加载背景图
        String bgUrl = getViewBean().getViewStyleBean().getViewBgUrl();
        // A null or empty URL skips the load and leaves the current background.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance(getContext()).loadBitmap(
                    bgUrl, mContainer,
                    new Processor<Bitmap, Void>() {

                        @Override
                        public Void execute(Bitmap... params) {
                            if (params != null && params[0] != null) {
                                mContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
                            }
                            return null;
                        }
                    }, bgUrl);
        }

    }

    /*
     * 加载明细
     */
    private void loadView(int i) {
        // Called only by onDataChanaged: builds one row for item i of mDataList and appends it, so
        // rows follow call order.
        DataBean mDataBean = mDataList.get(i);

        View convertView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_style_1_adapter, null);
        if (getViewBean().getViewStyleConfig() != null
                && !getViewBean().getViewStyleConfig().equals("")) {
            // With a style config, the row is list height plus margin entries 0 and 2 tall, and
            // the margin entries become its padding so the content fits the list height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean()
                            .getListHeight()
                            + getViewBean().getViewStyleBean().getMarginArray()[0]
                            + getViewBean().getViewStyleBean().getMarginArray()[2]);
            convertView.setLayoutParams(layoutParams);
            convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                    getViewBean().getViewStyleBean().getMarginArray()[0],
                    getViewBean().getViewStyleBean().getMarginArray()[3],
                    getViewBean().getViewStyleBean().getMarginArray()[2]);
        }
        TextView mTitle = (TextView) convertView.findViewById(R.id.list_style_1_adapter_title);
        // The title uses the style font color and size in fake bold; the description below uses
        // the same color at a size 2 smaller.
        mTitle.setTextColor(getViewBean().getViewStyleBean().getFont_color());
        mTitle.setTextSize(getViewBean().getViewStyleBean().getFont_size());
        mTitle.getPaint().setFakeBoldText(true);

        final LoadingImageView mImg = (LoadingImageView) convertView
                .findViewById(R.id.list_style_1_adapter_img);
        if (getViewBean().getViewStyleConfig() != null
                && !getViewBean().getViewStyleConfig().equals("")) {
            // 按列表高度等比缩放图片尺寸
            float temp = getContext().getResources().getDimension(R.dimen.list_style_adapter_height)
                    / getViewBean().getViewStyleBean().getListHeight();

            // temp is the design row height divided by the configured list height, and both image
            // sizes are divided by it, keeping the ratio of the dimension resources. Example:
            // design height 100, list height 150 and design width 80 give temp about 0.667 and
            // width 120. A list height of 0 makes temp infinite in float division, so both sizes
            // become 0.
            float width = getContext().getResources()
                    .getDimension(R.dimen.list_style_adapter_img_width) / temp;

            float height = getContext().getResources()
                    .getDimension(R.dimen.list_style_adapter_img_height) / temp;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width,
                    (int) height);

            mImg.setLayoutParams(params);
        }

        TextView mDescribe = (TextView) convertView.findViewById(R.id.list_style_1_adapter_describe);
        mDescribe.setTextColor(getViewBean().getViewStyleBean().getFont_color());
        mDescribe.setTextSize(getViewBean().getViewStyleBean().getFont_size() - 2);
        mTitle.setText(mDataBean.getTitle());
        // The image URL "default" shows the app's icon drawable instead of loading anything.
        if (mDataBean.getImageUrl().equals("default")) {
            mImg.setImageResource(R.drawable.icon);
        } else {
            // The loaded bitmap is set as the image's background.
            ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImg,
                    new Processor<Bitmap, Void>() {

                        @Override
                        public Void execute(Bitmap... params) {
                            if (params != null) {
                                mImg.setBackgroundDrawable(params[0]);
                            }

                            return null;
                        }
                    }, mDataBean.getImageUrl());
        }

        final ImageView bgImg = (ImageView) convertView
                .findViewById(R.id.list_style_1_adapter_background_img);

        if (getViewBean().getViewStyleConfig() != null
                && !getViewBean().getViewStyleConfig().equals("")) {
            // Only an http list background clears the row background and later fills it from the
            // loaded bitmap. Any other config leaves the layout's own background.
            if (getViewBean().getViewStyleBean().getBackground_list().contains("http")) {
                bgImg.setBackgroundDrawable(null);
            }
        }

        // The load starts for every row, but the callback applies the bitmap only under the same
        // test as the clearing above: a style config is present and the list background URL
        // contains "http".
        ImageLoader.getInstance(getContext()).loadBitmap(
                getViewBean().getViewStyleBean().getBackground_list(), bgImg,
                new Processor<Bitmap, Void>() {

                    @Override
                    public Void execute(Bitmap... params) {
                        if (params != null && getViewBean().getViewStyleConfig() != null
                                && !getViewBean().getViewStyleConfig().equals("")) {
                            if (getViewBean().getViewStyleBean().getBackground_list().contains("http")) {
                                bgImg.setBackgroundDrawable(new BitmapDrawable(params[0]));
                            }
                        }

                        return null;
                    }
                }, getViewBean().getViewStyleBean().getBackground_list());

        mDescribe.setText(mDataBean.getDescribe());
        // The click handler receives this row's item, the context and this view.
        convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

        // Appends to the container found in onDataChanaged, which looks it up before calling
        // loadView.
        mContainer.addView(convertView);
    }

}
