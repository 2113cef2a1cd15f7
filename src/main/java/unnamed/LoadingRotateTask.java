/*
 * Each run turns the image matrix 20 degrees counter-clockwise about the view's centre and reposts
 * itself after 80 ms. A full turn takes 18 steps, or 1440 ms. It stops once the dialog removes it
 * or the image is null.
 */
package unnamed;

/** Rotates the loading image every 80ms. */
class LoadingRotateTask implements Runnable {
    final LoadingDialog owner;
    LoadingRotateTask(LoadingDialog owner) { this.owner = owner; }

    @Override
    public void run() {
        if (owner.imageView != null) {
            owner.imageView.getImageMatrix().postRotate(-20.0f, (((float) owner.imageView.getWidth()) * 1.0f) / 2.0f, (((float) owner.imageView.getHeight()) * 1.0f) / 2.0f);
            owner.imageView.invalidate();
            owner.handler.postDelayed(owner.rotateTask, 80);
        }
    }
}
