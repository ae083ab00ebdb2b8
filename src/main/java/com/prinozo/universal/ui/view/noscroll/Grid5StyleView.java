/*
 * Lays out a ViewBean's data items as tiles spread over three containers, item i going to
 * container i % 3, and can end them with a "more" tile that opens the full list on a new page.
 * initView inflates the layout and reads from the style bean whether every item is shown. It then
 * calls loadView for each item, adds the "more" tile if items were left out, and sets margins and
 * an optional background image. notifyDataSetChanged later appends items past those already
 * placed, taking the total child count of the three containers as the next index. isShowAll and
 * viewContainer are the state these calls share.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

public class Grid5StyleView extends RootView {
    // No initializer: initView sets it from RootView's constructor, and an initializer would clear
    // it afterwards.
    private LinearLayout viewContainer;

    public Grid5StyleView(Context context) {
        super(context);
    }

    public Grid5StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    /**
     * True loads every item, false only the first getShowNumItem() * 3. Only a showAllInView value
     * of exactly 0 or 1 changes it, so any other value keeps the previous setting.
     * notifyDataSetChanged appends items only while it is true.
     */
    boolean isShowAll = true;

    @Override
    public void initView() {
        setDisplayView(R.layout.grid_style_5_view);
        viewContainer = (LinearLayout) findViewById(R.id.grid_style_5_view);
        // An empty list makes no tiles and no "more" tile, but the margins and background below
        // still apply.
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
                    // Capped mode loads indices 0 to showNumItem * 3 - 1, which is showNumItem
                    // full passes over the three containers. With showNumItem 2 that is items 0 to
                    // 5, and the loop breaks at 6.
                    if (i <= (getViewBean().getViewStyleBean().getShowNumItem() * 3 - 1)) {
                        loadView(i);
                    } else {
                        break;
                    }
                }
            }
            // The "more" tile appears only when the cap hid items, for example when there are
            // seven or more items and showNumItem is 2.
            if ( !isShowAll && getViewBean().getListDataBean().size() >
                    (getViewBean().getViewStyleBean().getShowNumItem() * 3)) {
                LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
                LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
                LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);

                // The tile reuses the item layout so it matches item tiles in size and padding,
                // but it shows a fixed image and no title.
                LinearLayout imageViewContainer  = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid5_style_adapter, null);
                if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
                    // setPadding takes left, top, right, bottom, so the margin array is read as
                    // top [0], left [1], bottom [2], right [3].
                    imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                            getViewBean().getViewStyleBean().getMarginArray()[0],
                            getViewBean().getViewStyleBean().getMarginArray()[3],
                            getViewBean().getViewStyleBean().getMarginArray()[2]);
                }
                LoadingImageView imageView = (LoadingImageView) imageViewContainer.findViewById(R.id.grid5_style_adapter_img);
                imageView.setBackgroundResource(R.drawable.more_item_1);
                TextView textView = (TextView) imageViewContainer.findViewById(R.id.grid5_style_adapter_title);
                textView.setVisibility(View.GONE);
                // Opens a new page with the current page's title, holding a clone of this ViewBean
                // whose showAllInView is set to 1, so the new view loads every item. If cloning or
                // opening throws, the error is only printed.
                imageViewContainer.setOnClickListener(new View.OnClickListener() {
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
                // The total child count picks the slot. In the usual case showNumItem * 3 tiles
                // were loaded, so the sum is a multiple of three, and the last tile in the third
                // container is swapped for the "more" tile (item 5 when showNumItem is 2); the
                // tile count stays the same. For a remainder of 1 or 2 the tile is appended to the
                // next container in turn.
                if ((mContainer1.getChildCount() + mContainer2.getChildCount() + mContainer3.getChildCount())%3 == 0) {
                    if (mContainer3.getChildCount() > 0) {
                        mContainer3.removeViewAt(mContainer3.getChildCount() - 1);
                    }
                    mContainer3.addView(imageViewContainer);
                } else if ((mContainer1.getChildCount() + mContainer2.getChildCount() + mContainer3.getChildCount())%3 == 1) {
                    mContainer2.addView(imageViewContainer);
                } else {
                    mContainer3.addView(imageViewContainer);
                }
            }
        }
        // Margins are taken from the style bean on every build, even when the list is empty.
        LinearLayout.LayoutParams lpGrid5StyleView = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
        lpGrid5StyleView.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpGrid5StyleView.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();
        String bgUrl = getViewBean().getViewStyleBean().getViewBgUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            // The url also serves as the load tag. The processor receives the loaded bitmap and
            // makes it the container background, skipping a null result.
            ImageLoader.getInstance(getContext()).loadBitmap(bgUrl, viewContainer, new Processor<Bitmap, Void>() {
                @Override
                public Void execute(Bitmap... params) {
                    // Looks the container up again if the field is still null when the callback
                    // runs.
                    if (viewContainer == null) {
                        viewContainer = (LinearLayout) findViewById(R.id.grid_style_5_view);
                    }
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
        // Only an uncapped view grows. pos is the number of tiles already placed, so new items
        // continue the i % 3 rotation: with 6 placed and 8 items, index 6 goes to the first
        // container and 7 to the second.
        if (isShowAll && getViewBean().getListDataBean().size() > 0) {
            LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
            LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);
            int pos = mContainer1.getChildCount() + mContainer2.getChildCount() + mContainer3.getChildCount();
            for (int i = pos; i < getViewBean().getListDataBean().size(); i++) {
                loadView(i);
            }
        }
        // Margins are read again from the style bean on each refresh.
        LinearLayout.LayoutParams lpGrid5StyleView = (LinearLayout.LayoutParams) viewContainer.getLayoutParams();
        lpGrid5StyleView.topMargin = getViewBean().getViewStyleBean().getViewMarginTop();
        lpGrid5StyleView.bottomMargin = getViewBean().getViewStyleBean().getViewMarginBottom();
    }

    /**
     * Builds one tile for item i and appends it to container i % 3, so calls must come in
     * increasing i to keep list order within each container. The tile gets the item title with the
     * style's font color and size, the item image and the shared list background (both loaded
     * asynchronously), and a MyOnClickListener bound to the item.
     */
    private void loadView(int i) {
        final DataBean mDataBean = getViewBean().getListDataBean().get(i);
        final LinearLayout convertView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid5_style_adapter, null);
        if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
            convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                    getViewBean().getViewStyleBean().getMarginArray()[0],
                    getViewBean().getViewStyleBean().getMarginArray()[3],
                    getViewBean().getViewStyleBean().getMarginArray()[2]);
        }
        final LoadingImageView mImg = (LoadingImageView) convertView.findViewById(R.id.grid5_style_adapter_img);
        TextView mTitle = (TextView) convertView.findViewById(R.id.grid5_style_adapter_title);
        mTitle.setText(mDataBean.getTitle());
        mTitle.setTextColor(getViewBean().getViewStyleBean().getFont_color());
        mTitle.setTextSize(getViewBean().getViewStyleBean().getFont_size());
        // Titles start hidden and are shown only if some AddContentBean has attribute id 1, or if
        // the style range below matches.
        mTitle.setVisibility(View.GONE);
        if (mDataBean.getAddContent().size() > 0) {
            for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
                AddContentBean mAddContentBean = mDataBean.getAddContent().get(j);
                if (mAddContentBean.getAttributeId() == 1) {
                    mTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        // view styles in this range always show the title
        if (getViewBean().getViewStyle() >= 11001 && getViewBean().getViewStyle() <= 19999) {
            mTitle.setVisibility(View.VISIBLE);
        }

        // The image url doubles as the load tag. When params is non-null, its first bitmap becomes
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

        convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));


        // Indices 0, 3, 6 go to the first container, 1, 4, 7 to the second, and 2, 5, 8 to the
        // third.
        if (i % 3 == 0) {
            LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
            mContainer1.addView(convertView);
        } else if (i % 3 == 1) {
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
            mContainer2.addView(convertView);
        } else {
            LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);
            mContainer3.addView(convertView);
        }
        // With exactly one item, invisible copies of the tile layout go into the second and third
        // containers. INVISIBLE views still take layout space, so those slots are held as in a
        // three-item grid.
        if (getViewBean().getListDataBean().size() == 1) {
            LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
            LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);
            LinearLayout convertView2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid5_style_adapter, null);
            if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
                convertView2.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                        getViewBean().getViewStyleBean().getMarginArray()[0],
                        getViewBean().getViewStyleBean().getMarginArray()[3],
                        getViewBean().getViewStyleBean().getMarginArray()[2]);
            }
            LinearLayout convertView3 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.grid5_style_adapter, null);
            if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
                convertView3.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1],
                        getViewBean().getViewStyleBean().getMarginArray()[0],
                        getViewBean().getViewStyleBean().getMarginArray()[3],
                        getViewBean().getViewStyleBean().getMarginArray()[2]);
            }
            convertView2.setVisibility(View.INVISIBLE);
            convertView3.setVisibility(View.INVISIBLE);
            mContainer2.addView(convertView2);
            mContainer3.addView(convertView3);

        }
    }

}
