/*
 * Callback with three events: a switch change, completion, and a password value.
 */
package unnamed;

public interface PasswordStateCallback {

    void onSwitchChanged(boolean enabled);

    void onFinished();

    void onPasswordSet(String password);
}
