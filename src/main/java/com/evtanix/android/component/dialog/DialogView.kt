/*
 * Builds a themed confirmation dialog. Builder gathers the title, either message text or a custom
 * view, the button texts and colours, and a DialogBtnOnclickListener. build() passes the builder
 * to createDialog, which inflates the dialog layout into a HexinDialog and applies those values.
 * Texts, colours and the custom view are read once, when build runs. The listener, however, is
 * read from the builder each time a button is clicked, so replacing it after build still changes
 * what a click does.
 */
package com.evtanix.android.component.dialog

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.component.HexinDialog
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil

object DialogView {

    /**
     * Each call inflates a new layout, so every dialog gets its own views.
     */
    private fun createDialog(builder: Builder): Dialog {
        val dialog = HexinDialog(builder.context, R.style.JiaoYiDialog)
        val layout =
            LayoutInflater.from(builder.context).inflate(R.layout.view_dialog_new_commponent, null);
        val mTvTitle: TextView = layout.findViewById(R.id.dialog_title)
        val mCancelBtn: Button = layout.findViewById(R.id.cancel_btn)
        val mOkBtn: Button = layout.findViewById(R.id.ok_btn)
        val mContentScrollView: ScrollView = layout.findViewById(R.id.content_scroll)
        val mSplitView: View = layout.findViewById(R.id.bottom_line)
        mSplitView.setBackgroundColor(ThemeManager.getColor(builder.context, R.color.gznhg_index_bottombg))
        val mSplitViewTwo: View = layout.findViewById(R.id.vline1)
        mSplitViewTwo.setBackgroundColor(ThemeManager.getColor(builder.context, R.color.gznhg_index_bottombg))
        val mTvContent: TextView = layout.findViewById(R.id.prompt_content)
        val mLlFunction: LinearLayout = layout.findViewById(R.id.function_layout)
        //对话框背景色
        layout.setBackgroundResource(ThemeManager.getDrawableRes(builder.context, R.drawable.dialog_new_trade_bg))

        // mFunction has no fluent setter, but it is a public var, so callers can hide the function
        // row by assigning false to it directly.
        if (!builder.mFunction)
            mLlFunction.visibility = View.GONE
        // One-button mode hides both the cancel button and the vertical divider next to it,
        // leaving only the confirm button.
        if (builder.mOneButton) {
            mSplitViewTwo.visibility = View.GONE
            mCancelBtn.visibility = View.GONE
        }

        // A custom view replaces the scroll view's children, so mContent, contentTextSize and
        // contentTextColor are ignored; -1 for both sizes is MATCH_PARENT.
        if (builder.mLayout != null) {
            mContentScrollView.removeAllViews()
            mContentScrollView.addView(builder.mLayout, LinearLayout.LayoutParams(-1, -1))
        } else {
            mTvContent.text = builder.mContent
            // The size is already in pixels, because the default comes from
            // Resources.getDimension. Using COMPLEX_UNIT_PX keeps it from being scaled a second
            // time; a value set by a caller must also be in pixels.
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.contentTextSize)
            mTvContent.setTextColor(builder.contentTextColor)
        }

        mOkBtn.text = builder.mConfirmText
        mCancelBtn.text = builder.mCancelText
        mOkBtn.setTextColor(builder.confirmTextColor)
        mCancelBtn.setTextColor(builder.cancelTextColor)
        //标题是否显示
        if (builder.titleEnable) {
            mTvTitle.visibility = View.VISIBLE
            mTvTitle.text = builder.mTitle
            mTvTitle.setTextColor(builder.mTitleColor)
        } else
            mTvTitle.visibility = View.GONE

        // The dialog is cancelled before the listener runs. With no listener set, both buttons
        // only close the dialog.
        mCancelBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.cancel()
                builder.dialogOnclickListener?.cancelClick()
            }

        })
        mOkBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.cancel()
                builder.dialogOnclickListener?.confirmClick()
            }

        })
        dialog.setContentView(layout)
        return dialog
    }


    class Builder(val context: Context) {

        /**
         * The default texts are read through AppUtil's context, while the colours and font size
         * are read through the builder's context in init.
         */
        var mTitle: String = AppUtil.getContext().resources.getString(R.string.kfsjj_text_data_title)
        var mCancelText: String = AppUtil.getContext().resources.getString(R.string.price_warning_cancel)
        var mTitleColor: Int
        var mConfirmText: String = AppUtil.getContext().resources.getString(R.string.ok_str)
        var mContent = ""
        var mLayout: View? = null
        var mOneButton = false
        var mFunction = true
        var titleEnable = true
        var confirmTextColor:Int
        var contentTextColor:Int
        var contentTextSize:Float
        var cancelTextColor:Int
        var dialogOnclickListener: DialogBtnOnclickListener? = null

        /**
         * Colours are resolved through ThemeManager when the builder is created, so a builder made
         * before a theme change keeps the old colours unless they are overridden.
         */
        init {
            mTitleColor = ThemeManager.getColor(context, R.color.text_dark_color)
            confirmTextColor = ThemeManager.getColor(context,R.color.text_dark_color)
            contentTextColor = ThemeManager.getColor(context,R.color.text_dark_color)
            contentTextSize = (context.resources.getDimension(R.dimen.weituo_font_size_large))
            cancelTextColor = ThemeManager.getColor(context,R.color.text_dark_color)
        }

        fun cancelText(text: String): Builder {
            mCancelText = text
            return this
        }

        fun content(text: String): Builder {
            mContent = text
            return this
        }

        fun confirmText(text: String): Builder {
            mConfirmText = text
            return this
        }


        fun dialogBtnOnclickListener(dialogBtnOnclickListener: DialogBtnOnclickListener): Builder {
            this.dialogOnclickListener = dialogBtnOnclickListener
            return this
        }

        /**
         * Passing true turns on one-button mode in createDialog.
         */
        fun onButton(oneButton: Boolean): Builder {
            this.mOneButton = oneButton
            return this
        }

        fun titleEnable(titleEnable: Boolean): Builder {
            this.titleEnable = titleEnable
            return this
        }

        fun title(title: String): Builder {
            this.mTitle = title
            return this
        }

        /**
         * The view is added to the dialog's ScrollView, so it must not already have a parent;
         * Android's addView rejects a view that has one.
         */
        fun layoutView(view: View): Builder {
            this.mLayout = view
            return this
        }
        /**
         * Takes a resolved colour value, not a resource id, because it is passed straight to
         * setTextColor.
         */
        fun cancleTextColor(textColor:Int):Builder{
            this.cancelTextColor =textColor
            return this;
        }
        fun confirmTextColor(textColor:Int):Builder{
            this.confirmTextColor =textColor
            return this;
        }
        fun contentTextColor(textColor:Int):Builder{
            this.contentTextColor =textColor
            return this;
        }
        fun titleTextColor(textColor:Int):Builder{
            this.mTitleColor =textColor
            return this;
        }


        /**
         * Each call builds a new dialog from the builder's current values; a custom view can be
         * attached to only one of those dialogs at a time.
         */
        fun build(): Dialog {
            return DialogView.createDialog(this)
        }


    }
}
