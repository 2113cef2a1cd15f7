/*
 * Callback for the request sent by YybHelper.reportYyb; a successful reply is ignored.
 */
package unnamed;

final class YybReportCallback extends AbstractCallback<String> {
    @Override
    public void onSuccess(int code, HttpRequestResult<String> response) {
    }
}
