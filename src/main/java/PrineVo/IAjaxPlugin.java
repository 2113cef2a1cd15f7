package PrineVo;

/**
 * Answers the requests of one local url (see AjaxEngine.AddAjaxPlugin). A plugin that answers
 * later returns null and sends its answer through session.SendResponse.
 */
public interface IAjaxPlugin
{
	NanoHTTPD.Response GetResponse(NanoHTTPD.IHTTPSession session, NanoHTTPD.Parms parms, NanoHTTPD.Parms header, String uri);
}
