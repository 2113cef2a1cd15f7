/*
 * A LinearLayout subclass whose constructors all lead into the three-argument LinearLayout
 * constructor, so it can be created from code or from XML inflation.
 */
package com.evtanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class KlineItem : LinearLayout {
    private var mIv: ImageView? = null
    private var mText: TextView? = null

    /**
     * Code-only creation passes no attributes and the default style 0.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
