/*
 * A settings screen view that wires its rows to navigation actions and applies the current theme
 * to them. After inflation it attaches the row click handlers and the theme, and it applies the
 * theme again each time it is attached to a window. Most rows dispatch an action through
 * MiddlewareProxy.executorAction. The language row instead opens a two-button dialog around a
 * SystemSwitchLanguage picker. Confirming that dialog stores the chosen language, updates the
 * host's texts and tab labels, reloads the language, notifies mLanguageChangeListener and closes
 * the dialog.
 */
package com.evtanix.android.component.v14

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtanix.android.component.CommonBrowserLayout
import com.evtanix.android.service.UnifyUrlManager
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.component.DialogFactory
import com.evtanix.app.event.action.EQGotoActivityAction
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.LanguageUtils

class SystemCommonConfig @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Computed on first read, which happens when initAttribute fills the version row. If the
     * package lookup throws NameNotFoundException, the row shows "--" instead.
     */
    private val VERSON_TEXT by lazy {
        try {
            context.packageManager.getPackageInfo(getContext().packageName, 0).versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "--"
        }
    }
    private val SWITCH_LANGUAGE_TEXT by lazy {
        context.resources.getString(R.string.system_select_language)
    }
    //系统配置切换语言 dialog,
    private var switchLanguageDialog: Dialog? = null

    /**
     * 语言切换监听
     */
    var mLanguageChangeListener: OnLanguageChangeListener? = null

    /**
     * Child views exist only once inflation has finished, so the findViewById calls in both init
     * methods depend on running here and not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initAttribute()
        initTheme()
    }

    /**
     * Shown again, back from a page that switched the theme, it takes the theme in force.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because initTheme runs both after inflation and on every attach, it must stay
        // repeatable: it only sets colours and resources and keeps no state.
        initTheme()
    }

    /**
     * Resolves the four themed values once, then applies them row by row. Every id looked up must
     * exist in the inflated layout, because each result is used with no null check. The language
     * row gets no divider here, and the privacy and user-agreement rows get no arrow.
     */
    public fun initTheme() {
        val titleColor = ThemeManager.getColor(context, R.color.weituo_tarade_common_title_color)
        val itemBgResId = ThemeManager.getDrawableRes(context, R.drawable.system_config_item_background)
        val rightArrowResID = ThemeManager.getDrawableRes(context, R.drawable.param_list_arrow)
        val lineColor = ThemeManager.getColor(context, R.color.weituo_trade_common_line)

        // The root background follows the theme too, so the gaps between rows match the current
        // day or night mode.
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))

        //日夜间切换
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_daynight)
                .setBackgroundResource(itemBgResId)
        //系统配置item title color
        this.findViewById<TextView>(R.id.tv_item_switch_daynight).setTextColor(titleColor)
        this.findViewById<ImageView>(R.id.iv_change_theme_arrow).setImageResource(rightArrowResID)
        //line
        this.findViewById<View>(R.id.view_line_1).setBackgroundColor(lineColor)

        //切换服务器
        this.findViewById<RelativeLayout>(R.id.rl_system_config_server)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_select_servier).setTextColor(titleColor)
        this.findViewById<ImageView>(R.id.iv_switch_server).setImageResource(rightArrowResID)
        this.findViewById<View>(R.id.view_line_2).setBackgroundColor(lineColor)

        //k线周期设置
        this.findViewById<RelativeLayout>(R.id.rl_system_config_kline)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_k_line).setTextColor(titleColor)
        this.findViewById<ImageView>(R.id.iv_item_k_line).setImageResource(rightArrowResID)
        this.findViewById<View>(R.id.view_line_3).setBackgroundColor(lineColor)

        //切换账号
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_account)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_switch_account).setTextColor(titleColor)
        this.findViewById<ImageView>(R.id.iv_switch_account).setImageResource(rightArrowResID)
        this.findViewById<View>(R.id.view_line_4).setBackgroundColor(lineColor)

        //切换语言
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_language)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_switch_language).setTextColor(titleColor)
        this.findViewById<ImageView>(R.id.iv_switch_language).setImageResource(rightArrowResID)
        //隐私条约
        this.findViewById<RelativeLayout>(R.id.rl_system_config_privacy_policy)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_private_policy).setTextColor(titleColor)
        this.findViewById<View>(R.id.view_line_5).setBackgroundColor(lineColor)

        //用户协议
        this.findViewById<RelativeLayout>(R.id.rl_system_config_user_policy)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_user_policy).setTextColor(titleColor)
        this.findViewById<View>(R.id.view_line_6).setBackgroundColor(lineColor)

        //显示版本
        this.findViewById<RelativeLayout>(R.id.rl_system_config_show_version)
                .setBackgroundResource(itemBgResId)
        this.findViewById<TextView>(R.id.tv_item_show_version).setTextColor(titleColor)
        // The version value uses its own themed text colour, unlike the row titles, which share
        // titleColor.
        this.findViewById<TextView>(R.id.tv_item_show_svn)
                .setTextColor(ThemeManager.getColor(context, R.color.text_dark_color))
    }

    /**
     * Runs once, after inflation. The navigation rows build an action from fixed arguments and
     * hand it to MiddlewareProxy.executorAction; the numbers are passed through unchanged.
     */
    private fun initAttribute() {
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_daynight)
                .setOnClickListener {
                    MiddlewareProxy.executorAction(EQGotoFrameAction(
                            1, 2298, false))
                }
        this.findViewById<RelativeLayout>(R.id.rl_system_config_kline)
                .setOnClickListener {
                    MiddlewareProxy.executorAction(EQGotoFrameAction(1, 1724, false))
                }
        this.findViewById<RelativeLayout>(R.id.rl_system_config_server)
                .setOnClickListener {
                    MiddlewareProxy.executorAction(EQGotoFrameAction(1, 2287, false))
                }
        // The language row is the only row that stays on this screen: it opens a dialog instead of
        // dispatching an action.
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_language).setOnClickListener {
            this.switchSystemLanguage()
        }
        // Opens an activity through EQGotoActivityAction instead of a frame action like the other
        // rows.
        this.findViewById<RelativeLayout>(R.id.rl_system_config_switch_account).setOnClickListener {
            val activityAction = EQGotoActivityAction(
                    1, 0, false)
            MiddlewareProxy.executorAction(activityAction)
        }
        // The privacy and user-agreement rows differ only in their title and URL resources. Each
        // attaches an EQGotoParam of type 19 holding a browser entity with a localized title, a
        // URL resolved by UnifyUrlManager and the string "no".
        this.findViewById<RelativeLayout>(R.id.rl_system_config_privacy_policy).setOnClickListener {
            val webAction = EQGotoFrameAction(1, 2804)
            webAction.setParam(EQGotoParam(19, CommonBrowserLayout
                    .createCommonBrowserEnity(resources.getString(R.string.system_config_privacy_policy),
                            UnifyUrlManager.getInstance().getUrlByResourceId(R.string.privacy_policy_url),
                            "no")))
            MiddlewareProxy.executorAction(webAction)
        }
        this.findViewById<RelativeLayout>(R.id.rl_system_config_user_policy).setOnClickListener {
            val webAction = EQGotoFrameAction(1, 2804)
            webAction.setParam(EQGotoParam(19, CommonBrowserLayout
                    .createCommonBrowserEnity(resources.getString(R.string.system_config_user_agreement),
                            UnifyUrlManager.getInstance().getUrlByResourceId(R.string.user_agreement_url),
                            "no")))
            MiddlewareProxy.executorAction(webAction)
        }
        // Reading the property here triggers the lazy lookup, so the package manager is queried at
        // most once per view.
        this.findViewById<TextView>(R.id.tv_item_show_svn).text = VERSON_TEXT
    }

    /*
     * 切换语言
     */
    private fun switchSystemLanguage() {
        // Subtracting 2 and adding 1 leaves languageString minus 1. A languageString of 1 gives
        // index 0, and 2 gives index 1, matching the picker's positions.
        val languageIndex: Int = LanguageUtils.getInstance().languageString - 2 + 1 //默认简体中文的话就是0
        // The view's context must be an Activity; any other context makes this cast throw.
        val systemAccountConfigActivity = context as Activity
        // The layout's root must be a SystemSwitchLanguage, otherwise this cast throws.
        val contentView = systemAccountConfigActivity.layoutInflater.inflate(R.layout.component_switch_language, null) as SystemSwitchLanguage
        // Preselects the entry for the language currently in force, so the picker opens on the
        // existing choice.
        contentView.changeImageState(languageIndex)
        // Each call builds a new dialog and overwrites the field. The title and both button labels
        // go through conversationSimplifiedOrTraditional with the current language, so the
        // dialog's text matches the setting it is about to change.
        switchLanguageDialog = DialogFactory.getTwoBtnDialogByView(context, LanguageUtils.conversationSimplifiedOrTraditional(resources.getString(R.string.select_language), LanguageUtils.getInstance().languageString), contentView, LanguageUtils.conversationSimplifiedOrTraditional(resources.getString(R.string.button_cancel), LanguageUtils.getInstance().languageString), LanguageUtils.conversationSimplifiedOrTraditional(resources.getString(R.string.button_ok), LanguageUtils.getInstance().languageString))
        // Only position 0 maps to "zh-CN"; any other position is stored as "zh-TW".
        switchLanguageDialog!!.findViewById<Button>(R.id.ok_btn).setOnClickListener {
            if (contentView.currentPosition == 0) {
                LanguageUtils.getInstance().language = "zh-CN"
            } else {
                LanguageUtils.getInstance().language = "zh-TW"
            }
            // The host and its tab widget are each checked for null before their text is
            // refreshed, so confirming still completes when either is absent.
            if (MiddlewareProxy.getHexin() != null) {
                MiddlewareProxy.getHexin().changeText()
                if (MiddlewareProxy.getHexin().tabWidget != null) {
                    MiddlewareProxy.getHexin().tabWidget.refreshTabText()
                }
            }
            //每次选择完成之后，需要重新加载页面
            LanguageUtils.getInstance().refreshLanguage()
            // The listener runs only after the new language is stored and reloaded, so it sees the
            // updated setting. The dialog is dismissed last.
            if (mLanguageChangeListener != null) {
                mLanguageChangeListener!!.onLanguageChange()
            }
            switchLanguageDialog!!.dismiss()
        }
        switchLanguageDialog!!.findViewById<Button>(R.id.cancel_btn).setOnClickListener { switchLanguageDialog!!.dismiss() }
        // The dialog is shown only while HexinUtils.isHexinActivityFinished() returns false;
        // otherwise it is built but never displayed.
        if (!HexinUtils.isHexinActivityFinished()) {
            switchLanguageDialog!!.show()
        }
    }

    /**
     * Same effect as assigning mLanguageChangeListener directly; passing null stops notifications.
     */
    fun setOnLanguageChangeListener(languageListener: OnLanguageChangeListener?) {
        mLanguageChangeListener = languageListener
    }

    /**
     * Called once per confirmed choice in the language dialog, after the language has been set and
     * refreshed.
     */
    interface OnLanguageChangeListener {
        fun onLanguageChange()
    }
}
