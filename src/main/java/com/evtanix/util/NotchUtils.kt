/*
 * Sets up how the window draws around the status bar and display cutout, and does so only on API
 * 28 and above. When the window is both translucent and full screen, the status bar is hidden and
 * the layout extends beneath it. When it is translucent only, the status bar is made translucent
 * instead. In both cases content may extend into the short-edge cutout area. With neither flag
 * set, the window is left unchanged.
 */
package com.evtanix.util

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object NotchUtils {
    fun setNotch(window: Window, isTranslucent: Boolean, isFullScreen: Boolean) {
        if (Build.VERSION.SDK_INT >= 28) {// 支持AndroidP挖孔屏新特性
            if (isFullScreen && isTranslucent) {
                val activty_flag = (View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)//布局延伸到状态栏下方
                val decorView = window.decorView
                decorView.systemUiVisibility = activty_flag
                val attributes = window.attributes
                // Reassigning the attributes object afterwards is what applies the new cutout mode
                // to the window.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            } else if (isTranslucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }

        }

    }



}
