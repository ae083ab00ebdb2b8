/*
 * Lays out a ViewBean's data items as image tiles split between two containers: even indices go to
 * the first and are aligned right, odd indices go to the second and are aligned left. An optional
 * "more" tile opens the full list on a new page. initView inflates the layout, chooses between
 * every item and the first getShowNumItem() * 2, and places them through loadView. It then adds
 * the "more" tile when items were left out and sets margins and an optional background.
 * notifyDataSetChanged appends further items only while all are shown, taking the combined child
 * count as the next index.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Grid6StyleView extends RootView {

    public Grid6StyleView(Context context) {
        super(context);
    }

    public Grid6StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    /**
     * True loads every item, false caps at showNumItem * 2. Only showAllInView values 0 and 1
     * change it.
     */
    boolean isShowAll = true;
    @Override
    public void initView() {
        setDisplayView(R.layout.grid_style_6_view);
        if (getViewBean().getListDataBean().size() > 0) {
            if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
                isShowAll = true;
            } else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
                isShowAll = false;
            }
            for (int i = 0; i < getViewBean().getListDataBean().size(); i++) {
                if (isShowAll) {
                    loadView(i);
                } else {
                    // With showNumItem 3, indices 0 to 5 load and the loop breaks at 6.
                    if (i <= (getViewBean().getViewStyleBean().getShowNumItem() * 2 - 1)) {
                        loadView(i);
                    } else {
                        break;
                    }
                }
            }
            // Reached only when the cap hid items, for example when there are seven or more items
            // and showNumItem is 3.
            if (!isShowAll && getViewBean().getListDataBean().size() >
                    (getViewBean().getViewStyleBean().getShowNumItem() * 2)) {
                LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
                LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);

                // Unlike item tiles, the "more" tile is built in code: a square container sized by
                // the image-height dimension that holds a plain ImageView. The margin padding is
                // applied without checking getViewStyleConfig().
                LinearLayout imageViewContainer  = new LinearLayout(getContext());
                ImageView imageView = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.grid6_style_adapter_img_height),
                        getContext().getResources().getDimensionPixelSize(R.dimen.grid6_style_adapter_img_height));
                imageViewContainer.setLayoutParams(layoutParams);
                imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                        getViewBean().getViewStyleBean().getMarginArray()[0],
                        getViewBean().getViewStyleBean().getMarginArray()[3],
                        getViewBean().getViewStyleBean().getMarginArray()[2]);
                imageView.setBackgroundResource(R.drawable.more_item_1);
                // The listener sits on the image, not its container, so clicks on the padding do
                // nothing. It opens a page with the current page's title and a clone of this
                // ViewBean set to show all items; a failure only prints the stack trace.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageBean pageBean = new PageBean();
                        pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
                        try {
                            ViewBean vb = (ViewBean) getViewBean().clone();
                            vb.getViewStyleBean().setShowAllInView(1);
                            pageBean.getListChild().add(vb);
                            MainActivity.sMainActivity.setCurrentPageView(pageBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                imageViewContainer.addView(imageView);
                // After showNumItem * 2 tiles are loaded the total is even, so the last tile of
                // the second container is swapped for the "more" tile and the count stays the
                // same. For an odd total the tile is simply appended to the second container.
                if ((mContainer1.getChildCount() + mContainer2.getChildCount())% 2 == 0) {
                    if (mContainer2.getChildCount() > 0) {
                        mContainer2.removeViewAt(mContainer2.getChildCount() - 1);
                    }
                    mContainer2.addView(imageViewContainer);
                } else {
                    mContainer2.addView(imageViewContainer);
                }
            }
        }
        // Margins and the background are set even when the list is empty.
        LinearLayout viewContainer = (LinearLayout) findViewById(R.id.grid_style_6_view);
        LinearLayout.LayoutParams lpGrid6StyleView = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
        lpGrid6StyleView.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpGrid6StyleView.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();
        String bgUrl = getViewBean().getViewStyleBean().getViewBgUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            // Loads the background with the url as tag and applies it only for a non-null bitmap.
            ImageLoader.getInstance(getContext()).loadBitmap(bgUrl, viewContainer, new Processor<Bitmap, Void>() {
                @Override
                public Void execute(Bitmap... params) {
                    if (params != null && params[0] != null) {
                        viewContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
                    }
                    return null;
                }
            }, bgUrl);

        }
    }

    @Override
    public void notifyDataSetChanged() {
        // pos counts the tiles already placed, so appended items keep alternating: with 4 placed
        // and 6 items, index 4 goes to the first container and 5 to the second.
        if (isShowAll && getViewBean().getListDataBean().size() > 0) {
            LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
            int pos = mContainer1.getChildCount() + mContainer2.getChildCount();
            for (int i = pos; i < getViewBean().getListDataBean().size(); i++) {
                loadView(i);
            }
        }
        LinearLayout viewContainer = (LinearLayout) findViewById(R.id.grid_style_6_view);
        LinearLayout.LayoutParams lpGrid6StyleView = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
        lpGrid6StyleView.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpGrid6StyleView.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();
    }

    /**
     * Builds one tile for item i from the grid6 item layout and appends it to container i % 2, so
     * calls must come in increasing i to keep list order within each container. No title is set
     * here; the tile carries only the item image, the shared list background and a
     * MyOnClickListener for the item.
     */
    private void loadView(int i) {
        final LoadingImageView mImg;
        final DataBean mDataBean = getViewBean().getListDataBean().get(i);
        final LinearLayout convertView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid6_style_adapter, null);
        // Even items, which go to the first container, align right; odd items, which go to the
        // second, align left.
        if (i % 2 == 0) {
            convertView.setGravity(Gravity.RIGHT);
        } else {
            convertView.setGravity(Gravity.LEFT);
        }
        // Only a non-empty style config gives the tile match-parent width and the margin padding.
        // setPadding reads the array as left [1], top [0], right [3], bottom [2].
        if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);
            convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                    getViewBean().getViewStyleBean().getMarginArray()[0],
                    getViewBean().getViewStyleBean().getMarginArray()[3],
                    getViewBean().getViewStyleBean().getMarginArray()[2]);
        }
        mImg = (LoadingImageView) convertView.findViewById(R.id.grid6_style_adapter_img);
        // The image url is also the load tag. When params is non-null, its first bitmap becomes
        // the image view's background.
        ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImg, new Processor<Bitmap, Void>() {
            @Override
            public Void execute(Bitmap... params) {
                if (params != null) {
                    mImg.setBackgroundDrawable(params[0]);
                }
                return null;
            }
        }, mDataBean.getImageUrl());

        // Every tile loads the same list background url from the style bean.
        ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {
            @Override
            public Void execute(Bitmap... params) {
                if (params != null) {
                    convertView.setBackgroundDrawable(new BitmapDrawable(params[0]));
                }
                return null;
            }
        }, getViewBean().getViewStyleBean().getBackground_list());
        // Each tile's click is handled by a MyOnClickListener bound to its own DataBean and this
        // view.
        convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));


        if (i%2 == 0) {
            LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
            mContainer1.addView(convertView);
        } else {
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
            mContainer2.addView(convertView);

        }
        // A lone item gets an invisible placeholder in the second container. INVISIBLE views still
        // take layout space, so the second slot is held as in a two-item grid.
        if (getViewBean().getListDataBean().size() == 1) {
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
            LinearLayout convertView2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid6_style_adapter, null);
            if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView2.setLayoutParams(layoutParams);
                convertView2.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                        getViewBean().getViewStyleBean().getMarginArray()[0],
                        getViewBean().getViewStyleBean().getMarginArray()[3],
                        getViewBean().getViewStyleBean().getMarginArray()[2]);
            }
            convertView2.setVisibility(View.INVISIBLE);
            mContainer2.addView(convertView2);

        }
    }


}
