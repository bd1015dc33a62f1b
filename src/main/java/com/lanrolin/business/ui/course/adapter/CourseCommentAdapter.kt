/*
 * Binds a course comment's commenter name and content into each item row, turning null fields into
 * empty text.
 */
package com.lanrolin.business.ui.course.adapter

import android.widget.TextView
import com.lanrolin.business.R
import com.lanrolin.business.model.CourseCommentModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.random.Random

class CourseCommentAdapter : BaseQuickAdapter<CourseCommentModel, BaseViewHolder>(R.layout.item_course_view_comment) {
    override fun convert(holder: BaseViewHolder, item: CourseCommentModel) {
        holder.getView<TextView>(R.id.tvCommenterName).text = item.uname ?: ""
        holder.getView<TextView>(R.id.tvCommenterContent).text = item.content ?: ""
        // The time label does not come from the item: it is a random whole number from 1 to 9 (the
        // upper bound 10 is exclusive) plus a fixed suffix, so it changes on every rebind.
        holder.getView<TextView>(R.id.tvCommentTime).text = "${Random.nextInt(1, 10)}小时前"
    }
}
