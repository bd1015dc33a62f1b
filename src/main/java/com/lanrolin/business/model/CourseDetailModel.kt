/*
 * Carries a course's details, its recommended courses and its comments across an Android Parcel.
 * The secondary constructor reads values in exactly the order writeToParcel writes them. The
 * nullable price and both lists are each preceded by a 1/0 presence flag. The CREATOR companion
 * gives the framework the factory that calls that constructor.
 */
package com.lanrolin.business.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Properties are matched to Parcel positions, so adding, removing or reordering one requires the
 * same change in both the Parcel constructor and writeToParcel.
 */
data class CourseDetailModel(
        // 视频id
        var id: String? = null,
        // 是否免费
        var paytype: Int = 0,
        // 课程时长
        val time: String? = null,
        // 视频播放地址
        var videoUrl: String? = null,
        // 网页地址
        var webUrl: String? = null,
        // 课程标题
        var courseTitle: String? = null,
        // 课程描述
        var courseDesc: String? = null,
        // 课程标签
        var courseTag: String? = null,
        // 图片地址
        var imageUrl: String? = null,
        // 课程封面
        var courseCoverUrl: String? = null,
        // 课程价格
        var price: Double? = null,
        // 参与人数
        var joinCount: String? = null,
        // 浏览人数
        var readCount: String? = null,
        // 点赞数量
        var likeCount: String? = null,
        // 课程数量
        var courseCount: String? = null,
        // 已学数量
        var learnCount: String? = null,
        // 是否收藏
        var collection: Int = 0,
        // 播放列表
        var recommendCourses: MutableList<CourseModel>? = null,
        // 评论列表
        var comment: MutableList<CourseCommentModel>? = null
) : Parcelable {
    /**
     * Any mismatch with the write order shifts every later read and corrupts the remaining values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // A non-zero flag means writeToParcel wrote a price; a zero flag leaves price null
                // without reading a Double.
                parcel.readDouble()
            } else {
                null
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.run {
                // Reads the presence flag, then the count, then that many CourseModel objects from
                // the same parcel; flag 1 with size 2 gives a two-element list.
                if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<CourseModel>(size).apply {
                        repeat(size) {
                            add(parcelableCreator<CourseModel>().createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
            },
            parcel.run {
                // Same flag, count and items scheme as recommendCourses, applied to
                // CourseCommentModel.
                if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<CourseCommentModel>(size).apply {
                        repeat(size) {
                            add(parcelableCreator<CourseCommentModel>().createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(paytype)
        parcel.writeString(time)
        parcel.writeString(videoUrl)
        parcel.writeString(webUrl)
        parcel.writeString(courseTitle)
        parcel.writeString(courseDesc)
        parcel.writeString(courseTag)
        parcel.writeString(imageUrl)
        parcel.writeString(courseCoverUrl)
        // apply returns the non-null Double, so the elvis branch writes the 0 flag only when price
        // is null.
        price?.apply {
            parcel.writeInt(1)
            parcel.writeDouble(this)
        } ?: parcel.writeInt(0)
        parcel.writeString(joinCount)
        parcel.writeString(readCount)
        parcel.writeString(likeCount)
        parcel.writeString(courseCount)
        parcel.writeString(learnCount)
        parcel.writeInt(collection)
        // An empty list still writes flag 1 and size 0, so it is read back as an empty list rather
        // than null.
        recommendCourses?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach {
                // Each child writes into the same parcel, so its creator must consume exactly
                // those values for the next child to line up.
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        comment?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds it as the class's static Parcelable
     * factory.
     */
    companion object CREATOR : Parcelable.Creator<CourseDetailModel> {
        override fun createFromParcel(parcel: Parcel): CourseDetailModel {
            return CourseDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<CourseDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
