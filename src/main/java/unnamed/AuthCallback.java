package unnamed;

public interface AuthCallback {
	/**
	 * 认证回调，认证失败回调
	 * 
	 * @param str
	 */
	public void onResult(String str);

	/**
	 * 认证成功回调，此事件回调在ui线程，此事件回调不可阻塞
	 */
	public void onSuccess();
}
