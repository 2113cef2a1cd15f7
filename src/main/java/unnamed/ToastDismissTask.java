/*
 * Cancels and clears ToastUtil's shared toast, so the next showToast builds a new one.
 */
package unnamed;

final class ToastDismissTask implements Runnable {
    @Override
    public void run() {
        if(ToastUtil.toast != null){
        	ToastUtil.toast.cancel();
        	ToastUtil.toast = null;
        }
    }
}
