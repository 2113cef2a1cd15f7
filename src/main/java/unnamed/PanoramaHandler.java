/*
 * Handles messages for a PanoramaService. For message what 65289, once the static a() check and
 * the per-service a(service) and b(service) checks pass, it reads a result string for the case in
 * arg1. The string is then handed on with a(service, strUrl), or for case 80 used to start a
 * second request by panoid. Otherwise failure is reported with a(service, false) and
 * onGetPanorama(null, -1) on the object from c(service).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.panorama.PanoramaService;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaHandler extends Handler {
    final PanoramaService service;

    public PanoramaHandler(PanoramaService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        String strUrl;
        JSONObject tmp;
        super.handleMessage(msg);
        // If any of the four conditions fails, the message gets only the base class handling.
        if (PanoramaService.a() != null
                && PanoramaService.a(this.service) != null
                && msg.what == 65289
                && PanoramaService.b(this.service)) {
            // The switch is entered when arg2 is non-zero or arg1 is not 64, 66 or 80, and an
            // unknown arg1 then returns through default with no callback; with arg2 == 0 and arg1
            // of 64, 66 or 80 the switch is skipped and the failure report after it runs.
            if (msg.arg2 != 0 || !(msg.arg1 == 66 || msg.arg1 == 64 || msg.arg1 == 80)) {
                switch (msg.arg1) {
                    case 64:
                        // Case 64 reads through c(f(service)) on the object from a(service); any
                        // result other than null, empty or "{}" goes to a(service, strUrl).
                        strUrl = PanoramaService.a(this.service).c(PanoramaService.f(this.service));
                        if (!(strUrl == null || strUrl.equals("") || strUrl.equals("{}") || strUrl.equals(""))) {
                            PanoramaService.a(this.service, strUrl);
                            return;
                        } else {
                            PanoramaService.a(this.service, false);
                            PanoramaService.c(this.service).onGetPanorama(null, -1);
                            return;
                        }
                    case 66:
                        // Case 66 reads through d(d(service), e(service)) and applies the same
                        // null, empty and "{}" test as case 64.
                        strUrl = PanoramaService.a(this.service).d(PanoramaService.d(this.service), PanoramaService.e(this.service));
                        if (strUrl == null || strUrl.equals("") || strUrl.equals("{}")) {
                            PanoramaService.a(this.service, false);
                            PanoramaService.c(this.service).onGetPanorama(null, -1);
                            return;
                        } else {
                            PanoramaService.a(this.service, strUrl);
                            return;
                        }
                    case 80:
                        // Case 80 reads through d(g(service)); a null, empty or "{}" result is
                        // reported before any JSON parsing.
                        strUrl = PanoramaService.a(this.service).d(PanoramaService.g(this.service));
                        if (strUrl == null || strUrl.equals("") || strUrl.equals("{}")) {
                            PanoramaService.a(this.service, false);
                            PanoramaService.c(this.service).onGetPanorama(null, -1);
                            return;
                        }
                        // The result is parsed for "panoid", and a second request by that id is
                        // made with the same object from c(service). A parse error is printed and
                        // ends the request as a failure.
                        try {
                            tmp = new JSONObject(strUrl);
                            String pid = tmp.optString("panoid");
                            PanoramaService.b(this.service, pid);
                            this.service.requestPanoramaById(pid, PanoramaService.c(this.service));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PanoramaService.a(this.service, false);
                            PanoramaService.c(this.service).onGetPanorama(null, -1);
                            return;
                        }
                    default:
                        return;
                }
            }
            PanoramaService.a(this.service, false);
            PanoramaService.c(this.service).onGetPanorama(null, -1);
        }
    }
}
