package unnamed;

import android.content.Context;

import com.evtanix.exception.handler.ExceptionHandler;

/**
 * The last step of the application's start: the app's exception handler is registered.
 */
public class AppStartupInitializer {

    public static void init(Context context) {
        ExceptionHandler.register(context);
    }
}
