/*
 * Closes a guide popup on tap for either of two owners. Each constructor sets one of guide or
 * helper and leaves the other null, and onClick routes by checking helper first. Each owner is
 * dismissed only when its popupWindow field is non-null.
 */
package unnamed;

import android.view.View;

/**
 * ChicangGuidePopup中showPopup方法初始化的OnClickListener接口实现对象
 */
class GuideClickListener implements View.OnClickListener
{
    // 外部类引用，用于访问外部类的内部成员变量
    final ChicangGuidePopup guide;
    
    GuideClickListener(ChicangGuidePopup context)
    {
        this.helper = null;
        this.guide = context;
    }
    
    @Override
    public void onClick(View view)
    {
        if (helper != null) {
            onClickForGuidePopupHelper(view);
            return;
        }
        if (guide.popupWindow != null)
        {
            guide.dismissPopup(guide.popupWindow);
        }
    }


	final GuidePopupHelper helper;

	GuideClickListener(GuidePopupHelper hp) {
		this.guide = null;
		this.helper = hp;
	}

	private void onClickForGuidePopupHelper(View v) {
		if (helper.popupWindow != null) {
			helper.dismissPopup(helper.popupWindow);
		}
		
	}
}
