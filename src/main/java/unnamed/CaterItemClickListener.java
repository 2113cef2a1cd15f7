/*
 * Handles a tap on a list item. It reads a PlaceIconInfo from the view's tag and starts an
 * ACTION_VIEW intent on its iconName, parsed as a URI. It then makes three calls on
 * com.baidu.platform.comapi.c.a.a(): two key/value pairs, "pkgname" and "cat", and one fixed event
 * string. The clicked view must carry a PlaceIconInfo tag, or the cast fails.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.search.PlaceCaterActivity;

public class CaterItemClickListener implements View.OnClickListener {
    final PlaceCaterActivity activity;

    public CaterItemClickListener(PlaceCaterActivity placeCaterActivity) {
        this.activity = placeCaterActivity;
    }

    @Override
    public void onClick(View view) {
        PlaceIconInfo placeIconInfo = (PlaceIconInfo) view.getTag();
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(placeIconInfo.iconName)));
        com.baidu.platform.comapi.c.a.a().a("pkgname", com.baidu.platform.comapi.d.b.t());
        com.baidu.platform.comapi.c.a.a().a("cat", placeIconInfo.title);
        com.baidu.platform.comapi.c.a.a().a("place_cater_moreinfo_click");
    }
}
