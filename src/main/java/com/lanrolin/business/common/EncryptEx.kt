/*
 * String extensions that AES-encrypt text in ECB mode with PKCS5 padding and differ in key source
 * and output encoding, plus a helper that renders bytes as lowercase hex.
 */
package com.lanrolin.business.common

import android.util.Base64
import com.blankj.utilcode.util.EncodeUtils
import java.nio.charset.StandardCharsets
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

fun String.toAES(): String {
    try {
        // The same bytes serve as key and plaintext, so Cipher.init throws unless their length is
        // 16, 24 or 32; the catch then yields an empty string.
        val content: ByteArray = toByteArray()
        // 密钥
        val key: Key = SecretKeySpec(content, "AES")
        // 加密
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val result = cipher.doFinal(content)
        return String(result, StandardCharsets.ISO_8859_1)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun String.toAESWithBase64(): String {
    try {
        val content: ByteArray = toByteArray()
        // 密钥
        val key: Key = SecretKeySpec(EncodeUtils.base64Decode("BASE64_AES_KEY_PLACEHOLDER"), "AES")
        // 加密
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val result = cipher.doFinal(content)
        // The encoder's line breaks are stripped so the result is a single line.
        return EncodeUtils.base64Encode2String(result).replace("\r", "").replace("\n", "")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

public fun String.encode(base64Key: String = "BASE64_AES_KEY_PLACEHOLDER"): String {
    val secretKey: Key = SecretKeySpec(Base64.decode(base64Key, Base64.DEFAULT), "AES")
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, secretKey)
    val bytes = this.toByteArray(StandardCharsets.UTF_8)
    // Unlike the two functions above, this one lets cipher exceptions propagate instead of
    // returning an empty string.
    val result = cipher.doFinal(bytes)
    return Base64.encodeToString(result, Base64.NO_WRAP)
}

fun byte2Hex(bytes: ByteArray): String{
    val sign = StringBuffer()
    val length = bytes.size
    println(length)
    for (i in bytes){
        // Masking with 0xFF maps negative bytes into 0..255, and single digits are zero-padded,
        // e.g. byte -1 gives ff and 10 gives 0a.
        val hex = Integer.toHexString(0xFF and i.toInt())
        if (hex.length == 1){
            sign.append("0")
        }
        sign.append(hex)
    }
    return sign.toString()
}
