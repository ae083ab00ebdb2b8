/*
 * Builds a vertical list of image rows from the view bean's data items inside a LinearLayout, with
 * an optional trailing "more" image when the style asks for a collapsed list. initView runs from
 * RootView's constructor. It inflates the layout, chooses between full and collapsed display, and
 * adds one inflated row per shown item through loadView. It then starts the container background
 * load and applies the top and bottom view margins. Each row image and background is fetched by
 * ImageLoader, whose Processor callbacks set the backgrounds once a bitmap arrives;
 * notifyDataSetChanged appends rows only in full display.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 * @describe 列表 1,图片
 * 
 */
public class ListImage1View extends RootView {

    /**
     * Defaults to full display; initView overwrites it only when showAllInView is exactly 0 or 1,
     * so any other value keeps the full list.
     */
    boolean isShowAll = true;
    // No initializer: initView sets it from RootView's constructor, and an initializer would clear
    // it afterwards.
    LinearLayout mContainer;

    public ListImage1View (Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        // The layout must be set before findViewById, since the container lives inside it.
        setDisplayView(R.layout.list_image_1_view);
        mContainer = (LinearLayout) findViewById(R.id.list_image_1_view);

        // With no data items no rows are added, but the background load and margin setup below
        // still run.
        if (getViewBean().getListDataBean().size() > 0) {

            // 判断模版是否显示全部
            if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
                isShowAll = true;
            } else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
                isShowAll = false;
            }

            // 显示每个明细
            for (int i = 0; i < getViewBean().getListDataBean().size(); i++) {
                // In collapsed mode a show count of 1 adds no rows at all; only the "more" image
                // can appear, and only when there is more than one item.
                if (!isShowAll && getViewBean().getViewStyleBean().getShowNumItem() == 1) {
                    break;
                }

                // The last item is loaded whenever the loop reaches it, so a list that fits within
                // the show count fills every slot with items. Example with showNumItem 3: for 3
                // items, i = 0 and 1 pass the count check and i = 2 is the last, giving 3 rows.
                // For 5 items, i = 2 fails 2 < 2 and the loop stops after 2 rows, leaving the
                // third slot for the "more" image.
                if (getViewBean().getListDataBean().size() - 1 == i) {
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
                // The button appears only when items were left out; in the 3-of-3 case above 3 > 3
                // is false, so no button is added.
                if (getViewBean().getListDataBean().size() > getViewBean().getViewStyleBean()
                        .getShowNumItem()) {
                    LinearLayout imageViewContainer = new LinearLayout(getContext());
                    ImageView imageView = new ImageView(getContext());
                    if (getViewBean().getViewStyleConfig() != null
                            && !getViewBean().getViewStyleConfig().equals("")) {
                        // Height is the list row height plus margin array entries 0 and 2, the
                        // same entries loadView uses as each row image's top and bottom margins,
                        // so the button takes the vertical space of one row.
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
                    // Clicking opens a new page holding a copy of this view bean set to full
                    // display, so the whole list renders there.
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 手动添加一个viewBean至一个新的PageBean
                            PageBean pageBean = new PageBean();
                            // The new page reuses the title of the page currently shown in
                            // MainActivity's main container.
                            pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer
                                    .getCurrentPageView().getPageBean().getPageTitle());
                            try {
                                // If clone throws, the exception is printed and no page switch
                                // happens, because setCurrentPageView comes after it in the same
                                // try block.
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
                    // The button is added after the loop, so it sits below the item rows.
                    mContainer.addView(imageViewContainer);
                }
            }
        }

        // 加载背景图
        ImageLoader.getInstance(getContext()).loadBitmap(
                getViewBean().getViewStyleBean().getViewBgUrl(), mContainer,
                new Processor<Bitmap, Void>() {

                    @Override
                    public Void execute(Bitmap... params) {
                        // Only a non-null first bitmap replaces the container background; a failed
                        // load leaves the layout's own background.
                        if (params != null && params[0] != null) {
                            if (mContainer == null) {
                                mContainer = (LinearLayout) findViewById(R.id.list_image_1_view);
                            }
                            mContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
                        }
                        return null;
                    }
                }, getViewBean().getViewStyleBean().getViewBgUrl());

        // The cast requires the container's parent to be a LinearLayout; the view's top and bottom
        // margins are written into its layout params.
        LinearLayout.LayoutParams lpListImage1View = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lpListImage1View.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpListImage1View.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();

    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are appended only in full display; a collapsed list, which may end with the "more"
        // image, is left as initView built it.
        if (isShowAll) {

            if (getViewBean().getListDataBean().size() > 0) {

                // 显示每个明细
                for (int i = ((LinearLayout) findViewById(R.id.list_image_1_view)).getChildCount(); i < getViewBean()
                        .getListDataBean().size(); i++) {
                    loadView(i);
                }
            }
        }

        LinearLayout.LayoutParams lpListImage1View = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lpListImage1View.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpListImage1View.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();

    }

    /*
     * 加载明细
     */
    private void loadView(int i) {
        // Shared by initView and notifyDataSetChanged: inflates one row for item i, sizes its
        // image, starts the image and background loads, wires the click and appends the row to
        // mContainer, so rows appear in call order.
        final DataBean mDataBean = getViewBean().getListDataBean().get(i);
        // Inflated without a parent, so the row is attached only by the addView at the end.
        final View convertView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_image_1_adapter, null);
        if (getViewBean().getViewStyleConfig() != null
                && !getViewBean().getViewStyleConfig().equals("")) {
        }

        final LoadingImageView mImageView = (LoadingImageView) convertView
                .findViewById(R.id.list_image_1_adapter_image);

        if (getViewBean().getViewStyleConfig() != null
                && !getViewBean().getViewStyleConfig().equals("")) {
            // With a style config, the image height becomes the list row height and its margins
            // come from the margin array, entry 0 on top and entry 2 at the bottom.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.height = getViewBean().getViewStyleBean().getListHeight();
            layoutParams.topMargin = getViewBean().getViewStyleBean().getMarginArray()[0];
            layoutParams.leftMargin = getViewBean().getViewStyleBean().getMarginArray()[3];
            layoutParams.rightMargin = getViewBean().getViewStyleBean().getMarginArray()[1];
            layoutParams.bottomMargin = getViewBean().getViewStyleBean().getMarginArray()[2];
        }
        // The item image is set as the view's background once it arrives; a null bitmap leaves the
        // view unchanged.
        ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImageView,
                new Processor<Bitmap, Void>() {

                    @Override
                    public Void execute(Bitmap... params) {
                        if (params != null) {
                            Bitmap bmp = params[0];
                            if (bmp != null) {
                                mImageView.setBackgroundDrawable(params[0]);
                            }
                        }
                        return null;
                    }
                }, mDataBean.getImageUrl());
        // 加载背景图
        ImageLoader.getInstance(getContext()).loadBitmap(
                getViewBean().getViewStyleBean().getBackground_list(), convertView,
                new Processor<Bitmap, Void>() {

                    @Override
                    public Void execute(Bitmap... params) {
                        // The background_list style image, the same URL for every row, becomes
                        // this row's background when it loads.
                        if (params != null && params[0] != null) {
                            convertView.setBackgroundDrawable(new BitmapDrawable(params[0]));
                        }
                        return null;
                    }
                }, getViewBean().getViewStyleBean().getBackground_list());

        // The click handler receives this row's item, the context and this view.
        convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

        mContainer.addView(convertView);
    }

}
