/*
 * isNotBlank stops at the first non-whitespace character, so " a " is true while null, "" and "
 * " are false.
 */
package com.cn.jalnevel.lib_netty.util;

public class StringUtils {

    /**
     * 非 null 且含有非空白字符
     */
    public static boolean isNotBlank(CharSequence cs) {
        if (cs == null) {
            return false;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
