package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Receives the replies of a {@link BaseRequest} it was set on.
 */
public interface DataCallback {

    /** A reply arrived for the given request. */
    void receiveData(StuffBaseStruct data, BaseRequest request);
}
