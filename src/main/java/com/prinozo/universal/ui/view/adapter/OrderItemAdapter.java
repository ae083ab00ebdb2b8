/*
 * Shows an order list, one row per order bean, with its number, amount, creation time, status
 * label and a thumbnail. getView reuses rows through the holder tag and fills each text field only
 * when its value is non-null. It asks ImageLoader for the first order detail's product thumbnail,
 * and the result is applied only if the icon still belongs to the same position. Clicking a row
 * builds a PageBean with one order-detail ViewBean that carries the order bean, and hands it to
 * MainActivity.sMainActivity.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1655.R;

import java.util.List;

/**
 * ClassName:OrderItemAdapter
 * Description:
 * 我的订单列表items每列的适配器类
 * 
 */
public class OrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItemBean> datas;

    public OrderItemAdapter(Context _context, List<OrderItemBean> _datas) {
        this.context = _context;
        this.datas = _datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The label prefixes are built per call; payment type 9 selects the other amount prefix,
        // and Integer.valueOf(...) == 9 unboxes, so the check compares values.
        final OrderItemBean orderItemBean = datas.get(position);
        String order_money = "\u8ba2\u5355\u91d1\u989d : ";
        if (Integer.valueOf(orderItemBean.getPaymentType()) == 9) {
            order_money = "\u8ba2\u5355\u79ef\u5206 : ";
        }
        String order_numer = "\u8ba2\u5355\u7f16\u53f7 : ";
        String order_time = "\u4e0b\u5355\u65f6\u95f4 : ";
        // Captured by the image callback so it can check that the icon still shows this row.
        final int tempPosition = position;
        final OrderItemViewHolder holder;
        OrderItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_layout, null);
            viewHolder = new OrderItemViewHolder();
            viewHolder.icon = (LoadingImageView) convertView.findViewById(R.id.order_icon);
            viewHolder.number = (TextView) convertView.findViewById(R.id.order_number);
            viewHolder.price = (TextView) convertView.findViewById(R.id.order_money);
            viewHolder.time = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderItemViewHolder) convertView.getTag();
        }
        // A final copy of the holder lets the anonymous image callback and click listener capture
        // it.
        holder = viewHolder;
        if (orderItemBean.getOrderSn() != null) {
            holder.number.setText(order_numer + orderItemBean.getOrderSn());
        }
        if (orderItemBean.getTotalPrice() != null) {
            holder.price.setText(order_money + orderItemBean.getTotalPrice());
        }
        if (orderItemBean.getCreateDt() != null) {
            // A date and time joined by a "T" separator is shown with a space in its place.
            String timestr = orderItemBean.getCreateDt().replace("T", " ");
            holder.time.setText(order_time + timestr);
        }
        // The payment check runs first: a null or non-"0" payment status counts as paid, and order
        // status "5" then picks the first label, while any other status picks the in-progress
        // label.
        if (!"0".equals(orderItemBean.getPayStatus())) {
            if (("5").equals(orderItemBean.getOrderStatus())) {
                holder.status.setText("\u4ea4\u6613\u6210\u529f");
                // This reuses the number field's color list, so the status matches ordinary row
                // text.
                holder.status.setTextColor(holder.number.getTextColors());
            } else {
                holder.status.setText("\u4ea4\u6613\u4e2d");
                holder.status.setTextColor(context.getResources().getColor(R.color.on_check_color));
            }
        } else {
            // Payment status "0" shows the unpaid label in the price color.
            holder.status.setText("\u672a\u4ed8\u6b3e");
            holder.status.setTextColor(context.getResources().getColor(R.color.price_color));
        }
        // Tagging the icon with its position lets a late bitmap be ignored once the view has been
        // recycled for another row.
        holder.icon.setTag(position);
        // Only the first order detail's product thumbnail is used, and its URL is passed both as
        // the source and as the final argument.
        ImageLoader.getInstance(context).loadBitmap(
                orderItemBean.getOrderDetails().get(0).getProduct().getThumbImage(), holder.icon,
                new Processor<Bitmap, Void>() {

                    @Override
                    public Void execute(Bitmap... params) {
                        if (params != null) {
                            // The Integer tag and the boxed tempPosition compare by value through
                            // equals.
                            if (holder.icon.getTag().equals(tempPosition)) {
                                holder.icon.setBackgroundDrawable(params[0]);
                            }
                        }
                        return null;
                    }
                }, orderItemBean.getOrderDetails().get(0).getProduct().getThumbImage());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageBean pageBean = new PageBean();
                // The order page hides refresh, share and cart, shows the title, and hides the
                // guider.
                pageBean.setRefreshVisibility(View.GONE);
                pageBean.setTitleVisibility(View.VISIBLE);
                pageBean.setShareVisibility(View.GONE);
                pageBean.setCartVisibility(View.GONE);
                pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
                // The page title is the status label as shown when the row is clicked.
                pageBean.setPageTitle(holder.status.getText().toString());
                ViewBean viewBean = new ViewBean();
                viewBean.setParam(orderItemBean);
                viewBean.setViewId(-1030);
                viewBean.setViewStyle(ViewConstant.VIEW_ECOMMERCE_ORDERDETAIL_VIEW);

                pageBean.getListChild().add(viewBean);
                // This relies on the static MainActivity reference being set before any row is
                // clicked.
                MainActivity.sMainActivity.setCurrentPageView(pageBean);

            }
        });

        return convertView;
    }

    private class OrderItemViewHolder {
        LoadingImageView icon;
        TextView number;
        TextView price;
        TextView time;
        TextView status;

    }
}
