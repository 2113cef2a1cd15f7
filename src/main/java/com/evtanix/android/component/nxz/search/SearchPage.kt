/*
 * A LinearLayout subclass with no added behaviour; @JvmOverloads generates its one-, two- and
 * three-argument constructors.
 */
package com.evtanix.android.component.nxz.search

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SearchPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr)
