/*
 * Implements the Baidu map view listener for the sales department map activity. Every callback has
 * an empty body, so these events take no action: map moves, point-of-interest clicks, screenshots,
 * and animation or load completion.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.evtanix.android.weituo.component.SalesDepartmentListMapActivity;

public class MapViewListener implements MKMapViewListener {
	final SalesDepartmentListMapActivity activity;

	public MapViewListener(SalesDepartmentListMapActivity salesDepartmentListMapActivity) {
		this.activity = salesDepartmentListMapActivity;
	}

	@Override
	public void onMapMoveFinish() {
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
	}

	@Override
	public void onGetCurrentMap(Bitmap b) {
	}

	@Override
	public void onMapAnimationFinish() {
	}

	@Override
	public void onMapLoadFinish() {
	}
}
