/*
 * Hooks that run around each request. BeginReqXml fills the shared fields and the token chosen by
 * tokentype, then picks the link; EndReqXml saves the Token from the reply into the same static
 * slot. The three static token slots are used as follows: tokentype 1 uses Rzrq_Token, 2 uses
 * Qh_Token, and any other value uses Stock_Token. Because the slots are static, a token saved from
 * one reply is sent with every later request of that type.
 */
package unnamed;

import TelneTia.HS2013;
import TelneTia.Request;

import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpReqXmlFunction;

public class TokenRequestCallback implements TztWebHttpReqXmlFunction {
    final TztResourceInitData initData;
    public TokenRequestCallback(TztResourceInitData initData) { this.initData = initData; }
    @Override
    public void EndReqXml(Request pReq, HS2013 pRes) {
        // A null reply leaves every token as it was.
        if(pRes != null) {
            // The type is read from the request, not the reply, so the reply's token lands in the
            // slot that the request used.
            int nTokentype = pReq.GetInt("tokentype");
            switch (nTokentype) {
                case 1:
                    // The stored token is passed as the fallback, so a reply without a Token keeps
                    // the old value.
                    TztResourceInitData.Rzrq_Token = pRes.GetString("Token", TztResourceInitData.Rzrq_Token);
                    break;
                case 2:
                    TztResourceInitData.Qh_Token = pRes.GetString("Token", TztResourceInitData.Qh_Token);
                    break;
                default:
                    TztResourceInitData.Stock_Token = pRes.GetString("Token", TztResourceInitData.Stock_Token);
                    break;
            }
        }
    }

    @Override
    public void BeginReqXml(Request pReq) {
        // A non-empty static MOBILECODE takes priority over the "mobilecode" entry from the init
        // map.
        if(TztResourceInitData.MOBILECODE != null && TztResourceInitData.MOBILECODE.length() > 0)
            pReq.SetString("MobileCode", TztResourceInitData.MOBILECODE);
        else
            pReq.SetString("MobileCode", initData.getHashMap().get("mobilecode", 0));
        pReq.SetString("MobileType", initData.m_AyHashMap.get("mobiletype", 0));
        pReq.SetString("cfrom", initData.m_AyHashMap.get("tztcfrom", 0));
        pReq.SetString("tfrom", initData.m_AyHashMap.get("tzttfrom", 0));
        pReq.SetString("op_station", TztResourceInitData.HARDNO.get_HardNo());
        String sTokenkey = "";
        // For example, tokentype 2 sends Qh_Token, and the reply to that request later replaces
        // Qh_Token.
        int nTokentype = pReq.GetInt("tokentype");
        switch(nTokentype) {
            case 1:
                sTokenkey = TztResourceInitData.Rzrq_Token;
                break;
            case 2:
                sTokenkey = TztResourceInitData.Qh_Token;
                break;
            default:
                sTokenkey = TztResourceInitData.Stock_Token;
                break;
        }
        pReq.SetString("Token", sTokenkey);
        // When the request has no reqlinktype, LinkTypeTrade is used to pick the link.
        int link = pReq.GetInt("reqlinktype", TztResourceInitData.LinkTypeTrade);
        pReq.link = initData.getLinkWithType(link);
    }
}
