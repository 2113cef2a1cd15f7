/*
 * Text field that plays a short grow-then-shrink pulse on its font whenever non-empty text is set,
 * and can reject input that is not a plain decimal number. setText calls zoomText, which starts a
 * zoom-in animator whose update and end listeners live in separate helper classes. Those helpers
 * reach this view's private state through the static accessors, and the static zoomOutText entry
 * point starts the shrink. Both durations grow with the scaling factor, and runAnimator turns the
 * pulse off.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.plat.android.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.regex.Pattern;

import unnamed.ZoomAnimatorListener;
import unnamed.ZoomInAndOutEditTextAltUpdater;
import unnamed.ZoomInAndOutEditTextAnimListener;
import unnamed.ZoomInAndOutEditTextUpdater;

public class ZoomInAndOutEditText extends EditText {
    public static final int DATA_TYPE_DIGTAL = 1;
    private float originalTextSize;//字体默认大小
    private ValueAnimator zoomInAnimator, zoomOutAnimator;
    private boolean runAnimator = true, animating = false;
    private double scaling = 1;

    public ZoomInAndOutEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomInAndOutEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInAndOutEditText(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured only for inflated views; for views built in code it stays 0 until the first
        // non-empty setText reads it there.
        originalTextSize = getTextSize();
    }

    /**
     * Each call adds another watcher, so calling it twice with DATA_TYPE_DIGTAL checks every
     * change twice; any other type value is ignored.
     */
    public void setInputDataType(int type) {
        switch (type) {
            case DATA_TYPE_DIGTAL :
                addTextChangedListener(new DigitsTextWatcher());
                break;
        }
    }

    public void setRunAnimator(boolean runAnimator) {
        this.runAnimator = runAnimator;
    }

    public void setScaling(double scaling) {
        this.scaling = scaling;
    }

    /**
     * 给 EditText  设置数据
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null or empty text, or a disabled runAnimator, skips the pulse, so clearing the field
        // never animates.
        if (text != null && !TextUtils.isEmpty(text.toString()) && runAnimator) {
            if (originalTextSize == 0) {
                originalTextSize = getTextSize();
            }
            zoomText(originalTextSize);//闪动
        }
    }

    private void zoomText(final float originalTextSize) {
        // Running animators are cancelled first so a quick series of setText calls restarts the
        // pulse instead of running two animations on the same text at once.
        if (zoomInAnimator != null && zoomInAnimator.isRunning()) {
            zoomInAnimator.cancel();
        }
        if (zoomOutAnimator != null && zoomOutAnimator.isRunning()) {
            zoomOutAnimator.cancel();
        }
        zoomInAnimator = ValueAnimator.ofFloat(1f, 1.5f);
        // With the default scaling of 1 the zoom-in lasts 50 ms and the zoom-out 150 ms; scaling 2
        // gives 100 ms and 300 ms.
        zoomInAnimator.setDuration((long) (50 * scaling));
        zoomInAnimator.addUpdateListener(new ZoomInAndOutEditTextUpdater(this, originalTextSize));
        zoomInAnimator.addListener(new ZoomAnimatorListener(this));
        zoomInAnimator.start();
    }

    private void zoomOutText(){
        zoomOutAnimator = ValueAnimator.ofFloat(1f, 0.67f);
        // The start size is read now, so the shrink begins from whatever size the text has at this
        // moment rather than from originalTextSize.
        float textSize = getTextSize();
        zoomOutAnimator.setDuration((long) (150 * scaling));
        zoomOutAnimator.addUpdateListener(new ZoomInAndOutEditTextAltUpdater(this, textSize));
        zoomOutAnimator.addListener(new ZoomInAndOutEditTextAnimListener(this));
        zoomOutAnimator.start();
    }

    public static boolean getAnimating(ZoomInAndOutEditText text) {
        return text.animating;
    }

    public static void setAnimating(ZoomInAndOutEditText text, boolean animating) {
        text.animating = animating;
    }

    public static float getOriginalTextSize(ZoomInAndOutEditText text) {
        return text.originalTextSize;
    }

    public static void zoomOutText(ZoomInAndOutEditText text) {
        text.zoomOutText();
    }

    private class DigitsTextWatcher implements TextWatcher {

        private String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean isNumeric = isNumeric(s.toString());
            if (!isNumeric) {
                // setText re-enters this watcher: beforeTextChanged stores the rejected text, but
                // the nested onTextChanged sees the restored numeric text and sets lastText back
                // to it, so lastText is valid again when the next line uses its length.
                setText(lastText);
                if (!TextUtils.isEmpty(s.toString())) {
                    setSelection(lastText.length());//将光标移至文字末尾
                }
                Toast.makeText(getContext(), getResources().getString(R.string.message_error_input_number), Toast.LENGTH_SHORT).show();
            } else {
                if (s != null) {
                    lastText = s.toString();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private boolean isNumeric(String str) {
            // Empty text counts as numeric so the field can be cleared; otherwise digits, at most
            // one dot, then optional digits are required: "12", "12." and "12.5" pass, ".5" and
            // "1.2.3" fail.
            return TextUtils.isEmpty(str) || Pattern.compile("^\\d+\\.?\\d*$").matcher(str).find();
        }
    }
}
