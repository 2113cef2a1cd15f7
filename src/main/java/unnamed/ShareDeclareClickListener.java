/*
 * Click handler that first records the dxjl.declare event and then asks the DxjlDeclarePage it
 * holds to share.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.DxjlDeclarePage;

// ------- 分享声明页面微信好友点击回调 -------
public class ShareDeclareClickListener implements View.OnClickListener
{
    final DxjlDeclarePage page;

    public ShareDeclareClickListener(DxjlDeclarePage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        HexinCBASUtil.logEvent("dxjl.declare");
        this.page.shareWeiXinFriends();
    }
}
