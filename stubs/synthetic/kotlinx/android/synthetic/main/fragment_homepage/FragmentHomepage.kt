// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout fragment_homepage
// (kotlinx.android.synthetic.main.fragment_homepage), which no served compiler plugin generates
// for Kotlin 2.x: written from the app's callers (HomeFragment).
package kotlinx.android.synthetic.main.fragment_homepage

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanrolin.business.R
import com.stx.xhb.androidx.XBanner

val Fragment.bannerView: XBanner get() = requireView().findViewById(R.id.bannerView)

val Fragment.freeRy: RecyclerView get() = requireView().findViewById(R.id.freeRy)

val Fragment.liveRy: RecyclerView get() = requireView().findViewById(R.id.liveRy)

val Fragment.recommendRy: RecyclerView get() = requireView().findViewById(R.id.recommendRy)

val Fragment.tvShowFreeCourses: TextView get() = requireView().findViewById(R.id.tvShowFreeCourses)

val Fragment.tvShowLiveCourses: TextView get() = requireView().findViewById(R.id.tvShowLiveCourses)

val Fragment.tvShowRecommendCourses: TextView
    get() = requireView().findViewById(R.id.tvShowRecommendCourses)

val Fragment.tvAddWechatAction: TextView get() = requireView().findViewById(R.id.tvAddWechatAction)

val Fragment.ivADIcon: ImageView get() = requireView().findViewById(R.id.ivADIcon)
