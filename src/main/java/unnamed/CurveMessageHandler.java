/*
 * Runs curve view updates on the handler's thread, choosing the work by message code: redraws, a
 * re-measure with redraw, cursor visibility, and loops that re-post their own code. The
 * cursor-move and zoom loops repeat every 20 or 80 ms while the view's matching loop flag is set
 * and the controller's touch action is not 1. When they stop, they clear that flag and drop queued
 * copies. The tick loop raises the view's step count every 500 ms until it reaches 5, and each
 * cursor-move step sends that count plus one to the controller.
 */
package unnamed;

import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.component.curve.view.KlineWidthUtil;
import com.evtanix.android.component.curve.data.CurveDataManager;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.plat.android.HexinApplication;

/**
 * Message handler for CurveSurfaceView
 */
public class CurveMessageHandler extends Handler {
    /**
     * The view every case reads and updates; set once in the constructor.
     */
    final CurveSurfaceView surfaceView;

    // Message constants
    private static final int MSG_REFRESH_DRAW = 0;
    private static final int MSG_SHOW_LAND_GUIDE = 1;
    private static final int MSG_REFRESH_DRAW_IMMEDIATE = 2;
    private static final int MSG_MOVE_CURSOR_ON_SCREEN = 3;
    private static final int MSG_MOVE_CURSOR_FOR_TICK = 4;
    private static final int MSG_TICK = 5;
    private static final int MSG_ZOOM_IN = 6;
    private static final int MSG_ZOOM_OUT = 7;
    private static final int MSG_MOVE_CURSOR_ABS = 8;

