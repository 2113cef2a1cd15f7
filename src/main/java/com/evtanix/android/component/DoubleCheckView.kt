/*
 * Shows a verification-code entry form for login double authentication. After inflation it finds
 * and themes its child views and attaches a custom soft keyboard to the code field. The keyboard
 * action with key code -101 sends the typed code through the status client. A resend label runs a
 * one-second countdown driven by a posted Runnable. Tapping the label asks the client for a new
 * code and restarts the countdown. The client and the dialog are supplied from outside and may be
 * null, in which case those calls are skipped. Removing the view cancels the pending countdown
 * step.
 */
package com.evtanix.android.component

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard.HexinEditTextHolder
import com.evtanix.android.weituo.component.DialogFactory
import com.evtanix.android.weituo.hkustrade.login.DCLoginHelper
import com.evtanix.app.RuntimeDataManager
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import java.util.ArrayList

class DoubleCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Component {

    /**
     * Resend label: shows the countdown text while disabled and the resend text once it is enabled
     * again.
     */
    lateinit var mReGetCode: TextView

    lateinit var mSMSLabel: TextView

    lateinit var mCodeEt: EditText

    lateinit var mCodeLayout: LinearLayout

    lateinit var mTipTv: TextView

    private val mDataManager: RuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager()

    /**
     * 倒计时总时间 单位为s
     */
    private var totalTime = 60

    /**
     * 倒计时剩余时间
     */
    private var remainTime: Int = 0

    /**
     * While this is null, resend taps and code submissions still update the UI but send no
     * request.
     */
    var mDCLoginCheckClient: DCLoginHelper.DCLoginStatusClient? = null


    /**
     * 软键盘
     */
    var mSoftKeyboard: HexinCommonSoftKeyboard? = null

    private var mSimOrEmail: String? = null//用户邮箱或者手机号码

    private var mCode: String? = null

    private var mSendWay: String? = null //验证码发送方式

    /**
     * Prefix for the countdown text, combined with the remaining seconds as "prefix(n)".
     */
    var regButtonStr: String

    /**
     * Text shown on the resend label once the countdown reaches zero.
     */
    var regetCodeStr: String

    var mDialog: Dialog? = null


