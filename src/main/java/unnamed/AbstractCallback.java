package unnamed;

import com.evtanix.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an asynchronous request of HttpRequestFactory, called on the main thread. The type
 * argument of the subclass (String, byte[], JSONObject or Bitmap) is the type the body is read as.
 * onResponse gets every answer; by default it hands a success to onSuccess and the rest to
 * onFailure.
 */
public abstract class AbstractCallback<T> {

    private static final String TAG = "AbstractCallback";

    /** The body type named by the subclass; String when it names none. */
    public Type getResultType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != AbstractCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return String.class;
    }

    public void onResponse(int code, HttpRequestResult<T> response) {
        if (response.isSuccess()) {
            onSuccess(code, response);
        } else {
            onFailure(code, response);
        }
    }

    public void onSuccess(int code, HttpRequestResult<T> response) {
    }

    public void onFailure(int code, HttpRequestResult<T> response) {
        Log.e(TAG, "request failed, code=" + code + ", error=" + response.getException());
    }

    /** An image target's request has been sent (HttpRequest.into); taskType is 0. */
    public void onLoading(int taskType) {
    }

    /** An image target's request could not be sent, its address being none (HttpRequest.into). */
    public void onError(int taskType) {
    }
}
