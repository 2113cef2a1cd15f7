/*
 * A form view for choosing a province, city and district and typing a street address, which it
 * submits as one combined string. When inflated, it themes its children and loads place data on a
 * pool thread, from a URL or else from a bundled asset. XmlParserHandler turns that XML into a
 * tree, which is flattened into name-keyed lookup tables. A runnable posted back to the UI thread
 * picks the first entry of each level and only then attaches the row and submit listeners. Tapping
 * a row opens one shared drop-down list for that level. A new province resets city and district to
 * their first entries, and a new city resets the district.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.weituo.component.usercenter.mode.CityModel;
import com.evtanix.android.weituo.component.usercenter.mode.DistrictModel;
import com.evtanix.android.weituo.component.usercenter.mode.ProvinceModel;
import com.evtanix.android.weituo.component.usercenter.service.XmlParserHandler;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class UserCenterChangeAddress extends MLinearLayout implements View.OnClickListener {
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * key - 区 values - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    /**
     * Adapter, popup and list are built on the first showPopList call and reused for all three
     * levels.
     */
    private PupAdapter popAdapter;
    private PopupWindow popView;
    private ListView popListView;
    /**
     * Indexes into the arrays for the current level, kept at -1 until the posted setup sets them
     * to 0. The item click handler compares against them to ignore re-picking the entry already
     * shown.
     */
    private int mCurrentProvincePos = -1;
    private int mCurrentCityPos = -1;
    protected String mCurrentDistrictName = "";
    private int mCurrentDistrictPos = -1;
    /**
     * Assigned only while loading, from the first district; the selection handlers leave it
     * unchanged.
     */
    protected String mCurrentZipCode = "";
    protected String mCurrentCityName;
    protected String mCurrentProviceName;

    private TextView cityName, provinceName, districtName;
    private EditText addressDetail;
    private Button submit;


    public UserCenterChangeAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up before initTheme and initPCDData, because both use these fields and
        // the posted setup writes to them.
        cityName = (TextView) findViewById(R.id.city_name);
        provinceName = (TextView) findViewById(R.id.province_name);
        districtName = (TextView) findViewById(R.id.district_name);
        addressDetail = (EditText) findViewById(R.id.addressdetail);
        submit = (Button) findViewById(R.id.submit);
        initTheme();
        initPCDData();
        super.onFinishInflate();
    }

    private void initTheme() {
        ThemeManager.setBackgroundColor(findViewById(R.id.province_layout), R.color.new_while);
        ThemeManager.setBackgroundColor(findViewById(R.id.city_layout), R.color.new_while);
        ThemeManager.setBackgroundColor(findViewById(R.id.district_layout), R.color.new_while);
        ThemeManager.setBackgroundColor(findViewById(R.id.address_detail_layout), R.color.new_while);
        ThemeManager.setTextDarkColorIn(cityName);
        ThemeManager.setTextDarkColorIn(provinceName);
        ThemeManager.setTextDarkColorIn(districtName);
        ThemeManager.setTextDarkColorIn(addressDetail);
        ThemeManager.setBackgroundDrawableRes(submit, R.drawable.jiaoyi_btn_sale_bg);
    }


    /**
     * dataList is the option array for one level, view is the TextView the popup hangs below and
     * which receives the picked text, and selectPos is the row scrolled to on opening.
     */
    private void showPopList(final List<String> dataList, final View view, final int selectPos) {
        if (popView == null) {
            popView = new PopupWindow(getContext());
            popListView = new ListView(getContext());
            popListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
            popListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
            popListView.setDividerHeight(1);
            popListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            popListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
            popAdapter = new PupAdapter(getContext(), R.layout.view_apply_newstock);
            popListView.setAdapter(popAdapter);
            popView.setContentView(popListView);
        }
        // Closes a popup still open from another row before its contents are swapped.
        popView.dismiss();
        popAdapter.replaceAll(dataList);
        int w = 0;
        int h = 0;
        // Each row is measured with an unspecified spec (0, 0) to find the widest one. h is left
        // holding the height of the last row, on the assumption that all rows are equally tall.
        for (int size = 0; size < popAdapter.getCount(); size++) {
            View v = popAdapter.getView(size, null, popListView);
            v.measure(0, 0);
            int width = v.getPaddingLeft() + v.getPaddingRight() + v.getMeasuredWidth();
            h = v.getMeasuredHeight();
            if (w <= width) {
                w = width;
            }
        }
        w += popListView.getPaddingLeft() + popListView.getPaddingRight();
        // Room for five rows plus the list padding; for example, 40 px rows with 8 px top and
        // bottom padding give 8 + 8 + 200 = 216.
        h = popListView.getPaddingBottom() + popListView.getPaddingTop() + h * 5;
        popView.setWidth(w);
        popListView.setSelection(selectPos);
        // The listener is replaced on each call so that it captures the current anchor. The
        // anchor's id decides which level the clicked index belongs to.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                if (view.getId() == R.id.province_name) {
                    if (i != mCurrentProvincePos) {
                        mCurrentProviceName = mProvinceDatas[i];
                        mCurrentProvincePos = i;
                        ((TextView) view).setText(mCurrentProviceName);
                        // Order matters: notifyCityChange sets mCurrentCityName, which
                        // notifyDistrictChange then uses to find the district array.
                        notifyCityChange();
                        notifyDistrictChange();
                    }
                } else if (view.getId() == R.id.city_name) {
                    if (i != mCurrentCityPos) {
                        // Index i is valid here because onClick filled the popup from this same
                        // array for the current province.
                        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[i];
                        mCurrentCityPos = i;
                        ((TextView) view).setText(mCurrentCityName);
                        notifyDistrictChange();
                    }
                } else if (view.getId() == R.id.district_name) {
                    if (i != mCurrentDistrictPos) {
                        // Looks up the district array by the current city name, the same array the
                        // popup was filled from.
                        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[i];
                        mCurrentDistrictPos = i;
                        ((TextView) view).setText(mCurrentDistrictName);
                    }
                }
                // Closes the popup after every click, including a click on the entry already
                // selected.
                if (popView.isShowing()) {
                    popView.dismiss();
                }
            }
        });
        // More than five entries fixes the height so the list scrolls; five or fewer wrap to their
        // content.
        if (popAdapter.getCount() > 5) {
            popView.setHeight(h);
        } else {
            popView.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // These flags are set before showAsDropDown because the popup applies them when it is
        // shown.
        popView.setOutsideTouchable(true);
        popView.setFocusable(true);
        popView.showAsDropDown(view, 0, 0);
    }


    /**
     * Row adapter for the popup. It casts each row's convert view to a TextView, so the given
     * layout must have a TextView root.
     */
    class PupAdapter extends MListBaseAdapter<String> {
        public PupAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void setValue(ViewHolder holder, String obj, int position) {
            TextView t = (TextView) holder.getConvertView();
            t.setText(obj);
            // Text is forced to black whatever the theme, on the list background chosen in
            // showPopList.
            t.setTextColor(UserCenterChangeAddress.this.getResources().getColor(R.color.black));
        }
    }


    /**
     * 根据当前的省，更新市的信息
     */
    private void notifyCityChange() {
        // Requires the current province to map to a non-empty city array; the first city becomes
        // the selection.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
        mCurrentCityPos = 0;
        cityName.setText(mCurrentCityName);
    }


    /**
     * 根据当前的市，更新区的信息
     */
    private void notifyDistrictChange() {
        // Requires the current city to map to a non-empty district array; the first district
        // becomes the selection.
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentDistrictPos = 0;
        districtName.setText(mCurrentDistrictName);
    }

    private void initPCDData() {
        // Runs on a pool thread and touches only data fields; all view changes go through the
        // runnable posted at the end.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                System.out.println("start!");
                Runnable runnable = null;
                try {
                    // The remote XML is tried first. A failed download or a null or empty response
                    // falls back to the bundled province_data.xml asset.
                    String xmlData = null;
                    try {
                        // The URL comes from a string resource. A thrown exception is printed and
                        // leaves xmlData null, so the asset is used.
                        xmlData = HttpTools.getString(getContext().getResources().getString(R.string.city_data_url), null, 1);
                    } catch (Exception downloadError) {
                        downloadError.printStackTrace();
                    }
                    InputStream input = null;
                    if (!TextUtils.isEmpty(xmlData)) {
                        // getBytes uses the platform default charset to turn the downloaded text
                        // back into bytes for the parser.
                        input = new ByteArrayInputStream(xmlData.getBytes());
                    } else {
                        input = getContext().getAssets().open("province_data.xml");
                    }
                    if (input != null) {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        // 不解析外部实体
                        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        SAXParser parser = spf.newSAXParser();
                        XmlParserHandler handler = new XmlParserHandler();
                        try {
                            // The finally closes the stream whether parsing succeeds or throws. A
                            // parse error then reaches the outer catch, with the tables still
                            // empty.
                            parser.parse(input, handler);
                        } finally {
                            input.close();
                        }

                        // 获取解析出来的数据
                        List<ProvinceModel> provinceList = handler.getDataList();
                        // 初始化默认选中的省、市、区
                        if (provinceList != null && !provinceList.isEmpty()) {
                            // Defaults come from the first province, its first city and that
                            // city's first district. The district list is assumed to be non-null
                            // and non-empty.
                            mCurrentProviceName = provinceList.get(0).getName();
                            List<CityModel> cityList = provinceList.get(0).getCityList();
                            if (cityList != null && !cityList.isEmpty()) {
                                mCurrentCityName = cityList.get(0).getName();
                                List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                                mCurrentDistrictName = districtList.get(0).getName();
                                mCurrentZipCode = districtList.get(0).getZipcode();
                            }
                        }

                        // Flattens the tree in XML order. For example, province P with cities C1
                        // (districts D1, D2) and C2 (D3) gives mProvinceDatas = [P], P → [C1, C2],
                        // C1 → [D1, D2], C2 → [D3], and zip codes for D1, D2 and D3. Keeping the
                        // order lets a popup index map straight back to the same element.
                        mProvinceDatas = new String[provinceList.size()];
                        for (int i = 0; i < provinceList.size(); i++) {
                            // 遍历所有省的数据
                            mProvinceDatas[i] = provinceList.get(i).getName();
                            List<CityModel> cityList = provinceList.get(i).getCityList();
                            String[] cityNames = new String[cityList.size()];
                            for (int j = 0; j < cityList.size(); j++) {
                                // 遍历省下面的所有市的数据
                                cityNames[j] = cityList.get(j).getName();
                                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                                String[] distrinctNameArray = new String[districtList.size()];
                                DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                                for (int k = 0; k < districtList.size(); k++) {
                                    // 遍历市下面所有区/县的数据
                                    DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                                    // 区/县对于的邮编，保存到mZipcodeDatasMap
                                    mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                                    distrinctArray[k] = districtModel;
                                    distrinctNameArray[k] = districtModel.getName();
                                }
                                // 市-区/县的数据，保存到mDistrictDatasMap
                                mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                            }
                            // 省-市的数据，保存到mCitisDatasMap
                            mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                        }

                    }
                } catch (Throwable e) {
                    // A failure during download or parsing still posts the same setup, with the
                    // tables as filled before the failure, when they hold a first province and its cities.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // When no first province or city array exists, returns before any
                            // listener is attached, so the rows and submit button stay inert.
                            if (mProvinceDatas == null || mProvinceDatas.length == 0 || mCitisDatasMap.get(mProvinceDatas[0]) == null) {
                                return;
                            }
                            mCurrentProviceName = mProvinceDatas[0];
                            mCurrentProvincePos = 0;
                            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
                            mCurrentCityPos = 0;
                            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
                            mCurrentDistrictPos = 0;

                            cityName.setText(mCurrentCityName);
                            provinceName.setText(mCurrentProviceName);
                            districtName.setText(mCurrentDistrictName);
                            findViewById(R.id.province_layout).setOnClickListener(UserCenterChangeAddress.this);
                            findViewById(R.id.city_layout).setOnClickListener(UserCenterChangeAddress.this);
                            findViewById(R.id.district_layout).setOnClickListener(UserCenterChangeAddress.this);
                            submit.setEnabled(true);
                            submit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // checkAddressOk returns null only when every field is filled.
                                    String address = checkAddressOk();
                                    if (address == null) {
                                        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 4902);
                                        // The parts are joined with no separators; for example, P,
                                        // C1, D1 and "No. 5 Road" become "PC1D1No. 5 Road".
                                        String pcd_info = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + addressDetail.getText().toString();
                                        eqGotoFrameAction.setParam(new EQParam(18, pcd_info));
                                        MiddlewareProxy.executorAction(eqGotoFrameAction);
                                    } else {
                                        // Shows the prompt for the first missing field and stays
                                        // on this screen.
                                        DialogHelper.showMessage(getContext(), address);
                                    }
                                }
                            });
                        }
                    };
                    e.printStackTrace();
                } finally {
                    // A null runnable means no Throwable was caught. This setup has no data guard
                    // and otherwise does the same work as the one in the catch block.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                mCurrentProviceName = mProvinceDatas[0];
                                mCurrentProvincePos = 0;
                                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
                                mCurrentCityPos = 0;
                                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
                                mCurrentDistrictPos = 0;

                                cityName.setText(mCurrentCityName);
                                provinceName.setText(mCurrentProviceName);
                                districtName.setText(mCurrentDistrictName);
                                findViewById(R.id.province_layout).setOnClickListener(UserCenterChangeAddress.this);
                                findViewById(R.id.city_layout).setOnClickListener(UserCenterChangeAddress.this);
                                findViewById(R.id.district_layout).setOnClickListener(UserCenterChangeAddress.this);
                                submit.setEnabled(true);
                                submit.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String address = checkAddressOk();
                                        if (address == null) {
                                            EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 4902);
                                            String pcd_info = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName + addressDetail.getText().toString();
                                            eqGotoFrameAction.setParam(new EQParam(18, pcd_info));
                                            MiddlewareProxy.executorAction(eqGotoFrameAction);
                                        } else {
                                            DialogHelper.showMessage(getContext(), address);
                                        }
                                    }
                                });
                            }
                        };
                    }
                    // Posting moves the setup onto the view's UI thread, where the text views and
                    // listeners may be touched.
                    UserCenterChangeAddress.this.post(runnable);
                }
            }
        });
    }

    /**
     * Checks province, city, district and detail in that order. Returns the prompt for the first
     * empty one, or null when all are filled.
     */
    private String checkAddressOk() {
        String address = null;

        if (TextUtils.isEmpty(mCurrentProviceName)) {
            address = "请选择省份！";
        } else if (TextUtils.isEmpty(mCurrentCityName)) {
            address = "请选择城市！";
        } else if (TextUtils.isEmpty(mCurrentDistrictName)) {
            address = "请选择区县！";
        } else if (TextUtils.isEmpty(addressDetail.getText().toString())) {
            address = "请输入详细地址！";
        }

        return address;
    }


    /**
     * Makes no request; loading starts from onFinishInflate instead.
     */
    @Override
    public void initRequest() {

    }

    @Override
    public void onClick(View view) {
        // Each row id selects the option array, the TextView to update and the current index for
        // its level.
        List<String> strings = null;
        TextView textView = null;
        int selectPos = -1;
        switch (view.getId()) {
            case R.id.province_layout:
                // Arrays.asList wraps the array without copying it, so the popup lists the loaded
                // data as it is.
                strings = Arrays.asList(mProvinceDatas);
                textView = provinceName;
                selectPos = mCurrentProvincePos;
                break;
            case R.id.city_layout:
                // Looked up by the current province name, so the list always matches the province
                // shown. The district list likewise follows the current city.
                strings = Arrays.asList(mCitisDatasMap.get(mCurrentProviceName));
                textView = cityName;
                selectPos = mCurrentCityPos;
                break;
            case R.id.district_layout:
                strings = Arrays.asList(mDistrictDatasMap.get(mCurrentCityName));
                textView = districtName;
                selectPos = mCurrentDistrictPos;
                break;
        }
        // Only the three row layouts are given this listener, so strings and textView are set for
        // every call that arrives here.
        showPopList(strings, textView, selectPos);
    }


}
