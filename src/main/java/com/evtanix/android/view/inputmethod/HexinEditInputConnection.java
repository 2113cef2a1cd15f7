/*
 * Implements an input connection over a TextView's editable text: it reads text before, after and
 * inside the selection, deletes around it, commits text and moves the selection. Edits go through
 * the view's batch edit, with begin and end paired inside each edit. Every operation first fetches
 * the editable from the target view. When the view or its editable is null, reads return null and
 * edits return false or do nothing. Some callbacks return fixed values: no handler, false for
 * cursor updates, code-point deletion and content commits.
 */
package com.evtanix.android.view.inputmethod;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.MetaKeyKeyListener;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import com.evtanix.util.Log;

/**
 *可编辑input的输入代理类,主要实现普通字符删除,字符串选择,输入等基础方法
 */
public class HexinEditInputConnection extends HexinAbstractInputConnection {

    private static final String TAG="HexinEditInputConnection";

    /**
     * May be null; every method tolerates that instead of failing.
     */
    private TextView mTargetView;


    public HexinEditInputConnection(TextView targetView) {
        mTargetView=targetView;
    }



    /**
     * 取得InputConnect需要连接的实际可编辑对象
     * @return
     */
    public Editable getCurrentEditable(){
        return mTargetView!=null? mTargetView.getEditableText():null;
    }

    /**获取光标之前指定个数的字符
     * @param n  获取的字符数
     * @param flags flags
     * @return
     */
    public CharSequence getTextBeforeCursor(int n, int flags) {
       Editable editable= getCurrentEditable();
        if(editable==null){
            return null;
        }
        // Either selection end may come first, so the smaller one is treated as the cursor for
        // text before it.
        int selectionStart=Selection.getSelectionStart(editable);
        int selectionEnd= Selection.getSelectionEnd(editable);
        int start=selectionStart> selectionEnd ? selectionEnd:selectionStart;


        // A caret at 0 or a missing selection (-1) has no text before it, so an empty string is
        // returned rather than null.
        if(start<=0){
            return "";
        }
        // Clamp to the text available. For example, selection 3..5 with n=10 gives n=3 and returns
        // characters 0..3.
        if(n>start){
            n=start;
        }
        // With the styles flag the spans are kept via subSequence; otherwise a plain String copy
        // is returned.
        return (flags & InputConnection.GET_TEXT_WITH_STYLES) != 0
                ? editable.subSequence(start - n, start)
                : TextUtils.substring(editable, start - n, start);
    }



    /**获取光标之后指定个数的字符
     * @param n  获取的字符数
     * @param flags flags
     * @return
     */
    public CharSequence getTextAfterCursor(int n, int flags) {
        Editable editable=getCurrentEditable();
        if(editable==null){
            return null;
        }

        int selectionStart=Selection.getSelectionStart(editable);
        int selectionEnd=Selection.getSelectionEnd(editable);
        // The larger selection end is the cursor for text after it; a missing selection (-1) is
        // treated as 0.
        int start=selectionStart>selectionEnd ? selectionStart: selectionEnd;
        start=start<0?0:start;
        // Clamp to the end of the text. For example, length 8, cursor 5 and n=10 give n=3,
        // returning 5..8.
        if((start+n)>editable.length()){
            n=editable.length()-start;
        }

        return (flags & InputConnection.GET_TEXT_WITH_STYLES) != 0
                ? editable.subSequence(start, start+n)
                : TextUtils.substring(editable, start, start+n);
    }


    /**
     * 获取已选择字符串
     * @param flags flags
     * @return
     */
    public CharSequence getSelectedText(int flags) {
        Editable editable=getCurrentEditable();
        if(editable==null){
            return null;
        }
        int selectionStart=Selection.getSelectionStart(editable);
        int selectionEnd= Selection.getSelectionEnd(editable);
        int start,end;
        // Normalise a backwards selection so that start <= end before taking the substring.
        if(selectionStart>selectionEnd){
            end=selectionStart;
            start=selectionEnd;
        }else{
            start=selectionStart;
            end=selectionEnd;
        }
        // A collapsed caret means nothing is selected; an empty string is returned.
        if(start==end){
            return "";
        }
        return (flags & InputConnection.GET_TEXT_WITH_STYLES) != 0
                ? editable.subSequence(start, end)
                : TextUtils.substring(editable, start, end);
    }

    /**
     * 删除特定子字符串
     * beforeLength 指定的光标前的数字
     * afterLength 指定的光标后的数字
     */
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Log.v(TAG, "deleteSurroundingText " + beforeLength
                + " / " + afterLength);
        Editable editable=getCurrentEditable();
        if(editable==null){
            return false;
        }
        // Both deletions happen inside one batch edit so the view sees a single change.
        beginBatchEdit();
        int selectionStart=Selection.getSelectionStart(editable);
        int selectionEnd= Selection.getSelectionEnd(editable);
        int start,end;
        if(selectionStart>selectionEnd){
            end=selectionStart;
            start=selectionEnd;
        }else{
            start=selectionStart;
            end=selectionEnd;
        }

