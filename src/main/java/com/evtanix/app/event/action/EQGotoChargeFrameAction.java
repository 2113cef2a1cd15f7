/*
 * A frame jump for a charged technical-analysis feature that can build its own parameter instead
 * of receiving one. When the creation mode is 1 (CREATE_PARAM_BY_TECH), createAndSetParam maps the
 * control id to a charge tech id and fetches the stock last looked at for that tech. It wraps that
 * stock in a parameter of value type 21 and fills the parameter's usage fields from the
 * techIdToParamUser row for the tech id. If any step yields nothing, the current parameter is left
 * as it was.
 */
package com.evtanix.app.event.action;

import com.evtanix.app.EQChargeFunctionManager;
import com.evtanix.app.event.EQChargeHelper;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.util.HexinUtils;

public class EQGotoChargeFrameAction extends EQGotoFrameAction {
    public static final byte CREATE_PARAM_BY_TECH = 1;
    /**
     * Each row holds a tech id in column 0, then six values copied in order into
     * mUsedFrameQueueId, mUsedFrameId, mUsedPageNaviId, mUsedPageQueueId, mUsedPageId and
     * mUsedCtrlId; for example, tech 100 gives frame queue 2811, page navi 1559, page queue 0 and
     * ctrl 4413.
     */
    public static int[][] techIdToParamUser = {new int[]{7130, 2812, EQGotoParam.FOR_ALL_FRAME, 0, 0, EQGotoParam.FOR_ALL_PAGE, EQGotoParam.FOR_ALL_CTRL}, new int[]{7030, 2812, EQGotoParam.FOR_ALL_FRAME, 0, 0, EQGotoParam.FOR_ALL_PAGE, EQGotoParam.FOR_ALL_CTRL}, new int[]{7131, 2811, EQGotoParam.FOR_ALL_FRAME, 0, 0, EQGotoParam.FOR_ALL_PAGE, EQGotoParam.FOR_ALL_CTRL}, new int[]{7031, 2811, EQGotoParam.FOR_ALL_FRAME, 0, 0, EQGotoParam.FOR_ALL_PAGE, EQGotoParam.FOR_ALL_CTRL}, new int[]{7134, 2811, EQGotoParam.FOR_ALL_FRAME, 0, 0, EQGotoParam.FOR_ALL_PAGE, EQGotoParam.FOR_ALL_CTRL}, new int[]{100, 2811, EQGotoParam.FOR_ALL_FRAME, 1559, 0, EQGotoParam.FOR_ALL_PAGE, 4413}, new int[]{101, 2811, EQGotoParam.FOR_ALL_FRAME, 1559, 0, EQGotoParam.FOR_ALL_PAGE, 4413}};
    private byte mCreateParamBy = -1;
    private int mCtrlId;

    public EQGotoChargeFrameAction(int sysEventType, int gotoFrameId, byte createParamBy, int ctrlId) {
        super(sysEventType, gotoFrameId);
        this.mCreateParamBy = createParamBy;
        this.mCtrlId = ctrlId;
    }

    /**
     * Linear scan that stops at the first row whose column 0 equals techId; with no match, row
     * becomes -1 and the parameter's usage fields keep whatever values they had.
     */
    private void setGotoParamByTechId(EQGotoParam param, int techId) {
        int length = techIdToParamUser.length;
        int row = 0;
        while (true) {
            if (row >= length) {
                row = -1;
                break;
            } else if (techIdToParamUser[row][0] == techId) {
                break;
            } else {
                row++;
            }
        }
        if (row != -1) {
            param.mUsedFrameQueueId = techIdToParamUser[row][1];
            param.mUsedFrameId = techIdToParamUser[row][2];
            param.mUsedPageNaviId = techIdToParamUser[row][3];
            param.mUsedPageQueueId = techIdToParamUser[row][4];
            param.mUsedPageId = techIdToParamUser[row][5];
            param.mUsedCtrlId = techIdToParamUser[row][6];
        }
    }

    /**
     * Must run before the parameter is read; otherwise getParam returns whatever was set earlier,
     * possibly null.
     */
    public void createAndSetParam() {
        if (this.mCreateParamBy == 1) {
            int chargeTechIdFromCtrlId = EQChargeHelper.getChargeTechIdFromCtrlId(this.mCtrlId);
            // A tech id of 0 means the control has no charge tech, so nothing is built.
            if (chargeTechIdFromCtrlId != 0) {
                EQLookedStockInfo lookedStockInfo = EQChargeFunctionManager.getLookedStockInfo(chargeTechIdFromCtrlId);
                if (lookedStockInfo != null) {
                    EQTechStockInfo createTechStockInfo = HexinUtils.createTechStockInfo(lookedStockInfo, chargeTechIdFromCtrlId);
                    EQGotoParam gotoParam = new EQGotoParam(21, createTechStockInfo);
                    setGotoParamByTechId(gotoParam, chargeTechIdFromCtrlId);
                    setParam(gotoParam);
                }
            }
        }
    }

    @Override // com.evtanix.app.event.action.EQGotoFrameAction, com.evtanix.app.event.action.EQAction, com.evtanix.util.config.ClassType
    public int getClassType() {
        return 7531;
    }
}
