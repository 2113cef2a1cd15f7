/*
 * Watches the Yysgpage code field. When the text reaches exactly six characters, it sends a 2026
 * control request carrying the code under key 2102 to the page's instance. Any other non-empty
 * text, including seven or more characters, marks the code unchecked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.yysg.Yysgpage;
import com.evtanix.middleware.param.ParamEnum;

/**
 * 输入满 6 位后发送请求
 *
 */
public class YysgCodeWatcher implements TextWatcher {

    /**
     * 委托页面
     */
    final Yysgpage page;

    /**
     * @param page 委托页面
     */
    public YysgCodeWatcher(Yysgpage page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String code = s.toString();
        if (code.length() == 6) {
            RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "2026");
            param.putCtrl(2102, code);
            page.request0(Yysgpage.getInstanceId(page), param.build());
        } else if (code != null && !"".equals(code)) {
            Yysgpage.setCodeChecked(page, false);
        }
    }
}
