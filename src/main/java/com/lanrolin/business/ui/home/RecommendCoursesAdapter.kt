/*
 * Binds each CourseModel to an item_recommend_courses row: title, tag, read and like counts, and a
 * cover image with a rectangle placeholder.
 */
package com.lanrolin.business.ui.home

import android.widget.ImageView

import com.app.baselib.ext.load
import com.app.baselib.ext.value
import com.lanrolin.business.R
import com.lanrolin.business.model.CourseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecommendCoursesAdapter :
    BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_recommend_courses) {
    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        holder.setText(R.id.tvTitle, item.titls.value())
        // A null tag is replaced with an empty string.
        holder.setText(R.id.tvDesc, item.tag ?: "")
        // Counts follow read and like labels, e.g. readcount 12 and likecount 3 give 阅读12  赞3.
        holder.setText(R.id.tvInfo, "阅读${item.readcount}  赞${item.likecount}")
        holder.getView<ImageView>(R.id.ivImage)
            .load(item.imageurl.value(), R.mipmap.img_placeholder_rectangle)
    }

}
