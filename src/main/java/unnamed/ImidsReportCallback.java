/*
 * Callback for the request sent by PushTipHelper.reportPhoneId; a successful reply is ignored.
 */
package unnamed;

final class ImidsReportCallback extends AbstractCallback<String> {

    @Override
    public void onSuccess(int code, HttpRequestResult<String> response) {
    }

}
