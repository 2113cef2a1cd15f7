/*
 * Exposes a wearable send-message result through this package's interface, converting its status
 * with ResultConverter.
 */
package unnamed;

import com.google.android.gms.wearable.MessageApi;

final class SendMessageResultImpl implements WearMessageApi.SendMessageResult {

  final MessageApi.SendMessageResult result;

  SendMessageResultImpl(MessageApi.SendMessageResult result) {
    this.result = result;
  }

  @Override
  public DataApiResults.Status getStatus() {
    return ResultConverter.convertStatus(result.getStatus());
  }
}
