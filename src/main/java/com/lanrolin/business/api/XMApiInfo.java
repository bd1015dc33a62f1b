/*
 * Builds a signed, encrypted conversion-report URL. Callers fill the fields, then genInfo derives
 * queryString, signSource, signature, baseData, finalInfo and finalUrl in that order, and returns
 * this for chaining. The MD5 signature covers signKey plus the URL-encoded query. The raw query
 * plus the signature is XOR-encrypted with encryptKey.
 */
package com.lanrolin.business.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.lanrolin.business.common.MD5;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class XMApiInfo {
    long appId;
    String convType;
    int customerId;
    String oaid;
    long convTime;
    String clientIp;
    String signSource;
    String signKey;
    String queryString;
    String baseData;
    String signature;
    String encryptKey;
    String finalInfo;
    String finalUrl;
    String imei;

    public XMApiInfo genInfo() {
        // 3. oaid 设备id
        String dId = "";
        // When oaid is null or empty, the query starts with "&conv_time".
        if (isNotBlank(this.oaid)) {
            dId = "oaid=" + this.oaid;
        }

        // 4.拼接转换需要的数据
        String query = dId + "&conv_time=" + this.convTime + "&client_ip=" + this.clientIp;
        try {
            queryString = URLEncoder.encode(query, StandardCharsets.UTF_8.toString());
            System.out.println("encode queryString:" + queryString);
            // The signature covers the encoded query, while baseData uses the raw one.
            signSource = this.signKey + "&" + queryString;
            // 5.MD5签名数据
            signature = MD5.Md5(signSource);
        } catch (Exception e) {
        }

        // 6.签名数据拼接信息
        baseData = query + "&sign=" + signature;

        // 7.异或加密
        finalInfo = encrypt(baseData, this.encryptKey);

        // 8.拼接最终的请求url
        finalUrl = "http://trail.e.mi.com/global/log?appId=" + this.appId + "&info=" + finalInfo + "&conv_type=" + this.convType + "&customer_id=" + this.customerId;
        return this;
    }

    private boolean isNotBlank(String str) {
        return str != null && !str.isEmpty();
    }

    public String encrypt(String text, String key) {
        try {
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
                char[] textChars = text.toCharArray();
                char[] keyChars = key.toCharArray();
                byte[] bytes = new byte[textChars.length];
                for (int i = 0; i < textChars.length; ++i) {
                    // The key repeats cyclically: a 5-char text with the key "ab" uses a, b, a, b,
                    // a. Each XOR result keeps only its low 8 bits.
                    bytes[i] = (byte) ((textChars[i] ^ keyChars[i % keyChars.length]) & 255);
                }
                String info = EncodeUtils.base64Encode2String(bytes);
                return URLEncoder.encode(info, StandardCharsets.UTF_8.toString());
            } else {
                // An empty text or key yields null, which the string concatenation in genInfo
                // writes into finalUrl as "null".
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
