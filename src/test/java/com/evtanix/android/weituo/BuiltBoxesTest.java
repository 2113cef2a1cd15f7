package com.evtanix.android.weituo;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Check boxes the code builds itself (new CheckBox(context)), once the soft keyboard has set Theme_DeviceDefault. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuiltBoxesTest {

    @Before
    @After
    public void endApp() {
        new HkUsTradeTest().endApp();
    }

    /** The colour inside the box's frame, off its tick, with the dialog drawn 320 px wide (to look at). */
    private static int mark(CheckBox box, boolean ticked) throws Exception {
        box.setChecked(ticked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        box.jumpDrawablesToCurrentState();
        View window = box.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 320, window.getMeasuredHeight());
        OptionTransferTest.look(window, "built-box-" + ticked);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        int[] at = new int[2];
        box.getLocationInWindow(at);
        Rect mark = box.getButtonDrawable().getBounds();
        return bitmap.getPixel(at[0] + mark.left + mark.width() * 3 / 10, at[1] + mark.top + mark.height() * 3 / 10);
    }

    @Test
    public void theShortSalePromptsBoxIsToldTickedFromUnticked() throws Exception {
        HkUsTradeFirstPage first = HkUsTradeTest.loggedIn();
        tap(first.findViewById(R.id.hk_us_check_position));
        StandIn.idle(100);
        HkUsTradeTest.tapBar("卖出");
        HkUsTransaction sell = TradeTest.find(HkUsTradeTest.focus(), HkUsTransaction.class);
        EditText code = sell.findViewById(R.id.auto_stockcode);
        code.getOnFocusChangeListener().onFocusChange(code, true);
        code.setText("AAPL");
        ListView search = sell.findViewById(R.id.stock_search_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StandIn.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0));
        search.performItemClick(search.getAdapter().getView(0, null, search), 0, 0);
        TextView name = sell.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> "苹果".equals(name.getText().toString())));
        // 30 held: a sale of 100 is a short sale, which the US market allows after the prompt 卖空提示 … 不再提示
        ((TextView) sell.findViewById(R.id.stockvolume)).setText("100");
        tap(sell.findViewById(R.id.btn_transaction));
        CheckBox box = TradeTest.dialogWith("不再提示").findViewById(R.id.checkBox);
        // ViewFactory builds the box after the login's soft keyboard has set Theme_DeviceDefault: ticked, it was a pale
        // #D9E2FF box with a white tick on the #F8EEF6 page (1.18:1), unticked a #C5C6D0 outline
        int page = TabBarTest.ground(box, box);
        int ticked = mark(box, true);
        int unticked = mark(box, false);
        assertTrue(contrast(ticked, page) >= 3 && contrast(ticked, unticked) >= 3);
    }
}
