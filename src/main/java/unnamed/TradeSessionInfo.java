/*
 * Holds a trade session's account fields plus the agreement start and end times, and formats them
 * as request text for the agreement queries.
 */
package unnamed;

/**
 * 交易相关信息
 */
public class TradeSessionInfo {

	public String userId = "";
	public String fundAccount = "";
	public String qsid = "";
	public String entrustAccount = "";
	public String startTime = "";
	public String endTime = "";

	/**
	 * Yields "Host=dataserver_function", a newline, the Url line from buildUrlParams, then a
	 * newline and "flag=post".
	 */
	public String buildQueryParams(String functionId) {
		return new StringBuffer("Host=dataserver_function\n")
				.append(buildUrlParams(functionId))
				.append("\nflag=post")
				.toString();
	}

	/**
	 * The fields are joined by "!@#"; for example, userId u1, fundAccount f2 and qsid 7 give
	 * u1!@#f2!@#7.
	 */
	public String getSessionKey() {
		return new StringBuffer(userId)
				.append("!@#").append(fundAccount)
				.append("!@#").append(qsid)
				.toString();
	}

	private String buildUrlParams(String functionId) {
		return String.format("Url=userid=%1$s&zjzh=%2$s&terminal=9&qsid=%3$s&wtid=%4$s&version=1&functionid=%5$s",
				userId, fundAccount, qsid, entrustAccount, functionId);
	}
}
