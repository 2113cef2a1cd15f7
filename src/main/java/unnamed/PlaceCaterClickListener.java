/*
 * Handles a tap on a food place icon. The tapped view's tag must be a PlaceIconInfo, whose
 * iconName is parsed as a URI and opened with ACTION_VIEW from the activity. After that, the
 * package name value and the tag's title go with fixed keys to three further calls.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.search.PlaceCaterActivity;

/**
 * 点击美食按钮时进行处理
 */
public class PlaceCaterClickListener implements View.OnClickListener
{
    final PlaceCaterActivity cur;

    public PlaceCaterClickListener(PlaceCaterActivity activity)
    {
        cur = activity;
    }

    @Override
    public void onClick(View view)
    {

        // A tag of another type throws ClassCastException, a null tag fails on iconName, and
        // startActivity throws if no app handles the URI.
        PlaceIconInfo tmpInfo = (PlaceIconInfo) view.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmpInfo.iconName));
        cur.startActivity(intent);

        com.baidu.platform.comapi.c.a.a().a("pkgname", com.baidu.platform.comapi.d.b.t());
        com.baidu.platform.comapi.c.a.a().a("cat", tmpInfo.title);
        com.baidu.platform.comapi.c.a.a().a("place_cater_moreinfo_click");


    }
}
