/*
 * Configures process-wide libraries once at startup: after the base class setup, onCreate sets the
 * default refresh header, registers LoadSir's error, empty and loading views with loading as
 * default, sets Glide's tag id, initialises the utility library and pre-initialises analytics;
 * instance() gives Java a static accessor.
 */
package com.me.lanrolin

import com.app.baselib.BaseApplication
import com.app.baselib.weight.statuslayout.EmptyCallback
import com.app.baselib.weight.statuslayout.ErrorCallback
import com.app.baselib.weight.statuslayout.LoadingCallback
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.request.target.ViewTarget
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context,_-> MaterialHeader(context) }
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
        // Glide keeps its pending request on each view under this id, which leaves the view's
        // ordinary tag free for the app's own use.
        ViewTarget.setTagId(R.id.glide_tag)
        Utils.init(this)

        //初始化友盟SDK
        UMConfigure.setLogEnabled(true)
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel())
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    companion object {
        @JvmStatic
        fun instance(): BaseApplication {
            return BaseApplication.instance
        }
    }
}
