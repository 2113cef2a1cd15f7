package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callback for buried point upload.
 * <p>
 * On success ({@code error_no == 0}), clears the pending records.
 * Otherwise, saves the records to the cache file.
 */
class BuriedPointCallback extends AbstractCallback<JSONObject> {
    final BuriedPointCollector owner;

    BuriedPointCallback(BuriedPointCollector outer) {
        this.owner = outer;
    }

    @Override
    public void onResponse(int responseCode, HttpRequestResult<JSONObject> response) {
        JSONObject result = response.getData();
        try {
            // Only error_no 0 clears the buffer. Any other value saves the buffer to the file and
            // keeps it in memory. A missing error_no throws and leaves everything unchanged.
            if (result.getInt("error_no") == 0) {
                owner.pendingRecords.clear();
            } else {
                owner.saveCache();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
