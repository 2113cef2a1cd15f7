/*
 * Bar shown above the soft keyboard with three tap areas. One cycles the in-app keyboard between
 * number and letter layouts, or returns from the system keyboard. One switches to the system
 * keyboard, and one closes the keyboard. Views are bound after XML inflation and restyled on
 * attach and after each switch. The highlighted label and larger font follow the keyboard's
 * current board type. setSoftKeyboard and setEditText must be called before taps do anything,
 * since every tap is ignored while the keyboard is null.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ImeChangeBar extends LinearLayout implements View.OnClickListener {


    /**
     * Milliseconds; matches the delay used when returning from the system keyboard.
     */
    public static final int SWITCH_SOFTBOARD_DELAY_TIME = 200;

    /**
     * Display modes passed to dispalyType: which label is highlighted.
     */
    public static final int INPUT_THS_NUM = 0;
    public static final int INPUT_THS_LETTER = 1;
    public static final int INPUT_THIRD_KEYBOARD = 2;

    private TextView mThsNum;
    private TextView mThsLetter;
    private TextView mDevider;
    private TextView mThirdKeyBoard;
    private ImageView mImageClose;

    /**
     * Supplies the current board type and performs the switches; null makes onClick a no-op.
     */
    private HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * Used only to hide the system keyboard through its window token.
     */
    private EditText mEditText;

    public ImeChangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeChangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, not in the constructors, because the child views exist only after
        // inflation; initTheme relies on these fields.
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTheme();
    }

    public void setSoftKeyboard(HexinCommonSoftKeyboard softKeyboard) {
        this.mSoftKeyboard = softKeyboard;
    }

    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }


    /**
     * Looks up label and container views by id; the layout must contain all of them, or the
     * listener calls will fail on null.
     */
    private void init() {
        mThsNum = (TextView) findViewById(R.id.text_number);

        mThsLetter = (TextView) findViewById(R.id.text_letter);
        mDevider = (TextView) findViewById((R.id.text_devider));
        mThirdKeyBoard = (TextView) findViewById(R.id.text_chinese);

        mImageClose = (ImageView) findViewById(R.id.image_close);

        LinearLayout layoutNumber = (LinearLayout) this.findViewById(R.id.input_ths);
        LinearLayout layoutChnese = (LinearLayout) this.findViewById(R.id.input_chinese);
        LinearLayout layoutClose = (LinearLayout) this.findViewById(R.id.input_close);

        // The bar itself handles all three containers and dispatches on the clicked view's id.
        layoutNumber.setOnClickListener(this);
        layoutChnese.setOnClickListener(this);
        layoutClose.setOnClickListener(this);
    }


    /**
     * Applies theme colors and the border background, then derives the highlighted label from the
     * board type. Board type 7 is shown when no keyboard is attached.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.input_key_bg_up));
        mDevider.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));

        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.key_imebar_border));

        int displayType = 0;
        int focusNumber = 0;
        // 键盘类型: 7 数字, 1 字母, 16 系统键盘
        int current_Mode = (mSoftKeyboard != null) ? mSoftKeyboard.getCurrentBoardType() : 7;
        // Only board type 16 with a keyboard present counts as the system keyboard.
        boolean isSystem = (mSoftKeyboard != null && current_Mode == 16);
        if (isSystem) {
            displayType = INPUT_THIRD_KEYBOARD;
            // In this branch current_Mode is 16, so focusNumber is 0 and the number label gets the
            // larger font.
            focusNumber = (current_Mode == 1) ? 1 : 0;
        } else {
            // Board type 1 highlights the letter label; any other value, 7 included, highlights
            // the number label.
            displayType = (current_Mode == 1) ? INPUT_THS_LETTER : INPUT_THS_NUM;
            focusNumber = (current_Mode == 1) ? 1 : 0;
        }

        dispalyType(displayType, focusNumber);

        // The close arrow has separate day and night drawables; any theme other than day gets the
        // night one.
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
            mImageClose.setImageResource(R.drawable.account_icon_arrowdown_new);
        } else {
            mImageClose.setImageResource(R.drawable.account_icon_arrowdown_new_night);
        }

    }

    /**
     * The chosen label gets the highlight color; the others get the theme label color. Only the
     * number and letter labels change size, and the system label's size is never touched.
     */
    private void dispalyType(int iShowType, int iFocusLetter) {
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.input_imebar_default_font);
        int checkedSize = getResources().getDimensionPixelSize(R.dimen.input_imebar_checked_font);
        switch (iShowType) {
            case INPUT_THS_NUM:     //同花顺数字
                mThsNum.setTextColor(getResources().getColor(R.color.input_hit_key_mode));
                mThsLetter.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));
                mThirdKeyBoard.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));

                mThsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedSize);
                mThsLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);

                break;

            case INPUT_THS_LETTER:      // 同花顺字母
                mThsNum.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));
                mThsLetter.setTextColor(getResources().getColor(R.color.input_hit_key_mode));
                mThirdKeyBoard.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));

                mThsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
                mThsLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedSize);
                break;

            case INPUT_THIRD_KEYBOARD:      // 第三方
                mThsNum.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));
                mThsLetter.setTextColor(ThemeManager.getColor(getContext(), R.color.input_key_label_color));
                mThirdKeyBoard.setTextColor(getResources().getColor(R.color.input_hit_key_mode));

                // The system-keyboard case still enlarges one of the in-app labels, chosen by
                // iFocusLetter (0 for number, otherwise letter).
                if (iFocusLetter == 0) {
                    mThsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedSize);
                    mThsLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);

                } else {
                    mThsNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
                    mThsLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedSize);
                }
                break;
        }
    }

    // 软键盘切换/系统键盘切换/关闭键盘 等监听
    @Override
    public void onClick(View v) {
        // Taps are ignored until setSoftKeyboard has supplied a keyboard.
        if (mSoftKeyboard == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.input_ths) {
            handleInputThs();
        } else if (id == R.id.input_chinese) {
            handleInputChinese();
        } else if (id == R.id.input_close) {
            handleInputClose();
        }
    }

    // 关闭键盘键
    private void handleInputClose() {
        // The in-app keyboard is hidden directly. While the system keyboard (16) is active, the
        // system input method is hidden through the edit text instead.
        if (mSoftKeyboard.getCurrentBoardType() != 16) {
            mSoftKeyboard.hideSoftKeyboard();
            return;
        }
        KeyBoardUtil.handleSystemInput(mEditText, false);
    }

    // 系统键盘切换键
    private void handleInputChinese() {
        // Already on the system keyboard, so there is nothing to switch.
        if (mSoftKeyboard.getCurrentBoardType() == 16) {
            return;// 如果当前是系统键盘不处理任何操作。
        }
        // The in-app keyboard is hidden before the system one is switched in, so both are never
        // shown together.
        mSoftKeyboard.hideSoftKeyboard();
        mSoftKeyboard.switchSystemSoftKeyBoard();
    }

    // 同花顺键盘切换键处理
    private void handleInputThs() {
        // Toggles between board 7 and board 1; from the system keyboard it hides the system input
        // method and then switches back.
        if (mSoftKeyboard.getCurrentBoardType() == 7) {
            // 数字切字母
            mSoftKeyboard.switchToThisKeyboard(1);
        } else if (mSoftKeyboard.getCurrentBoardType() == 1) {
            // 字母切数字
            mSoftKeyboard.switchToThisKeyboard(7);
        } else if (mSoftKeyboard.getCurrentBoardType() == 16) {
            // 系统键盘切回同花顺键盘
            KeyBoardUtil.handleSystemInput(mEditText, false);

            // The switch back to the in-app keyboard is posted 200 ms later, so it runs after the
            // hide request rather than in the same frame.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSoftKeyboard.switchHexinSoftKeyBoard();
                }
            }, 200);
        }
        // Restyles the labels from the board type read now; in the system-keyboard case this runs
        // before the delayed switch.
        initTheme();
    }
}
