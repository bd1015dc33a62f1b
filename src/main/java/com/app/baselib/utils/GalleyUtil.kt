package com.app.baselib.utils

import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object GalleyUtil {

    /**
     * Writes [bitmap] as <pictures folder>/[name].jpg; true when it was written, false for a null
     * bitmap or a failed write.
     */
    fun saveBitmap(bitmap: Bitmap?, name: String): Boolean {
        if (bitmap == null) return false
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return try {
            // If mkdirs fails, opening the file throws FileNotFoundException, which is an
            // IOException, so false is returned.
            dir.mkdirs()
            FileOutputStream(File(dir, "$name.jpg")).use {
                // Returns compress's own result. Quality 100 is JPEG's highest.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        } catch (e: IOException) {
            false
        }
    }
}
