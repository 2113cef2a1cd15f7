/*
 * A comment-input panel that, once inflated, looks up its close, send, edit and backdrop views,
 * colours them from ThemeManager and wires their listeners. Typing toggles the send button, a long
 * press on the edit box shows a floating paste tip above the caret, and the back key, close,
 * backdrop and send all funnel into closeInputSoftAndWindow, which hides the tip, the soft
 * keyboard and the hosting PopupWindow. Send passes the text to the ZXCommentBarContainer given
 * through setContext, so that container and the window from setPopupWindow must be set before
 * those paths run.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ZXCommentBarContainer;
import com.evtanix.android.component.webjs.NotifyNativeEventToWeb;
import com.evtanix.android.lgt.LgtEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.ClipUtils;
import com.evtanix.util.HexinUtils;

public class ZXCommentBox extends RelativeLayout implements View.OnClickListener{
    private ZXCommentBarContainer mZXCommentBarContainer;
    private TextView mCloseBtn;
    private TextView mSendbtn;
    private LgtEditText mLgtEditText;
    private TextView mBlankBackground;

    private static final int mFontNumLimit = 0;
    /**
     * Current paste tip, or null when none is showing; dismissToast cancels it and resets it to
     * null so later checks see no tip.
     */
    private HXToast mToast;
    /**
     * Window that hosts this panel, supplied by setPopupWindow and dismissed on every close path.
     */
    private PopupWindow mPopupWindow;

    /**
     * Runs once the XML children exist; initView must come first because initTheme and
     * initListener dereference the fields it fills.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initTheme();
        initListener();
    }

    private void initView() {
        mCloseBtn = (TextView) findViewById(R.id.zx_close_tv);
        mSendbtn = (TextView) findViewById(R.id.zx_send_tv);
        mLgtEditText = (LgtEditText) findViewById(R.id.zx_command_et);
        mBlankBackground = (TextView) findViewById(R.id.zx_background);
    }


    private void initTheme() {
        mCloseBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_close_textColor));
        mSendbtn.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_bar_edittext_textColor));
        mLgtEditText.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.zx_command_edit_background));
        mLgtEditText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.zx_command_textcolorhint));
        mLgtEditText.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_command_textcolor));
        mBlankBackground.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_post_poup_bg_color));
        findViewById(R.id.zx_command_head_ll).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.zx_bar_background));
    }

    private void initListener() {
        mCloseBtn.setOnClickListener(this);
        mSendbtn.setOnClickListener(this);
        mBlankBackground.setOnClickListener(this);
        mLgtEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the edit box rather than s; any non-empty text, even a single space,
                // enables send in the active colour, and clearing it disables send with the idle
                // colour also used in initTheme.
                if (mLgtEditText.getText().length() > 0) {
                    mSendbtn.setEnabled(true);
                    mSendbtn.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_command_textColor));
                } else {
                    mSendbtn.setEnabled(false);
                    mSendbtn.setTextColor(ThemeManager.getColor(getContext(), R.color.zx_bar_edittext_textColor));
                }

            }
        });
        // Returning true consumes the long press, so the custom paste tip appears instead of the
        // widget's default long-press handling.
        mLgtEditText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showToastForPaste();
                return true;
            }
        });
        // The back key on the edit box closes the whole panel, not only the keyboard.
        mLgtEditText.setOnBackKeyListener(new LgtEditText.onBackKeyListener() {

            @Override
            public void onBack() {
                if (mToast != null) {
                    dismissToast();
                }
                closeInputSoftAndWindow();
            }
        });
    }

    private void dismissToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /**
     * Builds a TextView with the tip drawable as background, makes a tap on it insert clipboard
     * text, and shows it as an HXToast placed just above the caret line.
     */
    private void showToastForPaste() {
        TextView view = new TextView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {// 点击提示框外部时关闭提示
                    dismissToast();
                    return true;
                }
                return super.onTouchEvent(event);

            }
        };
        view.setBackgroundResource(R.drawable.zx_paste_tips);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissToast();
                String pasteText = ClipUtils.pasteString(ZXCommentBox.this.getContext());
                if (!TextUtils.isEmpty(pasteText)) {
                    int selectStart = mLgtEditText.getSelectionStart();
                    // Insertion goes at the selection start, so a selected range is kept and the
                    // pasted text lands before it.
                    getEditable().insert(selectStart, pasteText);
                }
            }
        });
        // The drawable is decoded only to learn its size for positioning, then recycled at once.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zx_paste_tips);
        int dropHeight = bitmap.getHeight();
        int viewWidth = bitmap.getWidth();
        bitmap.recycle();

        int selectStart = mLgtEditText.getSelectionStart();
        Layout edittextLayout = mLgtEditText.getLayout();
        final int currentLine = edittextLayout.getLineForOffset(selectStart);
        final float pointX = edittextLayout.getPrimaryHorizontal(selectStart);

        Rect bounds = new Rect();
        mLgtEditText.getLineBounds(currentLine, bounds);
        final int[] edittextCoord = new int[2];
        mLgtEditText.getLocationOnScreen(edittextCoord);
        final int scrollOffset = mLgtEditText.getScrollY();
        // Screen y of the edit box plus the line top, minus the tip height and the box's scroll,
        // puts the tip right above the caret line; e.g. box at 500, line top 40, tip 60 high and
        // no scroll give y = 480.
        int y = edittextCoord[1] + bounds.top - dropHeight - scrollOffset;
        // Caret x plus the line's left edge, minus half the tip width, centres the tip on the
        // caret; e.g. caret 100, left 10 and width 80 give x = 70.
        int x = (int) pointX + bounds.left - viewWidth / 2;

        mToast = HXToast.makeText(getContext(), view, 60 * 1000, x, y, Gravity.LEFT | Gravity.TOP);
        mToast.show();
    }

    /**
     * Shared exit path for send, close, backdrop and back; mPopupWindow is used without a check,
     * so setPopupWindow must already have been called.
     */
    private void closeInputSoftAndWindow() {
        dismissToast();
        showOrHideSystemInput(false);
        mPopupWindow.dismiss();
    }

    public Editable getEditable() {
        return mLgtEditText.getText();
    }

    /**
     * With true, toggles the soft input and then forces it shown for the edit box; with false,
     * hides it using the edit box's window token.
     */
    public void showOrHideSystemInput(boolean isShown) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShown) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(mLgtEditText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(mLgtEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setPopupWindow(PopupWindow popup) {
        mPopupWindow = popup;
    }

    public ZXCommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXCommentBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZXCommentBox(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Each case first reports a named event to the web layer through NotifyNativeEventToWeb,
        // then closes the panel.
        switch (v.getId()) {
        case R.id.zx_send_tv:
            NotifyNativeEventToWeb.sendClientEventToWeb("send_comment", 2, null);
            String commentStr = getEditable().toString();
            //   发帖的时候  里面所有换行改为<br/>
            commentStr = HexinUtils.replaceAll(commentStr, "\n", "<br/>");
            // mZXCommentBarContainer is used without a check, so setContext must have been called
            // before send is tapped.
            mZXCommentBarContainer.sendComments(commentStr);
            closeInputSoftAndWindow();
            break;

        case R.id.zx_close_tv:
            NotifyNativeEventToWeb.sendClientEventToWeb("close_comment", 2, null);
            closeInputSoftAndWindow();
            break;

        case R.id.zx_background:
            NotifyNativeEventToWeb.sendClientEventToWeb("dismiss_comment", 2, null);
            closeInputSoftAndWindow();
            break;
        default:
            break;
        }
    }

    /**
     * Stores the container that receives sent comments, not an Android Context.
     */
    public void setContext(ZXCommentBarContainer zxCommentBarContainer) {
        mZXCommentBarContainer = zxCommentBarContainer;

    }
}
