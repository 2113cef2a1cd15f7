/*
 * A single column header cell that holds a title and a sort icon, found once inflation has
 * finished.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.plat.android.R

class Header @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Position in the bar's ids, set by setHeaders and read back on click.
     */
    var index = 0

    var title: TextView? = null

    var ivIcon: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.headText)
        ivIcon = findViewById(R.id.headImg)
    }
}
