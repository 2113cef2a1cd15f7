package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;

/**
 * The input popup titled as a reply, holding the reply target it was opened for. It enables submit
 * for any non-empty text and prefixes non-blank hints.
 */
public class ReplyPopupWindow extends InputPopupWindow{

	private ReplyModel.ReplyTarget replyTarget;
	
	public ReplyPopupWindow(Context context) {
		super(context);
		setTitle(context.getString(R.string.reply_lable));
		// Set after the super constructor; the text watcher reads it on each edit, so a single
		// character is enough to enable submit.
		minLength = 0;
	} 
	
	public void setReplyTarget(ReplyModel.ReplyTarget replyTarget) {
		this.replyTarget = replyTarget;
	}
	
	public ReplyModel.ReplyTarget getReplyTarget() {
		return replyTarget;
	}
	
	@Override
	public void setHint( String hint ){
		// Null or blank hints are passed on unchanged; others get the reply prefix, so "Tom"
		// becomes "回复：Tom".
		if(hint != null && hint.trim().length() > 0){
			hint = "回复：" + hint;
		}
		super.setHint(hint);
	}
	
}
