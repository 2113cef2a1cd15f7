/*
 * Extends the platform Keyboard with keys whose types come from layout XML. While keys are parsed
 * it records the IME-action key and the cancel key. setImeOptions then relabels the action key
 * from the editor's IME options or custom action id. initCancelKeyTheme re-icons the cancel key
 * from the theme. The cancel key also accepts touches slightly below its bounds.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class LatinKeyboard extends Keyboard {
    public static final int INPUT_SIX = -10000;
    public static final int INPUT_THREE = -30000;
    public static final int INPUT_ZERO = -50000;
    public static final int INPUT_3ZERO = -50001;

    public static final String INPUT_SIX_STR = "600";
    public static final String INPUT_THREE_STR = "300";
    public static final String INPUT_2ZERO_STR = "00";
    public static final String INPUT_3ZERO_STR = "000";

    /**
     * Custom IME action ids, matched against EditorInfo.actionId when no standard action applies.
     */
    public static final int KEYBOARD_KEY_IMEACTION_ID = 100001;

    public static final int IME_ACIONT_OK = 7;
    public static final int IME_ACIONT_BUY = 8;
    public static final int IME_ACIONT_SELL = 9;

    /**
     * Plain key descriptor; fields not passed to a constructor stay null.
     */
    public static class KeyModel{
        public int keycode;
        public String cbasId;
        public String label;

        public KeyModel(int keycode){
            this.keycode=keycode;
        }

        public KeyModel(int keycode,String cbasId){
            this.keycode=keycode;
            this.cbasId=cbasId;
        }

        public KeyModel(int keycode,String cbasId,String label){
            this.keycode=keycode;
            this.label=label;
            this.cbasId=cbasId;
        }


    }

    /**
     * Key code marking the action key that setImeOptions relabels.
     */
    public static final int KEYCODE_IME_ACTION = -101;

    /**确定 回车 键码 [-101]**/
    private Key mEnterKey;


    public static final int KEYCODE_CHANGE_SYSTEM = -100;
    public static final int KEYCODE_CHANGE_TO_ABC = -102;
    public static final int KEYCODE_CHANGE_TO_CHARACTOR = -103;
    public static final int KEYCODE_CHANGE_TO_123 = -104;

    public static final int KEYCODE_ALL = -60000;
    public static final int KEYCODE_HALF = -60001;
    public static final int KEYCODE_ONE_THIRD = -60002;
    public static final int KEYCODE_ONE_FOURTH = -60003;
    public static final int KEYCODE_TWO_THIRD = -60004;

    /**
     * Null until a key with Keyboard.KEYCODE_CANCEL has been parsed.
     */
    private Key mCancelKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);

    }

    public LatinKeyboard(Context context, int layoutTemplateResId,
                         CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }

    /**
     * Called by the Keyboard constructor for each key in the XML, so both recorded keys are set
     * once construction finishes; if several keys match, the last one parsed wins.
     */
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        // Every key is created as a LatinKey to get the enlarged cancel touch area.
        Key key = new LatinKey(res, parent, x, y, parser);
        if (key.codes[0] == KEYCODE_IME_ACTION) {
            mEnterKey = key;
        } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            this.mCancelKey=key;
        }
        
        return key;
    }

    public void initCancelKeyTheme(Context context) {
    	// No-op if the layout has no cancel key.
    	if(mCancelKey==null||context==null){
    		return;
    	}
        mCancelKey.icon = context.getResources().getDrawable(
                ThemeManager.getDrawableRes(context,
                        R.drawable.sym_keyboard_done));
    }


    /**
     * Does nothing when the layout has no action key. Standard actions set a label or icon.
     * Everything else falls through to the custom actionId mapping.
     */
    public void setImeOptions(Resources res, EditorInfo editorInfo) {
        if (mEnterKey == null) {
            return;
        }
        int notUseActionId = 0;
        // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when it is set no case matches.
        // Example: IME_ACTION_DONE with that flag goes to the default branch.
        switch (editorInfo.imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                // A non-empty action label from the editor takes priority over the built-in text.
                if (editorInfo.actionLabel != null
                        && !"".equals(editorInfo.actionLabel)) {
                    mEnterKey.label = editorInfo.actionLabel;
                } else {
                    mEnterKey.label = res.getText(R.string.label_go_key);
                }
                break;

            // The only standard case that shows an icon; iconPreview is left as it was.
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.icon = res
                        .getDrawable(R.drawable.sym_keyboard_search);
                mEnterKey.label = null;
                break;

            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;

            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.keyboard_key_next);
                break;

            case EditorInfo.IME_ACTION_DONE:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                if (editorInfo.actionLabel != null
                        && !"".equals(editorInfo.actionLabel)) {
                    mEnterKey.label = editorInfo.actionLabel;
                } else {
                    mEnterKey.label = res.getText(R.string.label_ok_key);
                }
                break;

            default:
                notUseActionId = 1;
                break;
        }

        // Custom ids: 7 gives OK text, 8 and 9 give buy and sell icons, and any other id gives
        // "next" text.
        if (notUseActionId == 1) { //如果没有使用系统的按钮样式，使用自定义的按钮样式
            switch (editorInfo.actionId) {
                case IME_ACIONT_OK:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    if (editorInfo.actionLabel != null
                            && !"".equals(editorInfo.actionLabel)) {
                        mEnterKey.label = editorInfo.actionLabel;
                    } else {
                        mEnterKey.label = res.getText(R.string.label_ok_key);
                    }

                    break;
                case IME_ACIONT_BUY:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = res.getDrawable(R.drawable.hexin_keyboard_buy);
                    mEnterKey.label = null;
                    break;
                case IME_ACIONT_SELL:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = res.getDrawable(R.drawable.hexin_keyboard_sell);
                    mEnterKey.label = null;
                    break;
                // Unknown action ids still produce a labelled key and never a blank one;
                // iconPreview is left unchanged here.
                default:
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.keyboard_key_next);
                    break;
            }
        }
    }

    static class LatinKey extends Keyboard.Key {
        public LatinKey(Resources res, Keyboard.Row parent, int x, int y,
                        XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {

            // Shifting the touch point up 10 px lets touches up to 10 px below the key's bottom
            // edge count. For example, a key spanning y 100..180 accepts y=185, which is tested as
            // 175.
            if (codes[0] == Keyboard.KEYCODE_CANCEL) {
                y -= 10; //右下角键 响应区域超出正常区域
            }
            return super.isInside(x, y);
        }
    }
}
