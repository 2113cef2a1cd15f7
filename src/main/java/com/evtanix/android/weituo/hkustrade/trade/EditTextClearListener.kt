/*
 * Click listener that empties the EditText it was built with; when that reference is null, a click
 * does nothing.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.view.View
import android.widget.EditText

class EditTextClearListener : View.OnClickListener {

    var editText : EditText? = null

    constructor(editText : EditText?) {
        this.editText = editText
    }

    override fun onClick(v: View?) {
        // Focus is requested before the text is cleared, so the emptied field is the one that can
        // take input next.
        this.editText?.requestFocus()
        this.editText?.setText("")
    }
}
