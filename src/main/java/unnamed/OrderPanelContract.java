package unnamed;

import java.util.Map;

/**
 * What the order panel model reports back: messages, new display values and the confirm dialog.
 */
public interface OrderPanelContract {

    interface OrderCallback {

        void showMessage(String msg, int msgType);

        void updateDisplay(Map<String, String> outputData);

        void showConfirmDialog(String title, String msg, String buttonText, String danger, int requestType);
    }
}
