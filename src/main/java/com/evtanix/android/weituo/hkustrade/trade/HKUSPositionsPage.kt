/*
 * Shows a positions screen with a swipeable pager of three currency asset pages above a holdings
 * list. After inflation it creates a presenter, attaches itself as the view, and builds three
 * asset pages that the inner adapter serves by index. A page swipe or a return to the foreground
 * sets currentType to a page index and calls requestCurrentData. That method asks the presenter
 * for that currency's assets, refreshes the matching page and updates the header. The presenter
 * answers through showAssetData, showStockData or showDialog, and onRemove dismisses any dialog
 * and detaches the presenter.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.evtanix.android.component.dialog.DialogView
import com.evtanix.android.theme.OnThemeChangeListener
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame
import com.evtanix.android.weituo.hkustrade.WeituoTitleBuilder
import com.evtanix.android.weituo.hkustrade.contract.PositionsContract
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.presenter.PositionsPresenter
import com.evtanix.android.weituo.hkustrade.view.PersonPositionsAssetsView
import com.evtanix.android.weituo.hkustrade.widget.HKUSPositionList
import com.evtanix.android.weituo.hkustrade.widget.WrapContentViewPager
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.plat.android.R

/**
 * onPageFinishInflate must run before onForeground, because mViewAdapter is lateinit and the
 * presenter and list stay null until then.
 */
class HKUSPositionsPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WeiTuoActionbarFrame(context, attrs, defStyleAttr),
    PositionsContract.View, // 实现该位置的view
    OnThemeChangeListener,
    Component {

    private var presenter: PositionsPresenter? = null // 持仓功能与业务的presenter

    private var stockList: HKUSPositionList? = null // 持仓的列表

    /**
     * Index of the selected pager page, from 0 to 2, matching HKD_TYPE, USD_TYPE and CNY_TYPE; it
     * is both the presenter's request argument and the index into mPageItemList.
     */
    private var currentType: Int = 0
    private var viewPagerContainer: WrapContentViewPager? = null // 切换币种的viewpager

    private lateinit var mViewAdapter: ChicangViewAdapter
    private var mDialog: Dialog? = null
    /**
     * Text for the currency tip icon; it stays empty until requestCurrentData first runs.
     */
    private var mTipContent = ""

    /**
     * The three pages are added once in initView; the adapter adds and removes these same
     * instances instead of creating new ones.
     */
    private val mPageItemList: ArrayList<PersonPositionsAssetsView> = arrayListOf()

    override fun onPageFinishInflate() {
        presenter = PositionsPresenter()
        presenter?.attach(this)
        initView()
    }

    private fun initView() {
        viewPagerContainer = findViewById(R.id.view_pager_container)
        // Inflated with attachToRoot false so that instantiateItem can later add each page to the
        // ViewPager without it already having a parent.
        val assetsView1 = LayoutInflater.from(context).inflate(R.layout.view_person_cc_assets, this, false) as PersonPositionsAssetsView
        val assetsView2 = LayoutInflater.from(context).inflate(R.layout.view_person_cc_assets, this, false) as PersonPositionsAssetsView
        val assetsView3 = LayoutInflater.from(context).inflate(R.layout.view_person_cc_assets, this, false) as PersonPositionsAssetsView
        mPageItemList.add(assetsView1)
        mPageItemList.add(assetsView2)
        mPageItemList.add(assetsView3)
        mViewAdapter = ChicangViewAdapter()
        viewPagerContainer?.setAdapter(mViewAdapter)
        stockList = findViewById(R.id.chicang_stock_list)
        // Only onPageSelected acts; scroll progress and scroll state are ignored.
        viewPagerContainer?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // For example, swiping to the second page gives position 1, which requests USD
                // assets, shows the currency_us title and highlights the second dot.
                currentType = position
                requestCurrentData()
                setTipsTheme()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })


        val currencyTip = findViewById<ImageView>(R.id.iv_currency_type);
        currencyTip.setOnClickListener {
            // false leaves the dialog title off, unlike the risk tip that arrives through
            // showDialog.
            createDialog(mTipContent, false)
        }

    }

    /**
     * Colors are resolved through ThemeManager each time, so the current theme applies whenever
     * the screen returns to the foreground.
     */
    private fun initTheme() {
        findViewById<TextView>(R.id.tv_account_type_title).setTextColor(ThemeManager.getColor(context, R.color.text_dark))
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
        findViewById<LinearLayout>(R.id.ll_account_type).setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        setTipsTheme()
    }

    override fun getTitleStruct(): TitleBarStruct {
        val builder = WeituoTitleBuilder()
        builder.setTitle(resources.getString(R.string.app_name))
        return builder.buildStruct(context)
    }

    /**
     * The theme is applied first, then the holdings list and the current currency page are
     * refreshed.
     */
    override fun onForeground() {
        initTheme()
        stockList?.onForeground()
        requestCurrentData()
    }

    // 请求当前币种数据
    private fun requestCurrentData() {
        // 请求资产
        presenter?.getPersonCCAsset(currentType)
        // 通知当前页进入前台
        if (currentType < mPageItemList.size) {
            mPageItemList[currentType].onForeground()
        }
        // 重新布置viewpager的高度
        viewPagerContainer?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // A currentType outside 0 to 2 leaves the header unchanged; all three branches assign the
        // same tip string.
        when (currentType) {
            0 -> {
                findViewById<TextView>(R.id.tv_account_type_title).text = resources.getString(R.string.currency_hk)
                findViewById<ImageView>(R.id.iv_account_type).setImageResource(R.drawable.weituo_chichang_account_type)
                mTipContent = resources.getString(R.string.currency_tip_descrip)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_account_type_title).text = resources.getString(R.string.currency_us)
                findViewById<ImageView>(R.id.iv_account_type).setImageResource(R.drawable.weituo_chichi_type_usa)
                mTipContent = resources.getString(R.string.currency_tip_descrip)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_account_type_title).text = resources.getString(R.string.currency_rmb)
                findViewById<ImageView>(R.id.iv_account_type).setImageResource(R.drawable.weituo_chichi_type_rmb)
                mTipContent = resources.getString(R.string.currency_tip_descrip)
            }
        }
    }

    /**
     * Clearing mDialog after dismissing it means no stale reference remains once the page is
     * removed.
     */
    override fun onRemove() {
        mDialog?.dismiss()
        mDialog = null
        presenter?.detach()
    }

    /**
     * Only a StuffTextStruct is shown; any other type is ignored, and null content becomes an
     * empty string.
     */
    override fun showDialog(struct: Any) {
        if (struct is StuffTextStruct) {
            val dialog = struct
            val tip = dialog.getContent() ?: ""
            createDialog(tip, true)
        }
    }

    /**
     * Any open dialog is dismissed first, so mDialog tracks at most one dialog at a time.
     */
    private fun createDialog(content: String, isRiskTip: Boolean) {
        mDialog?.dismiss()
        mDialog = DialogView.Builder(context)
            .titleEnable(isRiskTip)
            .onButton(true)
            .content(content)
            .build()
        mDialog?.show()
    }

    override fun showPositionsEmpty() {
        stockList?.showNoData()
    }

    override fun showStockData(data: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
        stockList?.notifyChangeListViewData(data)
    }

    override fun showData(value: Any) {
    }

    /**
     * The result is written to whichever page currentType names when this callback runs, not when
     * the request was made. Each of the two bean types goes to its own setter, and any other value
     * is ignored.
     */
    override fun showAssetData(values: Any) {
        if (values is PersonModel.PersonAssetBean) {
            mPageItemList[currentType].showData(values)
        } else if (values is PersonModel.FirstPageCapitalResult.TabledataBean.BodyBean) {
            mPageItemList[currentType].setSomeCCAssetsData(values)
        }

    }

    /**
     * Returns 0 without looking at the url.
     */
    override fun OnNotifyProcess(url: String?): Int {
        return 0
    }

    override fun parseRuntimeParam(param: EQParam?) {
    }

    override fun unlock() {
    }

    override fun notifyThemeChanged() {
    }

    override fun onBackground() {
    }

    override fun lock() {
    }

    override fun onActivity() {
    }


    /**
     * Dots in ll_tips_layout are matched to pages by child index. The child whose index equals
     * currentType gets the selected drawable, and every other child gets the normal one.
     */
    private fun setTipsTheme() {
        val llTipsLayout = findViewById<LinearLayout>(R.id.ll_tips_layout)
        for (index in 0 until llTipsLayout.childCount) {
            val item = llTipsLayout.getChildAt(index)
            if (currentType == index) {
                item.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_chicang_round_point_selected))
            } else {
                item.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_chicang_round_point_normal))
            }
        }
    }

    companion object {
        /**
         * These values equal the pager positions and the when branches in requestCurrentData.
         */
        const val HKD_TYPE = 0
        const val USD_TYPE = 1
        const val CNY_TYPE = 2
    }

    /**
     * Serves the prebuilt pages by position. Because each page view is also its own key object,
     * isViewFromObject compares by identity.
     */
    inner class ChicangViewAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view === any
        }

        override fun getCount(): Int {
            return mPageItemList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mPageItemList[position]
            (container as ViewPager).addView(view)
            return view
        }

        /**
         * Removes the same instance that instantiateItem added, so that page can be added again
         * later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(mPageItemList[position])
        }

    }

}