        int deleteBeforeLengh=0;
        if(beforeLength>0){
            int deleteStart=start-beforeLength;
            deleteStart=deleteStart<0?0:deleteStart;
            editable.delete(deleteStart, start);
            // Records how many characters were actually removed (clamped at the text start),
            // because the second deletion must shift by that amount.
            deleteBeforeLengh=start-deleteStart;    //防止出现负数问题

        }
        if(afterLength>0){
            // The first deletion moved the selection end left by deleteBeforeLengh. Example:
            // "abcdefgh", selection 3..5, 2 before and 2 after. The first step removes 1..3,
            // leaving "adefgh". The end becomes 3, and the second step removes 3..5 ("fg"), giving
            // "adeh".
            int deleteStart=end-deleteBeforeLengh;
            int deleteAfterLength=deleteStart+afterLength;
            // The after-range is clamped to the current length, so asking for more than exists
            // removes up to the end.
            editable.delete(deleteStart,deleteAfterLength> editable.length() ? editable.length() :deleteAfterLength);
        }
        endBatchEdit();
        // Returns true even when fewer characters than requested could be removed.
        return true;
    }

    public boolean deleteSurroundingTextInCodePoints(int i, int i1) {
        return false;
    }


    /**
     *输入指定字符串
     */
    public boolean commitText(CharSequence text, int newCursorPosition) {
        Log.v(TAG, "commitText " + text + ", newCursorPosition"+newCursorPosition);
        // Always reports success; replaceText silently does nothing when there is no editable.
        replaceText( text, newCursorPosition, false);
        return true;
    }



    /**
     * 执行光标选择
     * @param start
     * @param end
     */
    public boolean setSelection(int start, int end) {
        Log.v(TAG, "setSelection " + start + ", "
                + end);
        Editable editable=getCurrentEditable();
        if(editable==null){
            return false;
        }
        int length= editable.length();
        // Out-of-range bounds are ignored but still reported as success.
        if (start <= length && end <= length) {
            // 2048: selecting meta state
            if (start == end && MetaKeyKeyListener.getMetaState(editable,
                    2048) != 0) {
                // If we are in selection mode, then we want to extend the
                // selection instead of moving the cursor.
                Selection.extendSelection(editable, start);
            } else {
                // Otherwise a plain set; a collapsed start == end places the caret.
                Selection.setSelection(editable, start, end);
            }
        }
        return true;
    }

    public boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        return false;
    }

    /**
     *监听工具调用
     *此处直接跳转给targetView处理
     * @return
     */
    public boolean beginBatchEdit() {
        // Delegated to the target view so its own batching (deferring change notifications)
        // applies.
        if(mTargetView!=null){
            mTargetView.beginBatchEdit();
            return true;
        }else{
            return false;
        }
    }

    /**
     * 监听工具调用
     *  此处直接跳转给targetView处理
     * @return
     */
    public boolean endBatchEdit() {
        // Must balance each beginBatchEdit; replaceText and deleteSurroundingText pair them.
        if(mTargetView!=null){
            mTargetView.endBatchEdit();
            return true;
        }else{
            return false;
        }
    }
    /**
     * 执行指定替换和光标更新。
     * @param text 替换文字
     * @param newCursorPosition 替换后光标位置
     * @param composing 仅用于日志
     */
    private void replaceText(CharSequence text, int newCursorPosition, boolean composing) {

        // Replaces the current selection (or inserts at the caret) with text, then positions the
        // cursor relative to the replaced range.
        Editable editable=getCurrentEditable();
        if(editable==null){
            return;
        }
        beginBatchEdit();
        int selectionStart=Selection.getSelectionStart(editable);
        int selectionEnd= Selection.getSelectionEnd(editable);
        // A missing selection (-1) is treated as position 0, so text is inserted at the start.
        if(selectionStart<0){
            selectionStart=0;
        }
        if(selectionEnd<0){
            selectionEnd=0;
        }

        // Swap a backwards selection so the replaced range runs from low to high.
        if(selectionEnd<selectionStart){
            int temp=selectionEnd;
            selectionEnd=selectionStart;
            selectionStart=temp;
        }
        Log.v(TAG, "Replacing from " + selectionStart + " to "
                + selectionEnd + " with \"" + text + "\", composing=" + composing
                + ", type=" + text.getClass().getCanonicalName());

        int newPos;
        // A positive value counts from the selection end, with 1 meaning right after it. Example:
        // selection 2..4 and newCursorPosition 1 give 4. Zero or negative counts back from the
        // start: selection 2..4 and -1 give 1.
        if (newCursorPosition > 0) {
            newPos = selectionEnd + newCursorPosition - 1;
        } else {
            newPos = selectionStart + newCursorPosition;
        }
        // newPos is clamped to 0..length before the caret is set; the caret is set before the
        // replacement happens.
        newPos=newPos<0?0:newPos;
        Selection.setSelection(editable, newPos>editable.length()?editable.length():newPos);
        editable.replace(selectionStart, selectionEnd, text);

        endBatchEdit();

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    public void closeConnection() {


    }

    @Override
    public boolean requestCursorUpdates(int i) {
        return false;
    }
}
