/*
 * Holds one fund position as strings, with helpers that format the net value and judge whether the
 * record has data to show.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

public class IfundRecord {
    public String code;
    public String cost;
    public String marketValue;
    public String name;
    public String netValue;
    public String profitRatio;
    public String volume;

    public String formatNetValue() {
        // 格式化净值，非数字时返回"--"
        return HexinUtils.isNumerical(netValue)?ChiCangSyncManagerUtil.formatDoubleValue(Double.parseDouble(netValue)):"--";
    }

    public boolean hasValidData() {
        // && binds tighter than ||, so this is true when name, code and cost are all valid or when
        // marketValue is valid. Only marketValue "1.2" gives true; name and code with cost "--"
        // and no marketValue give false.
        return isValidValue(name) && isValidValue(code) && isValidValue(cost)
                || isValidValue(marketValue)
                || (isValidValue(profitRatio) && isValidValue(marketValue) && isValidValue(netValue));
    }

    private boolean isValidValue(String data){
        // data存在，并且不是"--"
        if(!TextUtils.isEmpty(data) && !data.equals("--")){
            return true;
        }
        return false;
    }
}
