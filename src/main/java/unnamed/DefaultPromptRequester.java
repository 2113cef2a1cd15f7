/*
 * Requests the risk-tip control data, then decides whether to show the tip. A version string from
 * the reply is compared with the version saved in preferences. A new version resets the
 * "acknowledged" flag. The tip text is Base64 decoded as GB2312 and posted to the page unless the
 * version is unchanged and the flag is already true.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.text.TextUtils;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class DefaultPromptRequester extends RequestHandler {
    final RzrqFirstPage page;

    public DefaultPromptRequester(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void receive(StuffBaseStruct data) {
    	// Replies of any other type are ignored.
    	if(data instanceof StuffCtrlStruct){
	    	StuffCtrlStruct message = (StuffCtrlStruct) data;
	        final String fxjsVersion = message.getCtrlContent(36683);
			final String fxjsRet = message.getCtrlContent(36682);
			final String fxjsFlag = SPConfig.getStringSPValue(page.getContext(), "sp_rzrq_fxjs_version", "sp_rzrq_fxjs_version");
			// The version from the reply must be non-null, because equals is called on it.
			// Example: saved "3" and server "4" means "4" is saved and the flag is set to false.
			if (!(fxjsFlag != null && fxjsVersion.equals(fxjsFlag))) {
				SPConfig.saveStringSPValue(page.getContext(), "sp_rzrq_fxjs_version", "sp_rzrq_fxjs_version", fxjsVersion);
				SPConfig.saveBooleanSPValue(page.getContext(), "sp_rzrq_fxjs_flag", "sp_rzrq_fxjs_flag", false);
			}
			String displayText = fxjsRet;
			if (!TextUtils.isEmpty(fxjsRet)) {
				try {
					// 结尾的 = 被转义为 %3d
					if (displayText.endsWith("%3d")) {
						displayText = displayText.replace("%3d", "=");
					}
					// If decoding or the charset conversion throws, the text shown stays the raw
					// string, with any %3d already replaced.
					byte[] m_textBytes = Base64.decode(displayText, 0);
					String m_finalText = new String(m_textBytes, "gb2312");
					displayText = m_finalText;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Boolean isOpen = SPConfig.getBooleanSPValue(page.getContext(), "sp_rzrq_fxjs_flag", "sp_rzrq_fxjs_flag", false);
			// fxjsFlag still holds the value read before any save. So on a version change the tip
			// is always shown, and it is suppressed only once the same version meets a true flag,
			// which ConfirmDialogNoListener writes.
			if (!(fxjsVersion.equals(fxjsFlag) && isOpen)) {
				page.post(new RiskTipRunnable(this, displayText));
			}
    	}
    }

    @Override
    public void request() {
    	// Sends an empty body under an id from allocateId.
    	MiddlewareProxy.request(3846,
    	20043, allocateId(), "");
    }
}
