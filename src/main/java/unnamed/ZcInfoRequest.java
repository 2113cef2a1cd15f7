package unnamed;

import com.evtanix.util.Log;

/**
 * The capital summary the capital page (MyTradeCaptialPage.sendZCInfoToServer) reports for a real
 * account once its values are complete: user, broker, fund account, today's profit ratio, total
 * assets and two more capital figures. The server request that carries them is named nowhere in
 * the code, so request() sends nothing and only records the values in the log.
 */
public class ZcInfoRequest {

    public final String userId;
    public final String qsId;
    public final String zjzh;
    public final String ykb;
    public final String zzc;
    public final String zd;
    public final String ry;

    public ZcInfoRequest(String userId, String qsId, String zjzh, String ykb, String zzc, String zd, String ry) {
        this.userId = userId;
        this.qsId = qsId;
        this.zjzh = zjzh;
        this.ykb = ykb;
        this.zzc = zzc;
        this.zd = zd;
        this.ry = ry;
    }

    public void request() {
        Log.i("ZcInfoRequest", "zcinfo qsid=" + qsId + " ykb=" + ykb + " zzc=" + zzc);
    }
}
