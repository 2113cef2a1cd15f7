/*
 * Opens screens directly by their class and checks what each one shows. These are the stock
 * forum's hot posts once StandIn answers, a web screen's title taken from its intent's title
 * extra, and the floating stock window StandOutService adds for a PIPStockInfo. Each test ends by
 * drawing the screen into a bitmap, so an exception in its drawing code fails the test.
 * StandIn.endApp runs after every test.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.pip.PIPStockInfo;
import com.evtanix.android.component.pip.StandoutRootView;
import com.evtanix.android.lgt.LgtActivity;
import com.evtanix.android.lgt.PostView;
import com.evtanix.android.service.StandOutService;
import com.evtanix.standin.StandIn;
import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Screens of the manifest that other screens or apps open by their class: each opens and draws what it looks up
 * (the stock forum the hot posts of the servers' stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @After
    public void leave() {
        StandIn.endApp();
    }

    @Test
    public void theStockForumListsTheHotPosts() throws Exception {
        StandIn.start();
        LgtActivity lgt = Robolectric.buildActivity(LgtActivity.class).setup().get();
        ListView list = lgt.getListView();
        // A height above zero shows that setup laid the list out before any posts arrived.
        assertTrue(list.getHeight() > 0);
        // the hot posts of the stand-in's www/lgt take the loading head's place, hottest first
        assertTrue(StandIn.waitFor(() -> list.getHeaderViewsCount() == 0 && list.getAdapter().getCount() == 3));
        // Each row is a PostView, and row 0 is the hottest post.
        PostView first = (PostView) list.getAdapter().getView(0, null, list);
        assertEquals("稳健收息", first.getUsername().getText().toString());
        assertTrue(first.getContentView().getText().toString().startsWith("中期每10股派1.60元"));
        assertTrue(first.getTimeandfrom().getText().toString().endsWith("来自 Android"));
        draw(lgt.getWindow().getDecorView());
    }

    @Test
    public void aTztWebScreenOpensWithTheTitleItsOpenerNames() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("title", "开户").putExtra("url", "http://127.0.0.1:18080/");
        Activity activity = Robolectric.buildActivity(Activity10061.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity screen = (BaseActivity) activity;
        // The title bar comes from the private field m_vTitleBarView, and the title text is the
        // view with id 10002 inside it.
        TextView title = ReflectionHelpers.<View>getField(screen, "m_vTitleBarView").findViewById(10002);
        assertEquals("开户", title.getText().toString());
        draw(activity.getWindow().getDecorView());
    }

    @Test
    public void theFloatingWindowShowsTheStocksCharts() throws Exception {
        StandIn.startApp();
        Intent show = new Intent("SHOW").putExtra("STOCK_INFO", new PIPStockInfo("浦发银行", "600000", "17"));
        // The service is created and then started with flags 0 and start id 1, using the SHOW
        // intent that carries the stock.
        StandOutService service = Robolectric.buildService(StandOutService.class, show).create().startCommand(0, 1).get();
        // Half a second of main-looper time lets the service attach its root view, which is why
        // the root must then have a parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = ReflectionHelpers.getField(service, "mRootView");
        assertNotNull(root.getParent());
        StandoutRootView window = root.findViewById(R.id.standout_root);
        assertEquals(2, ((android.view.ViewGroup) window.findViewById(R.id.linear)).getChildCount());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // The root is measured and laid out at exactly the width and height of its window layout
        // params, so the chart's height is checked at the window's own size.
        root.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, params.width, params.height);
        assertTrue(window.findViewById(R.id.curveview).getHeight() > 0);
        assertEquals("浦发银行", ((TextView) window.findViewById(R.id.stockname)).getText().toString());
        draw(root);
    }

    /**
     * Draws view into an ARGB_8888 bitmap of its own size. A view never laid out is first laid out
     * at 1080 by 1920, because a zero width would make createBitmap throw.
     */
    private static void draw(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }
}
