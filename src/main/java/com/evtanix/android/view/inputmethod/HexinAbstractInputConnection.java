package com.evtanix.android.view.inputmethod;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

/**
 * Base of the app's input connections: composing text, key events and caps mode worked on the
 * Editable that the subclass gives; the calls a plain edit field has no use for do nothing.
 */
public abstract class HexinAbstractInputConnection implements InputConnection {

    public abstract Editable getCurrentEditable();

    public int getCursorCapsMode(int reqModes) {
        Editable editable = getCurrentEditable();
        if (editable == null) {
            return 0;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        int pos = Math.min(start, end);
        return pos < 0 ? 0 : TextUtils.getCapsMode(editable, pos, reqModes);
    }

    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        return null;
    }

    /**
     * Marks the composing region of the editable; one per editable, as the span object is shared.
     */
    private static final Object COMPOSING = new Object();

    /**
     * The composing region (if any) is replaced by the text, which becomes the new composing
     * region; without one the text replaces the selection.
     */
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        Editable editable = getCurrentEditable();
        if (editable == null) {
            return false;
        }
        beginBatchEdit();
        int start = editable.getSpanStart(COMPOSING);
        int end = editable.getSpanEnd(COMPOSING);
        if (start < 0 || end < 0) {
            start = Selection.getSelectionStart(editable);
            end = Selection.getSelectionEnd(editable);
        }
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        if (end < start) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        editable.removeSpan(COMPOSING);
        editable.replace(start, end, text);
        int composingEnd = start + text.length();
        if (composingEnd > start) {
            editable.setSpan(COMPOSING, start, composingEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE | Spannable.SPAN_COMPOSING);
        }
        int newPos = newCursorPosition > 0 ? composingEnd + newCursorPosition - 1 : start + newCursorPosition;
        newPos = Math.max(0, Math.min(newPos, editable.length()));
        Selection.setSelection(editable, newPos);
        endBatchEdit();
        return true;
    }

    public boolean setComposingRegion(int start, int end) {
        return false;
    }

    public boolean finishComposingText() {
        Editable editable = getCurrentEditable();
        if (editable != null) {
            editable.removeSpan(COMPOSING);
        }
        return true;
    }

    public boolean commitCompletion(CompletionInfo text) {
        return false;
    }

    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        return false;
    }

    public boolean performEditorAction(int editorAction) {
        return false;
    }

    public boolean performContextMenuAction(int id) {
        return false;
    }

    /**
     * A key press reaches the field as text: delete removes the character before the cursor, any
     * other key commits its character. Key releases are taken without effect.
     */
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return deleteSurroundingText(1, 0);
        }
        int c = event.getUnicodeChar();
        if (c != 0) {
            return commitText(String.valueOf((char) c), 1);
        }
        return false;
    }

    public boolean clearMetaKeyStates(int states) {
        return false;
    }

    public boolean reportFullscreenMode(boolean enabled) {
        return false;
    }

    public boolean performPrivateCommand(String action, Bundle data) {
        return false;
    }
}
