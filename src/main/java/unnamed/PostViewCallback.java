/*
 * Handler callback for a post view's messages. Code 1 reloads the preview image from the bitmap
 * cache, keyed by the preview URL, and shows a default background when nothing is cached. Code 23
 * calls the view's afterImageDownLoadFinish.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.lgt.PostView;

public class PostViewCallback implements Handler.Callback{
    final PostView view;
    
    public PostViewCallback(PostView postView){
    	view = postView;
    }

	@Override
	public boolean handleMessage(Message msg) {
		 switch (msg.what) {
         case 1: {
             // 刷新预览图
             if (PostView.getPreviewUrl(view) != null && PostView.getPreviewUrl(view).trim().length() > 0) {
                 // Passes view id 1, which matches this case, and uses the preview URL as both the
                 // URL and the cache key.
                 Bitmap bitmapPreview = LgtUtils.loadCachedBitmap(view.handler, 
                         1, PostView.getPreviewUrl(view), PostView.getPreviewUrl(view), false);

                 if (PostView.getPreviewImage(view) != null) {
                     if (bitmapPreview != null) {
                         PostView.getPreviewImage(view).setImageBitmap(bitmapPreview);
                     } 
                     else {
                         PostView.getPreviewImage(view).setImageResource(R.drawable.background_default);
                     }
                 }
             }
         }
             break;

         case 23: {
        	 view.afterImageDownLoadFinish();
			break;
	     }
	     default:
	         break;
	     }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
	}
    	
    };
