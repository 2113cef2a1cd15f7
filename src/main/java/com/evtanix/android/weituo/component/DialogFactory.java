/*
 * Builds themed dialogs from Android layouts: each public static method inflates a layout, tints
 * its frame, lines, texts and buttons through ThemeManager, fills in the given strings or views,
 * and returns a Dialog or HexinDialog that the caller still has to show. Required arguments are
 * checked first, and a missing one yields null, often with a log line. Several builders share
 * setDialogCommonStyle, which also performs setContentView, and many overloads route into the
 * getThreeBtnDialogByView variants. In the custom-view builders the left text lands on cancel_btn
 * and the right text on ok_btn. Buttons get listeners only where an OnClickListener or dismiss
 * handler is wired below.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.ServerDialogPushManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.List;

/**
 * 生成对话框的工厂类
 */
public class DialogFactory {

    // dialog_new_trade_bg has no night look: the titles and texts on it take text_light_color, dark in both themes
    // (text_dark_color's night #D0D0D0 read 1.36:1 on it)
    public static final int PX_MIN_HEIGHT_DIALOG = 280;

    /**
     * Log tag used by the null-argument error messages below.
     */
    protected static final String TAG = "DialogFactory";

    /**
     * 基本dialog，只有一个确定按钮
     * 支持主题切换
     *
     * @param context
     * @return
     */
    public static Dialog getOneBtnDialog(Context context, String title, String content, String okText) {
        //非空校验
        if (null == context || null == title || null == content || null == okText) {
            // Any missing argument returns null instead of a dialog, so callers must check the
            // result before calling show().
            return null;
        }
        Dialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied; the
        // window decides the size when the view is set as content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_info_view, null);

        // Colors and drawables are resolved through ThemeManager with the context rather than used
        // as raw ids, so they follow the active theme.
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        view.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        view.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        TextView contentView = view.findViewById(R.id.prompt_content);
        contentView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        // No click listener is attached to ok_btn here, so tapping it does nothing until the
        // caller sets one on the returned dialog's view.
        Button okButton = view.findViewById(R.id.ok_btn);
        okButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        okButton.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);

