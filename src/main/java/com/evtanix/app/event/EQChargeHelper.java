/*
 * Maps technical-indicator control ids to charged technical-indicator ids and back, using a table
 * of pairs searched linearly in either direction.
 */
package com.evtanix.app.event;

public class EQChargeHelper {
    /**
     * Each row is {control id, tech id}. Lookups stop at the first match, so tech id 100, paired
     * with both 65030 and 6616, maps back to 65030.
     */
    public static int ctrlToChargeTechId[][] = {
        {65026,7130}, {65025,7030}, {65028,7131},{65052,7132},{65053,7133},
        {65027,7031}, {65054,7032},{65030,100},{65029,101},{65055,102},
        {6616, 100},{6617, 101}, {65021,7134}, {65056,7135},{65057,7136},
        {65058,7137},{65059,7138}, {65060,7139}
    };
    /**
     * Uses the same {control id, page id} layout; five control ids share page id 1258.
     */
    public static int ctrlToChargePageId[][] = {
        {65019, 1284}, {65020,1291}, {65024,1288}, {65022,1287},
        {65023,1286}, {65037,1258}, {65038,1258},
        {65039,1258}, {65040,1258}, {65041,1258}
    };
    
    /**技术指标控件id 转换为 付费技术指标 id
     * @param ctrlId 控件id
     * @return 付费技术指标 id
     */
    public static int getChargeTechIdFromCtrlId(int ctrlId) {
        // Returns 0 when no row matches, for example for 65019, which appears only in the page
        // table.
        int techId = 0;
        int count = ctrlToChargeTechId.length;
        for (int i = 0; i < count; i++) {
            if (ctrlToChargeTechId[i][0] == ctrlId) {
                techId = ctrlToChargeTechId[i][1];
                break;
            }
        }
        return techId;
    }
    
    /**付费技术指标 id  转换为  技术指标控件id
     * @param techId 付费技术指标 id
     * @return 控件id
     */
    public static int getCtrlIdFromChargeTechId(int techId) {
        // Also returns 0 when nothing matches. For example, 7130 scans to the first row and
        // returns 65026.
        int ctrlId = 0;
        int count = ctrlToChargeTechId.length;
        for (int i = 0; i < count; i++) {
            if (ctrlToChargeTechId[i][1] == techId) {
                ctrlId = ctrlToChargeTechId[i][0];
                break;
            }
        }
        return ctrlId;
    }
}
