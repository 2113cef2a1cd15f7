package PrineVo;

/**
 * Turns a request parameter value as the page sent it into plain text (see
 * NanoHTTPD.SetHttpParmsDecrypt).
 */
public interface IHttpParmsDecrypt
{
	String Decrypt(String key);
}