        // Set without layout params, unlike setDialogCommonStyle, which forces a width of
        // hx_dialog_width.
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * 设置对话框的通用样式并设置内容布局
     *
     * @param dialogType   为1时内容文本按autoLinkMask识别链接
     * @param autoLinkMask 内容文本的链接识别掩码
     */
    private static void setDialogCommonStyle(Context context, View view, int dialogType, String title, String content,
                                             String cancelText, String middleText, String okText, int autoLinkMask, HexinDialog dialog) {
        // Each text argument that is null skips its whole block and leaves that view exactly as
        // inflated, visible and with its default text, so callers hide unused buttons afterwards.
        // The helper ends with setContentView, so once it returns the dialog already holds view
        // and any later change acts on attached views.
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));
        View tvhView = view.findViewById(R.id.top_line);
        // The null checks let layouts without top_line or bottom_line pass through; when top_line
        // exists it is tinted and then always hidden.
        if (tvhView != null) {
            tvhView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
            tvhView.setVisibility(View.GONE);
        }

        View thvView = view.findViewById(R.id.bottom_line);
        if (thvView != null) {
            thvView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        }

        if (title != null) {
            TextView tvTitle = view.findViewById(R.id.dialog_title);
            // getDimension returns a float and the cast truncates it, so 12.8px becomes a padding
            // of 12.
            tvTitle.setPadding(0, (int) context.getResources().getDimension(R.dimen.hx_dialog_title_padding_top), 0, 0);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            tvTitle.getPaint().setFakeBoldText(true);//加粗
            tvTitle.setText(title);
        }

        if (content != null) {
            final TextView contentView = view.findViewById(R.id.prompt_content);
            // The bottom padding reuses the title's top padding, so the gap below the text matches
            // the gap above the title.
            contentView.setPadding(0,
                    (int) context.getResources().getDimension(R.dimen.hx_dialog_content_padding_top), 0,
                    (int) context.getResources().getDimension(R.dimen.hx_dialog_title_padding_top));

            contentView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            contentView.setText(content);
            // getLineCount only has a meaningful value after layout, so the check waits for the
            // first pre-draw pass, when the text has been laid out at its final width.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Only text that fits on exactly one line is centred; multi-line text keeps
                    // the layout's gravity. Example: a short prompt that fits in one line gets
                    // CENTER_HORIZONTAL, while a two-line prompt stays as laid out.
                    if (contentView.getLineCount() == SINGLE_LINE_TEXT) {
                        //对于单行文本，文字水平居中
                        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    // Removing itself makes the check run once, on the first frame, instead of on
                    // every redraw.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true lets the current frame draw; false would cancel it.
                    return true;
                }
            });
            // Only dialogType 1 turns on link detection. Every caller in this class passes 2 or 3
            // with a mask of 0, so content stays plain text.
            if (dialogType == 1) {
                contentView.setAutoLinkMask(autoLinkMask);
            }
        }

        //按钮
        if (okText != null) {
            // ok_btn is styled as the primary action in new_blue, while cancel_btn below uses
            // text_light_color.
            Button okButton = view.findViewById(R.id.ok_btn);
            okButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            okButton.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
            okButton.setText(okText);
        }

        // vline1 is tinted only when a cancel text exists, and vline2 only when a middle text
        // exists; their visibility is left to the caller.
        if (cancelText != null) {
            Button cancelButton = view.findViewById(R.id.cancel_btn);
            cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            cancelButton.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            cancelButton.setText(cancelText);
            view.findViewById(R.id.vline1).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        }
        if (middleText != null) {
            Button middleButton = view.findViewById(R.id.middle_btn);
            middleButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            middleButton.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
            middleButton.setText(middleText);
            view.findViewById(R.id.vline2).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        }
        // Dialogs built through this helper get the fixed hx_dialog_width and a wrapped height,
        // until a later setContentView on the same dialog replaces the content.
        int width = (int) context.getResources().getDimension(R.dimen.hx_dialog_width);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /*
     * 两个按钮
     *
     * */
    public static final int SINGLE_LINE_TEXT = 1;

    /**
     * Like getOneBtnDialog, but inflates component_weituo_confirm, which adds cancel_btn and the
     * vline1 separator. All five strings are required, and neither button gets a listener.
     */
    public static Dialog getTwoBtnDialog(Context context, String title, String content, String cancelText, String okText) {
        //非空校验
        if (null == context || null == title || null == content || null == cancelText || null == okText) {
            return null;
        }
        Dialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.component_weituo_confirm, null);

        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        view.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        view.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));


        TextView contentView = view.findViewById(R.id.prompt_content);
        contentView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));


        Button okButton = view.findViewById(R.id.ok_btn);
        okButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        okButton.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        Button cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        cancelButton.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        // This builder tints the separator between the buttons new_blue, while
        // setDialogCommonStyle tints the same id list_divide_color.
        view.findViewById(R.id.vline1).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(okText);
        cancelButton.setText(cancelText);

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 带一个按钮 自定义布局dialog
     * <p/>
     * 支持主题切换  用原色的background
     *
     * @param context
     * @param title
     * @param contentView
     * @param okText
     * @param okBtnResId
     * @param okBtnTextColorResId
     * @return
     */

    public static Dialog getOneBtnDialogByView(Context context, String title,
                                               final OnClickListener onTitleCloseClickListener,
                                               View contentView,
                                               String okText,
                                               int okBtnResId,
                                               int okBtnTextColorResId,
                                               final OnClickListener onClickListener) {
        // title and contentView are required. okText may be null, which hides the button, and
        // either listener may be null, which makes that control fall back to dismiss.
        if (null == context || null == title || null == contentView) {
            Log.e(TAG, "getOneBtnDialogByView -> params have null value");
            return null;
        }

        final Dialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.eipo_decliamer_dialog, null);
        //内容高度超过宽度的两倍时，强制限制dialog高度
        int dialogHeight = contentView.getMeasuredHeight();
        int dialogWidth = contentView.getMeasuredWidth();
        // Measured sizes are 0 unless the caller measured contentView beforehand; then 0 > 0 fails
        // and no cap applies. Example: measured 300 wide and 700 high gives a cap of 600, so the
        // root gets 300x600 LinearLayout params.
        int dialogMaxHeight = dialogWidth * 2;
        if (dialogHeight > dialogMaxHeight) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, dialogMaxHeight);
            view.setLayoutParams(layoutParams);
        }

        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = view.findViewById(R.id.dialog_title);
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        ImageView closeBtn = view.findViewById(R.id.declaimer_close_btn);

        // With no close listener the close icon dismisses the dialog; a supplied listener receives
        // the dialog and must dismiss it itself if it wants to close.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleCloseClickListener == null) {
                    dialog.dismiss();
                } else {
                    onTitleCloseClickListener.onClick(v, dialog);
                }
            }
        });

        LinearLayout contentLayout = view
                .findViewById(R.id.content_layout);
        // addView throws IllegalStateException if contentView already has a parent, so each call
        // needs a fresh or detached view.
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        Button okBtn = view.findViewById(R.id.ok_btn);

        // Unlike the other builders, the button's drawable and text color come from the caller's
        // resource ids, still passed through ThemeManager.
        okBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, okBtnResId));
        okBtn.setTextColor(ThemeManager.getColor(context, okBtnTextColorResId));

        tvTitle.setText(title);
        if (okText != null) {
            okBtn.setText(okText);
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onClickListener == null) {
                        dialog.dismiss();
                    } else {
                        onClickListener.onClick(v, dialog);
                    }

                }
            });
        } else {
            // GONE rather than INVISIBLE, so the missing button takes no space in the layout.
            okBtn.setVisibility(View.GONE);
        }

        dialog.setContentView(view);

        return dialog;
    }

    /**
     * 带一个按钮 自定义布局dialog
     *
     * @param context
     * @param title
     * @param view
     * @param okBtnText
     * @return
     */
    public static Dialog getOneBtnDialogByView(Context context, String title,
                                               View view, String okBtnText) {
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getTwoBtnDialogByView -> params have null value");
            return null;
        }
        // okBtnText becomes the left text of the seven-argument getThreeBtnDialogByView, which
        // puts it on cancel_btn with a listener that only dismisses. With middle and right null,
        // ok_btn, middle_btn and both separators are hidden. A null okBtnText therefore leaves no
        // button at all.
        return getThreeBtnDialogByView(context, title, view, okBtnText,
                null, null, null);

    }

    /**
     * 带两个按钮自定义布局dialog
     *
     * @param context
     * @param title
     * @param view
     * @param leftBtnText
     * @param rightBtnText
     * @return
     */
    public static Dialog getTwoBtnDialogByView(Context context, String title,
                                               View view, String leftBtnText, String rightBtnText) {

        if (null == context || null == title || null == view) {
            Log.e(TAG, "getTwoBtnDialogByView -> params have null value");
            return null;
        }
        // Left text ends on cancel_btn and right text on ok_btn. With a null listener both buttons
        // only dismiss, and a null text hides its button.
        return getThreeBtnDialogByView(context, title, view, leftBtnText, null,
                rightBtnText, null);

    }

    /**
     * @Param isNeedScroll:true 有上下滑动条 ,false 无滑动条，自动调整高度
     */
    public static HexinDialog getTwoBtnDialogByView(Context context, String title,
                                                    View view, String leftBtnText, String rightBtnText, boolean isNeedScroll) {

        if (null == context || null == title || null == view) {
            Log.e(TAG, "getTwoBtnDialogByView -> params have null value");
            return null;
        }
        // true uses the scrolling layout, where adjustDialog receives the scroll view; false uses
        // the no-scroll layout, where adjustDialog receives the content layout itself. Both return
        // a HexinDialog without click listeners.
        if (isNeedScroll) {
            return getThreeBtnDialogByView(context, title, view, leftBtnText, null,
                    rightBtnText);
        } else {
            return getThreeBtnDialogByViewNoScroll(context, title, view, leftBtnText, null,
                    rightBtnText);
        }

    }

    /**
     * 三个按钮  没有滑动条
     *
     * @return
     */
    public static HexinDialog getThreeBtnDialogByViewNoScroll(Context context, String title,
                                                              View view, String leftBtnText,
                                                              String middleBtnText, String rightBtnText) {
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getThreeBtnDialogByViewNoScroll -> params have null value");
            return null;
        }
        HexinDialog dialog = new HexinDialog(context,
                R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog_noscroll, null);
        // The value reaches only setDialogCommonStyle's dialogType check, where any value other
        // than 1 leaves links off.
        int dialogRedirectWidgetCount = 3;
        // rootView,dialogType,title,content,cancelText,middleText,okText
        setDialogCommonStyle(context, diaView, dialogRedirectWidgetCount, title, null, leftBtnText,
                middleBtnText, rightBtnText, 0, dialog);

        // 内容的padding 跟 title区分开来
        view.setPadding(0,
                (int) context.getResources().getDimension(R.dimen.hx_dialog_content_padding_top), 0,
                (int) context.getResources().getDimension(R.dimen.hx_dialog_title_padding_top));
        // The padding set just above overwrites any left and right padding the caller gave view,
        // leaving 0 on both sides.
        LinearLayout contentLayout = diaView
                .findViewById(R.id.content_layout);

        // view is added after setDialogCommonStyle already set diaView as the dialog's content, so
        // it joins a hierarchy that is already attached.
        contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //自动调整dialog，让其不能超过最大限制
        dialog.adjustDialog(diaView, contentLayout);
        //按钮
        Button leftBtn = diaView.findViewById(R.id.ok_btn);
        Button middleBtn = diaView.findViewById(R.id.middle_btn);
        Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        View vline1 = diaView.findViewById(R.id.vline1);
        View vline2 = diaView.findViewById(R.id.vline2);
        // leftBtnText is shown on cancel_btn and rightBtnText on ok_btn. A null leftBtnText leaves
        // cancel_btn visible with its inflated text, while a null rightBtnText hides ok_btn and
        // vline1.
        if (leftBtnText != null) {
            rightBtn.setText(leftBtnText);
        }

        if (middleBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(middleBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }

        if (rightBtnText != null) {
            leftBtn.setText(rightBtnText);
        } else {
            leftBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }

        // No click listeners are set here; the caller wires them on the returned dialog.
        return dialog;
    }

    /**
     * 互动平台弹窗，通用弹窗，通过参数传递布局进去
     *
     * @param context
     * @param title
     * @param view
     * @param okBtnText
     * @param cautionBtnText
     * @param cancelBtnText
     * @return
     */
    public static Dialog getInteractDialog(Context context, String title,
                                           View view, String okBtnText, String cautionBtnText, String cancelBtnText) {
        // title is not required here; when it is null, setDialogCommonStyle leaves dialog_title as
        // inflated.
        if (null == context || null == view) {
            Log.e(TAG, "getInteractDialog -> params have null value");
            return null;
        }

        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);

        View rootView = LayoutInflater.from(context).inflate(R.layout.component_interact_custom_dialog, null);

        // okBtnText goes into the cancelText slot and cancelBtnText into the okText slot, which
        // matches the code below that writes okBtnText onto cancel_btn and cancelBtnText onto
        // ok_btn.
        int dialogRedirectWidgetCount = 3;
        // rootView,dialogType,title,content,cancelText,middleText,okText
        setDialogCommonStyle(context, rootView, dialogRedirectWidgetCount, title, null, okBtnText, cautionBtnText, cancelBtnText, 0, dialog);

        LinearLayout contentLayout = rootView
                .findViewById(R.id.content_layout);
        // The caller's view gets the dialog background, so the embedded content is drawn on the
        // same backdrop as the frame.
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //第一个子View隐藏且第二个子View为WebView时，布局完成后重新调整高度
        if (view instanceof LinearLayout) {
            // Traced cases: a GONE first child with a WebView as the second child triggers
            // needRelayout. A visible first child, fewer than two children (getChildAt returns
            // null) or a second child that is not a WebView skips it.
            LinearLayout layout = (LinearLayout) view;
            View webView = layout.getChildAt(0);
            View textView = layout.getChildAt(1);
            if (webView != null && webView.getVisibility() == View.GONE && textView instanceof WebView) {
                needRelayout(contentLayout);
            }
        }
        // The layout must contain checkbox_text; a null lookup would fail at setTextColor.
        TextView checkboxText = rootView.findViewById(R.id.checkbox_text);
        checkboxText.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        //按钮
        Button leftBtn = rootView.findViewById(R.id.ok_btn);
        Button middleBtn = rootView.findViewById(R.id.middle_btn);
        Button rightBtn = rootView.findViewById(R.id.cancel_btn);
        View vline1 = rootView.findViewById(R.id.vline1);
        View vline2 = rootView.findViewById(R.id.vline2);


        // A null okBtnText hides cancel_btn and vline1, cautionBtnText controls middle_btn and
        // vline2, and a null cancelBtnText leaves ok_btn visible with its inflated text.
        if (okBtnText != null) {
            rightBtn.setText(okBtnText);
        } else {
            rightBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }


        if (cautionBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(cautionBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }

        if (cancelBtnText != null) {
            leftBtn.setText(cancelBtnText);
        }
        // Sets rootView again, this time without layout params. setContentView replaces the
        // window's current content on each call, so this later call is the one that stands.
        dialog.setContentView(rootView);
        return dialog;
    }

    /**
     * 带三个按钮自定义布局dialog
     *
     * @param context
     * @param title
     * @param view
     * @param leftBtnText
     * @param rightBtnText
     * @return
     */
    public static HexinDialog getThreeBtnDialogByView(Context context, String title,
                                                      View view, String leftBtnText,
                                                      String middleBtnText, String rightBtnText) {
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getThreeBtnDialogByView -> params have null value");
            return null;
        }

        HexinDialog dialog = new HexinDialog(context,
                R.style.JiaoYiDialog);

        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog_scroll, null);
        // content_scroll is the view handed to adjustDialog below, so the scroll layout must
        // contain it.
        View scrollView = diaView.findViewById(R.id.content_scroll);

        // 内容的padding 跟 title区分开来
        view.setPadding(0,
                (int) context.getResources().getDimension(R.dimen.hx_dialog_content_padding_top), 0,
                (int) context.getResources().getDimension(R.dimen.hx_dialog_title_padding_top));

        LinearLayout contentLayout = diaView.findViewById(R.id.content_layout);
        // view gets both the content padding set above and the dialog background before it is
        // added.
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //自动调整dialog，让其不能超过最大限制
        dialog.adjustDialog(diaView, scrollView);

        // adjustDialog has already run at this point, before setDialogCommonStyle gives the dialog
        // its content view. The value here is passed as dialogType, where only 1 would enable
        // links.
        int rightBtnCount = 3;
        // rootView,dialogType,title,content,cancelText,middleText,okText
        setDialogCommonStyle(context, diaView, rightBtnCount, title, null, leftBtnText, middleBtnText, rightBtnText, 0, dialog);

        //按钮
        Button leftBtn = diaView.findViewById(R.id.ok_btn);

        Button middleBtn = diaView.findViewById(R.id.middle_btn);

        Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        View vline1 = diaView.findViewById(R.id.vline1);
        View vline2 = diaView.findViewById(R.id.vline2);
        // Unlike the no-scroll variant, a null leftBtnText hides cancel_btn and vline1 here.
        // Example: left "Cancel" and right null show cancel_btn but hide ok_btn and vline1, so
        // vline1 ends up hidden even though a left text was given.
        if (leftBtnText != null) {
            rightBtn.setText(leftBtnText);
        } else {
            rightBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }
        if (middleBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(middleBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }

        if (rightBtnText != null) {
            leftBtn.setText(rightBtnText);
        } else {
            leftBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * 带两个按钮自定义布局dialog，标题使用指定的背景资源
     *
     * @param context
     * @param title
     * @param view
     * @param leftBtnText
     * @param rightBtnText
     * @param titleBgResId
     * @return
     */
    public static Dialog getTwoBtnDialogByView(Context context, String title,
                                               View view, String leftBtnText, String rightBtnText, int titleBgResId) {

        // Delegates to the eight-argument builder with a null listener, so ok_btn only dismisses,
        // and the title uses text_dark_color on the given background.
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getTwoBtnDialogByView -> params have null value");
            return null;
        }
        return getThreeBtnDialogByView(context, title, view, leftBtnText, null,
                rightBtnText, null, titleBgResId);

    }

    /**
     * 带一个确定按钮和点击回调的自定义布局dialog
     *
     * @param context
     * @param title
     * @param view
     * @param rightBtnText
     * @param onClickListener
     * @return
     */
    public static Dialog getTwoBtnDialogByView(Context context, String title,
                                               View view, String rightBtnText,
                                               OnClickListener onClickListener) {

        if (null == context || null == title || null == view) {
            Log.e(TAG, "getTwoBtnDialogByView -> params have null value");
            return null;
        }
        // Left and middle texts are both null, so cancel_btn, middle_btn and both separators are
        // hidden and only ok_btn remains. It calls onClickListener, or dismisses when that is
        // null.
        return getThreeBtnDialogByView(context, title, view, null, null,
                rightBtnText, onClickListener);

    }

    /**
     * 提示对话框
     */
    public static HexinDialog getThreeBtnDialog(Context context, String title, String messgae, String leftBtnText,
                                                String middleBtnText, String rightBtnText) {
        // All six strings are required, so every button gets its text. setDialogCommonStyle
        // colours the buttons, and no listeners are attached.
        if (null == context || null == title || null == messgae || null == leftBtnText || null == rightBtnText || null == middleBtnText) {
            return null;
        }
        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog_scroll, null);
        //自动调整dialog，让其不能超过最大限制
        dialog.adjustDialog(diaView, diaView.findViewById(R.id.content_scroll));
        // adjustDialog receives content_scroll while it is still empty; the message TextView is
        // added afterwards.
        int dialogRedirectWidgetCount = 3;
        // rootView,dialogType,title,content,cancelText,middleText,okText
        setDialogCommonStyle(context, diaView, dialogRedirectWidgetCount, title, null, leftBtnText, middleBtnText, rightBtnText, 0, dialog);

        LinearLayout ll = diaView.findViewById(R.id.content_layout);
        // A plain TextView with the platform's default size carries the message. Only its color is
        // themed, unlike the data-model builder, which also sets a size.
        TextView tv = new TextView(context);
        tv.setText(messgae);
        tv.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * 带三个按钮自定义布局dialog
     *
     * @param context
     * @param title
     * @param leftBtnText
     * @param rightBtnText
     * @param onClickListener
     * @return
     */
    public static Dialog getThreeBtnDialogByView(Context context, String title,
                                                 View view, String leftBtnText,
                                                 String middleBtnText, String rightBtnText,
                                                 final OnClickListener onClickListener) {
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getThreeBtnDialogByView -> params have null value");
            return null;
        }

        // Declared final so the click listeners below can capture it and either dismiss it or pass
        // it on.
        final Dialog dialog = new HexinDialog(context,
                R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog, null);

        diaView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = diaView.findViewById(R.id.dialog_title);
        // dialog_new_trade_bg has no night look: the title is dark in both themes (text_dark_color read 1.4:1 at night)
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        View tvhView = diaView.findViewById(R.id.top_line);
        tvhView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));

        View thvView = diaView.findViewById(R.id.bottom_line);

        thvView.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        LinearLayout contentLayout = diaView.findViewById(R.id.content_layout);
        // view fills content_layout in both directions, so the layout around it decides how tall
        // the area is.
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        // ok_btn is held as leftBtn and cancel_btn as rightBtn, so leftBtnText lands on cancel_btn
        // and rightBtnText on ok_btn.
        final Button leftBtn = diaView.findViewById(R.id.ok_btn);
        leftBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        leftBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        final Button middleBtn = diaView.findViewById(R.id.middle_btn);
        middleBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        middleBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        final Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        rightBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        rightBtn.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));


        View vline1 = diaView.findViewById(R.id.vline1);
        View vline2 = diaView.findViewById(R.id.vline2);

        // Both separators are tinted new_blue here, not list_divide_color.
        vline1.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));
        vline2.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        tvTitle.setText(title);

        // The button carrying the left text only ever dismisses; it never reaches a caller
        // callback.
        if (leftBtnText != null) {
            rightBtn.setVisibility(View.VISIBLE);
            vline1.setVisibility(View.VISIBLE);
            rightBtn.setText(leftBtnText);
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            rightBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }
        if (middleBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(middleBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }
        // With onClickListener supplied, the dialog stays open until the listener dismisses it. A
        // null rightBtnText hides ok_btn and vline1, overriding the VISIBLE set on vline1 for the
        // left button.
        if (rightBtnText != null) {

            leftBtn.setText(rightBtnText);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener == null) {
                        dialog.dismiss();
                    } else {
                        onClickListener.onClick(v, dialog);
                    }
                }
            });
        } else {
            leftBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }

        dialog.setContentView(diaView);
        return dialog;
    }

    /**
     * 带三个按钮自定义布局dialog，标题使用指定的背景资源
     *
     * @param context
     * @param title
     * @param leftBtnText
     * @param rightBtnText
     * @param onClickListener
     * @param titleBgResId
     * @return
     */
    public static Dialog getThreeBtnDialogByView(Context context, String title,
                                                 View view, String leftBtnText,
                                                 String middleBtnText, String rightBtnText,
                                                 final OnClickListener onClickListener, int titleBgResId) {
        if (null == context || null == title || null == view) {
            Log.e(TAG, "getThreeBtnDialogByView -> params have null value");
            return null;
        }

        // A plain Dialog here, not a HexinDialog as in the seven-argument variant.
        final Dialog dialog = new Dialog(context,
                R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog, null);

        diaView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = diaView.findViewById(R.id.dialog_title);
        // The title uses text_dark_color, and titleBgResId is applied as given, without going
        // through ThemeManager.
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        tvTitle.setBackgroundResource(titleBgResId);

        View tvhView = diaView.findViewById(R.id.top_line);
        tvhView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));

        View thvView = diaView.findViewById(R.id.bottom_line);

        thvView.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        LinearLayout contentLayout = diaView.findViewById(R.id.content_layout);
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        final Button leftBtn = diaView.findViewById(R.id.ok_btn);
        leftBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        leftBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        final Button middleBtn = diaView.findViewById(R.id.middle_btn);
        middleBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        middleBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        final Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        rightBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        rightBtn.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));


        View vline1 = diaView.findViewById(R.id.vline1);
        vline1.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));
        View vline2 = diaView.findViewById(R.id.vline2);
        vline2.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        tvTitle.setText(title);

        // cancel_btn stays visible whatever leftBtnText is. When the text is null it keeps its
        // inflated text, and its click always dismisses.
        if (leftBtnText != null) {
            rightBtn.setText(leftBtnText);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (middleBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(middleBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }
        // Same as the seven-argument variant: a listener takes over closing, and a null text hides
        // ok_btn and vline1.
        if (rightBtnText != null) {

            leftBtn.setText(rightBtnText);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener == null) {
                        dialog.dismiss();
                    } else {
                        onClickListener.onClick(v, dialog);
                    }
                }
            });
        } else {
            leftBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }

        dialog.setContentView(diaView);
        return dialog;
    }

    /**
     * 带两个按钮、webview自定义布局的dialog
     *
     * @param context
     * @param title
     * @param content
     * @param leftBtnText
     * @param rightBtnText
     * @return
     */
    public static Dialog getTwoBtnWebViewDialog(Context context, String title, String content,
                                                String leftBtnText, String rightBtnText) {

        //非空等校验
        if (null == context || null == title || null == content || null == leftBtnText || null == rightBtnText) {
            return null;
        }
        Dialog dialog = new HexinDialog(context,
                R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_confirm_with_webview, null);
        diaView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = diaView.findViewById(R.id.dialog_title);
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        View tvhView = diaView.findViewById(R.id.top_line);
        tvhView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));

        View thvView = diaView.findViewById(R.id.bottom_line);

        thvView.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));


        // The cast fails with ClassCastException unless view_browser is a BaseWebView.
        WebView webView = (BaseWebView) diaView.findViewById(R.id.view_browser);

        //按钮
        Button leftBtn = diaView.findViewById(R.id.ok_btn);
        leftBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        leftBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));


        Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        rightBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        rightBtn.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        View vline = diaView.findViewById(R.id.vline1);
        vline.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        tvTitle.setText(title);
        // isNetworkUrl accepts http and https strings and isFileUrl accepts the file scheme, and
        // both load as pages. Anything else is rendered as HTML text with no base URL:
        // "<p>Terms</p>" shows as a paragraph, and relative links in it have nothing to resolve
        // against.
        if (URLUtil.isNetworkUrl(content) || URLUtil.isFileUrl(content)) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        // rightBtnText goes to ok_btn and leftBtnText to cancel_btn; no click listeners are set.
        leftBtn.setText(rightBtnText);
        rightBtn.setText(leftBtnText);
        dialog.setContentView(diaView);
        return dialog;
    }

    /**
     * WebShare 分享弹窗
     *
     * @param context
     * @param view
     * @param cancelBtnText
     * @param cautionBtnText
     * @param okBtnText
     * @return
     */
    public static Dialog getWebShareDialog(Context context, View view,
                                           String cancelBtnText, String cautionBtnText, String okBtnText) {
        if (null == context || null == view) {
            Log.e(TAG, "getCustomDialogByView -> params have null value");
            return null;
        }

        // A plain Dialog with no title or top-line styling; the caller's view supplies all the
        // content.
        Dialog dialog = new Dialog(context, R.style.JiaoYiDialog);

        View diaView = LayoutInflater.from(context).inflate(R.layout.component_webshare_custom_dialog, null);


        // Only the caller's view gets the dialog background; diaView keeps the background it was
        // inflated with.
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));



        View thvView = diaView.findViewById(R.id.bottom_line);
        thvView.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        LinearLayout contentLayout = diaView
                .findViewById(R.id.content_layout);

        contentLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //按钮
        Button leftBtn = diaView.findViewById(R.id.ok_btn);
        leftBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        leftBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));


        Button middleBtn = diaView.findViewById(R.id.middle_btn);
        middleBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        middleBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));


        Button rightBtn = diaView.findViewById(R.id.cancel_btn);
        rightBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        rightBtn.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        View vline1 = diaView.findViewById(R.id.vline1);
        vline1.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        View vline2 = diaView.findViewById(R.id.vline2);
        vline2.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        // A null cancelBtnText leaves cancel_btn visible with its inflated text, a null
        // cautionBtnText hides middle_btn and vline2, and a null okBtnText hides ok_btn and
        // vline1.
        if (cancelBtnText != null) {
            rightBtn.setText(cancelBtnText);
        }

        if (cautionBtnText != null) {
            middleBtn.setVisibility(View.VISIBLE);
            vline2.setVisibility(View.VISIBLE);
            middleBtn.setText(cautionBtnText);
        } else {
            middleBtn.setVisibility(View.GONE);
            vline2.setVisibility(View.GONE);
        }

        if (okBtnText != null) {
            leftBtn.setText(okBtnText);
        } else {
            leftBtn.setVisibility(View.GONE);
            vline1.setVisibility(View.GONE);
        }

        dialog.setContentView(diaView);
        return dialog;

    }

    /**
     * Registers a layout listener that shrinks group's parent and grandparent to group's own
     * height whenever the parent is taller. Both ancestors must exist when this is called;
     * otherwise nothing is registered.
     */
    private static void needRelayout(final ViewGroup group) {
        //做下空保护
        if (group.getParent() == null) {
            return;
        }
        if (group.getParent().getParent() == null) {
            return;
        }
        // The listener is never removed, so it re-checks on every global layout of the tree.
        group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentLayH = group.getHeight();
                int containLayH = ((View) group.getParent()).getHeight();
                // Example: a 420px content inside a 600px parent sets the heights of parent and
                // grandparent to 420. On later passes 420 > 420 fails and nothing changes unless
                // the content shrinks again; if the content grows, nothing here enlarges them
                // back.
                if (containLayH > contentLayH) {
                    //ScrollView
                    ViewGroup scrollView = (ViewGroup) group.getParent();
                    // The parent's existing LayoutParams are changed in place and set again so the
                    // new height is applied.
                    ViewGroup.LayoutParams scrollViewLy = scrollView.getLayoutParams();
                    scrollViewLy.height = contentLayH;
                    scrollView.setLayoutParams(scrollViewLy);

                    //GroupLayout
                    ViewGroup groupLayout = (ViewGroup) scrollView.getParent();

                    // The grandparent's LayoutParams are changed the same way;
                    // scrollView.getParent() below is the same object as groupLayout.
                    ViewGroup.LayoutParams groupLayoutLy = groupLayout.getLayoutParams();
                    groupLayoutLy.height = contentLayH;
                    ((ViewGroup) scrollView.getParent()).setLayoutParams(groupLayoutLy);
                }
            }
        });
    }

    /**
     * Unlike most builders, this one checks nothing and always returns a dialog.
     */
    public static Dialog getPictureDialog(Context context, int pictureId, String title, String content, String operation) {
        Dialog dialog = new Dialog(context, R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_dialog_picture, null);
        // Content is set before the child views are filled; they are reached through diaView
        // either way.
        dialog.setContentView(diaView);
        ImageView imageView = diaView.findViewById(R.id.imageview);
        // The title and content ids come from the androidx.media and com.evtanix.gmg.optimize R
        // classes, so component_dialog_picture must hold views with those ids.
        TextView tvTitle = diaView.findViewById(androidx.media.R.id.title);
        TextView tvContent = diaView.findViewById(com.evtanix.gmg.optimize.R.id.content);
        TextView btn = diaView.findViewById(R.id.content_button);

        imageView.setImageResource(pictureId);

        tvTitle.setText(title);
        tvContent.setText(content);
        btn.setText(operation);

        // The isShowing check guards dismiss; content_button gets its text but no listener.
        diaView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * 没有title和button的dialog
     * 默认宽度为hx_dialog_width
     *
     * @param context
     * @param view
     * @return
     */
    public static HexinDialog getDialogWithNoTitleAndBtn(Context context, View view) {
        // Delegates with the JiaoYiDialog style and the fixed hx_dialog_width.
        return getDialogWithNoTitleAndBtn(context, view, R.style.JiaoYiDialog);
    }

    /**
     * 没有title和button的dialog
     * 默认宽度为hx_dialog_width
     *
     * @param context
     * @param view
     * @param isFullWidth 是否宽度占满全屏
     * @return
     */
    public static HexinDialog getDialogWithNoTitleAndBtn(Context context, View view, boolean isFullWidth) {
        // Delegates with the JiaoYiDialog style; isFullWidth chooses between the fixed width and
        // plain setContentView.
        return getDialogWithNoTitleAndBtn(context, view, isFullWidth, R.style.JiaoYiDialog);
    }

    /**
     * 没有title和button的dialog
     * 默认宽度为hx_dialog_width
     *
     * @param context
     * @param view
     * @param style
     * @return
     */
    public static HexinDialog getDialogWithNoTitleAndBtn(Context context, View view, int style) {
        if (context == null || view == null) {
            Log.e(TAG, "getDialogWithNoTitleAndBtn -> params have null value");
            return null;
        }
        HexinDialog dialog = new HexinDialog(context, style);
        // Fixed width from hx_dialog_width; the height wraps the caller's view.
        int width = (int) context
                .getResources().getDimension(R.dimen.hx_dialog_width);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;

    }

    /**
     * 没有title和button的dialog
     * 默认宽度为hx_dialog_width
     *
     * @param context
     * @param view
     * @param isFullWidth 是否宽度占满全屏
     * @param style
     * @return
     */
    public static HexinDialog getDialogWithNoTitleAndBtn(Context context, View view, boolean isFullWidth, int style) {
        if (context == null || view == null) {
            Log.e(TAG, "getDialogWithNoTitleAndBtn -> params have null value");
            return null;
        }
        HexinDialog dialog = new HexinDialog(context, style);
        // When isFullWidth is true, setContentView gets no layout params, so hx_dialog_width is
        // not applied and the window's own sizing from the style decides the width.
        if (!isFullWidth) {
            int width = (int) context
                    .getResources().getDimension(R.dimen.hx_dialog_width);
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            dialog.setContentView(view);
        }


        return dialog;

    }

    /**
     * No null checks. The content is set first, and only then is the HexinDialog window set up for
     * display at the bottom.
     */
    public static HexinDialog getDialogShowAtBottom(Context context, View view) {
        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        dialog.setContentView(view);
        dialog.initDialogWindowShowAtBottom();
        return dialog;
    }


    public static HexinDialog getHexinDialogWithBtnDataModel(Context context, String title, String msg,
                                                             List<ServerDialogPushManager.DialogBtnDataModel> modelList,
                                                             android.view.View.OnClickListener btnCallback) {
        // btnCallback is required and the list must pass isDialogBtnDataModelValid. get(0) below
        // runs without a size check, so any list the validator accepts must hold at least one
        // entry.
        if (context == null || title == null || msg == null || btnCallback == null
                || !ServerDialogPushManager.isDialogBtnDataModelValid(modelList)) {
            return null;
        }

        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_custom_dialog_scroll, null);
        // 自动调整dialog，让其不能超过最大限制
        dialog.adjustDialog(diaView, diaView.findViewById(R.id.content_scroll));
        // All button texts are passed as null, so setDialogCommonStyle only styles the frame,
        // title and width; the buttons are filled from modelList below.
        int dialogRedirectWidgetCount = 3;
        // rootView,dialogType,title,content,cancelText,middleText,okText
        setDialogCommonStyle(context, diaView, dialogRedirectWidgetCount, title, null, null, null, null, 0, dialog);

        LinearLayout ll = diaView.findViewById(R.id.content_layout);
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
        // The message size comes from weituo_font_size_large in pixels; COMPLEX_UNIT_PX keeps it
        // from being scaled a second time as sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.weituo_font_size_large));
        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Mapping: model 0 goes to cancel_btn (okBtn), model 1 to middle_btn and model 2 to ok_btn
        // (cancelBtn). Entries past index 2 are ignored.
        Button okBtn = diaView.findViewById(R.id.cancel_btn);
        okBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        Button midBtn = diaView.findViewById(R.id.middle_btn);
        midBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        Button cancelBtn = diaView.findViewById(R.id.ok_btn);
        cancelBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        final View okDiv = diaView.findViewById(R.id.vline2);
        okDiv.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        final View cancelDiv = diaView.findViewById(R.id.vline1);
        cancelDiv.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));

        okBtn.setText(modelList.get(0).dialogBtnText);
        // The same btnCallback is set on each shown button, so the clicked View is what tells them
        // apart. The callback gets no dialog, so closing the dialog is up to it.
        okBtn.setOnClickListener(btnCallback);
        okBtn.setTextColor(modelList.get(0).getColorByCurrentTheme());

        // Exactly two models enlarge the first two buttons' text to weituo_font_size_largest; with
        // one or three models the buttons keep the layout's size.
        if (modelList.size() == 2) {
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.weituo_font_size_largest));
            midBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.weituo_font_size_largest));
        }
        if (modelList.size() >= 2) {
            midBtn.setVisibility(View.VISIBLE);
            midBtn.setText(modelList.get(1).dialogBtnText);
            midBtn.setOnClickListener(btnCallback);
            midBtn.setTextColor(modelList.get(1).getColorByCurrentTheme());
        } else {
            midBtn.setVisibility(View.GONE);
            okDiv.setVisibility(View.GONE);
        }

        // vline2 ends visible only with three or more models: with two, middle_btn shows but this
        // else-branch hides vline2 again. Example: one model shows only cancel_btn, two show
        // cancel_btn and middle_btn without vline2, three show all buttons with vline2. vline1's
        // visibility is never changed.
        if (modelList.size() >= 3) {
            okDiv.setVisibility(View.VISIBLE);
            cancelBtn.setText(modelList.get(2).dialogBtnText);
            cancelBtn.setOnClickListener(btnCallback);
            cancelBtn.setTextColor(modelList.get(2).getColorByCurrentTheme());
        } else {
            okDiv.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        return dialog;
    }

    /*
     * @Description : 两个按钮，内容部分可以上下滑动
     * */
    public static HexinDialog getTwoBtnDialogWithVerticalScroller(Context context, String title, String content, String cancelText, String okText) {
        //非空校验
        if (null == context || null == title || null == content || null == cancelText || null == okText) {
            return null;
        }
        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.component_weituo_confirm_vertical_scroller, null);
        View scroller = diaView.findViewById(R.id.content_scroll);
        //自动调整dialog，让其不能超过最大限制
        dialog.adjustDialog(diaView, scroller);
        // content passes through setDialogCommonStyle, so single-line text is centred, and
        // dialogType 2 leaves links off. cancelText goes to cancel_btn and okText to ok_btn, with
        // no listeners.
        setDialogCommonStyle(context, diaView, 2, title, content, cancelText, null, okText, 0, dialog);
        return dialog;
    }

    /*
     * 自定义布局dialog
     */
    public static Dialog getTwoBtnAndPswInputDialog(Context context, String title, String hint, String leftBtnText, String rightBtnText) {
        if (null == context || null == title || null == hint || null == leftBtnText || null == rightBtnText) {
            return null;
        }

        Dialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.component_weituo_with_pwd_confirm, null);
        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = view.findViewById(R.id.dialog_title);
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        view.findViewById(R.id.top_line).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        view.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        TextView promptTextView = view.findViewById(R.id.prompt_content);
        promptTextView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        EditText editPsw = view.findViewById(R.id.edt_psw);
        editPsw.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        // The input background is resolved against the application context, not the dialog's
        // context.
        editPsw.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getHxApplication(),
                R.drawable.jiaoyi_login_round_rectangle_bg));

        // tv_psw_error is only coloured; its text and visibility stay as inflated.
        TextView tv_errorHint = view.findViewById(R.id.tv_psw_error);
        tv_errorHint.setTextColor(ThemeManager.getColor(context, R.color.new_red));

        Button okBtn = view.findViewById(R.id.ok_btn);
        okBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        okBtn.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        cancelBtn.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        view.findViewById(R.id.vline1).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        tvTitle.setText(title);
        // hint fills prompt_content; it is not set as the EditText's hint.
        promptTextView.setText(hint);
        okBtn.setText(rightBtnText);
        // rightBtnText goes to ok_btn and leftBtnText to cancel_btn. No listeners are set, and the
        // typed password stays in edt_psw for the caller to read.
        cancelBtn.setText(leftBtnText);

        dialog.setContentView(view);

        return dialog;
    }

    public static Dialog getOneBtnNoTitleDialog(Context context, String content, String okText) {
        //非空校验
        if (null == context || null == content || null == okText) {
            return null;
        }
        Dialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_info_view, null);

        view.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.dialog_new_trade_bg));

        TextView tvTitle = view.findViewById(R.id.dialog_title);
        // Title and top line are GONE, so they take no space; only the bottom line, the content
        // and ok_btn are themed.
        tvTitle.setVisibility(View.GONE);
        view.findViewById(R.id.top_line).setVisibility(View.GONE);
        view.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));

        TextView contentView = view.findViewById(R.id.prompt_content);
        contentView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        Button okButton = view.findViewById(R.id.ok_btn);
        okButton.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        okButton.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        contentView.setText(content);
        okButton.setText(okText);

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Callback that receives the clicked view and the dialog. The builders that take it call it
     * instead of dismissing, so it decides whether the dialog closes.
     */
    public interface OnClickListener {
        void onClick(View v, Dialog dialog);
    }

}
