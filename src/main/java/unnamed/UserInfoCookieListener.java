/*
 * Callback for code that must be told when the user-info cookie changes.
 */
package unnamed;

public interface UserInfoCookieListener {
	public void notityUserInfoCookieUpdate(String cookie);
}
