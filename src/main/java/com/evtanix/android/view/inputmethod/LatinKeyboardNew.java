/*
 * Keyboard built from an XML layout whose keys hit-test the cancel key lower, and whose action key
 * is relabelled to suit the focused editor. While the base class parses the XML, it calls
 * createKeyFromXml for each key, and that method remembers the action key and the cancel key.
 * initCancelKeyTheme and setImeOptions then restyle those remembered keys, so they only work after
 * construction and do nothing if the layout has no such key. KeyModel is a separate holder for a
 * key code with an optional id and label.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class LatinKeyboardNew extends Keyboard {

    /**
     * keyboard 回车键的ID
     */
    public final static int KEYBOARD_KEY_IMEACTION_ID = 100001;

    /**
     * 系统输入法切换按钮的键盘
     */
    public static final int KEYCODE_CHANGE_SYSTEM = -100;

    /**
     * 内置ime键盘按回车时的键盘
     */
    public static final int KEYCODE_IME_ACTION = -101;

    /**
     * 切换到ABC键盘按钮的键盘
     */
    public static final int KEYCODE_CHANGE_TO_ABC = -102;

    /**
     * 切换到字符的键盘
     */
    public static final int KEYCODE_CHANGE_TO_CHARACTOR = -103;

    /**
     * 切换到123键盘按钮的键盘
     */
    public static final int KEYCODE_CHANGE_TO_123 = -104;

    public static final int INPUT_THREE = -30000;
    public static final String INPUT_THREE_STR = "300";
    /**
     * 沪
     */
    public static final int INPUT_SIX = -10000;
    public static final String INPUT_SIX_STR = "600";
    /**
     * 深
     */
    public static final int INPUT_ZERO = -50000;
    public static final String INPUT_2ZERO_STR = "00";
    public static final int INPUT_3ZERO = -50001;
    public static final String INPUT_3ZERO_STR = "000";

    /**
     * 通用按钮
     */
    public static final int KEYCODE_ALL = -60000;

    public static final int KEYCODE_HALF = -60001;
    public static final int KEYCODE_ONE_THIRD = -60002;
    public static final int KEYCODE_ONE_FOURTH = -60003;
    public static final int KEYCODE_TWO_THIRD = -60004;

    public LatinKeyboardNew(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public LatinKeyboardNew(Context context, int layoutTemplateResId,
            CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns,
                horizontalPadding);
    }

    /**
     * The base Keyboard constructor calls this once per key element. Only codes[0] is compared,
     * and when several keys share a code, the last one parsed is the one remembered.
     */
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        Key key = new LatinKey(res, parent, x, y, parser);
        if (key.codes[0] == LatinKeyboardNew.KEYCODE_IME_ACTION) {
            mEnterKey = key;
        } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            mCancelKey = key;
        }
        return key;
    }

    /**
     * These fields have no initializer, so the values stored while the super constructor runs
     * createKeyFromXml are kept. An explicit "= null" here would run after that and clear them.
     */
    private Key mEnterKey;
    private Key mCancelKey;

    /**
     * Replaces the cancel key icon with the themed variant of sym_keyboard_done that ThemeManager
     * resolves. Nothing happens when no cancel key was parsed or when context is null.
     */
    public void initCancelKeyTheme(Context context) {
        if (mCancelKey != null && context != null) {
            mCancelKey.icon = context.getResources().getDrawable(
                    ThemeManager.getDrawableRes(context,
                            R.drawable.sym_keyboard_done));
        }
    }

    /**
     * Works in two stages: first the standard action bits of imeOptions, then, only if none of the
     * five handled actions matches, the app-defined actionId. Because IME_FLAG_NO_ENTER_ACTION is
     * part of the mask, setting that flag makes every standard case miss; for example, DONE with
     * the flag set falls through to the actionId switch. Returns early when the layout had no
     * action key.
     */
    public void setImeOptions(Resources res, EditorInfo editorInfo) {
        if (mEnterKey == null) {
            return;
        }
        boolean isChanged = true;
        switch (editorInfo.imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
        // GO and DONE use the editor's own actionLabel when it is non-empty, otherwise built-in
        // text. NEXT and SEND always use built-in text.
        case EditorInfo.IME_ACTION_GO:
            mEnterKey.iconPreview = null;
            mEnterKey.icon = null;
            // 设置actionlable，否则用默认的
            if (editorInfo.actionLabel != null
                    && !"".equals(editorInfo.actionLabel)) {
                mEnterKey.label = editorInfo.actionLabel;
            } else {
                mEnterKey.label = res.getText(R.string.label_go_key);
            }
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
        case EditorInfo.IME_ACTION_SEND:
            mEnterKey.iconPreview = null;
            mEnterKey.icon = null;
            mEnterKey.label = res.getText(R.string.label_send_key);
            break;
        // Search is the only standard action shown as an icon. The label is cleared so the icon is
        // what the key shows.
        case EditorInfo.IME_ACTION_SEARCH:
            mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
            mEnterKey.label = null;
            break;
        // Reached by IME_ACTION_UNSPECIFIED, NONE, PREVIOUS, and any value that carries
        // IME_FLAG_NO_ENTER_ACTION.
        default:
            isChanged = false;
            break;
        }
        if (!isChanged) {
            // actionId is matched against the values 7, 8 and 9 declared below. Any other id,
            // including 0, falls to the default, which shows the next label with no icon.
            switch (editorInfo.actionId) {
            case LatinKeyboardNew.IME_ACIONT_OK:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                if (editorInfo.actionLabel != null
                        && !"".equals(editorInfo.actionLabel)) {
                    mEnterKey.label = editorInfo.actionLabel;
                } else {
                    mEnterKey.label = res.getText(R.string.label_ok_key);
                }
                break;
            case LatinKeyboardNew.IME_ACIONT_BUY:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = res
                        .getDrawable(R.drawable.hexin_keyboard_buy);
                mEnterKey.label = null;
                break;
            case LatinKeyboardNew.IME_ACIONT_SELL:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = res
                        .getDrawable(R.drawable.hexin_keyboard_sell);
                mEnterKey.label = null;
                break;
            default:
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.keyboard_key_next);
                break;
            }
        }

    }

    /**
     * These are compared against EditorInfo.actionId in setImeOptions, not against imeOptions.
     */
    public static final int IME_ACIONT_OK = 7;
    public static final int IME_ACIONT_BUY = 8;
    public static final int IME_ACIONT_SELL = 9;

    /**
     * Plain mutable holder. The two-argument constructor leaves label null; the one-argument
     * constructor leaves both label and cbasId null.
     */
    public static class KeyModel {

        public int keycode;
        public String cbasId;
        public String label;

        public KeyModel(int keycode, String cbasKey) {
            this.keycode = keycode;
            this.cbasId = cbasKey;
        }

        public KeyModel(int keycode, String cbasKey, String label) {
            this.keycode = keycode;
            this.label = label;
            this.cbasId = cbasKey;
        }

        public KeyModel(int keycode) {
            this.keycode = keycode;
        }
    }

    /**
     * Key type that createKeyFromXml produces for every key of this keyboard.
     */
    static class LatinKey extends Keyboard.Key {

        public LatinKey(Resources res, Keyboard.Row parent, int x, int y,
                XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        /**
         * Overriding this method so that we can reduce the target area for the
         * key that closes the keyboard.
         */
        @Override
        public boolean isInside(int x, int y) {
            // The touch point is moved up 10 px, for the cancel key only, so the key's top 10 px
            // no longer count as a hit. For a key spanning y 100 to 160, a touch at 105 is tested
            // as 95.
            return super.isInside(x, codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }
    }
}
