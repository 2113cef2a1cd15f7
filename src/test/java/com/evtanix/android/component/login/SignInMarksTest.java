/*
 * These tests check that the sign-in screen's buttons and the check boxes can be read, both on the
 * sign-in screen and on an OTC subscription page. Each screen is laid out at 320x480 by draw and
 * saved as a picture through OptionTransferTest.look. Contrast is measured with TabBarTest's
 * contrast and ground. The main looper is advanced with idleFor so that delayed work such as the
 * code countdown runs within the test. tapRow and shown walk the app's pages to reach the
 * subscription page.
 */
package com.evtanix.android.component.login;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.graphics.ColorUtils;

import com.evtanix.android.weituo.OptionTransferTest;
import com.evtanix.android.component.hangqing.QuotePagesTest;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.android.weituo.otc.OTCCPLB;
import com.evtanix.android.weituo.otc.OTCCPXQ;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

/** The sign-in's code and login buttons and the check boxes, drawn at 320 px as a user sees them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInMarksTest {

    /**
     * Runs after every test so the next StandIn.startApp begins without the previous app.
     */
    @After
    public void leaveTheApp() {
        StandIn.endApp();
    }

    /** Lays the window out 320 px wide and draws it to look at. */
    private static void draw(View window, String name) throws Exception {
        // Both measure specs are EXACTLY, so the window takes 320x480 whatever it asks for, and
        // layout then places it at the origin.
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 480);
        OptionTransferTest.look(window, name);
    }

    /** The button's word, as drawn (its alpha laid on its ground), against that ground. */
    private static boolean reads(Button button) {
        // The same button is passed as both arguments to ground, which gives the colour taken as
        // behind the button.
        int ground = ground(button, button);
        // compositeColors lays a translucent text colour over the ground first, so the colour
        // actually seen is judged. For example, 50% black over white composites to about #7F7F7F.
        // The result must reach 4.5:1.
        return contrast(ColorUtils.compositeColors(button.getCurrentTextColor(), ground), ground) >= 4.5;
    }

    @Test
    public void theCodeAndLoginWordsReadBeforeDuringAndAfterTheCountdown() throws Exception {
        Hexin hexin = StandIn.startApp();
        tapEntry(hexin, "个人中心");
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        Button getCode = activity.findViewById(R.id.btn_get_code);
        Button login = activity.findViewById(R.id.btn_login);
        CheckBox agree = activity.findViewById(R.id.chk_agree);
        View window = activity.getWindow().getDecorView();
        // no number yet: 获取验证码 greyed; the box unticked: 登录 greyed (their word was half-transparent black)
        tap(agree);
        draw(window, "signin-before");
        assertTrue(reads(getCode) && reads(login));
        tap(agree);
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText("13811112222");
        // Filling the phone enables the code button, and both words must still read.
        assertTrue(getCode.isEnabled() && reads(getCode) && reads(login));
        // the countdown in seconds and, after it, 重新获取 (the word was white on #BDBDBD, then on #C9E6CB)
        tap(getCode);
        // Two seconds on the main looper let the countdown start and show its seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        draw(window, "signin-during");
        // While counting, the button is disabled and shows digits followed by " 秒后重发".
        assertTrue(!getCode.isEnabled() && getCode.getText().toString().matches("[0-9]+ 秒后重发") && reads(getCode)
                && reads(login));
        // Sixty more seconds must bring the button back to enabled, so the countdown has to end
        // within 62 seconds in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        draw(window, "signin-after");
        assertTrue(getCode.isEnabled() && reads(getCode) && reads(login));
        // and the box's tick stands out from the page (a pale green tick)
        assertTrue(mark(agree, true) >= 3);
    }

    /** The box drawn on the page: the colour inside its frame, off its tick, against the page. */
    private static double mark(CheckBox box, boolean ticked) throws Exception {
        // Sets the state, then runs work posted to the main looper before drawing.
        box.setChecked(ticked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The picture's name comes from the box's view id plus the state.
        draw(box.getRootView(), box.getId() + (ticked ? "-ticked" : "-unticked"));
        int page = ground(box, box);
        Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling the bitmap with the page colour first makes the box's transparent parts show the
        // page rather than transparent black.
        canvas.drawColor(page);
        box.draw(canvas);
        Rect mark = box.getButtonDrawable().getBounds();
        // The sample point lies 30% into the button drawable's bounds from its top-left. With
        // bounds 0..40 that is pixel (12,12), inside the frame and away from the centre where a
        // tick sits. A filled box then scores high against the page and a bare outline scores near
        // 1.
        return contrast(bitmap.getPixel(mark.left + mark.width() * 3 / 10, mark.top + mark.height() * 3 / 10), page);
    }

    /**
     * Each row is built fresh through the adapter and searched for the text, and the first match
     * is clicked by position with no view. Idling lets the click's posted work run. An
     * AssertionError is thrown when no row matches.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getAdapter().getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    @Test
    public void onTheOtcSubscriptionATickedBoxIsToldFromAnUntickedOne() throws Exception {
        Hexin hexin = StandIn.startApp();
        QuotePagesTest.tradeLogin(hexin);
        tap(hexin.getTabWidget().getChildAt(0));
        tapEntry(hexin, "委托交易");
        // The tests wait on page ids, since the page changes only after posted work has run.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        tapRow(find(shown(), ListView.class), "柜台产品");
        assertTrue(StandIn.waitFor(() -> find(shown(), GoPageBar.class) != null));
        find(shown(), GoPageBar.class).performItemClick(null, 0, 0);
        OTCCPLB list = find(shown(), OTCCPLB.class);
        // A product row can be tapped only once the list's adapter holds rows.
        assertTrue(StandIn.waitFor(() -> list.ta.getCount() > 0));
        tapRow(find(list, ListView.class), "稳盈2号");
        OTCCPXQ product = find(shown(), OTCCPXQ.class);
        // The status button is clicked only after the product reports it is authorized.
        assertTrue(StandIn.waitFor(() -> OTCCPXQ.isAuthorized(product)));
        product.findViewById(R.id.status_button).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3654));
        // 我已阅读《风险揭示书》…: ticked, a pale box with a white tick (1.18:1 on the page); unticked, an outline
        CheckBox agree = shown().findViewById(R.id.agree_cb);
        // Ticked must stand out at 3:1 or more, and unticked must stay under 1.5:1, so the two
        // states differ clearly.
        assertTrue(mark(agree, true) >= 3);
        assertTrue(mark(agree, false) < 1.5);
    }
}
