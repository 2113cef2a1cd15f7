package unnamed;

import java.util.Observable;

/**
 * Observable that delivers each published message to its registered observers.
 */
public class MessageSource extends Observable {
    public void publish(PushMessageInfo message) {
        // Observable only notifies observers after being marked as changed
        setChanged();
        notifyObservers(message);
    }
}
