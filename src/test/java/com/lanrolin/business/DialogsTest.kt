/*
 * Tests the teacher QR code dialog and the ages dialogs, both opened from a plain AboutAppActivity
 * host. qr sets up external storage and the all-files-access mode, then shows a dialog whose image
 * is fetched from the server; saving needs both the loaded bitmap and that mode. ages goes through
 * WXHelper.intentWXLitterApp, which shows the ages dialog, and miniProgram installs WeChat and
 * gives a RoboCursor to the mini-program content URI so the query arguments the app sends can be
 * read afterwards.
 */
package com.lanrolin.business

import android.app.AppOpsManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrolin.business.common.WXHelper
import com.lanrolin.business.ui.dashboard.AboutAppActivity
import com.lanrolin.business.ui.dialog.AgeBannerDialog
import com.lanrolin.business.ui.dialog.AgesDialog
import com.lanrolin.business.ui.dialog.TeacherQRCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowEnvironment

/** Teacher QR code dialog (job 9) and the ages dialogs (job 10). */
class DialogsTest : AppTest() {
    /**
     * Lazy, so one host serves every helper call within a test and is created only when first
     * used.
     */
    private val host by lazy { launch<AboutAppActivity>() }

    private fun qr(allFiles: Int): TeacherQRCodeDialog {
        // An external dir is needed for the public Pictures directory that saving writes to.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, allFiles)
        return TeacherQRCodeDialog(host, server.baseUrl() + "img/teacher$allFiles.png").apply { show() }
    }

    @Test
    fun qrCodeSavedToGalleryThenWeChatOpens() {
        installWeChat()
        val d = qr(AppOpsManager.MODE_ALLOWED)
        val pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Saving before the bitmap has loaded writes nothing.
        d.findViewById<TextView>(R.id.tvSaveToGalley).performClick()
        assertTrue(pics.list().isNullOrEmpty())
        val iv = d.findViewById<ImageView>(R.id.ivQRCodeImage)
        waitFor { d.qrCodeBitmap != null }
        val bmp = (iv.drawable as BitmapDrawable).bitmap
        assertSame(d.qrCodeBitmap, bmp)
        // The shown bitmap keeps a 160:100 width to height ratio, for example 320 wide by 200
        // high.
        assertEquals(160 * bmp.height, 100 * bmp.width)
        d.findViewById<TextView>(R.id.tvSaveToGalley).performClick()
        assertTrue(pics.list()!!.single().endsWith(".jpg"))
        assertEquals("微信已保存到相册", toast())
        // After saving, the dialog toasts and opens WeChat, which installWeChat made launchable.
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun qrSaveWithoutAllFilesAccessOpensAppSettings() {
        // Without all-files access, saving sends the user to this app's details page in system
        // settings, keyed by package com.me.lanrolin.
        qr(AppOpsManager.MODE_ERRORED).findViewById<TextView>(R.id.tvSaveToGalley).performClick()
        val i = started(host)!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.action)
        assertEquals(Uri.parse("package:com.me.lanrolin"), i.data)
    }

    private fun ages(): Pair<AgesDialog, RecyclerView> {
        WXHelper.intentWXLitterApp(host)
        // The dialog is a fragment, so its transaction commits only once the main looper runs.
        idle()
        val d = host.supportFragmentManager.findFragmentByTag("ages") as AgesDialog
        return d to d.requireView().findViewById(R.id.recyclerView)
    }

    private fun miniProgram() = RoboCursor().also {
        installWeChat()
        shadowOf(app.contentResolver).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), it)
    }

    @Test
    fun agesKeyOneShowsBannerOtherKeysPostAge() {
        val user = loginUser("13700000704")
        val mini = miniProgram()
        val (d, rv) = ages()
        // The four rows come from the server, since with the server down the list stays empty.
        waitFor { rv.childCount == 4 }
        assertEquals("3-6岁", rv.getChildAt(1).findViewById<TextView>(R.id.tvAge).text)
        // Row 0 opens the banner dialog on top; it neither posts an age nor launches the mini
        // program, as the null selection args show.
        rv.getChildAt(0).performClick()
        idle()
        val banner = host.supportFragmentManager.findFragmentByTag("AgeBannerDialog") as AgeBannerDialog
        assertTrue(banner.dialog!!.isShowing)
        banner.requireView().findViewById<View>(R.id.ivClose).performClick()
        idle()
        assertFalse(banner.isAdded)
        assertTrue(d.isAdded)
        assertNull(mini.selectionArgs)
        // Row 2 posts age 3 for the user, closes the dialog and launches the mini program with the
        // user's phone in its path.
        rv.getChildAt(2).performClick()
        waitFor { !d.isAdded }
        assertEquals("3", server.age(user.id))
        assertEquals("/pages/friend/index?mobile=13700000704&host=app", mini.selectionArgs[2])
    }

    @Test
    fun agesFailures() {
        val mini = miniProgram()
        val (d, rv) = ages()
        waitFor { rv.childCount == 4 }
        // Without a login the age post fails with the server's missing-user-id toast, yet the
        // dialog still closes and the mini program still opens with an empty mobile.
        rv.getChildAt(1).performClick()
        waitFor { !d.isAdded }
        assertEquals("用户id不能为空", toast())
        assertEquals("/pages/friend/index?mobile=&host=app", mini.selectionArgs[2])
        // Cleared so the next launch can be detected.
        mini.selectionArgs = null
        server.down = true
        // With the server down the list stays empty and the dialog stays open, but the mini
        // program is still launched.
        val (d2, rv2) = ages()
        waitFor { mini.selectionArgs != null }
        assertTrue(d2.isAdded)
        assertEquals(0, rv2.adapter!!.itemCount)
    }
}
