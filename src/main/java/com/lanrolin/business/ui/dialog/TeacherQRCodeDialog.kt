/*
 * Shows a centered dialog that loads the image named by qrCode into ivQRCodeImage and labels
 * tvSaveToGalley with content. The load callback stores the decoded bitmap in qrCodeBitmap, which
 * the save handler later reads. Tapping the label requests MANAGE_EXTERNAL_STORAGE through
 * XXPermissions. Only after a full grant does it save the bitmap with GalleyUtil. A successful
 * save shows a toast and calls IntentAppUtils.startWX.
 */
package com.lanrolin.business.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.app.baselib.ext.getBitmap
import com.app.baselib.utils.GalleyUtil
import com.app.baselib.utils.IntentAppUtils
import com.app.baselib.v.BaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class TeacherQRCodeDialog(
    context: Context,
    var qrCode: String? = null,
    var content: String? = "咨询上课时间（加老师微信）",
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_teacher_qrcode
    }

    override fun getDialogAnimStyle(): Int {
        return 0
    }

    override fun getDialogGravity(): Int {
        return Gravity.CENTER
    }

    override fun registerEventBus(): Boolean {
        return false
    }

    /**
     * This stays null until the getBitmap callback fires. A tap before then passes null to
     * GalleyUtil.saveBitmap.
     */
    var qrCodeBitmap: Bitmap? = null

    override fun init(savedInstanceState: Bundle?) {

        // If content is explicitly passed as null, the label shows no text.
        findViewById<TextView>(R.id.tvSaveToGalley).text = content

        getBitmap(findViewById(R.id.ivQRCodeImage), qrCode) {
            qrCodeBitmap = it
            findViewById<ImageView>(R.id.ivQRCodeImage).setImageBitmap(it)
        }

        findViewById<TextView>(R.id.tvSaveToGalley).setOnClickListener {

            XXPermissions.with(context).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant, with all false, does nothing.
                    if (all) {
                        // The file name is the current millisecond clock as a decimal string. When
                        // saveBitmap returns false, nothing is shown to the user.
                        if (GalleyUtil.saveBitmap(qrCodeBitmap, System.currentTimeMillis().toString())) {
                            ToastUtils.showShort("微信已保存到相册")
                            IntentAppUtils.startWX()
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A denial that is not permanent is ignored, so the user can tap again to be
                    // asked again.
                    if (never) {
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(context, permissions)
                    }
                }
            })
        }
    }
}
