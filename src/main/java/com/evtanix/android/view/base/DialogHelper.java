/*
 * Builds and shows one- or two-button alert dialogs on top of DialogFactory layouts, and fills in
 * default title and button text from string resources when arguments are missing. Each static
 * showMessage and showMessageTwoBtn overload passes its arguments to one full-argument method,
 * which creates the dialog, finds the buttons by the ids ok_btn and cancel_btn, and attaches click
 * handlers. The nested Builder keeps title, message and button settings in public fields and turns
 * them into a dialog only in create, picking the one- or two-button layout by how many button
 * texts were set. Whenever a listener is supplied, clicks go to it and the dialog is not dismissed
 * automatically, so that listener must dismiss it.
 */
package com.evtanix.android.view.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;

public class DialogHelper {

    /**
     * 传入的参数不全时，使用默认配置。
     * 
     * @param context
     * @param title 传null或空字符串会默认使用提示标题
     * @param message 为null或空字符串时不显示dialog
     * @param confirmBtn 确认按钮的文字，传null或空字符串会默认使用“确定”。 当只显示confirmBtn时，点击事件由listener处理。
     * @param listener 确认按钮的listener
     */
    public static void showMessage(Context context, String title, String message, String confirmBtn,
            final DialogInterface.OnClickListener listener) {
        // An absent message means nothing is shown at all: no dialog is created and the listener
        // is never called.
        if (message == null || "".equals(message)) {
            return;
        }
        // Empty strings count the same as null for the title and button text, so "" yields the
        // revise_notice resource rather than a blank title.
        if (title == null || "".equals(title)) {
            title = context.getResources().getString(R.string.revise_notice);
        }
        if (confirmBtn == null || "".equals(confirmBtn)) {
            confirmBtn = context.getResources().getString(R.string.ok_str);
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(context, title, message, confirmBtn);
        View.OnClickListener btnlistener;
        // Without a listener the button only closes the dialog; with one, the click is passed on
        // as BUTTON_POSITIVE together with the dialog, and closing it becomes the listener's job.
        if (listener == null) {
            btnlistener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }
        else {
            btnlistener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            };
        }
        // The one-button layout from DialogFactory must contain a view with id ok_btn; the handler
        // is attached before show so the first tap is already handled.
        View view = dialog.findViewById(R.id.ok_btn);
        view.setOnClickListener(btnlistener);
        dialog.show();
    }

    /**
     * 显示只带有一个按钮的dialog
     * 
     * @param context
     * @param message 通知内容
     * @param confirmBtn 确认按钮的文字，传null或空字符串会默认使用“确定”。当只显示confirmBtn时，点击事件由listener处理。
     * @param listener 确认按钮的listener
     */
    public static void showMessage(Context context, String message, String confirmBtn,
            final DialogInterface.OnClickListener listener) {
        showMessage(context, null, message, confirmBtn, listener);
    }

    /**
     * 显示只带有一个按钮的dialog
     */
    public static void showMessage(Context context, String message, final DialogInterface.OnClickListener listener) {
        // Passing null for confirmBtn here and in the overloads below lets the full method use the
        // ok_str text, and a null listener makes the button only dismiss.
        showMessage(context, null, message, null, listener);
    }

    /**
     * 显示只带有一个按钮的dialog
     */
    public static void showMessage(Context context, String message, String confirmBtn) {
        showMessage(context, null, message, confirmBtn, null);
    }

    /**
     * 显示只带有一个按钮的dialog
     */
    public static void showMessage(Context context, String message) {
        showMessage(context, null, message, null, null);
    }

