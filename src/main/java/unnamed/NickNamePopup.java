package unnamed;

import android.content.Context;

/**
 * The bottom input popup of the lgt (community) content page for the user's nickname.
 */
public class NickNamePopup extends InputPopupWindow {

    public NickNamePopup(Context context) {
        super(context);
        setTitle("设置昵称");
        // LgtUtils.isValidNickname takes names of two characters and more.
        minLength = 1;
    }

    /** The nickname to start from. */
    public void setNickName(String nickName) {
        setInputText(nickName);
    }
}
