/*
 * Binds each CourseModel to an item_free_courses row; BaseQuickAdapter calls convert whenever a
 * row is shown for an item.
 */
package com.lanrolin.business.ui.home

import android.widget.ImageView
import com.app.baselib.ext.loadRatio
import com.app.baselib.ext.value
import com.lanrolin.business.R
import com.lanrolin.business.model.CourseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreeCoursesAdapter :
    BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_free_courses) {

    override fun convert(
        holder: BaseViewHolder,
        item: CourseModel
    ) {
        holder.setText(R.id.tvTitle, value(item.titls))
        holder.setText(R.id.tvDesc, value(item.desc))
        holder.setText(R.id.tvTag, value(item.tag))
        // The learner count gets a fixed label prefix.
        holder.setText(R.id.tvStudyCount,"学习人数：${value(item.learncount)}")

        // The image at imageurl is loaded through loadRatio, with a rectangle placeholder
        // resource.
        holder.getView<ImageView>(R.id.ivImage).loadRatio(value(item.imageurl),R.mipmap.img_placeholder_rectangle)

    }

}
