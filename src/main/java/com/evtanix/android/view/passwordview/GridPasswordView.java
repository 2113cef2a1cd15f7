/*
 * Six-cell password entry: the first cell is an EditText that takes keyboard input, the other five
 * are TextViews, and every cell masks its text. The digits are kept in passwordArr, one string per
 * cell. The text watcher, click listener, delete action and change runnable are built around this
 * view and reach its arrays, length and listener through the static accessors. Only onForeground
 * attaches the password keyboard, so forceInputViewGetFocus shows it only after that call, and
 * onRemove releases both the keyboard and the listener.
 */
package com.evtanix.android.view.passwordview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.plat.android.R;

import unnamed.PasswordChangeRunnable;
import unnamed.PasswordClickListener;
import unnamed.PasswordDeleteAction;
import unnamed.GridPasswordTextWatcher;

/**
 * 六格密码输入框。第一格是接收键盘输入的输入框：它保存第一位密码，之后每输入一位，
 * 新的一位填入下一个空格，输入框再恢复为第一位（GridPasswordTextWatcher）。删除键从最后一位删起
 * （PasswordDeleteAction）。每次变化通知OnPasswordChangedListener，输满时再通知onMaxLength。
 */
public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    /** 密码键盘 */
    private static final int KEYBOARD_TYPE_PASSWORD = 14;
    /**
     * Sizes both arrays below, so getPasswordLength returns this value.
     */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * One entry per cell; null marks an empty cell.
     */
    private final String[] passwordArr = new String[PASSWORD_LENGTH];
    private final TextView[] inputViews = new TextView[PASSWORD_LENGTH];
    private EditText inputView;
    private TextWatcher inputWatcher;
    private OnPasswordChangedListener onPasswordChangedListener;
    private HexinCommonSoftKeyboard softKeyboard;

    public GridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        // 44 dp converted to pixels, for example 132 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell;
            if (i == 0) {
                inputView = new EditText(context);
                // Only this cell is editable; the other cells show whatever text is set on them.
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                inputView.setCursorVisible(false);
                cell = inputView;
            } else {
                cell = new TextView(context);
            }
            cell.setGravity(Gravity.CENTER);
            cell.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Width 0 with weight 1 splits the row equally among the six cells.
            addView(cell, new LayoutParams(0, height, 1));
            inputViews[i] = cell;
        }
        // The watcher goes on the first cell only, since it is the only one that receives typing.
        inputWatcher = new GridPasswordTextWatcher(this);
        inputView.addTextChangedListener(inputWatcher);
        setOnClickListener(new PasswordClickListener(this));
        initTheme();
    }

    public static String[] getPasswordArr(GridPasswordView view) {
        return view.passwordArr;
    }

    public static TextView[] getInputViews(GridPasswordView view) {
        return view.inputViews;
    }

    public static int getPasswordLength(GridPasswordView view) {
        return view.passwordArr.length;
    }

    public static OnPasswordChangedListener getOnPasswordChangedListener(GridPasswordView view) {
        return view.onPasswordChangedListener;
    }

    /**
     * 密码有变化时通知监听（在界面线程上）
     */
    public static void notifyPasswordChanged(GridPasswordView view) {
        if (view.onPasswordChangedListener != null) {
            // Posting runs the listener later on the UI thread, after the current event. With no
            // listener, nothing is posted.
            view.post(new PasswordChangeRunnable(view));
        }
    }

    public static void notifyTextChanged(GridPasswordView view) {
        notifyPasswordChanged(view);
    }

    /**
     * 输入框恢复为第一位密码，光标在末尾，不触发输入监听
     */
    public static void refreshInput(GridPasswordView view) {
        // The watcher is taken off while the text is set, so this change is not handled as new
        // input, and it is put back afterwards.
        view.inputView.removeTextChangedListener(view.inputWatcher);
        view.inputView.setText(view.passwordArr[0]);
        view.inputView.setSelection(view.inputView.getText().length());
        view.inputView.addTextChangedListener(view.inputWatcher);
    }

    /**
     * 删除一位后输入焦点回到输入框末尾
     */
    public static void focusPreviousCell(GridPasswordView view) {
        // Moves the cursor to the end of whatever the input cell holds now.
        view.inputView.setSelection(view.inputView.getText().length());
    }

    public String getPassWord() {
        StringBuilder sb = new StringBuilder();
        // Joins the filled entries in order and skips nulls: {"1","2",null,null,null,null} gives
        // "12", and an all-empty array gives "".
        for (String s : passwordArr) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public void clearPassword() {
        for (int i = 0; i < passwordArr.length; i++) {
            passwordArr[i] = null;
        }
        // Without removing the watcher, clearing the first cell would reach it as a text change.
        inputView.removeTextChangedListener(inputWatcher);
        for (TextView cell : inputViews) {
            cell.setText(null);
        }
        inputView.addTextChangedListener(inputWatcher);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        onPasswordChangedListener = listener;
    }

    /**
     * 页面显示时接上密码键盘
     */
    public void onForeground() {
        // The keyboard is made once and kept until removeSoftKeyBoard, so repeated calls do
        // nothing.
        if (softKeyboard == null) {
            softKeyboard = new HexinCommonSoftKeyboard(getContext());
            softKeyboard.registeEditToKeyboard(
                    new HexinCommonSoftKeyboard.HexinEditTextHolder(inputView, KEYBOARD_TYPE_PASSWORD));
            softKeyboard.registeHexinEditAndSoftKeyboardListener(new PasswordDeleteAction(this));
        }
    }

    public void forceInputViewGetFocus() {
        inputView.requestFocus();
        // Before onForeground there is no keyboard, so only focus is requested.
        if (softKeyboard != null) {
            softKeyboard.showKeyboardByView(inputView);
        }
    }

    public void hideSoftKeyboard() {
        if (softKeyboard != null) {
            softKeyboard.hideSoftKeyboard();
        }
    }

    public void removeSoftKeyBoard() {
        if (softKeyboard != null) {
            softKeyboard.onRemove();
            // Set to null so a later onForeground builds a new keyboard.
            softKeyboard = null;
        }
    }

    public void onRemove() {
        removeSoftKeyBoard();
        // After this, notifyPasswordChanged posts nothing until a new listener is set.
        onPasswordChangedListener = null;
    }

    public void initTheme() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        for (TextView cell : inputViews) {
            // Each cell gets its own drawable with a 1 px border in the divider colour over the
            // background colour. Calling initTheme again rebuilds them with the current theme.
            GradientDrawable border = new GradientDrawable();
            border.setColor(bgColor);
            border.setStroke(1, lineColor);
            cell.setBackgroundDrawable(border);
            cell.setTextColor(textColor);
        }
    }
}
