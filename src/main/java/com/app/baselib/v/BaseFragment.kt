package com.app.baselib.v

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.app.baselib.weight.statuslayout.ErrorCallback
import com.app.baselib.weight.statuslayout.LoadingCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 * Base of the app's fragments. With [useLoadSir] the inflated layout is wrapped by LoadSir, so
 * the show*Layout calls swap between the loading, error and content views, and a tap on a shown
 * state view calls [onReload]. [initView] and then [initObservers] run once the view exists.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Set anew in each onCreateView when useLoadSir() is true; otherwise it stays null.
     */
    private var loadService: LoadService? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initObservers() {}

    open fun useLoadSir(): Boolean = false

    /** A tap on the shown loading or error view. */
    open fun onReload(v: View?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(getLayoutResId(), container, false)
        if (!useLoadSir()) return view
        // register wraps view in LoadSir's layout, and that wrapper must be returned so the state
        // views can take the content's place.
        val service = LoadSir.getDefault().register(view) { onReload(it) }
        loadService = service
        return service.loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initObservers()
    }

    /**
     * All three show* calls do nothing unless useLoadSir() returned true, because loadService
     * stays null.
     */
    fun showLoadingLayout() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    fun showErrorLayout() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    fun showSuccessLayout() {
        loadService?.showSuccess()
    }
}
