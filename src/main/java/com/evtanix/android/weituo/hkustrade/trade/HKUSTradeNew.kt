/*
 * Runs the order-entry screen for buying or selling a single stock, acting as the View side of
 * HKUSTradeContract while HKUSTradePresenter does the calculations and the requests. A styleable
 * boolean read in init sets buy or sell mode for the life of the view, and that same value is
 * given to the presenter. A stock enters through parseRuntimeParam, a position-list tap or the
 * search overlay; it passes through handleStock, and refreshData then asks the presenter for
 * refresh time, quotes and positions, which come back through the show* callbacks. Edits to price
 * and quantity recompute the can-buy count and the estimate, and submitting validates the input,
 * calls presenter.buyOrSale, then builds the ctrl request text once the user confirms. mStockInfo,
 * mAccountInfo and mCurrentStyle are the shared state that nearly every step reads.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.dialog.DialogBtnOnclickListener
import com.evtanix.android.component.dialog.DialogView
import com.evtanix.android.component.nxz.search.SearchItemOnclickListener
import com.evtanix.android.component.nxz.search.StockSearchNew
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.PositiveDigtalEditText
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame
import com.evtanix.android.weituo.hkustrade.WeituoTitleBuilder
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.bean.AccountStockBean
import com.evtanix.android.weituo.hkustrade.bean.PanBieStruct
import com.evtanix.android.weituo.hkustrade.contract.HKUSTradeContract
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.presenter.HKUSTradePresenter
import com.evtanix.android.weituo.hkustrade.widget.HKUSPositionList
import com.evtanix.android.weituo.hkustrade.widget.HKUSStockWDLayout
import com.evtanix.android.weituo.hkustrade.widget.NewestStockView
import com.evtanix.app.event.param.EQParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.LanguageUtils
import com.evtanix.util.Log
import com.evtanix.util.config.EQConstants

class HKUSTradeNew @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WeiTuoActionbarFrame(context, attrs, defStyleAttr), Component, HKUSTradeContract.View {

	private var mTVCanUse: TextView? = null
	/**
	 * The selected stock. It stays null until handleStock accepts one and is set back to null when
	 * a 3004 result dialog is confirmed. Nearly every request path reads it, and handleStock keeps
	 * presenter.mStockInfo in step with it.
	 */
	internal var mStockInfo: EQBasicStockInfo? = null
	/**
	 * Copy of mStockInfo taken in onBackground. On return, showNewestData compares its code with
	 * the current code to decide whether the HK quote panel is shown.
	 */
	private var mLastStockInfo: EQBasicStockInfo? = null
	/**
	 * Last AccountStockBean received through showStockInfo. Until it arrives, quickNumbers returns
	 * early, the panbie popup does nothing and price edits skip the can-buy calculation.
	 * calculateCanBuyNumbers writes strMaxBuy back into this object.
	 */
	private var mAccountInfo: AccountStockBean? = null
	internal var mNewestStockView: NewestStockView? = null //最新行情值
	private var mTVEstimateMoney: TextView? = null //预估金额
	private var mTVCanBuyOrSale: TextView? = null //可买或可卖数量
	private var mTVOneHandValue: TextView? = null //每手数量
	private var mETNumber: EditText? = null
	private var mPTStockPrice: PositiveDigtalEditText? = null
	private var mTVStockCode: TextView? = null
	private var mIVWDRefresh: ImageView? = null
	private var mHKUSStockWDLayout: HKUSStockWDLayout? = null
	private var mTVStockName: TextView? = null
	private var mLLCanUse: LinearLayout? = null
	private var mIVMarketType: ImageView? = null
	private var mTVNumbersTitle: TextView? = null
	private var mIVPanBieTip: ImageView? = null
	private var mTVPriceTitle: TextView? = null
	private var mPriceSub: TextView? = null
	private var mPriceAdd: TextView? = null
	private var mTVNumberSub: TextView? = null
	private var mTVNumberAdd: TextView? = null
	private var mTVOneOfFour: TextView? = null
	private var mTVOneOfHalf: TextView? = null
	private var mThreeOfFour: TextView? = null
	private var mAll: TextView? = null
	/**
	 * The index constants PANBIE_TYPE_* point into this array. Index 0 ("O") hides the price
	 * entry, indexes 0 and 2 show the tip icon, and index 1 ("E") is the default style.
	 */
	private val GGXIANJIA = arrayOf("O", "E", "A", "L", "D")//港股盘别
	private var mBuyOrSaleBtn: TextView? = null //买入/卖出
	private var mPositionList: HKUSPositionList? = null //持仓股票列表
	private val EMPTY_TEXT = ""
	/**
	 * Used by setTradeAvailableNumberRichText in place of a number that comes out empty after
	 * conversion.
	 */
	val ZERO_NUMBER = "0"
	private var mTVPanBie: TextView? = null
	private var mSoftKeyBoard: HexinCommonSoftKeyboard? = null
	private var mPanBiePopup: PopupWindow? = null
	/**
	 * Positions in GGXIANJIA. PANBIE_TYPE_JJP, at 0, is the case that each style check tests.
	 */
	private val PANBIE_TYPE_ZQXJP = 1
	private var PANBIE_TYPE_JJP = 0
	private val PANBIE_TYPE_JJXJP = 2
	private val PANBIE_TYPE_XJP = 3
	/**
	 * Current order style id. It begins as GGXIANJIA[1], is replaced by the id of the chosen
	 * PanBieStruct, is reset by clearData, and is sent as ctrlvalue_6 and as wtPanBie.
	 */
	private var mCurrentStyle: String = GGXIANJIA[1] //盘别
	private var mLLNumbersLayout: LinearLayout? = null
	private var mLLSearchBase: LinearLayout? = null
	private var mStockSearch: StockSearchNew? = null
	private var mLLStockNumTip: LinearLayout? = null
	private var mLLInput: LinearLayout? = null
	private var mRLPriceLayout: RelativeLayout? = null
	private var mTVPriceTip: TextView? = null
	/**
	 * The first four values are written into ctrlvalue_1 according to the market. US_TYPE and
	 * SSE_TYPE label the currency in showCanUseMoney.
	 */
	private val HKTYPE = "HKEX"
	private val USTYPE = "US"
	private val SSETYPE = "SHSE"
	private val SZSETYPE = "SZSE"
	private val US_TYPE = "USD"
	private val SSE_TYPE = "CNY"
	/**
	 * Milliseconds after a submit before the trade button is made clickable again, whether or not
	 * a response has come back.
	 */
	private val BUY_OR_SALE_TIME: Long = 5000
	/**
	 * Can-sell quantity taken from item.mCanSellNum in handleStock. In sell mode, quickNumbers
	 * uses it as the basis for quick fills.
	 */
	private var mCanSellNumber: String? = null
	/**
	 * Starts true. A sell-mode tap in the position list sets it to false, and the next
	 * showStockInfo then keeps the can-sell text that handleStock set, and puts the flag back to
	 * true.
	 */
	private var isNoClickCCListItem = true
	/**
	 * Read from resources once, when the view is constructed. clearData writes it into the
	 * stock-code field.
	 */
	val stockCodeHint = resources.getString(R.string.search_hint)
	/**
	 * Replaced in init by the styleable attribute. It chooses the labels, the backgrounds, the
	 * can-buy and can-sell logic and the request checks.
	 */
	private var isBuy = true

	/**
	 * Created and attached in init and detached in onRemove. Every call on it is null-safe, so
	 * calls made after detach still go to the same object.
	 */
	internal var presenter: HKUSTradePresenter? = null
	fun getMCanSellNumber(): String? {
		return mCanSellNumber
	}

	fun setMCanSellNumber(mCanSellNumber: String?) {
		this.mCanSellNumber = mCanSellNumber
	}

	/**
	 * Each lazy label is computed by its provider the first time it is read and then cached for
	 * the life of this view.
	 */
	private val CAN_USE_TEXT by lazy(CanUseTextProvider)

	/**
	 * 每手文字
	 */
	private val ONEHAND_TEXT by lazy(OneHandTextProvider)

	/**
	 * 可买
	 */
	private val CAN_BUY by lazy(CanBuyTextProvider)

	/**
	 * 可卖
	 */
	private val CAN_SALE by lazy(CanSaleTextProvider)

	/**
	 * 股
	 */
	private val STOCK_UNIT: String by lazy(StockUnitProvider(context))
	/**
	 * Index 0 becomes the IME action label in buy mode and index 1 in sell mode (see
	 * initSoftKeyboard).
	 */
	private val TipInformations: Array<String> by lazy {
		resources.getStringArray(R.array.weituo_trade_buy_or_sale_operation)
	}
	/**
	 * Format pattern that takes one argument, the time until the next refresh, in
	 * showWDRefreshTime.
	 */
	private val SURPLUS_TIME: String by lazy(SurplusTimeProvider(context))
	private val CONFIRM_BUY: String by lazy(ConfirmBuyProvider(context))
	private val CONFIRM_SALE: String by lazy(ConfirmSaleProvider(context))

	/**
	 * 下单确认标题
	 */
	private val ORDER_CONFIME_TITLE: String by lazy(OrderConfirmTitleProvider(context))

	/**
	 * Colour of entered text and of the prefix part in setTradeAvailableNumberRichText. Being
	 * lazy, it is resolved only once.
	 */
	private val DARK_COLOR by lazy(DarkColorProvider(context))

	/**
	 * 浅色文字颜色
	 */
	private val LIGHT_COLOR by lazy(LightColorProvider(context))

	/**
	 * 已选股票代码文字颜色
	 */
	private val NIGHT_COLOR by lazy(NightColorProvider(context))
	/**
	 * Copied from the runtime param. While it is true, showPrice and fillInNewsPrice overwrite a
	 * price the field already holds; showPrice clears it 3 seconds after writing.
	 */
	var isJumpFromChiCangPage = false //是否从持仓页跳转过来
	/**
	 * Public flag that showNewestData reads once: it forces the HK quote panel to be visible and
	 * is then reset to false.
	 */
	var isHKNewestStockViewAfterWDFresh = false

	/**
	 * isBuy must be read before the presenter is created, because the presenter takes it in its
	 * constructor. attach(this) sends the presenter's callbacks back to this view.
	 */
	init {
		val ta = context.obtainStyledAttributes(attrs, R.styleable.HKUSTradeNew)
		isBuy = ta.getBoolean(0, true)
		ta.recycle()
		presenter = HKUSTradePresenter(isBuy)
		presenter?.attach(this)
	}

	/**
	 * initView must run first: initTheme and initAttribute work on the views it finds, and with
	 * null references their null-safe calls would do nothing at all.
	 */
	override fun onPageFinishInflate() {
		initView()
		initTheme()
		initAttribute()
	}

	private fun initView() {
		mTVStockCode = findViewById(R.id.tv_stock_code)
		mIVMarketType = findViewById(R.id.iv_market_type)
		mTVEstimateMoney = findViewById(R.id.tv_trade_money)
		mTVStockName = findViewById(R.id.tv_stock_name)
		mNewestStockView = findViewById(R.id.newest_stock_view)
		mHKUSStockWDLayout = findViewById(R.id.view_wd_mm)
		mIVWDRefresh = findViewById(R.id.btn_refresh)
		mTVPanBie = findViewById(R.id.tv_panbie)
		mPriceSub = findViewById(R.id.content_price_sub)
		mTVPriceTitle = findViewById(R.id.tv_price_title)
		mTVNumbersTitle = findViewById(R.id.tv_numbers)
		mPriceAdd = findViewById(R.id.content_price_add)
		mTVNumberSub = findViewById(R.id.content_stockvolume_sub)
		mTVNumberAdd = findViewById(R.id.content_stockvolume_add)
		mTVOneOfFour = findViewById(R.id.tv_one_quarter)
		mTVOneOfHalf = findViewById(R.id.tv_one_half)
		mThreeOfFour = findViewById(R.id.tv_three_quarter)
		mAll = findViewById(R.id.tv_all_storage)
		mBuyOrSaleBtn = findViewById(R.id.btn_transaction)
		mPositionList = findViewById(R.id.position_stock_list)
		mPTStockPrice = findViewById(R.id.pt_stock_price)
		mETNumber = findViewById(R.id.hk_stockvolume)
		mIVPanBieTip = findViewById(R.id.panbie_tip)
		mLLCanUse = findViewById(R.id.keyong_panbie_layout)
		mTVPriceTip = findViewById(R.id.label_realdata)
		mLLNumbersLayout = findViewById(R.id.jiaoyicountlayout)
		mLLSearchBase = findViewById(R.id.ll_search_base)
		mStockSearch = findViewById(R.id.search_layout)
		mTVCanUse = findViewById(R.id.tv_can_use)
		mLLStockNumTip = findViewById(R.id.stock_num_tip)
		// The stock-number tip stays hidden until showStockInfo has account data to show.
		mLLStockNumTip?.visibility = View.GONE
		mLLInput = findViewById(R.id.inputcontainer)
		mTVOneHandValue = findViewById(R.id.meishouNum)
		mTVCanBuyOrSale = findViewById(R.id.hk_could_buy)
		mRLPriceLayout = findViewById(R.id.content_price)
		// The search box can only be styled once mStockSearch has been found above.
		initEditText()
	}


	private fun initAttribute() {
		// In buy mode, each price edit recomputes the can-buy count from the new price and the
		// account's strMaxVol, but only after account data has arrived. In both modes it then
		// recomputes the estimate.
		mPTStockPrice?.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				//计算可买或可卖
				if (isBuy) {
					val price = s.toString()
					mAccountInfo?.let { calculateCanBuyNumbers(price, it.strMaxVol) }
				}
				//计算预估资金
				setEstimateMoney()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}

		})
		// A quantity edit changes only the estimate; the can-buy count depends on price alone.
		mETNumber?.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				//计算预估金额
				setEstimateMoney()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}

		})
		// The plus and minus buttons hand the current text and the direction to the presenter and
		// do not change the field themselves.
		mPriceAdd?.setOnClickListener {
			val s = mPTStockPrice?.text.toString()
			presenter?.subOrAddPrice(s, true)
		}
		mPriceSub?.setOnClickListener {
			val s = mPTStockPrice?.text.toString()
			presenter?.subOrAddPrice(s, false)
		}
		mTVNumberAdd?.setOnClickListener {
			val s = mETNumber?.text.toString()
			presenter?.subOrAddNumber(s, true)
		}
		mTVNumberSub?.setOnClickListener {
			val s = mETNumber?.text.toString()
			presenter?.subOrAddNumber(s, false)
		}
		// Tapping the code field opens the search overlay. Tapping anywhere else on this frame
		// hides it again.
		mTVStockCode?.setOnClickListener {
			showSearchWindow()
		}
		this.setOnClickListener {
			disMissPopWindow()
		}
		// A tap in the position list selects that stock. In sell mode it also clears
		// isNoClickCCListItem, so the next showStockInfo keeps the can-sell count taken from the
		// tapped item.
		mPositionList?.let {
			it.listener = { item: EQBasicStockInfo ->
				onItemClick(item)
				if (!isBuy) {
					setNoClickCCListItem(false)
				}
			}
		}
		// The style popup opens only when account data has arrived with at least one panbie entry.
		mTVPanBie?.setOnClickListener {
			mAccountInfo?.let {
				if (it.panbie.isNotEmpty()) {
					showPanBieSpinePopup(it.panbie, mTVPanBie!!)
				}
			}
		}
		// The tip dialog exists only for styles GGXIANJIA[0] and [2], the same two for which
		// setVisibleForStyle shows this icon.
		mIVPanBieTip?.setOnClickListener {
			if (TextUtils.equals(mCurrentStyle, GGXIANJIA[PANBIE_TYPE_JJP]) || TextUtils.equals(mCurrentStyle, GGXIANJIA[PANBIE_TYPE_JJXJP])) {
				showPanBieTipDialog()
			}
		}
		// A manual refresh reloads quotes only when a stock is selected, and always asks for the
		// refresh time with true, where refreshData passes false.
		mHKUSStockWDLayout?.setRefreshListener {
			if (mStockInfo != null)
				presenter?.getNewestPriceAndZF(false)
			presenter?.getRefreshTime(true, null)
		}
		// Tapping a level in the quote table forces that price into the field, even when the field
		// already holds a value.
		mHKUSStockWDLayout?.onWDViewClick { price ->
			//点击五档填入价格
			showPrice(price, true)
		}
		mHKUSStockWDLayout?.attachPresenter(presenter)
		mBuyOrSaleBtn?.setOnClickListener {
			buyOrSale()
		}
		// A search result that fails isAvailable (null, or a blank code or market) is ignored and
		// the overlay stays open.
		mStockSearch?.itemOnclickListener = object : SearchItemOnclickListener {
			override fun onSearchItemOnclick(stockInfo: EQBasicStockInfo?) {
				if (isAvailable(stockInfo)) {
					disMissPopWindow()
					onItemClick(stockInfo!!)
				}
			}
		}
		// The quick-fill buttons pass a numerator and denominator: 1/4, 1/2, 3/4, and 1/1 for the
		// whole amount.
		mTVOneOfFour?.setOnClickListener { quickNumbers(1, 4) }
		mTVOneOfHalf?.setOnClickListener { quickNumbers(1, 2) }
		mThreeOfFour?.setOnClickListener { quickNumbers(3, 4) }
		mAll?.setOnClickListener { quickNumbers(1, 1) }
		// Sell mode hides available funds with INVISIBLE rather than GONE, so the row keeps its
		// space in the layout.
		if (isBuy) {
			mTVCanUse?.visibility = View.VISIBLE
			mBuyOrSaleBtn?.text = context.resources.getString(R.string.wt_menu_mairu)
		} else {
			mTVCanUse?.visibility = View.INVISIBLE
			mBuyOrSaleBtn?.text = context.resources.getString(R.string.wt_menu_maichu)
		}
	}

	/**
	 * 计算预估金额
	 */
	private fun setEstimateMoney() {
		// Both fields are passed as raw text, which may be empty; parsing them is left to the
		// presenter.
		val price = mPTStockPrice?.text.toString()
		val numbers = mETNumber?.text.toString()
		presenter?.calculateEstimateMoney(price, numbers)
	}

	private fun onItemClick(item: EQBasicStockInfo) {
		// Choosing the code that is already selected is ignored, so the entered price and quantity
		// stay as they are and no reload is made.
		if (mStockInfo == null || mStockInfo?.mStockCode != item.mStockCode) {
			handleStock(item)
			refreshData()
		}
	}

	/**
	 * Runs after inflation and again on every onForeground. Only the trade button and the tip icon
	 * depend on buy or sell mode.
	 */
	private fun initTheme() {
		val textColor = ThemeManager.getColor(context, R.color.weituo_login_input_text_color)
		setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
		mLLInput?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
		mTVPanBie?.setTextColor(textColor)
		mTVNumberSub?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_buy_subbutton))
		mTVNumberAdd?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_buy_addbutton))
		mPriceSub?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_buy_subbutton))
		mPriceAdd?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_buy_addbutton))
		mTVStockCode?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.trade_input_common_bg))
		mPTStockPrice?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.trade_input_price_or_number_bg))
		mETNumber?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.trade_input_price_or_number_bg))
		mTVEstimateMoney?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.trade_buy_estimate_money_bg))
		if (isBuy) {
			mBuyOrSaleBtn?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_hkustrade_buy))
			mIVPanBieTip?.setBackgroundResource(R.drawable.panbie_bug_tip)
		} else {
			mBuyOrSaleBtn?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_hkustrade_sale))
			mIVPanBieTip?.setBackgroundResource(R.drawable.panbie_sale_tip)
		}
		mTVStockName?.setTextColor(textColor)
		mTVCanUse?.setTextColor(textColor)
		mETNumber?.setHintTextColor(ThemeManager.getColor(context, R.color.dayhintfont))
		mTVPriceTip?.setTextColor(ThemeManager.getColor(context, R.color.xianjiadan_font_another))
		mPTStockPrice?.setHintTextColor(LIGHT_COLOR)
		mPTStockPrice?.setTextColor(DARK_COLOR)
		mETNumber?.setHintTextColor(LIGHT_COLOR)
		mETNumber?.setTextColor(DARK_COLOR)
		mTVStockCode?.setTextColor(LIGHT_COLOR)
		mTVOneOfFour?.setTextColor(DARK_COLOR)
		val bgId = ThemeManager.getDrawableRes(context, R.drawable.one_hand_quick_input_comon_bg)
		mTVOneOfFour?.setBackgroundResource(bgId)
		mTVOneOfHalf?.setTextColor(DARK_COLOR)
		mTVOneOfHalf?.setBackgroundResource(bgId)
		mThreeOfFour?.setTextColor(DARK_COLOR)
		mThreeOfFour?.setBackgroundResource(bgId)
		mAll?.setBackgroundResource(bgId)
		mAll?.setTextColor(DARK_COLOR)
		mTVPriceTitle?.setTextColor(textColor)
		mTVNumbersTitle?.setTextColor(textColor)
	}

	private fun initSoftKeyboard() {
		// The keyboard is created once; later onForeground calls return here.
		if (mSoftKeyBoard != null) {
			return
		}
		mSoftKeyBoard = HexinCommonSoftKeyboard(context)
		// The price and quantity fields are registered with the same holder argument, and each
		// gets the mode-specific action label from TipInformations.
		val etHolder = HexinCommonSoftKeyboard.HexinEditTextHolder(mPTStockPrice as EditText?,
			8) // 股票价格
		mPTStockPrice?.imeOptions = EditorInfo.IME_ACTION_DONE
		mPTStockPrice?.setImeActionLabel(if (isBuy) TipInformations[0] else TipInformations[1], EditorInfo.IME_ACTION_DONE)
		mSoftKeyBoard?.registeEditToKeyboard(etHolder)

		//交易数量
		val etHolder2 = HexinCommonSoftKeyboard.HexinEditTextHolder(mETNumber, 8)
		mETNumber?.imeOptions = EditorInfo.IME_ACTION_DONE
		mETNumber?.setImeActionLabel(if (isBuy) TipInformations[0] else TipInformations[1], EditorInfo.IME_ACTION_DONE)
		mSoftKeyBoard?.registeEditToKeyboard(etHolder2)

		// Keyboard actions are forwarded to onImeAction, so the keyboard's action key can submit
		// the order.
		val hexinEditAndSoftKeyboardListener = object : HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
			override fun onHexinImeAction(imeType: Int, view: View) {
				this@HKUSTradeNew.onImeAction(imeType, view)
			}
		}
		mSoftKeyBoard?.registeHexinEditAndSoftKeyboardListener(hexinEditAndSoftKeyboardListener)
	}

	/**
	 * 输入法回车事件
	 * @param imeType
	 * @param view
	 */
	private fun onImeAction(imeType: Int, view: View) {
		// -101 submits through the same path as the trade button and -3 hides the keyboard. Every
		// other code is ignored.
		when (imeType) {
			-101 -> buyOrSale()
			-3 -> mSoftKeyBoard?.hideSoftKeyboard()
		}
	}

	/**
	 * Stops real-time data and hides the overlays and the keyboard. The stock is remembered so
	 * that showNewestData can tell when the user returns to the same code.
	 */
	override fun onBackground() {
		disMissPopWindow()
		MiddlewareProxy.requestStopRealTimeData()
		mStockSearch?.onBackground()
		mSoftKeyBoard?.hideSoftKeyboard()
		mLastStockInfo = mStockInfo
	}

	/**
	 * Reapplies the theme, creates the keyboard once, resumes the child views, then reloads data
	 * through refreshData.
	 */
	override fun onForeground() {
		initTheme()
		initSoftKeyboard()
		mHKUSStockWDLayout?.onForeground()
		mPositionList?.onForeground()
		refreshData()
		// The idle handler returns false, so it runs once and is removed.
		Looper.myQueue().addIdleHandler { false }
	}

	override fun onRemove() {
		presenter?.detach()
		mStockSearch?.onRemove()
	}

	override fun parseRuntimeParam(data: EQParam?) {
		// Only an EQBasicStockInfo value is accepted. The jump flag is copied before handleStock,
		// so it is already set when prices start to arrive.
		if (data != null) {
			if (data.value != null) {
				val value = data.value
				if (value is EQBasicStockInfo) {
					isJumpFromChiCangPage = (value as? EQBasicStockInfo)?.isJumpFromChiCangPage ?: false
					handleStock(value)
				}
			}
		}
	}

	override fun showPositionsEmpty(){
		mPositionList?.showNoData()
	}

	/**
	 * 持仓股票列表
	 */
	override fun showStockData(list: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
		mPositionList?.notifyChangeListViewData(list)
	}

	/**
	 * Picks the market logo. An unrecognised market makes it INVISIBLE. A null stock or blank
	 * market leaves the image as it was; clearData has already made it INVISIBLE.
	 */
	private fun updateMarketImage() {
		if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo?.mMarket)) {
			mIVMarketType?.visibility = View.VISIBLE
			if (StockMarketUtils.isHK(mStockInfo?.mMarket) || MiddlewareProxy.isHKStock(mStockInfo?.mMarket)) {
				mIVMarketType?.setBackgroundResource(R.drawable.hq_item_logo_hk)
			} else if (StockMarketUtils.isUS(mStockInfo?.mMarket) || MiddlewareProxy.isUSStock(mStockInfo?.mMarket)) {
				mIVMarketType?.setBackgroundResource(R.drawable.hq_item_logo_us)
			} else if (StockMarketUtils.isSH(mStockInfo?.mMarket)) {
				mIVMarketType?.setBackgroundResource(R.drawable.hq_item_logo_sh)
			} else if (StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
				mIVMarketType?.setBackgroundResource(R.drawable.hq_item_logo_sz)
			} else {
				mIVMarketType?.visibility = View.INVISIBLE
			}
		}
	}

	/**
	 * Called with the account data for the selected stock. It puts one lot (onHand) into the
	 * quantity field, applies the first panbie entry, and shows the lot size together with the
	 * can-buy or can-sell count.
	 */
	override fun showStockInfo(accountStockBean: AccountStockBean) {
		//显示持仓股数提示
		mLLStockNumTip?.visibility = View.VISIBLE
		//设置默认手数
		mETNumber?.setText(accountStockBean.onHand)
		//判断盘别数据
		if (!accountStockBean.panbie.isEmpty()) {
			// The first style becomes current, and through setVisibleForStyle it also shows or
			// hides the price area.
			updateCurrentPanBieView(accountStockBean.panbie[0])
		}
		setTradeAvailableNumberRichText(mTVOneHandValue, ONEHAND_TEXT, accountStockBean.onHand, STOCK_UNIT)
		// Stored before calculateCanBuyNumbers, because that call writes strMaxBuy into this
		// object.
		mAccountInfo = accountStockBean
		if (isBuy) {
			//计算可买数量
			calculateCanBuyNumbers(mPTStockPrice?.text.toString(), accountStockBean.strMaxVol)
		} else {
			if (isNoClickCCListItem) {
				setTradeAvailableNumberRichText(mTVCanBuyOrSale, CAN_SALE, accountStockBean.strMaxSell, STOCK_UNIT)
			} else {
				isNoClickCCListItem = true
			}
		}
	}


	/**
	 * @param price 输入的价格，用来计算最大可买数量
	 * @param maxVolume 账户中设置的最大可买数量
	 */
	private fun calculateCanBuyNumbers(price: String?, maxVolume: String?) {
		if (!TextUtils.isEmpty(price) && HexinUtils.isNumber(price)) {
			if (price!!.toDouble() > 0) {
				showCanBuyOrSale(true)
				var canBuyNumbers = presenter?.calculateCanBuyNumbers(price, maxVolume ?: "")?:""
				mAccountInfo?.strMaxBuy = canBuyNumbers
				setTradeAvailableNumberRichText(mTVCanBuyOrSale, CAN_BUY, canBuyNumbers, STOCK_UNIT)
				if (!TextUtils.equals(GGXIANJIA[PANBIE_TYPE_JJP], mCurrentStyle)) {
					showCanBuyOrSale(true)
				} else {
					showCanBuyOrSale(false)
				}
			} else {
				showCanBuyOrSale(false)
			}
		} else if (TextUtils.isEmpty(price)) {
			showCanBuyOrSale(false)
			mAccountInfo?.strMaxBuy = ""
		}
	}

	/**
	 * 显示盘别选择弹框
	 * @param dataArray
	 * @param anchorView
	 */
	private fun showPanBieSpinePopup(dataArray: List<PanBieStruct>, anchorView: View) {
		// Closes any open popup first, so repeated taps never stack popups.
		if (mPanBiePopup?.isShowing == true) {
			mPanBiePopup?.dismiss()
		}
		if (dataArray.isEmpty()) {
			return
		}
		val contentView = LayoutInflater.from(context).inflate(R.layout.view_us_buy_panbie_container, null)
		contentView.setBackgroundColor(ThemeManager.getColor(context, R.color.view_more_backgroud))
		val containerLayout = contentView.findViewById<View>(R.id.pupoup_view_container) as LinearLayout
		containerLayout.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
		val length = dataArray.size
		// Each row is the title-bar height dimension plus EQConstants.DENSITY, truncated to an
		// Int. The popup is that height times the number of rows, so 3 rows of 130 px give 390 px,
		// and it is as wide as mTVPanBie.
		val height = (resources.getDimensionPixelSize(R.dimen.weituo_title_bar_height) + EQConstants.DENSITY).toInt()
		for (index in 0 until length) {
			val itemData = dataArray[index]
			val itemView = LayoutInflater.from(context).inflate(R.layout.view_us_buy_panbie_item, this, false) as LinearLayout
			setItemViewData(itemView, itemData, true, height)
			containerLayout.addView(itemView as View?)
		}

		val w = mTVPanBie!!.width
		mPanBiePopup = PopupWindow(contentView, w, length * height, true)
		mPanBiePopup?.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?) as Drawable?)
		mPanBiePopup?.isOutsideTouchable = false
		// showAsDropDown throws BadTokenException when the anchor's window is not attached. That
		// is logged and the popup is not shown.
		try {
			mPanBiePopup?.showAsDropDown(anchorView)
		} catch (e: WindowManager.BadTokenException) {
			Log.printStackTrace(e)
		}

		mPanBiePopup?.update()

	}

	/**
	 * Fixes each row at the popup's row height, so the rows fill exactly the height given to the
	 * PopupWindow. Tapping a row applies its style and closes the popup.
	 */
	private fun setItemViewData(itemView: LinearLayout, data: PanBieStruct, isShowLine: Boolean, height: Int) {
		var layoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
		if (layoutParams == null) {
			layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
		}
		layoutParams.height = height
		itemView.layoutParams = layoutParams
		val textView = itemView.findViewById<View>(R.id.content_txt) as TextView
		textView.text = data.name
		textView.setTextColor(ThemeManager.getColor(context, R.color.dark_textcolor))
		val lineView = itemView.findViewById<View>(R.id.line)
		lineView.visibility = if (isShowLine) View.VISIBLE else View.INVISIBLE
		lineView.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color))
		itemView.tag = data
		itemView.setOnClickListener {
			updateCurrentPanBieView(data)
			if (mPanBiePopup != null && mPanBiePopup!!.isShowing) {
				mPanBiePopup?.dismiss()
			}
		}
	}

	/**
	 * 更新当前盘别
	 */
	private fun updateCurrentPanBieView(data: PanBieStruct) {
		// The name is shown in simplified or traditional form according to the current language,
		// and the raw id becomes mCurrentStyle.
		mTVPanBie?.text = LanguageUtils.conversationSimplifiedOrTraditional(data.name, LanguageUtils.getInstance().languageString)
		mCurrentStyle = data.id
		setVisibleForStyle(mCurrentStyle)
	}

	/**
	 * 根据盘别显示对应view
	 */
	private fun setVisibleForStyle(tradeStyle: String) {
		// Style GGXIANJIA[0] hides price entry and the estimate, shows the tip label and hides the
		// can-buy count. Every other style reverses this, and shows the count even before a price
		// has been entered.
		if (TextUtils.equals(GGXIANJIA[PANBIE_TYPE_JJP], tradeStyle)) {
			mTVPriceTip?.visibility = View.VISIBLE
			mTVEstimateMoney?.visibility = View.GONE
			mRLPriceLayout?.visibility = View.GONE
			showCanBuyOrSale(false)
		} else {
			mTVPriceTip?.visibility = View.GONE
			mTVEstimateMoney?.visibility = View.VISIBLE
			mRLPriceLayout?.visibility = View.VISIBLE
			showCanBuyOrSale(true)
		}
		if (TextUtils.equals(tradeStyle, GGXIANJIA[PANBIE_TYPE_JJP]) || TextUtils.equals(
				tradeStyle,
				GGXIANJIA[PANBIE_TYPE_JJXJP]
			)
		) {
			mIVPanBieTip?.visibility = View.VISIBLE
		} else {
			mIVPanBieTip?.visibility = View.GONE
		}
	}

	private fun showPanBieTipDialog() {
		// Style GGXIANJIA[0] gets its own title and text. Any other style gets the other pair; the
		// click guard lets only [2] reach this method.
		var title = ""
		var content = ""
		if (TextUtils.equals(mCurrentStyle, GGXIANJIA[PANBIE_TYPE_JJP])) {
			title = resources.getString(R.string.hk_jjp_tip_title)
			content = resources.getString(R.string.hk_pan_bie_jjp_tip_content)
		} else {
			title = resources.getString(R.string.hk_jjxjp_tip_title)
			content = resources.getString(R.string.hk_pan_bie_jjxjp_tip_content)
		}
		DialogView.Builder(context)
			.content(content)
			.title(title)
			.build().show()
	}

	override fun showPrice(price: String?, isForce: Boolean) {
		// Writes the price when the field is empty and the price is not, when forced, or while the
		// jump flag is set. Each write places the cursor at the end and schedules clearing the
		// flag after 3 seconds, so within that time later prices also overwrite the field.
		if ((TextUtils.isEmpty(mPTStockPrice?.text.toString()) && !TextUtils.isEmpty(price)) || isForce || isJumpFromChiCangPage) {
			mPTStockPrice?.setText(price)
			val newPrice = mPTStockPrice?.text
			if (!TextUtils.isEmpty(newPrice)) {
				val priceStringLength = newPrice.toString().length
				mPTStockPrice?.setSelection(priceStringLength)
			}
			GlobalHandler.postDelay(Runnable {
				isJumpFromChiCangPage = false
			},3000)
		}
	}

	override fun showNumbers(numbers: String?, isForce: Boolean) {
		// Same rule as showPrice but without the jump flag: an empty field is filled, and a filled
		// one is replaced only when forced.
		if ((TextUtils.isEmpty(mETNumber?.text.toString()) && !TextUtils.isEmpty(numbers)) || isForce) {
			mETNumber?.setText(numbers)
			val editNumbers = mETNumber?.text
			if (!TextUtils.isEmpty(editNumbers)) {
				val numberLength = editNumbers.toString().length
				mETNumber?.setSelection(numberLength)
			}
		}
	}

	private fun buyOrSale() {
		// getRequestStock both validates the input and disables the button. The delayed task makes
		// the button clickable again after BUY_OR_SALE_TIME, even if no dialog ever comes back.
		if (getBuyOrSaleRequestText()) {
			mSoftKeyBoard?.hideSoftKeyboard()
			presenter?.buyOrSale(mStockInfo)
			GlobalHandler.postDelay(Runnable {  mBuyOrSaleBtn?.isClickable = true }, BUY_OR_SALE_TIME)
		}
	}

	override fun getBuyOrSaleRequestText(): Boolean {
		return getRequestStock(isBuy)
	}

	/**
	 * 显示预估金额
	 */
	override fun showEstimatedCost(number: String) {
		mTVEstimateMoney?.text = number
	}

	/**
	 * 提示弹框
	 */
	override fun showDialog(struct: Any?) {
		mBuyOrSaleBtn?.isClickable = true
		if (struct is StuffTextStruct) {
			DialogView.Builder(context)
				.content(struct.content ?: "")
				.onButton(true)
				.dialogBtnOnclickListener(object : DialogBtnOnclickListener {
					override fun cancelClick() {

					}

					override fun confirmClick() {
						if (struct == null || struct.id == 3006 || struct!!.id == 0) {
							presenter?.getPositions(false)
							presenter?.getNewestPriceAndZF(false)
						} else if (struct != null && struct!!.id == 3004){
							presenter?.getPositions(false)
							clearData()
							mHKUSStockWDLayout?.judgeShowInit()
							mHKUSStockWDLayout?.cleanData()
							presenter?.mStockInfo = null
							mStockInfo = null
						}
					}
				})
				.build().show()
		} else if (struct is String) {
			DialogView.Builder(context).content(struct)
				.onButton(true)
				.dialogBtnOnclickListener(object : DialogBtnOnclickListener {
					override fun cancelClick() {

					}

					override fun confirmClick() {
					}

				}).build().show()
		}
	}

	override fun showCanUseMoney(money: String) {
		// Currency label: US market or currency gives " USD:", A-share market or CN currency gives
		// " CNY:", and anything else, including no stock, gives " HKD:".
		val prefix = if (StockMarketUtils.isUS(mStockInfo?.mMarket) || StockMarketUtils.isUSMarket(mStockInfo?.currency)) {
			" " + US_TYPE + ":"
		} else if (StockMarketUtils.isHSA(mStockInfo?.mMarket) || StockMarketUtils.isCNMarket(mStockInfo?.currency)) {
			" " + SSE_TYPE + ":"
		} else {
			" " + "HKD:"
		}
		if (HexinUtils.isDigital(money)) {
			setTradeAvailableNumberRichText(mTVCanUse, CAN_USE_TEXT + prefix, money, EMPTY_TEXT)
		} else {
			setTradeAvailableNumberRichText(mTVCanUse, CAN_USE_TEXT + prefix, money, EMPTY_TEXT)
		}
	}

	/**
	 * @param prefix 显示数字前拼入的字符串
	 * @param suffix 显示数字后拼入的字符串
	 */
	private fun setTradeAvailableNumberRichText(textView: TextView?, prefix: String, number: String?, suffix: String) {
		var canBuyNums: String = EMPTY_TEXT
		val strBuilder = SpannableStringBuilder()
		canBuyNums = HexinUtils.convertNumbers(number)
		if (!TextUtils.isEmpty(canBuyNums)) {
			strBuilder.append(prefix).append(canBuyNums).append(suffix)
			val start = prefix.length
			val end = strBuilder.length
			val orangeColor = ThemeManager.getColor(context, R.color.hkus_trade_orange)
			strBuilder.setSpan(ForegroundColorSpan(DARK_COLOR), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			strBuilder.setSpan(ForegroundColorSpan(orangeColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			textView?.text = strBuilder
		} else {
			strBuilder.append(prefix).append(ZERO_NUMBER).append(suffix)
			val start = prefix.length
			val end = strBuilder.length
			val orangeColor = ThemeManager.getColor(context, R.color.hkus_trade_orange)
			strBuilder.setSpan(ForegroundColorSpan(DARK_COLOR), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			strBuilder.setSpan(ForegroundColorSpan(orangeColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			textView?.text = strBuilder
		}
	}

	/**
	 * 最新行情
	 */
	override fun showNewestData(values: Array<Array<String>>, colors: Array<IntArray>) {
		if (mStockInfo != null && (StockMarketUtils.isSZ(mStockInfo?.mMarket) || StockMarketUtils.isSH(mStockInfo?.mMarket))) {
			mNewestStockView?.visibility = View.VISIBLE
		} else {
			if (mStockInfo != null && StockMarketUtils.isUS(mStockInfo?.mMarket)) {
				if (StockMarketUtils.isUSNSDK(mStockInfo?.mMarket)) {
					mNewestStockView?.visibility = View.GONE
				} else {
					mNewestStockView?.visibility = View.VISIBLE
				}
			} else if (mStockInfo != null && StockMarketUtils.isHK(mStockInfo?.mMarket)) {
				if ((mLastStockInfo != null && mLastStockInfo!!.mStockCode == mStockInfo?.mStockCode && mHKUSStockWDLayout != null
						&& mHKUSStockWDLayout!!.ivInit?.visibility != View.VISIBLE) || isHKNewestStockViewAfterWDFresh
					|| MiddlewareProxy.getUserInfo().hasLevel2Permission()
				) {
					isHKNewestStockViewAfterWDFresh = false
					mNewestStockView?.visibility = View.VISIBLE
				} else {
					mNewestStockView?.visibility = View.GONE
				}
			}
		}
		mNewestStockView?.showData(values, colors)
	}

	/**
	 * 填入界面的价格栏
	 * @param values 行情数据
	 */
	private fun fillInNewsPrice(values: Array<Array<String>>) {
		// Expects exactly 6 rows and reads the price from the first cell. It fills the field only
		// when the field is empty or while the jump flag is set.
		if (values.size == 6 && !TextUtils.isEmpty(values[0][0])) {
			val price = values[0][0]
			if ((TextUtils.isEmpty(mPTStockPrice?.text.toString()) && !TextUtils.isEmpty(price)) || isJumpFromChiCangPage) {
				mPTStockPrice?.setText(price)
				val tempPrice = mPTStockPrice?.text
				if (!TextUtils.isEmpty(tempPrice)) {
					val priceStringLength = tempPrice.toString().length
					mPTStockPrice?.setSelection(priceStringLength)
				}
			}
		}
	}

	/**
	 * Cancelling makes the button clickable again. Confirming rebuilds the request from the
	 * current fields, which checks them again. On failure a dialog is posted and nothing is sent.
	 * On success the button stays disabled until showDialog or the 5-second timer.
	 */
	override fun showBuyOrSaleConfirmDialog(content: String) {
		DialogView.Builder(context)
			.confirmText(if (isBuy) CONFIRM_BUY else CONFIRM_SALE)
			.title(ORDER_CONFIME_TITLE)
			.content(content)
			.confirmTextColor(ThemeManager.getColor(context, R.color.hkus_trade_orange))
			.dialogBtnOnclickListener(object : DialogBtnOnclickListener {
				override fun cancelClick() {
					mBuyOrSaleBtn?.isClickable = true
				}

				override fun confirmClick() {
					val wtRequestText = getWTRequestTest(isBuy)
					if (!wtRequestText.isNullOrEmpty()) {
						presenter?.buyOrSaleConfirm(wtRequestText)
					}
				}
			})
			.build()
			.show()
	}

	override fun getTitleStruct(): TitleBarStruct {
		val builder: WeituoTitleBuilder = WeituoTitleBuilder()
		builder.setTitle(resources.getString(R.string.app_name))
		return builder.buildStruct(context)
	}

	/**
	 * Only an available stock with a new code is taken. The selection changes at once in this view
	 * and in the presenter, while the UI reset is posted to run later. clearData runs before the
	 * code and name are filled, and it also resets the style to GGXIANJIA[1].
	 */
	private fun handleStock(item: EQBasicStockInfo) {
		if (isAvailable(item)) {
			if (mStockInfo != null && item.mStockCode == mStockInfo?.mStockCode) {
				return
			}
			mStockInfo = item
			presenter?.mStockInfo = item
			GlobalHandler.post(
				Runnable {
					clearData()
					updateMarketImage()
					mTVStockCode?.text = mStockInfo?.mStockCode
					mTVStockCode?.setTextColor(NIGHT_COLOR)
					mTVStockName?.text = mStockInfo?.mStockName
					mNewestStockView?.clearData()
					mHKUSStockWDLayout?.initViews(item)
					// In sell mode the can-sell count comes from the item itself, before any
					// account data arrives.
					if (!isBuy) {
						setTradeAvailableNumberRichText(mTVCanBuyOrSale, CAN_SALE, item.mCanSellNum, STOCK_UNIT)
						mCanSellNumber = item.mCanSellNum
					}
				}
			)
		}
	}

	/**
	 * Resets only the fields and labels plus mCurrentStyle. mStockInfo and mAccountInfo are left
	 * for the caller to handle.
	 */
	private fun clearData() {
		mLLStockNumTip?.visibility = View.GONE
		mTVStockCode?.text = stockCodeHint
		mPTStockPrice?.setText(EMPTY_TEXT)
		mETNumber?.setText(EMPTY_TEXT)
		mNewestStockView?.clearData()
		mNewestStockView?.visibility = View.GONE
		mTVStockName?.setText(EMPTY_TEXT)
		mCurrentStyle = GGXIANJIA[1]
		mTVCanUse?.setText(CAN_USE_TEXT)
		mIVMarketType?.visibility = View.INVISIBLE
	}

	/**
	 * 设置刷新时间
	 * @param nextRefreshTime 距下次刷新时间
	 */
	override fun showWDRefreshTime(nextRefreshTime: String) {
		// SURPLUS_TIME holds one placeholder; for example a pattern with one %s and "5" gives the
		// text with 5 in its place.
		val time = String.format(SURPLUS_TIME, nextRefreshTime)
		mHKUSStockWDLayout?.setRefreshTime(time)
	}

	override fun showWDData(wdData: Array<Array<String>>, wdCodeColor: Array<IntArray>) {
		mHKUSStockWDLayout?.setData(wdData, wdCodeColor)
	}

	/**
	 * Refresh time and positions are always requested, but quotes only once a stock has been
	 * selected.
	 */
	private fun refreshData() {
		presenter?.getRefreshTime(false, null)
		if (mStockInfo != null) {
			presenter?.getNewestPriceAndZF(false)
		}
		presenter?.getPositions(false)
		MiddlewareProxy.requestFlush(false)
	}

	/**
	 * Repeats the checks of getRequestStock and then builds
	 * "ctrlid_n=name\r\nctrlvalue_n=value\r\n" pairs under a ctrlcount=11 header. Commas are
	 * stripped from the quantity, so "1,200" is sent as "1200". A null result means a dialog has
	 * been posted and nothing should be sent.
	 */
	private fun getWTRequestTest(isBuy: Boolean): String? {
		val reqText = StringBuilder()
		val struct = StuffTextStruct(2)
		if (!isAvailable(mStockInfo)) {
			if (isBuy) {
				struct.content = resources.getString(R.string.stock_input_first)
			} else {
				struct.content = resources.getString(R.string.stock_input_first)
			}
			GlobalHandler.post(Runnable { showDialog(struct) })
			return null
		}
		val numbers = mETNumber?.text.toString().replace(",", "")
		val stockName = mTVStockName?.text.toString()
		val price = mPTStockPrice?.text.toString()
		if (!HexinUtils.isNumber(price) || price.toDouble() <= 0) {
			struct.content = resources.getString(R.string.transaction_price_notice1)
			GlobalHandler.post(Runnable{ showDialog(struct) })
			return null
		}
		if (!HexinUtils.isNumber(numbers) || numbers.toDouble() <= 0) {
			struct.content = resources.getString(R.string.price_correct_notice)
			GlobalHandler.post(Runnable{ showDialog(struct) })
			return null
		}
		val market = mStockInfo?.mMarket
		// The code is converted by HKUSTradeUtils before it is sent, while entry 2 sends the
		// market unchanged.
		val stockcode = HKUSTradeUtils.transferToHkTradeStockCode(mStockInfo?.mStockCode)
		reqText.append("ctrlcount=11\r\nctrlid_0=stockcode\r\nctrlvalue_0=").append(stockcode).append("\r\n")
		// Entry 1 is written only when the market is HK, US, SH or SZ.
		if (StockMarketUtils.isHK(mStockInfo?.mMarket)) {
			reqText.append("ctrlid_1=stocktype\r\nctrlvalue_1=")
				.append(HKTYPE).append("\r\n")
		} else if (StockMarketUtils.isUS(mStockInfo?.mMarket)) {
			reqText.append("ctrlid_1=stocktype\r\nctrlvalue_1=")
				.append(USTYPE).append("\r\n")
		} else if (StockMarketUtils.isSH(mStockInfo?.mMarket)) {
			reqText.append("ctrlid_1=stocktype\r\nctrlvalue_1=")
				.append(SSETYPE).append("\r\n")
		} else if (StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
			reqText.append("ctrlid_1=stocktype\r\nctrlvalue_1=")
				.append(SZSETYPE).append("\r\n")
		}
		reqText.append("ctrlid_2=marketcode\r\nctrlvalue_2=").append(market)
			.append("\r\n")
		reqText.append("ctrlid_3=stockname\r\nctrlvalue_3=").append(stockName)
			.append("\r\n")
		reqText.append("ctrlid_4=price\r\nctrlvalue_4=").append(price)
			.append("\r\n")
		reqText.append("ctrlid_5=mount\r\nctrlvalue_5=").append(numbers).append("\r\n")
		reqText.append("ctrlid_6=jypb\r\nctrlvalue_6=")
			.append(mCurrentStyle).append("\r\n")
		//交易密码留空
		reqText.append("ctrlid_7=jymm\r\nctrlvalue_7=").append("").append("\r\n")
		// Entry 8 carries "HGT" for A-share markets and an empty value for all others.
		if (StockMarketUtils.isHSA(mStockInfo?.mMarket)) {
			reqText.append("ctrlid_8=368101\r\nctrlvalue_8=")
				.append("HGT").append("\r\n")
		} else {
			reqText.append("ctrlid_8=368101\r\nctrlvalue_8=")
				.append("").append("\r\n")
		}
		// Entries 9 and 10 come from the AccountInfo singleton, which must exist at this point.
		val accountInfo = AccountInfo.getInstance()
		reqText.append("ctrlid_9=numbers\r\nctrlvalue_9=")
			.append(accountInfo!!.currentName).append("\r\n")
		reqText.append("ctrlid_10=tradingAccSeq\r\nctrlvalue_10=")
			.append(accountInfo!!.mTradingAccSeq).append("\r\n")
		mBuyOrSaleBtn?.isClickable = false
		return reqText.toString()
	}

	/**
	 * Checks in order: a stock is selected, the price is a positive number, and the quantity
	 * without commas is a positive number. The first failure posts a dialog and returns false. For
	 * example, price "0.00" fails the price check. On success the price, style and quantity are
	 * copied into mStockInfo for presenter.buyOrSale.
	 */
	private fun getRequestStock(isBuy: Boolean): Boolean {
		val struct = StuffTextStruct(2)
		if (!isAvailable(mStockInfo)) {
			if (isBuy) {
				struct.content = resources.getString(R.string.stock_input_first)
			} else {
				struct.content = resources.getString(R.string.stock_input_first)
			}
			GlobalHandler.post(Runnable { showDialog(struct) })
			return false
		}
		val numbers = mETNumber?.text.toString().replace(",", "")
		val stockName = mTVStockName?.text.toString()
		val price = mPTStockPrice?.text.toString()
		if (!HexinUtils.isNumber(price) || price.toDouble() <= 0) {
			struct.content = resources.getString(R.string.transaction_price_notice1)
			GlobalHandler.post(Runnable{ showDialog(struct) })
			return false
		}
		if (!HexinUtils.isNumber(numbers) || numbers.toDouble() <= 0) {
			struct.content = resources.getString(R.string.price_correct_notice)
			GlobalHandler.post(Runnable{ showDialog(struct) })
			return false
		}
		mStockInfo?.wtStockPrice = price
		mStockInfo?.wtPanBie = mCurrentStyle
		mStockInfo?.wtStockVolumn = numbers
		mBuyOrSaleBtn?.isClickable = false
		return true
	}

	/**
	 * A stock counts only when it has both a non-empty code and a non-empty market.
	 */
	private fun isAvailable(item: EQBasicStockInfo?): Boolean {
		return item != null && !TextUtils.isEmpty(item.mStockCode) && !TextUtils.isEmpty(item.mMarket)
	}

	/**
	 * Applies the theme to the search overlay found in initView. From API 21 the drawable is
	 * loaded with the theme-aware call that takes a Theme argument.
	 */
	private fun initEditText() {
		mStockSearch?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
		val searchLayout = mStockSearch?.findViewById<LinearLayout>(R.id.ll_input_layout)
		searchLayout?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.trade_input_common_bg))
		val searchEditView = mStockSearch?.mEditText
		searchEditView?.setBackgroundColor(context.resources.getColor(R.color.transparent_old))
		val drawable: Drawable
		if (Build.VERSION.SDK_INT >= 21) {
			drawable = resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search), null)
		} else {
			drawable = resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search))
		}
		drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight) //这一步必须要做,否则不会显示.
		searchEditView?.setCompoundDrawables(drawable, null, null, null)
		searchEditView?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
		searchEditView?.setHintTextColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
		val clearBtn = mStockSearch?.findViewById<ImageView>(R.id.search_input_clean)
		clearBtn?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.wlnx_cancel))
		val cancelBtn = mStockSearch?.findViewById<TextView>(R.id.stock_search_cancel)
		cancelBtn?.setTextColor(ThemeManager.getColor(context, R.color.zx_command_textcolor))
		// The clear button only empties the search text; cancel hides the whole overlay.
		clearBtn?.setOnClickListener {
			searchEditView?.setText("")
		}
		cancelBtn?.setOnClickListener {
			disMissPopWindow()
		}
	}

	/**
	 * Hides only the search overlay; the style popup is closed separately.
	 */
	private fun disMissPopWindow() {
		mStockSearch?.onBackground()
		mLLSearchBase?.visibility = View.GONE
	}

	fun isNoClickCCListItem(): Boolean {
		return isNoClickCCListItem
	}

	fun setNoClickCCListItem(NoClickCCListItem: Boolean) {
		isNoClickCCListItem = NoClickCCListItem
	}

	private fun showSearchWindow() {
		mStockSearch?.onForeground()
		mLLSearchBase?.visibility = View.VISIBLE
	}

	/**
	 * Fills the quantity with a fraction of the buy or sell limit, rounded down to whole lots.
	 * With a limit of 1000, a lot of 100 and 3/4: 1000*3/4 = 750, then 750/100*100 = 700. Results
	 * above 999999999 are capped and rounded down to lots, so with a lot of 100 the cap is
	 * 999999900. Nothing happens without account data, a selected stock, digital values, or under
	 * style GGXIANJIA[0].
	 */
	private fun quickNumbers(one: Int, three: Int) {
		var canUseNumbers: String? = null
		mAccountInfo ?: return
		if (isBuy) {
			canUseNumbers = mAccountInfo?.strMaxBuy
		} else {
			canUseNumbers = mCanSellNumber
		}
		val hasNumbers = mAccountInfo?.onHand
		if (HexinUtils.isDigital(canUseNumbers) && mStockInfo != null && HexinUtils.isDigital(hasNumbers)) {
			if (TextUtils.equals(GGXIANJIA[PANBIE_TYPE_JJP], mCurrentStyle)) {
				return
			}
			val number = hasNumbers!!.toLong()
			var usableNumbers = canUseNumbers!!.toLong() * one / three / number * number
			val convertNumbers = HexinUtils.convertNumbers(usableNumbers.toString())
			if (usableNumbers > 999999999) {
				usableNumbers = 999999999 / number * number
				mETNumber?.let { it.setText(HexinUtils.convertNumbers(usableNumbers.toString())) }
			} else {
				mETNumber?.let { it.setText(convertNumbers) }
			}
		}
	}

	/**
	 * 买入时显示或隐藏可买数量
	 * @param isVisibility
	 */
	private fun showCanBuyOrSale(isVisibility: Boolean) {
		if (isBuy) {
			if (isVisibility) {
				mTVCanBuyOrSale?.visibility = View.VISIBLE
			} else {
				mTVCanBuyOrSale?.visibility = View.INVISIBLE
			}
		}
	}

	/**
	 * The remaining interface hooks do nothing, and OnNotifyProcess always returns 0.
	 */
	override fun OnNotifyProcess(result: String?): Int = 0

	override fun lock() {
	}

	override fun unlock() {
	}

	override fun onActivity() {
	}

	override fun showData(param: Any) {
	}
}
