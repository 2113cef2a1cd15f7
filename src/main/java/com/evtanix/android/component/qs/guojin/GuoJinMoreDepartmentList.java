/*
 * Shows branch offices grouped by city: a spinner of cities above a list of the offices in the
 * selected city. After inflation, init attaches both adapters and starts a background thread that
 * calls loadDepartmentsFromFile on a new GuoJinDepartmentModel and takes its office and city
 * lists. When both lists are non-null, the thread posts MESSAGE_UPDATE_VIEW to mHandler, which
 * refreshes the city adapter and selects the spinner position for mRegion. Picking a city reads
 * that entry's integer key as a region and filters the full office list into
 * mRegionDepartmentsList, which DepartmentAdapter reads. onRemove clears every list and drops the
 * handler.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuoJinMoreDepartmentList extends RelativeLayout implements Component , AdapterView.OnItemSelectedListener{
    private ListView mDepartmentsListView;
    private DepartmentAdapter mDepartmentAdapter = null;
    private Spinner mCitySpinner;
    private CityAdapter mCityAdapter = null;

    /**
     * Each city entry is a map whose first key is the region number and whose first value is the
     * display name; onItemSelected and both getView methods read only that first entry.
     */
    private List<HashMap<Integer , String>> mCitiesList = null;
    private List<GuoJinDepartmentModel> mDepartmentsList = null;
    /**
     * The offices whose region matches the selected city, in the same order as in
     * mDepartmentsList. It is null after a non-positive region or onRemove, and DepartmentAdapter
     * then reports zero rows.
     */
    private List<GuoJinDepartmentModel> mRegionDepartmentsList = null;

    /**
     * Region whose city the spinner selects once data arrives; 0 or less maps to the first spinner
     * position.
     */
    private int mRegion = 0;

    private static final int MESSAGE_UPDATE_VIEW = 1;

    /**
     * Bound to the looper of the thread that constructs this view, so the adapter refresh and
     * setSelection run there rather than on the loader thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_UPDATE_VIEW){
                if(mCityAdapter != null){
                    mCityAdapter.notifyDataSetChanged();
                }
                // For example, mRegion 0, or a region that no city map contains, gives position 0,
                // the first city.
                int position = getRegionPosOfSpinner(mRegion);
                if(mCitySpinner != null){
                    mCitySpinner.setSelection(position);
                }
            }
        }
    };

    public GuoJinMoreDepartmentList(Context context) {
        super(context);
    }

    public GuoJinMoreDepartmentList(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuoJinMoreDepartmentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Must run after inflation so findViewById can find the child views. The lists start empty, so
     * both adapters report zero items until the loader thread replaces them.
     */
    private void init(){
        mCitySpinner = (Spinner) findViewById(R.id.city_spinner);
        mDepartmentsListView = (ListView) findViewById(R.id.departments_list);
        mCitiesList = new ArrayList<HashMap<Integer , String>>();
        mDepartmentsList = new ArrayList<GuoJinDepartmentModel>();
        mRegionDepartmentsList = new ArrayList<GuoJinDepartmentModel>();
        //下拉列表（选择不同城市营业部）
        mCityAdapter = new CityAdapter();
        if(mCitySpinner != null){
            mCitySpinner.setAdapter(mCityAdapter);
            mCitySpinner.setOnItemSelectedListener(this);
        }

        //营业部信息显示
        mDepartmentAdapter = new DepartmentAdapter();
        if(mDepartmentsListView != null){
            mDepartmentsListView.setAdapter(mDepartmentAdapter);
        }
        //开子线程请求数据显示
        getData();
    }

    /**
     * The thread replaces mDepartmentsList and mCitiesList with whatever the model returns, even
     * null. If either is null, no update message is posted and the spinner is not refreshed.
     */
    private void getData(){
        Thread getDepartments = new Thread(){
            public synchronized void run() {
                GuoJinDepartmentModel model = new GuoJinDepartmentModel();
                model.loadDepartmentsFromFile(getContext());
                mDepartmentsList = model.getDepartments();
                mCitiesList = model.getCitys();
                if(mDepartmentsList != null && mCitiesList != null){
                    Message msg = new Message();
                    msg.what = MESSAGE_UPDATE_VIEW;
                    // mHandler is read once into a local because onRemove may set the field to
                    // null while this thread runs. A null handler means no update is posted.
                    Handler handler = mHandler;
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        getDepartments.start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Only the city spinner drives the office list; any other adapter view is ignored.
        if(parent.getId() == R.id.city_spinner){
            if(mCitiesList != null && mCitiesList.size() > 0){
            //获取对应城市地区营业部信息
                if(mDepartmentsList != null && mDepartmentsList.size() > 0){
                    // The region is the first key of the selected city's map. For example, a map
                    // {3: name} keeps the offices whose getRegion() returns 3.
                    int key = mCitiesList.get(position).keySet().iterator().next();
                    getRegionDepartmentsList(key);
                    if(mDepartmentAdapter != null){
                        mDepartmentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Callers must make sure mDepartmentsList is non-null. A region of 0 or less sets the filtered
     * list to null, so the office list shows nothing.
     */
    private void getRegionDepartmentsList(int region){

        if(region <= 0){
            mRegionDepartmentsList = null;
            return;
        }
        // An existing list is reused and cleared rather than replaced, so DepartmentAdapter keeps
        // reading the same instance.
        if(mRegionDepartmentsList == null){
            mRegionDepartmentsList = new ArrayList<GuoJinDepartmentModel>();
        }else{
            mRegionDepartmentsList.clear();
        }
        int sum = mDepartmentsList.size();
        for(int i = 0; i < sum; i++){
            if(region == mDepartmentsList.get(i).getRegion()){
                mRegionDepartmentsList.add(mDepartmentsList.get(i));
            }
        }
    }

    /**
     * Returns the index of the first city map that contains the region as a key. It returns 0 when
     * the region is not positive, the city list is null or empty, or no map matches.
     */
    private int getRegionPosOfSpinner(int region){
        if(region <= 0){
            return 0;
        }
        if(mCitiesList != null && mCitiesList.size() > 0){
            int sum = mCitiesList.size();
            for(int i = 0; i < sum; i++){
                if(mCitiesList.get(i).containsKey(region)){
                    return i;
                }
            }
        }
        return 0;
    }

    //写个适配器，给spinner显示用
    class CityAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if(mCitiesList != null){
                return mCitiesList.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if(mCitiesList != null){
                return mCitiesList.get(position);
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if(mCitiesList != null){
                return position;
            }else{
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no cities there is no view to build, so null is returned.
            if(mCitiesList == null || mCitiesList.size() <= 0){
                return null;
            }
            TextView tv;
            // The TextView is stored as the row's tag, so a recycled view skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.simple_spinner_item,
                        parent, false);
                tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            //获取对应的城市名称
            HashMap<Integer , String> map = mCitiesList.get(position);
            // A null or empty name leaves the recycled view's previous text and color in place.
            String value = map.entrySet().iterator().next().getValue();
            if(value != null && !"".equals(value)){
                tv.setText(value);
                // Only the closed spinner view is set to black; drop-down rows keep their layout's
                // color.
                tv.setTextColor(getResources().getColor(R.color.black));
            }

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if(mCitiesList == null || mCitiesList.size() <= 0){
                return null;
            }
            TextView tv;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.simple_spinner_dropdown_item,
                        parent, false);
                tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            //获取对应的城市名称
            HashMap<Integer , String> map = mCitiesList.get(position);
            String value = map.entrySet().iterator().next().getValue();
            if(value != null && !"".equals(value)){
                tv.setText(value);
            }

            return convertView;
        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Holds the three text views of one office row and is stored as that row's tag.
     */
    private class DepartmentItemHolder{
        private TextView branchname;
        private TextView servicephone;
        private TextView address;
    }

    class DepartmentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if(mRegionDepartmentsList != null){
                return mRegionDepartmentsList.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if(mRegionDepartmentsList != null){
                return mRegionDepartmentsList.get(position);
            }else{
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            if(mRegionDepartmentsList != null){
                return position;
            }else{
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An empty or null filtered list gives no row view.
            if(mRegionDepartmentsList == null || mRegionDepartmentsList.size() <= 0){
                return null;
            }
            DepartmentItemHolder holder;
            if (convertView == null) {
                // The row is inflated with a null parent, so the layout params of the item's root
                // are not applied against the ListView.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_gj_more_department_list_item, null);
                holder = new DepartmentItemHolder();
                holder.branchname = (TextView) convertView.findViewById(R.id.branchname);
                holder.servicephone = (TextView) convertView.findViewById(R.id.servicephone);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (DepartmentItemHolder) convertView.getTag();
            }
            // Null office fields are shown as empty strings, so a recycled row never keeps the
            // previous office's text.
            String branchname = mRegionDepartmentsList.get(position).getBranchName();
            if(branchname == null){
                branchname = "";
            }
            holder.branchname.setText(branchname);
            String servicephone = mRegionDepartmentsList.get(position).getServicePhone();
            if(servicephone == null){
                servicephone = "";
            }
            holder.servicephone.setText(servicephone);
            String address = mRegionDepartmentsList.get(position).getAddress();
            if(address == null){
                address = "";
            }
            holder.address.setText(address);

            return convertView;
        }
    }


    @Override
    public int OnNotifyProcess(String notifyActionString) {
        return 0;
    }

    @Override
    public void lock() {

    }

    /**
     * All three lists are cleared and dropped, and mRegion is reset. Pending update messages are
     * removed and the handler is set to null, so a load that finishes afterwards posts no update.
     */
    @Override
    public void onRemove() {
        if(mCitiesList != null){
            mCitiesList.clear();
            mCitiesList = null;
        }
        if(mDepartmentsList != null){
            mDepartmentsList.clear();
            mDepartmentsList = null;
        }
        if(mRegionDepartmentsList != null){
            mRegionDepartmentsList.clear();
            mRegionDepartmentsList = null;
        }
        mRegion = 0;
        if(mHandler != null){
            mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
            mHandler = null;
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

}
