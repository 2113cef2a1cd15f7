/*
 * Resolves dimension resources to pixel floats without a Context argument, looking each id up
 * first in the system resources and then in the app's own. One TypedValue is kept in a
 * lock-guarded slot and reused. Each lookup takes it out of the slot, or allocates a new one when
 * the slot is empty, and getDimension puts it back afterwards, so two threads never work on the
 * same instance.
 */
package com.evtanix.android.component.nxz

import android.content.res.Resources
import android.util.TypedValue
import com.evtanix.util.AppUtil

class DimensHelper private constructor(){
    companion object{
        private var mTmpValue : TypedValue? = null
        private val mTmpValueLock = Any()

        private fun obtainTempTypedValue() : TypedValue{
            var result : TypedValue? = null
            synchronized(mTmpValueLock){
                if (mTmpValue != null){
                    result = mTmpValue
                    mTmpValue = null
                }
            }
            return result?: TypedValue()
        }

        /**
         * Only fills an empty slot; a value released while another is already stored is simply
         * dropped.
         */
        private fun releaseTempTypedValue(value : TypedValue?){
            synchronized(mTmpValueLock){
                if (mTmpValue == null){
                    mTmpValue = value
                }
            }
        }

        private fun obtainTypedValue(id : Int) : TypedValue{
            var value : TypedValue? = null
            var obtained = false
            try {
                try {
                    value = obtainTempTypedValue()
                    Resources.getSystem().getValue(id,value,true)
                }catch (e : Exception){
                    // Resource not known to the system, look it up in the app's resources
                    val context = AppUtil.getContext()
                    context.resources.getValue(id, value, true)
                }
                obtained = true
            }finally {
                // If both lookups fail, the value goes back to the slot here and the exception
                // propagates; on success, getDimension releases it instead.
                if (!obtained) value?.apply { releaseTempTypedValue(value) }
            }
            return value?: throw NullPointerException()
        }

        fun getOriginalDensity() : Float{
            return Resources.getSystem().displayMetrics.density
        }

        fun transferDimens(typedValue: TypedValue?) : Float{
            typedValue?.let {
                val value = it.data
                // Unit of the complex value: 1 = dip, 2 = sp, anything else is used unscaled
                val pointer = value shr  0 and 0xf
                val real = TypedValue.complexToFloat(value)
                // For example, data for 16 with unit 1 on a screen with density 2.0 gives 32f,
                // while unit 0 (px) gives 16f unchanged.
                val result = when(pointer){
                    1 -> Resources.getSystem().displayMetrics.density * real
                    2 -> Resources.getSystem().displayMetrics.scaledDensity * real
                    else -> real
                }

                return result
            }
            return 0f
        }

        fun getDimension(id : Int) : Float{
           val value = obtainTypedValue(id)
           try {
               return transferDimens(value)
           } finally {
               releaseTempTypedValue(value)
           }
        }

        fun getDimensionPixelOffset(id: Int) : Int{
            // Truncates toward zero, so 32.9 becomes 32.
            return getDimension(id).toInt()
        }

        fun getDimensionPixelSize(id: Int) : Float{
            val dimension = getDimension(id)
            // Moves the value 0.5 away from zero but keeps it a Float, so 32.4 becomes 32.9.
            return if (dimension > 0) dimension + 0.5f else dimension - 0.5f
        }
    }
}
