package unnamed;

/**
 * A page that PushService tells about new push messages (see PushService.addListener).
 */
public interface ComponentLifecycle3 {

	void notityPushUpdate();
}
