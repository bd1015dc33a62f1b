/*
 * Binds each CourseModel to an item_live_courses row, filling title, description, price, learner
 * count and cover image. The course count is filled but its view is hidden.
 */
package com.lanrolin.business.ui.home

import android.widget.ImageView
import android.view.View
import com.app.baselib.ext.load
import com.app.baselib.ext.value
import com.lanrolin.business.R
import com.lanrolin.business.model.CourseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveCoursesAdapter :BaseQuickAdapter<CourseModel,BaseViewHolder>(R.layout.item_live_courses){
    override fun convert(holder: BaseViewHolder,item: CourseModel) {
        holder.run {
            setText(R.id.tvTitle,item.titls.value())
            setText(R.id.tvDesc,item.desc.value())
            // Price is prefixed with the yuan sign, and the counts get Chinese unit suffixes.
            setText(R.id.tvCoursesMoney,"￥${item.price}")
            setText(R.id.tvCoursesStudyCount,"${item.learncount}人已学习")
            setText(R.id.tvCoursesCount,"${item.coursecount}节课")
            // INVISIBLE hides the lesson count but keeps its space, so the row layout does not
            // shift.
            getView<View>(R.id.tvCoursesCount).visibility = View.INVISIBLE
            getView<ImageView>(R.id.ivImage).load(item.imageurl.value(),R.mipmap.img_placeholder_rectangle)
        }
    }
}
