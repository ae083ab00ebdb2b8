/*
 * Offers a three-wheel province, city and district picker, filled from a tree parsed out of the
 * bundled china_adds.xml asset. The tree is parsed once and kept in a static field that every
 * instance shares. Turning the province wheel reloads the city wheel and resets the district wheel
 * to the first city's districts, and turning the city wheel reloads the district wheel. getResult
 * joins the three selected names with '#'.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prinozo.universal.bean.Address;
import com.prinozo.universal.ui.view.adapter.LocalSelectionAdapter;
import com.prinozo.universal.ui.view.support.OnWheelChangedListener;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1655.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocationSelectView extends LinearLayout {

    private WheelView provinceWheel;

    private WheelView cityWheel;

    private WheelView districtWheel;

    private LocalSelectionAdapter provinceAdapter;

    private LocalSelectionAdapter cityAdapter;

    private LocalSelectionAdapter districtAdapter;

    private Context context;

    /**
     * This is the root of the parsed tree, filled by the first instance and reused by later ones.
     * It stays null if parsing failed, and then each new instance tries again.
     */
    private static Address mAddress = null;

    public LocationSelectView(Context context) {
        super(context);
        this.context = context;
        // Parsing happens before initView, because initView reads this field to fill the wheels.
        if (mAddress == null) {
            mAddress = this.getAddress();
        }
        initView();
    }

    public LocationSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (mAddress == null) {
            mAddress = this.getAddress();
        }
        initView();
    }

    /**
     * 获取省份、城市内容
     *
     * @return
     */
    private Address getAddress() {
        Address address = null;
        AssetManager assets = getContext().getAssets();
        /**
         * 调用assets技术，加载数据文件
         */
        // On a missing asset or malformed XML, the error is printed and null is returned,
        // which leaves all wheels empty.
        try (InputStream inputStream = assets.open("china_adds.xml")) {
            SAXReader reader = new SAXReader();
            Document document;
            document = reader.read(inputStream);
            Element rootElement = document.getRootElement();
            // The root element is parsed with no parent, and only a country root produces a tree
            // here.
            address = parse(null, rootElement);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 解析china_adds.xml的实现方式
     *
     * @param pAddress
     * @param mElement
     */
    @SuppressWarnings("unchecked")
    private Address parse(Address pAddress, Element mElement) {

        // A null element yields null, so an empty document leaves the tree unset.
        if (null == mElement)
            return null;

        // This local shadows the static field of the same name; it is the new node for the current
        // element.
        Address mAddress = new Address();
        /**
         * 判断当前的节点，设置Address的Level
         */
        Address address = pAddress;
        String mName = mElement.getName();
        // A country element becomes the level-one root, and each call under it returns that root,
        // so the top call yields the whole tree.
        if (mName.equals(Address.PARSER_CONTRY))
        {
            mAddress.setLevel(Address.LEVEL_N1);
            address = mAddress;
        }
        else if (mName.equals(Address.PARSER_PROVINCE))
            mAddress.setLevel(Address.LEVEL_N2);
        else if (mName.equals(Address.PARSER_CITY))
            mAddress.setLevel(Address.LEVEL_N3);
        else if (mName.equals(Address.PARSER_CONTY))
            mAddress.setLevel(Address.LEVEL_N4);
        else
            return address;

        String mCode = mElement.attributeValue(Address.PARSER_CODE);

        String mText = mElement.attributeValue(Address.PARSER_NAME);
        mAddress.setCode(mCode);
        mAddress.setName(mText);

        // Every non-country node is attached to its parent, so a province goes into the country's
        // list, a city into its province's list and a county into its city's list.
        if (!mName.equals(Address.PARSER_CONTRY)) {
            address.addAddress(mAddress);
        }
        /**
         * 判断当前节点下是否有子类 递归
         */
        Iterator<Element> mIterator = mElement.elementIterator();
        while (mIterator.hasNext()) {
            Element mE = mIterator.next();
            parse(mAddress, mE);
        }
        return address;
    }

    private void initView() {
        // The layout is inflated into this view first, so the wheel lookups below can find their
        // views.
        View.inflate(context, R.layout.selecte_address, this);

        provinceWheel = (WheelView) findViewById(R.id.dialogview_selecte_date_year);

        cityWheel = (WheelView) findViewById(R.id.dialogview_selecte_date_mounth);

        districtWheel = (WheelView) findViewById(R.id.dialogview_selecte_date_day);

        provinceAdapter = new LocalSelectionAdapter(context);
        provinceAdapter.setTextSize(18);
        provinceWheel.setViewAdapter(provinceAdapter);

        cityAdapter = new LocalSelectionAdapter(context);
        cityAdapter.setTextSize(18);
        cityWheel.setViewAdapter(cityAdapter);

        districtAdapter = new LocalSelectionAdapter(context);
        districtAdapter.setTextSize(18);
        districtWheel.setViewAdapter(districtAdapter);

        // The index is the new province position. The adapter's list for it goes to the city
        // wheel, and the district wheel gets the children of that list's first entry.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int index) {
                LocalSelectionAdapter selectionAdapter = (LocalSelectionAdapter) wheel.getViewAdapter();
                List<Address> addressList = selectionAdapter.getIndexAddressList(index);
                switchWheelData(cityWheel, addressList);
                switchWheelData(districtWheel, addressList.get(0).getAddress());
            }
        });
        // A city change refills only the district wheel, using the adapter's list for the new
        // index.
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int index) {
                LocalSelectionAdapter selectionAdapter = (LocalSelectionAdapter) wheel.getViewAdapter();

                List<Address> addressList = selectionAdapter.getIndexAddressList(index);
                switchWheelData(districtWheel, addressList);
            }
        });
        // The wheels are filled only when the parsed root is at country level. Each wheel then
        // starts on the first province, that province's first city, and that city's districts.
        if (mAddress != null && mAddress.getLevel().equals(Address.LEVEL_N1)) {
            List<Address> province = mAddress.getAddress();
            provinceAdapter.setDataArrayId(province);
            List<Address> city = province.get(0).getAddress();
            cityAdapter.setDataArrayId(city);
            List<Address> direct = city.get(0).getAddress();
            districtAdapter.setDataArrayId(direct);
        }
    }

    private void switchWheelData(WheelView wheelView, List<Address> addressList) {
        LocalSelectionAdapter adapter = (LocalSelectionAdapter) wheelView.getViewAdapter();
        adapter.setDataArrayId(addressList);
        // Every data switch moves the wheel back to its first item, passing true to
        // setCurrentItem.
        wheelView.setCurrentItem(0, true);
    }

    /**
     * Reads each wheel's current position and joins the adapters' texts for those positions; for
     * example, texts "P", "C" and "D" produce "P#C#D".
     */
    public String getResult() {
        int pID = provinceWheel.getCurrentItem();
        int cID = cityWheel.getCurrentItem();
        int dID = districtWheel.getCurrentItem();
        String provinceStr = provinceAdapter.getItemText(pID).toString();
        String cityStr = cityAdapter.getItemText(cID).toString();
        String districtStr = districtAdapter.getItemText(dID).toString();
        StringBuilder resultStr = new StringBuilder();
        resultStr.append(provinceStr).append("#");
        resultStr.append(cityStr).append("#");
        resultStr.append(districtStr);
        return resultStr.toString();
    }
}
