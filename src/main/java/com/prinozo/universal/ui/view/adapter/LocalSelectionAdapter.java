/*
 * Feeds a wheel picker with Address entries, showing each entry's name as its text. setDataArrayId
 * swaps in a new list and notifies the wheel, and getIndexAddressList returns the nested Address
 * list of the entry at an index.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;

import com.prinozo.universal.bean.Address;
import com.prinozo.universal.ui.view.support.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * ClassName:LocalSelectionAdapter
 * Description:
 *          添加地址选择器数据适配器
 * 
 */
public class LocalSelectionAdapter extends AbstractWheelTextAdapter {
    /**
     * Null until setDataArrayId is called; until then the count is 0 and item text is null.
     */
    List<Address> addressList;
    String[] data;
    
    public LocalSelectionAdapter(Context context) {
        super(context);
    }

    public LocalSelectionAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }
    
    public LocalSelectionAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    
    public void setDataArrayId(List<Address> addressList) {
        this.addressList = addressList;
        // Both the changed and the invalidated events are sent so that listeners of either kind
        // redraw.
        notifyDataChangedEvent();
        notifyDataInvalidatedEvent();
    }
    
    public int getItemsCount() {
        return addressList==null?0:addressList.size();
    }
    
    @Override
    public CharSequence getItemText(int index) {
        return addressList==null?null:addressList.get(index).getName();
    }

    public List<Address> getIndexAddressList(int index){
        return addressList.get(index).getAddress();
    }
}
