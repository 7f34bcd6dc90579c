/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex. If the algorithm is unavailable, it
 * falls back to the string's hashCode.
 */
package com.cn.talvivia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {

    /** 字符串的MD5（32位小写十六进制），用作缓存文件名 */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes positive, and %02x pads to two digits:
                // byte -1 gives "ff" and 10 gives "0a". The 16 digest bytes therefore make 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is shorter than 32 characters and may start with a minus sign.
            return String.valueOf(key.hashCode());
        }
    }
}
