/*
 * Builds a screen in code with a title bar (a back button, a title text that can be clicked to
 * retry, and a locate button) above a map view, and starts a location request as soon as it is
 * created. Each call to startLocation replaces any earlier LocationClient. onReceiveLocation
 * unregisters the listener on its first answer, so one request yields one handled result. A
 * success stores the position and pans the map there; a failure puts a retry prompt in the title
 * and shows a one-button dialog. The static getMyLocation and handleViewClick expose private state
 * and the click handling to code outside the class.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evtanix.plat.android.R;

import unnamed.BackClickListener;
import unnamed.DialogFactory;
import unnamed.LocateClickListener;
import unnamed.MapClickListener;
import unnamed.MapDialogDismissClickListener;
import unnamed.MapViewListener;

/**
 * 营业部地图页：标题栏有返回和定位，定位成功后地图移到当前位置，失败时提示。
 * 地图与定位是 stubs/com/baidu 中的替身：不画地图、不联网。
 */
public class SalesDepartmentListMapActivity extends Activity implements BDLocationListener {

    /**
     * Public so code outside the activity can reach the map; it is created in onCreate, so it is
     * null before that.
     */
    public MapView mapView;
    private TextView titleView;
    private LocationClient locationClient;
    /**
     * Stays null until a fix with an accepted type arrives; onViewClick retries only while it is
     * null, so once a position is known, clicks on the title no longer restart location.
     */
    private GeoPoint myLocation;

    public static GeoPoint getMyLocation(SalesDepartmentListMapActivity activity) {
        return activity.myLocation;
    }

    public static void handleViewClick(SalesDepartmentListMapActivity activity, View view) {
        activity.onViewClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText(R.string.button_cancel);
        back.setOnClickListener(new BackClickListener(this));
        titleView = new TextView(this);
        titleView.setOnClickListener(new MapClickListener(this));
        Button locate = new Button(this);
        locate.setText("定位");
        locate.setOnClickListener(new LocateClickListener(this));
        titleBar.addView(back);
        // Zero width with weight 1 lets the title take all the width left between the two buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(locate);
        root.addView(titleBar);
        mapView = new MapView(this);
        mapView.regMapViewListener(new MapViewListener(this));
        // Zero height with weight 1 gives the map all the height below the title bar.
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Runs after titleView exists, because startLocation writes the progress text into it.
        startLocation();
    }

    private void startLocation() {
        titleView.setText("正在定位...");
        // On a retry the old client is still started and registered; without this, two clients
        // could report to this activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for Baidu latitude and longitude in degrees, which onReceiveLocation scales
        // for GeoPoint.
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /** 61、65、66、68、161 为定位成功，与网页定位的判断相同 */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Unregistering first lets each request deliver one result; the client stays started, and
        // later updates are ignored until startLocation registers again.
        locationClient.unRegisterLocationListener(this);
        // A null location maps to type 0, which falls to the failure branch instead of throwing.
        int type = location != null ? location.getLocType() : 0;
        if (type == 61 || type == 65 || type == 66 || type == 68 || type == 161) {
            // GeoPoint takes integer microdegrees, so degrees are multiplied by one million and
            // truncated: latitude 31.2304 becomes 31230400.
            myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
            mapView.getController().animateTo(myLocation);
            titleView.setText("");
        } else {
            titleView.setText("定位失败，点此重试");
            Dialog dialog = DialogFactory.createSingleButtonDialog(this,
                    getResources().getString(R.string.dialog_default_title), "定位失败",
                    getResources().getString(R.string.button_confirm));
            dialog.findViewById(R.id.btn_left).setOnClickListener(new MapDialogDismissClickListener(this, dialog));
            dialog.show();
        }
    }

    /** 标题在定位失败后可点，点了重新定位 */
    private void onViewClick(View view) {
        if (view == titleView && myLocation == null) {
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // onReceiveLocation only unregisters and never stops the client, so the client started by
        // the last request is stopped here.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
