package com.lanrolin.business.api

import android.os.Parcel
import android.os.Parcelable
import com.lanrolin.business.AppTest
import com.lanrolin.business.api.service.LoginService
import com.lanrolin.business.common.*
import com.lanrolin.business.helper.IdHelper
import com.lanrolin.business.model.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Job 20: helpers that compute from the caller's input. */
class HelpersTest : AppTest() {
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun xmApiInfoSignsAndXorEncryptsTheConversion() {
        val x = XMApiInfo().apply {
            appId = 321; convType = "APP_ACTIVE"; customerId = 77; oaid = "o-1"; convTime = 1700000000123
            clientIp = "10.1.2.3"; signKey = "sk"; encryptKey = "kEy9"
        }.genInfo()
        val m = Regex("""http://trail\.e\.mi\.com/global/log\?appId=321&info=(.+)&conv_type=APP_ACTIVE&customer_id=77""")
            .matchEntire(x.finalUrl)!!
        val key = "kEy9"
        val plain = Base64.getDecoder().decode(URLDecoder.decode(m.groupValues[1], "UTF-8"))
            .mapIndexed { i, b -> (b.toInt() xor key[i % 4].code).toChar() }.joinToString("")
        val query = "oaid=o-1&conv_time=1700000000123&client_ip=10.1.2.3"
        assertEquals("$query&sign=" + md5("sk&" + URLEncoder.encode(query, "UTF-8")), plain)
        assertNull(x.encrypt("text", ""))
        assertNull(x.encrypt("", "k"))
    }

    @Test
    fun aesAndHexDigests() {
        val key = Base64.getEncoder().encodeToString("0123456789abcdef".toByteArray())
        val secret = "课程 lesson".encode(key)
        val dec = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec("0123456789abcdef".toByteArray(), "AES"))
        }.doFinal(Base64.getDecoder().decode(secret))
        assertEquals("课程 lesson", String(dec))
        assertNotEquals(secret, "课程 lesson".encode(Base64.getEncoder().encodeToString("fedcba9876543210".toByteArray())))
        val text = "sixteen-byte-key"
        val aes = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(text.toByteArray(), "AES")) }
        assertArrayEquals(aes.doFinal(text.toByteArray()), text.toAES().toByteArray(Charsets.ISO_8859_1))
        assertEquals("", "not 16 bytes".toAES())
        assertEquals("", "abc".toAESWithBase64())
        assertEquals("0aff00", byte2Hex(byteArrayOf(10, -1, 0)))
        assertEquals("0AFF00", TestBase.parseByte2HexStr(byteArrayOf(10, -1, 0)))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.Md5("abc"))
        assertEquals(md5("课程"), MD5.Md5("课程"))
    }

    @Test
    fun nonceAndIp() {
        val a = IdHelper.generateNonceStr()
        assertTrue(a, a.matches(Regex("[a-z0-9]{32}")))
        assertNotEquals(a, IdHelper.generateNonceStr())
        assertTrue(IdHelper.getIP().matches(Regex("""|\d{1,3}(\.\d{1,3}){3}""")))
    }

    private fun <T : Parcelable> T.roundTrip(): T = Parcel.obtain().run {
        writeParcelable(this@roundTrip, 0)
        setDataPosition(0)
        readParcelable<T>(javaClass.classLoader)!!.also { assertEquals(0, dataAvail()); recycle() }
    }

    @Test
    fun parcelsKeepEveryField() {
        listOf(VIVOApiInfo("acc", "ref"), VIVOApiInfo(null, "ref")).forEach { assertEquals(it, it.roundTrip()) }
        val course = CourseModel("c1", "T", "d", "tag", "u", "1", "2", "3", "4", 9.5)
        val full = CourseDetailModel("7", 1, "10:00", "v", "w", "title", "desc", "tag", "i", "cover", null, "1", "2", "3", "4", "5", 1,
            mutableListOf(course, CourseModel("c2")), mutableListOf(CourseCommentModel("m", "t", "good", "ann", "3")))
        listOf(full, full.copy(price = 0.0, recommendCourses = null, comment = mutableListOf()),
            full.copy(price = 12.5, recommendCourses = mutableListOf(), comment = null)).forEach {
            val back = it.roundTrip()
            assertEquals(it, back)
            assertEquals(listOf(it.price, it.recommendCourses, it.comment), listOf(back.price, back.recommendCourses, back.comment))
        }
    }

    @Test
    fun vivoRequestPostsTheBody() {
        val r = runBlocking {
            Api.getService(LoginService::class.java).vivoRequest(server.baseUrl() + "vivo/upload", mapOf("srcId" to "vivo-h20"))
        }
        assertEquals("上报成功", r.data)
        assertEquals("""{"srcId":"vivo-h20"}""", server.lastBody("vivo/upload"))
    }
}
