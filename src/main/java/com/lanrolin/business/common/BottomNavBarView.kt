/*
 * A frame layout that inflates a radio-group bottom bar and maps tab positions 0, 1 and 2 to the
 * home, rank and dash radio ids, and back again. User taps reach the registered OnBottomBarChange
 * as a position. scrollSelected raises initiativeCheck around its check call so that a selection
 * made from outside is not reported back to that listener.
 */
package com.lanrolin.business.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.lanrolin.business.R

class BottomNavBarView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context,
        attrs,
        defStyle)


    interface OnBottomBarChange {
        fun onBottomBarCheckedChange(position: Int)
    }

    private var onBottomBarChange: OnBottomBarChange? = null

    fun setOnBottomBarListener(onBottomBarChange: OnBottomBarChange){
        this.onBottomBarChange = onBottomBarChange
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this)
        findViewById<RadioGroup>(R.id.radioGroup)?.run {
            setOnCheckedChangeListener { group, checkedId ->
                if (!initiativeCheck) onBottomBarChange?.onBottomBarCheckedChange(when(checkedId){
                    R.id.radioDash -> 2
                    R.id.radioRank -> 1
                    else -> 0
                })
            }
        }
    }

    /**
     * Set only during scrollSelected's check call; RadioGroup.check runs the listener
     * synchronously, so the listener sees the flag still set.
     */
    private var initiativeCheck = false

    /**
     * scroll导致的check
     */
    fun scrollSelected(position:Int){
        initiativeCheck = true
        findViewById<RadioGroup>(R.id.radioGroup)?.check(when(position){
            2 -> R.id.radioDash
            1 -> R.id.radioRank
            else -> R.id.radioHome
        })
        initiativeCheck = false
    }

    /**
     * 选中底部导航对应项
     */
    fun changeSelected(position: Int){
        // Unlike scrollSelected, this leaves initiativeCheck false, so the listener is told the
        // new position.
        findViewById<RadioGroup>(R.id.radioGroup)?.check(when(position){
            2 -> R.id.radioDash
            1 -> R.id.radioRank
            else -> R.id.radioHome
        })
    }

}
