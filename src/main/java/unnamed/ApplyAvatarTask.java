/*
 * Runnable that DownloadCircleAvatarTask posts to the quick-login view once an avatar bitmap has
 * been fetched, so the view is updated from the view's own queue.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evtanix.android.component.QuickLogin;
import com.evtanix.util.HexinUtils;

class ApplyAvatarTask implements Runnable {
   final DownloadCircleAvatarTask task;
   final Bitmap bitmap;
   ApplyAvatarTask(DownloadCircleAvatarTask downloadCircleAvatarTask, Bitmap bitmap) {
      task = downloadCircleAvatarTask;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      // The drawable resource is set as the image first, then the circular bitmap goes in as the
      // background, so both layers are set on one view.
      QuickLogin.getAvatarView(task.login).setImageResource(R.drawable.singlelogin);
      // Width and height both come from the px102 dimension, cast from float to int, so any
      // fraction is truncated.
      Drawable drawable = new BitmapDrawable(task.login.getResources(),HexinUtils.createCircleBitmap(bitmap,
                  (int) task.login.getResources().getDimension(R.dimen.px102),
                  (int) task.login.getResources().getDimension(R.dimen.px102)));
      QuickLogin.getAvatarView(task.login).setBackgroundDrawable(drawable);
   }
   
}
