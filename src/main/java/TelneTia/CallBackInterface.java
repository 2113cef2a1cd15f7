package TelneTia;

/**
 * Told the outcome of a Request: the request itself as context, its fields, and the answer's
 * fields or the error text.
 */
public interface CallBackInterface {
	void OnAns(Object context, HS2013 request, HS2013 answer);

	void OnError(Object context, HS2013 request, String errorMessage);
}
