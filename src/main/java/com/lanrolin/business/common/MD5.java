/*
 * Md5 hashes the UTF-8 bytes of s and returns the 16-byte digest as 32 lowercase hex characters.
 * Any exception, including a null s, returns null.
 */
package com.lanrolin.business.common;

import java.security.MessageDigest;

public class MD5 {
    public static final String Md5(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = s.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];

            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                // For the byte 0xA3, the sign-extended int shifted right by 4 and masked gives
                // 0xA, which prints "a"; the low nibble then gives "3".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String replacess() {
        final String s = "".replaceAll("\n", "");

        return s.replaceAll("\n", "");
    }
}