    init {
        regButtonStr = resources.getString(R.string.button_register_getPwd)
        regetCodeStr = resources.getString(R.string.weituo_login_double_authentication_code_reget)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * 获取验证码倒计时
     *
     * @param countDownTime 总时间 单位为s
     */
    fun startCountDown(countDownTime: Int) {
        // The total is stored as well, so later resend taps reuse the same duration.
        totalTime = countDownTime
        remainTime = totalTime
        // The first tick runs on the next UI loop pass rather than after a one-second delay.
        post(callBack)
        getYzmEnabled(false)
    }

    fun setDCLoginStatusClient(dcLoginCheckClient: DCLoginHelper.DCLoginStatusClient) {
        this.mDCLoginCheckClient = dcLoginCheckClient
    }

    /**
     * One tick per second. For startCountDown(60), the first run shows "(60)" and leaves 59. The
     * run that shows "(1)" leaves 0. One second later the label is reset and enabled, so 61 runs
     * cover 60 visible numbers.
     */
    private val callBack = object : Runnable {
        override fun run() {
            if (remainTime == totalTime) {
                getYzmEnabled(false)
            }
            // Returning here without reposting is what ends the loop.
            if (remainTime == 0) {
                mReGetCode.text = regetCodeStr
                getYzmEnabled(true)
                return
            }
            val text = "$regButtonStr($remainTime)"
            mReGetCode.text = text
            remainTime--
            postDelayed(this, 1000)
        }
    }


    private fun initView() {
        mReGetCode = findViewById(R.id.reget_code_textView)
        mSMSLabel = findViewById(R.id.tv_sms_label)
        mCodeEt = findViewById(R.id.weituo_edit_account)
        mCodeLayout = findViewById(R.id.code_layout)
        mTipTv = findViewById(R.id.code_tishi)
        initSoftKeyboard()
        val textColor = ThemeManager.getColor(context, R.color.text_dark_color)
        val hintColor = ThemeManager.getColor(context, R.color.text_light_color)
        mCodeEt.setHintTextColor(hintColor)
        mCodeEt.setTextColor(textColor)
        mSMSLabel.setTextColor(textColor)
        mTipTv.setTextColor(textColor)
        mReGetCode.setTextColor(ThemeManager.getColor(context, R.color.weituo_bank_biz_blue))
        mCodeLayout.setBackgroundResource(
            ThemeManager.getDrawableRes(
                context,
                R.drawable.jiaoyi_login_round_rectangle_normal
            )
        )

        // Asks for a new code, then restarts the countdown, which disables the label until it
        // reaches zero.
        mReGetCode.setOnClickListener {
            mDCLoginCheckClient?.request()
            startCountDown(totalTime)
        }
    }

    private fun initSoftKeyboard() {
        // An existing keyboard that already has listeners is kept, so the listener is not
        // registered twice.
        if (mSoftKeyboard != null && mSoftKeyboard!!.isListenersExist) {
            return
        }
        mSoftKeyboard = HexinCommonSoftKeyboard(context)
        mSoftKeyboard?.registeHexinEditAndSoftKeyboardListener(object :
            HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            override fun onHexinImeAction(keyCode: Int, v: View) {
                // 提交输入的验证码
                if (keyCode == -101) {
                    // The code is read only at submit time. An empty field shows a notice dialog
                    // instead of sending.
                    mCode = mCodeEt.text.toString()
                    if (!TextUtils.isEmpty(mCode)) {
                        mDCLoginCheckClient?.checkVerificationCodeRequest(mCode)
                        // Closes any dialog handed in through setShowDialog once a non-empty code
                        // is submitted.
                        mDialog?.dismiss()
                        hideSoftKeyboard()
                    } else {
                        showDialog(
                            resources.getString(R.string.revise_notice),
                            context.resources.getString(R.string.weituo_login_double_authentication_code_empty)
                        )
                    }
                }
            }
        })
        for (textHolder in softKeyboardHolderList) {
            mSoftKeyboard?.registeEditToKeyboard(textHolder)
        }
        // Registers the keyboard with the current page, presumably so the page can manage it.
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard)
    }

    /**
     * Builds a new one-entry holder list on every read, wrapping only the code field.
     */
    private val softKeyboardHolderList: List<HexinEditTextHolder>
        get() {
            val holderList: MutableList<HexinEditTextHolder> = ArrayList()
            val keyboardHolder = HexinEditTextHolder(mCodeEt, 7)
            keyboardHolder.setmIsCapital(true)
            holderList.add(keyboardHolder)
            return holderList
        }


    fun showDialog(title: String?, content: String?) {
        val buttonText = context.resources.getString(R.string.button_ok)
        // The non-null assertion throws if the factory returns no dialog.
        val dialog = DialogFactory.getOneBtnDialog(context, title, content, buttonText)!!
        val okBtn = dialog.findViewById<Button>(R.id.ok_btn)
        okBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun setShowDialog(dialog: Dialog) {
        mDialog = dialog
    }


    fun hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard!!.hideSoftKeyboard()
        }
    }

    /**
     * Enables or disables the resend label and switches its color to match: blue when enabled, the
     * login_phone_before color when disabled.
     */
    private fun getYzmEnabled(isEnabled: Boolean) {
        mReGetCode.isEnabled = isEnabled
        val resId = if (isEnabled) R.color.weituo_bank_biz_blue else R.color.login_phone_before
        mReGetCode.setTextColor(ThemeManager.getColor(context, resId))
    }

    override fun lock() {

    }

    override fun unlock() {

    }

    override fun parseRuntimeParam(param: EQParam?) {

    }

    override fun onActivity() {

    }

    override fun onPageFinishInflate() {

    }

    override fun onRemove() {
        // Cancels a pending tick so the countdown does not keep posting after the view leaves its
        // page.
        removeCallbacks(callBack)
    }

    override fun onBackground() {

    }

    override fun OnNotifyProcess(url: String?): Int {
        // Always returns -1.
        return -1
    }

    override fun onForeground() {

    }
}
