/*
 * Turns the analysis HTTP result into a message for the page's handler. A success decodes the body
 * as UTF-8 and sends it with what = 0. A failure sends an empty message with what = 2.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.ZTAnalysisPage;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 涨停分析获取数据回调
 * 
 *
 */
public class AnalysisDataCallback extends AbstractCallback<byte[]> {
    
    private final ZTAnalysisPage page;

    public AnalysisDataCallback(final ZTAnalysisPage pPage) {
        super();
        this.page = pPage;
    }

    @Override
    public void onSuccess(final int pRequestId, final HttpRequestResult<byte[]> pResponse) {
        // data stays null when the body is null or cannot be decoded, and the handler then skips
        // parsing entirely.
        String data = null;
        byte[] result = pResponse.getData();
        try {
            if (result != null) {
                data = new String(result, "UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        
        Message msg = new Message();
        msg.what = 0;
        msg.obj = data;
        
        ZTAnalysisPage.getHandler(page).sendMessage(msg);
    }

    @Override
    public void onFailure(int requestId, HttpRequestResult<byte[]> response) {
        // The base failure handling runs before the page's handler is told.
        super.onFailure(requestId, response);
        ZTAnalysisPage.getHandler(page).sendEmptyMessage(2);
    }

}