    public CurveMessageHandler(CurveSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message == null) {
            return;
        }
        // Shared by several cases: the cursor loops store the window position here, and the zoom
        // cases store the bar width at the previous zoom level.
        int currentWindowPos;
        switch (message.what) {
            case MSG_REFRESH_DRAW:
                surfaceView.notifyDraw();
                break;
            case MSG_SHOW_LAND_GUIDE:
                surfaceView.setLongPressState(true);
                surfaceView.setScrollState(false);
                break;
            case MSG_REFRESH_DRAW_IMMEDIATE:
                // Re-measures before drawing, so this draw uses current sizes rather than those
                // from the last measure. Code 2 is also what CurveEventListener sends.
                surfaceView.forceMeasure();
                surfaceView.notifyDraw();
                break;
            case MSG_MOVE_CURSOR_ON_SCREEN:
                // A touch action of 1 ends the loop, as does the view clearing its loop flag.
                int state = CurveCtrlNew.getInstance().getTouchAction();
                if (surfaceView.isNeedLoop() && state != 1) {
                    currentWindowPos = message.arg1;
                    ActionEvent reqMessage = new ActionEvent(currentWindowPos);
                    // Sends one more than the step count: a count of 0 gives 1, and since ticks
                    // cap the count at 5, the most it sends is 6.
                    reqMessage.arg0 = surfaceView.getStepCount() + 1;
                    CurveCtrlNew.getInstance().notifyAction(surfaceView.getCurveId(), 11, reqMessage);
                    // A new message is obtained because the looper recycles the one being handled
                    // once this method returns. It carries the same position on every repeat.
                    Message nextMsg = Message.obtain();
                    nextMsg.what = MSG_MOVE_CURSOR_ON_SCREEN;
                    nextMsg.arg1 = currentWindowPos;
                    sendMessageDelayed(nextMsg, 20);
                } else {
                    // Stopping also removes pending ticks, so the step count stops growing once
                    // the cursor loop ends.
                    surfaceView.setNeedLoop(false);
                    removeMessages(MSG_MOVE_CURSOR_ON_SCREEN);
                    removeMessages(MSG_TICK);
                }
                break;
            case MSG_MOVE_CURSOR_FOR_TICK:
                // arg1 of 0 shows the cursor; any other value hides it.
                surfaceView.setCursorVisible(message.arg1 == 0);
                // Both notifications read back the flag just set, so they report the same
                // visibility.
                surfaceView.notifyCursorVisible(surfaceView.isCursorVisible());
                surfaceView.notifyWindowPos(surfaceView.isCursorVisible());
                CurveCtrlNew.getInstance().notifyAction(
                        surfaceView.getCurveId(), 6, new ActionEvent(6));
                break;
            case MSG_TICK:
                // Increments, then clamps: from 5 the count becomes 6 and is set back to 5, and no
                // further tick is queued, so the loop ends at 5.
                surfaceView.setStepCount(surfaceView.getStepCount() + 1);
                if (surfaceView.getStepCount() > 5) {
                    surfaceView.setStepCount(5);
                } else {
                    sendEmptyMessageDelayed(MSG_TICK, 500);
                }
                break;
            case MSG_ZOOM_IN:
                int zoomState = CurveCtrlNew.getInstance().getTouchAction();
                if (surfaceView.isZoomNeedLoop() && zoomState != 1) {
                    CurveUnit unit = surfaceView.getKlineUnit();
                    // zoomIndex runs from 0 to the level count minus 1. At the top level the loop
                    // stops, status 7 is set to false and a toast is shown instead of zooming.
                    if (surfaceView.zoomIndex >= KlineWidthUtil.getLevelCount() - 1) {
                        surfaceView.notifyKlineButtonStatusChanged(7, false);
                        surfaceView.notifyDraw();
                        surfaceView.setZoomneedLoop(false);
                        HXToast.makeText(HexinApplication.getHxApplication(), "不能再放大了", 2000, 1).show();
                    } else {
                        surfaceView.notifyKlineButtonStatusChanged(8, true);
                        surfaceView.zoomIndex++;
                        if (surfaceView.isCursorVisible()) {
                            currentWindowPos = KlineWidthUtil.getWidthWithSpace(surfaceView.zoomIndex - 1);
                            // Rescales the window position by the old bar width over the new one.
                            // Multiplying first keeps integer precision: position 300, width 10
                            // before and 15 after gives 300 * 10 / 15 = 200.
                            int adjustedPos = surfaceView.getCurrentWindowPos() * currentWindowPos / KlineWidthUtil.getWidthWithSpace(surfaceView.zoomIndex);
                            unit.getCurveGraph().setCurrentWindowPos(adjustedPos);
                        } else {
                            // Without a visible cursor, the window moves to the end of the data
                            // instead of being rescaled.
                            unit.moveWindowPosToEnd();
                        }
                        ActionEvent zoomReqMessage = new ActionEvent(7);
                        CurveCtrlNew.getInstance().notifyAction(surfaceView.getCurveId(), 11, zoomReqMessage);
                        Message zoomMsg = Message.obtain();
                        zoomMsg.what = MSG_ZOOM_IN;
                        // Re-posts itself every 80 ms, so the zoom steps one level per message
                        // until a bound or a stop condition is met.
                        sendMessageDelayed(zoomMsg, 80);
                    }
                } else {
                    surfaceView.setZoomneedLoop(false);
                    removeMessages(MSG_ZOOM_IN);
                }
                break;
            case MSG_ZOOM_OUT:
                int zoomOutState = CurveCtrlNew.getInstance().getTouchAction();
                if (surfaceView.isZoomNeedLoop() && zoomOutState != 1) {
                    CurveUnit unit = surfaceView.getKlineUnit();
                    // At level 0 zooming out stops. This mirrors the zoom-in bound, with statuses
                    // 7 and 8 swapped.
                    if (surfaceView.zoomIndex <= 0) {
                        surfaceView.setZoomneedLoop(false);
                        surfaceView.notifyKlineButtonStatusChanged(8, false);
                        surfaceView.notifyDraw();
                        HXToast.makeText(HexinApplication.getHxApplication(), "不能再缩小了", 2000, 1).show();
                    } else {
                        surfaceView.notifyKlineButtonStatusChanged(7, true);
                        surfaceView.zoomIndex--;
                        if (surfaceView.isCursorVisible()) {
                            currentWindowPos = KlineWidthUtil.getWidthWithSpace(surfaceView.zoomIndex + 1);
                            // The same rescale as zoom in, taking the old width from the level
                            // above: position 200 with widths 15 then 10 gives 200 * 15 / 10 =
                            // 300.
                            int adjustedPos = surfaceView.getCurrentWindowPos() * currentWindowPos / KlineWidthUtil.getWidthWithSpace(surfaceView.zoomIndex);
                            unit.getCurveGraph().setCurrentWindowPos(adjustedPos);
                        } else {
                            unit.moveWindowPosToEnd();
                        }
                        ActionEvent zoomOutReqMessage = new ActionEvent(8);
                        CurveCtrlNew.getInstance().notifyAction(surfaceView.getCurveId(), 11, zoomOutReqMessage);
                        Message zoomOutMsg = Message.obtain();
                        zoomOutMsg.what = MSG_ZOOM_OUT;
                        sendMessageDelayed(zoomOutMsg, 80);
                    }
                } else {
                    surfaceView.setZoomneedLoop(false);
                    removeMessages(MSG_ZOOM_OUT);
                }
                break;
            case MSG_MOVE_CURSOR_ABS:
                currentWindowPos = message.arg1;
                int direction = message.arg2;
                // This loop checks neither a loop flag nor the touch action. It stops only when
                // the cursor is hidden or the direction is 1.
                if (surfaceView.isCursorVisible() && direction != 1) {
                	surfaceView.moveCursorAction(direction, currentWindowPos);
                    Message cursorMsg = Message.obtain();
                    cursorMsg.what = MSG_MOVE_CURSOR_ABS;
                    cursorMsg.arg1 = currentWindowPos;
                    cursorMsg.arg2 = direction;
                    // Repeats every 20 ms with the same position and direction.
                    sendMessageDelayed(cursorMsg, 20);
                } else {
                    removeMessages(MSG_MOVE_CURSOR_ABS);
                }
        }
    }
}
