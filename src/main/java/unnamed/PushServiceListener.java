package unnamed;

/**
 * A page that PushService tells about new push messages (see PushService.addListener).
 */
public interface PushServiceListener {

	void notityPushUpdate();
}
