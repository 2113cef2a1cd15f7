/*
 * Turns any PushMessageInfo into the parcelable PushMessage by calling its toPushMessage. The
 * private constructor leaves only the static method for callers.
 */
package unnamed;

public class PushMessageConverter {
    private final static PushMessageConverter instance = new PushMessageConverter();
    private PushMessageConverter() {
        super();
    }

    public static PushMessage toParcelable(PushMessageInfo response) {
        return response.toPushMessage();
    }

}
