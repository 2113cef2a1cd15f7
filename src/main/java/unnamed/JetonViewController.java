/*
 * Lets callers show or hide a view through two methods an implementer supplies.
 */
package unnamed;

public interface JetonViewController {
	
	/**
	 * 显示动态口令界面
	 */
	public void showJetonView();
	
	/**
	 * 隐藏动态口令界面
	 */
	public void hideJetonView();

}
