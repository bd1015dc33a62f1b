package com.lanrolin.business.ui.dialog

import com.lanrolin.business.R
import com.lanrolin.business.model.AgeModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One row per age; the row shows the age's text, while its key is read by AgesDialog on a tap.
 */
class AgesAdapter : BaseQuickAdapter<AgeModel, BaseViewHolder>(R.layout.item_age) {
    override fun convert(holder: BaseViewHolder, item: AgeModel) {
        // Rows are recycled, so the text is set on every bind, replacing the previous age.
        holder.setText(R.id.tvAge, item.value)
    }
}
