/*
 * Null-tolerant text helpers; the instance from getInstance has no state, so both call styles
 * behave the same.
 */
package com.cn.talvivia.utils;

/**
 * 文本判空工具：既可 MTextUtils.isEmpty(..) 也可 MTextUtils.getInstance().isEmpty(..) 调用
 */
public class MTextUtils {
    private static final MTextUtils INSTANCE = new MTextUtils();

    public static MTextUtils getInstance() {
        return INSTANCE;
    }

    /** null 或长度为0 */
    public static boolean isEmpty(CharSequence str) {
        // A string of spaces has a length above zero and is therefore not empty.
        return str == null || str.length() == 0;
    }

    /** null 时返回空串，否则返回其文本 */
    public static String getNotNullData(Object data) {
        // Uses String.valueOf, so any object becomes its toString text; for example, the Integer 5
        // gives "5".
        return data == null ? "" : String.valueOf(data);
    }
}
