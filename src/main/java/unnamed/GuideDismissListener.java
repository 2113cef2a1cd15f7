/*
 * Records that a guide was seen when its window closes, for either a ChicangGuidePopup or a
 * GuidePopupHelper. The chosen constructor sets exactly one reference, and onDismiss routes on
 * whether helper is null.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * ChicangGuidePopup中showPopup方法初始化的OnDismissListener接口实现类
 */
class GuideDismissListener implements PopupWindow.OnDismissListener
{
    // 外部类引用，用于访问外部类的内部成员变量
    final ChicangGuidePopup guide;
    
    GuideDismissListener(ChicangGuidePopup context)
    {
        this.helper = null;
        this.guide = context;
    }
    
    @Override
    public void onDismiss()
    {
        if (helper != null) {
            onDismissForGuidePopupHelper();
            return;
        }
        guide.saveTipShown();
    }


	final GuidePopupHelper helper;

	GuideDismissListener(GuidePopupHelper ll) {
		this.guide = null;
		this.helper = ll;
	}

	private void onDismissForGuidePopupHelper() {
		helper.saveDismissState();
	}
}