    /**
     * 
     * 显示带有两个按钮的dialog 当传入的参数不全时，使用默认配置。
     * 
     * @param context
     * @param title 传null或空字符串会默认使用提示标题
     * @param message 为null或空字符串时不显示dialog
     * @param confirmBtn 确认按钮的文字，传null或空字符串会默认使用“确定”
     * @param cancelBtn 取消按钮的文字，传null或空字符串会默认使用“取消”
     * @param dl 按钮的点击事件监听，为null时点击任一按钮直接关闭dialog
     */
    public static void showMessageTwoBtn(Context context, String title, String message, String confirmBtn,
            String cancelBtn, final DialogInterface.OnClickListener dl) {
        // Same defaulting rules as the one-button version, plus cancel text from button_cancel.
        if (message == null || "".equals(message)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = context.getResources().getString(R.string.revise_notice);
        }
        if (confirmBtn == null || "".equals(confirmBtn)) {
            confirmBtn = context.getResources().getString(R.string.ok_str);
        }
        if (cancelBtn == null || "".equals(cancelBtn)) {
            cancelBtn = context.getResources().getString(R.string.button_cancel);
        }
        // getTwoBtnDialog takes the cancel text before the confirm text, the same order
        // Builder.create uses.
        final Dialog dialog = DialogFactory.getTwoBtnDialog(context, title, message, cancelBtn, confirmBtn);
        View.OnClickListener listener;
        if (dl == null) {// 未设置监听时点击按钮直接关闭dialog
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }
        else {
            // One handler serves both buttons and tells them apart by view id: ok_btn maps to
            // BUTTON_POSITIVE, cancel_btn to BUTTON_NEGATIVE, and a click from any other id is
            // ignored. Neither button dismisses the dialog here, so dl must do it.
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id == R.id.ok_btn) {
                        dl.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    else if (id == R.id.cancel_btn) {
                        dl.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            };
        }
        // The same listener instance goes on both buttons, which is why it switches on the view
        // id.
        View view = dialog.findViewById(R.id.ok_btn);
        view.setOnClickListener(listener);

        view = dialog.findViewById(R.id.cancel_btn);
        view.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * 显示带有两个按钮的dialog
     */
    public static void showMessageTwoBtn(Context context, String title, String message,
            final DialogInterface.OnClickListener dl) {
        // Both button texts fall back to ok_str and button_cancel.
        showMessageTwoBtn(context, title, message, null, null, dl);
    }

    /**
     * 显示带有两个按钮的dialog
     */
    public static void showMessageTwoBtn(Context context, String message, final DialogInterface.OnClickListener dl) {
        showMessageTwoBtn(context, null, message, null, null, dl);
    }

    /**
     * Each setter stores a value and returns this, and nothing is checked or resolved until
     * create, so setters can be called in any order and a later call overwrites an earlier one.
     */
    public static class Builder {
        /**
         * Fields are public and mutable; create writes defaults back into mTitle, mMessage and,
         * when no button was set, mPositiveButtonText, so a second create on the same builder sees
         * those values.
         */
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(int titleId) {
            // Resource ids are resolved at once through the context's getText, so styled text
            // stays a CharSequence until create converts it with toString.
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            mPositiveButtonText = mContext.getText(textId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Sets only the default ok_str text and keeps any earlier positive listener; create calls
         * this when no button text was given.
         */
        public Builder setPositiveButton() {
            mPositiveButtonText = mContext.getText(R.string.ok_str);
            return this;
        }

        public Builder setPositiveButton(final DialogInterface.OnClickListener listener) {
            mPositiveButtonText = mContext.getText(R.string.ok_str);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = mContext.getText(textId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton() {
            mNegativeButtonText = mContext.getText(R.string.button_cancel);
            return this;
        }

        public Builder setNegativeButton(final DialogInterface.OnClickListener listener) {
            mNegativeButtonText = mContext.getText(R.string.button_cancel);
            mNegativeButtonListener = listener;
            return this;
        }

        public Dialog create() {
            // Unlike showMessage, a missing message does not stop the dialog; it is shown with an
            // empty message.
            if (mTitle == null) mTitle = mContext.getText(R.string.revise_notice);
            if (mMessage == null) mMessage = "";

            // text ends up as the last non-null button text, so with only a negative button it is
            // the negative text. Example: positive "OK" alone gives nButtons 1 and text "OK";
            // adding negative "No" gives nButtons 2.
            CharSequence text = "";
            int nButtons = 0;
            if (mPositiveButtonText != null) {
                text = mPositiveButtonText;
                nButtons++;
            }

            if (mNegativeButtonText != null) {
                text = mNegativeButtonText;
                nButtons++;
            }

            Dialog dialog = null;
            View.OnClickListener btnlistener = null;

            switch (nButtons) {
                case 2:// 双按钮
                    // Both texts are non-null in this case, and each button gets its own wrapper,
                    // so a missing listener on one side only makes that button dismiss.
                    dialog =
                            DialogFactory.getTwoBtnDialog(mContext, mTitle.toString(), mMessage.toString(),
                                    mNegativeButtonText.toString(), mPositiveButtonText.toString());

                    btnlistener =
                            getOnClickListener(dialog, mPositiveButtonListener, DialogInterface.BUTTON_POSITIVE);
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(btnlistener);

                    btnlistener =
                            getOnClickListener(dialog, mNegativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(btnlistener);
                    break;
                // case 1 falls through to default: one and zero buttons share the single-button
                // layout, and zero first receives the default positive text.
                case 1:// 单按钮
                // NO BREAK
                default:
                    if (nButtons != 1) {
                        // 未设置任何按钮时补上默认的确认按钮
                        setPositiveButton();
                        text = mPositiveButtonText;
                    }
                    // The single button is always the ok_btn view, even when it carries negative
                    // text and a negative listener.
                    dialog = DialogFactory.getOneBtnDialog(mContext, mTitle.toString(), mMessage.toString(), text.toString());
                    int which = 0;
                    DialogInterface.OnClickListener ocl = null;
                    // The positive listener wins when both are set; which stays 0 only when ocl is
                    // null, and then the wrapper just dismisses and never reports which.
                    if (mPositiveButtonListener != null) {
                        which = DialogInterface.BUTTON_POSITIVE;
                        ocl = mPositiveButtonListener;
                    }
                    else if (mNegativeButtonListener != null) {
                        which = DialogInterface.BUTTON_NEGATIVE;
                        ocl = mNegativeButtonListener;
                    }
                    btnlistener = getOnClickListener(dialog, ocl, which);
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(btnlistener);
                    break;
            }
            return dialog;
        }

        /**
         * Wraps a DialogInterface listener as a View click handler: null means dismiss on click,
         * otherwise the listener is called with the dialog and the given which value and is
         * responsible for dismissing.
         */
        private View.OnClickListener getOnClickListener(final Dialog dialog,
                final DialogInterface.OnClickListener lastButtonListener, final int which) {
            View.OnClickListener listener;
            if (lastButtonListener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                };
            }
            else {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lastButtonListener.onClick(dialog, which);
                    }
                };
            }
            return listener;

        }

        /**
         * Returns the dialog already shown, so callers can keep it to dismiss later.
         */
        public Dialog show() {
            Dialog d = create();
            d.show();
            return d;
        }
    }
}
