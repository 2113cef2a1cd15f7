/*
 * Drives a buy/sell order screen. It asks its models for the order book, refresh time, newest
 * price, account and stock info, available funds and positions, and passes the handler objects
 * that receive the results. It also works out stepped prices, lot-stepped quantities, estimated
 * cost and buyable quantity, then pushes them to the view. Two pieces of state are shared: the
 * selected stock `mStockInfo` and the lot size `onHandValue`. Price and quantity stepping read
 * both of them, and the lot size resets whenever the stock changes.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import android.text.TextUtils
import com.evtanix.android.component.HkUsStockPriceStepUtil
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.bean.PanBieStruct
import com.evtanix.android.weituo.hkustrade.contract.HKUSTradeContract
import com.evtanix.android.weituo.hkustrade.model.NewestPriceModel
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.model.PositionListModel
import com.evtanix.android.weituo.hkustrade.model.TradeModel
import com.evtanix.android.weituo.hkustrade.model.WDModel
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.util.HexinUtils
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `status` picks the side and is passed unchanged into the trade model requests. Going by the
 * branches in `parseWDData`, false means buy and true means sell.
 */
class HKUSTradePresenter(val status: Boolean) :
  PBase<HKUSTradeContract.View>(), HKUSTradeContract.Presenter {

  private val presenterScope: CoroutineScope by lazy {
    MainScope()
  }
  private val wdModel: WDModel by lazy {
    return@lazy WDModel()
  }
  private val tradeModel: TradeModel by lazy {
    return@lazy TradeModel()
  }
  private val positionModel: PositionListModel by lazy {
    return@lazy PositionListModel()
  }
  private val newestModel: NewestPriceModel by lazy {
    return@lazy NewestPriceModel()
  }

  private val personAssetModel: PersonModel by lazy {
    return@lazy PersonModel()
  }

  private val HKD_TEXT = "HKD:"
  private val USD_TEXT = "USD:"
  private val CNY_TEXT = "CNY:"
  internal val NEWEST_DATAIDS = intArrayOf(10, 34315, 34318, 6, 93, 94)
  //盘别
  internal val PANBIE_ID = 4003
  //卖出时的可卖字段
  internal val SALE_NUMBES_ID = 2111
  //买入时的可买数量字段
  internal val CAN_USE_ID = 4002
  //一手的股数
  internal val ONE_HAND_ID = 4001
  /**
   * These bounds limit a stepped price to between 0.011 and 10000.0 inclusive. A result outside
   * them is dropped, and the view keeps its old price.
   */
  private val ADD_MAX_VALUE = 10000.000
  private val ADD_MIN_VALUE = 0.011
  internal val EMPTY_TEXT = ""
  //市场id
  private val MARKET_ID = 2167
  //货币类型
  private val CURRENCY_TYPE = 2003
  private val JSON_KEY_NAME = "name"
  private val JSON_KEY_ID = "id"
  /**
   * Shares per lot, starting at 100. `subOrAddNumber` steps quantities by this amount, and
   * `calculateCanBuyNumbers` rounds down to a multiple of it.
   */
  internal var onHandValue = 100
  val PANBIE_TYPE_ZQXJP = "E"
  //买卖页面的选中股票
  var mStockInfo: EQBasicStockInfo? = null
    set(value) {
      // Resetting here keeps the previous stock's lot size from carrying over to the new one.
      field = value
      //切换股票重置迭代变量一手股数
      onHandValue = 100
    }

  /**
   * The order of these ids sets the order of rows in the arrays sent to `showWDData`: entry i of
   * `dataPairs` and `colorPairs` belongs to `WDIDS[i]`. There are 22 ids.
   */
  private val WDIDS = intArrayOf( //-----------第1行，2列，第一档
    156, 157,  //----------第2行，2列，第二档
    152, 153,  //--------第3行，2列，第三档
    34, 35,  //------------第4行，2列，第四档
    32, 33,  //-------------第5行，2列，第五档
    30, 31,  //--------------第6行，2列
    24, 25,  //--------------第7行，2列
    26, 27,  //--------------第8行，2列
    28, 29,  //--------------第9行，2列
    150, 151,  //--------------第10行
    154, 155,  //--------------第11行
  )

  override fun getRefreshTime(isDecrease: Boolean, successfulListener: (() -> Unit)?) {
    fun refreshTimeExceptionHandler() = CoroutineExceptionHandler { _, throwable ->
      throwable.printStackTrace()
    }

    // A thrown error is only printed, and the listener runs only when a refresh time came back.
    presenterScope.launch(Dispatchers.Main + refreshTimeExceptionHandler()) {
      // Both `getTimeStamp` and `getWDTime` run on the IO dispatcher. The result is then used back
      // on Main, so the view is called directly here and not through `GlobalHandler`.
      val time = withContext(Dispatchers.IO) { wdModel.getWDTime(isDecrease, wdModel.getTimeStamp()) }
      if (time != null) {
        getView()?.showWDRefreshTime(time)
        successfulListener?.invoke()
      }
    }
  }

  /**
   * Does nothing while no stock is selected. `isAddRequest` chooses between a one-off request and
   * registering with the real-time push; both routes feed `parseWDData`.
   */
  override fun getWDFresh(isLevel2: Boolean, isAddRequest: Boolean) {
    if (mStockInfo != null) {
      if (!isAddRequest) {
        wdModel.requestStockInfoWD(mStockInfo!!, isLevel2) {
          parseWDData(it)
        }
      } else {
        wdModel.addRequestToRealeTime(mStockInfo!!, isLevel2) {
          parseWDData(it)
        }
      }
    }
  }

  override fun getAccountAndStockInfo(stockInfo: EQBasicStockInfo?, isAddRequest: Boolean) {
    tradeModel.requestAccountAndStockInfo(status, stockInfo, isAddRequest, AccountStockInfoHandler(this))
  }

  /**
   * Splits on ';' into entries, then each entry on '|' into key and display text. For example,
   * "K1|Text1;K2|" yields one `PanBieStruct("Text1", "K1")`: display text first, key second.
   * Entries without exactly two parts, or with an empty side, are skipped, so an empty string
   * gives an empty list.
   */
  internal fun parseJYPB(jypbStr: String): MutableList<PanBieStruct> {
    val resultList = mutableListOf<PanBieStruct>()
    val jyArray = jypbStr.split(";")
    for (i in jyArray.indices) {
      val singleStrArray = jyArray[i].split("|")
      if (singleStrArray.size == 2) {
        val key = singleStrArray[0]    //需要上传的串
        val value = singleStrArray[1]   //界面显示信息
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
          resultList.add(PanBieStruct(value, key))
        }
      }
    }
    return resultList
  }

  override fun buyOrSale(stockInfo: EQBasicStockInfo?) {
    // A null stock sends no order request.
    if (stockInfo != null) {
      tradeModel.requestBuy0rSale(stockInfo, status, BuyOrSaleHandler(this))
    }
  }

  override fun buyOrSaleConfirm(requestText: String) {
    tradeModel.requestBuyOrSaleConfirm(requestText, status, BuyOrSaleConfirmHandler(this))
  }

  private fun parseWDData(stuffBaseStruct: StuffBaseStruct<Any>) {

    // Any struct other than a table is ignored. The "--" and empty color defaults are always
    // overwritten by the loop, one entry per id.
    if(stuffBaseStruct is StuffTableStruct) {
      val dataPairs: Array<Array<String>>
      val colorPairs: Array<IntArray>

      dataPairs = Array(WDIDS.size) { arrayOf("--") }

      colorPairs = Array(WDIDS.size) { IntArray(0) }

      for (i in WDIDS.indices) {
        dataPairs[i] = stuffBaseStruct.getData(WDIDS[i])
        colorPairs[i] = stuffBaseStruct.getDataColor(WDIDS[i])
      }

      // The view update goes through `GlobalHandler`, as every view call here does except the one
      // in `getRefreshTime`.
      GlobalHandler.post {
        getView()?.showWDData(dataPairs, colorPairs)
      }

      if (!status) {//买入
        val canData = stuffBaseStruct.getData(WDIDS[10])
        if (canData.isNotEmpty()) {
          val canUse = canData[0]
        }
      } else {
        //卖出
        val saleData = stuffBaseStruct.getData(WDIDS[8])
        if (saleData.isNotEmpty()) {
          val saleNumbers = saleData[0]
        }
      }
    }
  }

  override fun getNewestPriceAndZF(isAddRequest: Boolean) {
    // Level-2 permission is read on each call and given to both the model and the handler, so they
    // agree on the data set.
    val isLevel2 = MiddlewareProxy.getUserInfo().hasLevel2Permission()

    newestModel.request(mStockInfo, isAddRequest, isLevel2, NewestPriceAndZFHandler(this, isLevel2))
  }

  override fun getCanUse(isAddRequest: Boolean) {
    // With no `AccountInfo` instance, the request goes out with an empty account name.
    val hkZhanghuId = AccountInfo.getInstance()?.currentName ?: ""
    personAssetModel.requestCCAsset(hkZhanghuId, 0, true, CanUseHandler(this))
  }

  override fun getPositions(isAddRequest: Boolean) {
    val hkZhanghuId = AccountInfo.getInstance()?.currentName ?: ""
    positionModel.requestChiChangList(hkZhanghuId, true, GetPositionsHandler(this))
  }

  /**
   * Empty or non-numeric text does nothing. Otherwise the market tick is added or subtracted and
   * the result is formatted. For example, with a tick of 0.01 on an HK stock, "10" becomes 10.01
   * and is shown as "10.010". Outside HK, US, SH and SZ the tick is 0, so the same price is posted
   * back.
   */
  override fun subOrAddPrice(price: String, isAdd: Boolean) {
    var tempDoubleValue = 0.0
    val tempPrice = price
    if (!TextUtils.isEmpty(tempPrice)) {
      if (HexinUtils.isNumber(tempPrice)) {
        val doubleValue = price.toDouble()
        //步长
        val stepValue = getStockPriceStep(doubleValue, isAdd)
        // The tick is worked out again only to choose the display format.
        val doubleFormat = solveStockPriceRange(doubleValue, isAdd)
        if (isAdd) {
          tempDoubleValue = doubleValue + stepValue
        } else {
          tempDoubleValue = doubleValue - stepValue
        }
        if (tempDoubleValue >= ADD_MIN_VALUE && tempDoubleValue <= ADD_MAX_VALUE) {
          GlobalHandler.post {
            getView()?.showPrice(doubleFormat.format(tempDoubleValue), true)
          }
        }
      }
    }
  }

  /**
   * Commas are removed and any decimals are truncated before stepping. With a lot of 100, "1,250"
   * plus one step gives 1350. "50" minus one step gives -50, which is clamped to 0.
   */
  override fun subOrAddNumber(numbers: String?, isAdd: Boolean) {
    if (!TextUtils.isEmpty(numbers)) {
      val tempNumber = numbers!!.replace(",", "").trim { it <= ' ' }
      if (HexinUtils.isNumber(tempNumber)) {
        var number = tempNumber.toDouble().toLong()
        if (isAdd) {
          number += onHandValue
        } else {
          number -= onHandValue
        }
        if (number <= 0) {//数值为负数的时候设置到界面上不好看
          number = 0
        }
        val displayNumber = HexinUtils.convertNumbers(number.toString())
        GlobalHandler.post {
          getView()?.showNumbers(displayNumber, true)
        }
      }
    }
  }

  /**
   * Only the quantity has commas stripped, so a price with a comma shows "--". For example, price
   * "2.5" with quantity "1,000" gives 2500.0, formatted as "2500.00".
   */
  override fun calculateEstimateMoney(price: String, number: String) {
    val tempNumber = number.replace(",", "").trim { it <= ' ' }
    if (HexinUtils.isNumber(price) && HexinUtils.isNumber(tempNumber)) {
      val money = price.toDouble() * tempNumber.toDouble()
      val formater = DecimalFormat("######.00")
      val value = formater.format(money)
      val dispText: String
      // US market or currency takes priority, then SH/SZ market or CN currency. Anything else,
      // including no selected stock, is labeled HKD.
      if (StockMarketUtils.isUS(mStockInfo?.mMarket) || StockMarketUtils.isUSMarket(mStockInfo?.currency)) {
        dispText = USD_TEXT
      } else if (StockMarketUtils.isHSA(mStockInfo?.mMarket) || StockMarketUtils.isCNMarket(mStockInfo?.currency)) {
        dispText = CNY_TEXT
      } else {
        dispText = HKD_TEXT
      }
      val finalDispText = dispText
      val dispValue = HexinUtils.convertNumbers(value)
      GlobalHandler.post {
        getView()?.showEstimatedCost("$finalDispText$dispValue")
      }
    } else {
      GlobalHandler.post {
        getView()?.showEstimatedCost("--")
      }
    }
  }

  /**
   * 获取当前股票的对应的步长
   */
  private fun getStockPriceStep(stockPrice: Double, isAdd: Boolean): Double {
    // HK ticks depend on price, stock code and direction, and US ticks depend on price. Other
    // markets keep 0.
    var priceStep = 0.0
    if (StockMarketUtils.isHK(mStockInfo?.mMarket)) {
      priceStep = HkUsStockPriceStepUtil.instance
        .getMinPriceStep(stockPrice, mStockInfo?.mStockCode, isAdd)
    } else if (StockMarketUtils.isUS(mStockInfo?.mMarket)) {
      priceStep = HexinUtils.getMeiPriceStep(stockPrice, false)
    } else if (StockMarketUtils.isSH(mStockInfo?.mMarket) ||
      StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
      priceStep = HexinUtils.getSHAPriceStep()
    }
    return priceStep
  }

  private fun solveStockPriceRange(stockPrice: Double, isAdd: Boolean): DecimalFormat {
    var price = 0.0
    if (MiddlewareProxy.isHKStock(mStockInfo?.mMarket)) {
      price =
        HkUsStockPriceStepUtil.instance.getMinPriceStep(stockPrice, mStockInfo?.mStockCode, isAdd)
    } else if (MiddlewareProxy.isUSStock(mStockInfo?.mMarket)) {
      price = HexinUtils.getMeiPriceStep(stockPrice, false)
    } else if (StockMarketUtils.isSH(mStockInfo?.mMarket) ||
      StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
      price = HexinUtils.getSHAPriceStep()
    }

    // SH and SZ prices use a format derived from their tick. All other markets show three
    // decimals.
    val stepPrice: DecimalFormat
    if (StockMarketUtils.isSH(mStockInfo?.mMarket) ||
      StockMarketUtils.isSZ(mStockInfo?.mMarket)) {
      stepPrice = HexinUtils.getDcimalFormat(price)
    } else {
      stepPrice = DecimalFormat("#0.000")
    }
    return stepPrice
  }

  /**
   * Rounds down to whole lots. For example, money "10,000" at price "3.3" with a lot of 100 gives
   * 3030.3 shares, which is 30.3 lots, truncated to 30, so "3000" is returned. Non-numeric input
   * or a price of 0 or less returns "0".
   */
  override fun calculateCanBuyNumbers(price: String, money: String): String {
    var canBuyNumber = 0L
    val tempPrice = price.replace(",", "").trim { it <= ' ' }
    val tempMoney = money.replace(",", "").trim { it <= ' ' }
    if (HexinUtils.isNumber(tempPrice) && HexinUtils.isNumber(tempMoney)) {
      try {
        val ktAmout = tempMoney.toDouble()
        val priceDouble = tempPrice.toDouble()
        if (priceDouble > 0) {
          val tempCount = ktAmout / priceDouble
          canBuyNumber = (tempCount / onHandValue).toLong() * onHandValue
        }
      } catch (e: Exception) {
        // 解析失败时可买数量为0
      }

    }

    return canBuyNumber.toString()
  }

}
