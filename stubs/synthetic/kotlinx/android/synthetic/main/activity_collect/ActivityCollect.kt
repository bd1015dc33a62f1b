// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout activity_collect
// (kotlinx.android.synthetic.main.activity_collect), which no served compiler plugin generates
// for Kotlin 2.x: written from the app's callers (CollectActivity, MineCoursesActivity).
package kotlinx.android.synthetic.main.activity_collect

import android.app.Activity
import com.app.baselib.weight.refresh.RefreshRecyclerView
import com.lanrolin.business.R

val Activity.refreshView: RefreshRecyclerView get() = findViewById(R.id.refreshView)
