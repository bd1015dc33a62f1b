/*
 * Converts a byte array to uppercase hex, two characters per byte.
 */
package com.lanrolin.business.common;

public class TestBase {

    private void test() {

        String s = "asdasd213";

        s.replaceAll("[`~*()!@\uffe5$#%&{}+.^:,?\ufffd\\[\\]\\\\s+\\\\p{C}\\\\s+\u007f]", "");

    }

    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            // toHexString drops the leading zero, so 0x0A gives "a", which is padded to "0A".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
