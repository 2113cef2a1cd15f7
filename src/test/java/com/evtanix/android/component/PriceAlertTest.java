package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Page;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Price alerts through the app's own pages against the servers' stand-in (stubs/server/quotes.py, page 1101):
 * a signed-in user picks a stock in the search, opens its alert page (2104) from the stock page's menu and adds a
 * rise alert; the alert page's title switch opens the alert list (2105), where a price out of range is refused
 * before anything is sent, a new price is set, and the delete empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Signs a phone in on the app's sign-in page, as LoginAndRegisterTest does. */
    private static void signIn(String phone) throws Exception {
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        assertTrue(StandIn.waitFor(() -> message().startsWith("验证码已发送")));
        ((EditText) activity.findViewById(R.id.edit_auto_code)).setText(message().substring(message().length() - 6));
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
    }

    private static Page shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage();
    }

    private static TitleBar titleBar() {
        return MiddlewareProxy.getUiManager().getTitleBar();
    }

    /** A finger's tap at the middle of the view, handed on by the page's window. */
    private static void tap(Hexin hexin, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = hexin.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSignedInUserAddsListsSetsAndDeletesAPriceAlert() throws Exception {
        Hexin hexin = StandIn.startApp();
        signIn("13900139001");
        // the stock search's pick opens the stock's page (and notes its market)
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2299));
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2299));
        AutoCompleteTextView input = shown().getRootView().findViewById(R.id.auto_input);
        input.requestFocus();
        input.setText("PF");
        assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
        input.showDropDown();
        ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2205));
        assertEquals("600000", shown().getStockCode());
        // the stock page's menu opens the stock's alert page
        RoboMenu menu = new RoboMenu(hexin);
        hexin.onCreateOptionsMenu(menu);
        hexin.onPrepareOptionsMenu(menu);
        hexin.onOptionsItemSelected(menu.findItem(6097));
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2104));
        LinearLayout conditions = shown().getRootView().findViewById(R.id.prewarning_add_condition_list);
        PrewarningCondition rise = (PrewarningCondition) conditions.getChildAt(0);
        // the stock's quote gives the price that the condition shows as its hint
        assertTrue(StandIn.waitFor(() -> rise.getEditText().getHint() != null));
        double price = Double.parseDouble(rise.getEditText().getHint().toString());
        // the hint reads on the row (it was the theme's white), and the quote area above shows the price
        assertTrue(TabBarTest.contrast(rise.getEditText().getCurrentHintTextColor(),
                TabBarTest.ground(rise.getEditText(), shown().getRootView())) > 2);
        ArrayList<View> quoted = new ArrayList<>();
        shown().getRootView().findViewById(R.id.hangqing_container).findViewsWithText(quoted,
                rise.getEditText().getHint(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, quoted.size());
        assertTrue(quoted.get(0).isShown());
        // each condition row is laid out with its switch, which a tap checks and unchecks
        for (int i = 0; i < conditions.getChildCount(); i++) {
            assertTrue(conditions.getChildAt(i).getHeight() > 0);
        }
        assertTrue(rise.findViewById(R.id.check_condition).getHeight() > 0);
        String target = String.format("%.2f", price + 1);

        tap(hexin, rise.findViewById(R.id.check_condition));
        assertTrue(rise.isButtonChecked() && rise.getEditText().isEnabled());
        // its field takes the focus and brings up the app's keyboard for the value
        assertTrue(rise.getEditText().isFocused());
        assertEquals("SoftInputWindow", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(hexin, rise.findViewById(R.id.check_condition));
        assertFalse(rise.isButtonChecked() || rise.getEditText().isEnabled());
        tap(hexin, rise.findViewById(R.id.check_condition));
        rise.getEditText().setText(target);
        titleBar().getRightView().findViewById(R.id.click_view).performClick();
        assertTrue(StandIn.waitFor(() -> "添加到变盘预警成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(rise.isButtonChecked());

        // the title switch names the alert list it opens
        TextView listSwitch = titleBar().getmMiddleContainer().findViewById(R.id.shortwarn);
        assertEquals("我的预警", listSwitch.getText().toString());
        listSwitch.performClick();
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2105));
        CheckPreWarningListView alerts = (CheckPreWarningListView) shown().getRootView();
        assertTrue(StandIn.waitFor(() -> CheckPreWarningListView.getListAdapter(alerts).getCount() == 1));
        View row = CheckPreWarningListView.getListAdapter(alerts).getView(0, null, null);
        assertEquals("浦发银行(600000)", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.describeText)).getText().toString().contains(target));

        ListView list = ((PullToRefreshListView) alerts.findViewById(R.id.listview)).getRefreshableView();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1); // the list's header comes first
        View panel = CheckPreWarningListView.getEditPanel(alerts);
        ((EditText) panel.findViewById(R.id.priceEdit)).setText("100000");
        panel.findViewById(R.id.confirmBtn).performClick();
        StandIn.idle(50);
        assertEquals("股价过高", ((TextView) panel.findViewById(R.id.editTip)).getText().toString());
        assertNull(alerts.updateRequest);
        // a new price above the stock's is checked against its quote, sent, and shown in the row
        String raised = String.format("%.2f", price + 2);
        ((EditText) panel.findViewById(R.id.priceEdit)).setText(raised);
        panel.findViewById(R.id.confirmBtn).performClick();
        assertTrue(StandIn.waitFor(() -> raised.equals(CheckPreWarningListView.getListAdapter(alerts).getData().get(0).value)));

        list.performItemClick(list.getChildAt(1), 1, 1);
        CheckPreWarningListView.getEditPanel(alerts).findViewById(R.id.deleteBtn).performClick();
        assertTrue(StandIn.waitFor(() -> CheckPreWarningListView.getListAdapter(alerts).getCount() == 0));
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.header).getVisibility());
    }
}
