/*
 * Checks attachments by name and size. getFileType takes the text after the last dot in lower
 * case, and isPicFile and isSupportType look it up in fixed image and document extension lists.
 * isOverSizeLimit compares a file's length with 10 * 1024 * 1024 = 10485760 bytes.
 */
package com.cn.talvivia.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 附件的类型与大小判断
 */
public class FileUtil {
    /** 单个附件最大 10M */
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final List<String> PIC_TYPES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
    private static final List<String> DOC_TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    /** 文件名、路径、url 或 ".png" 这样的类型中最后一个点之后的扩展名（小写，不含点） */
    public static String getFileType(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // A name with no dot gives "", which matches no list, and "a/b.PNG" gives "png".
        // Locale.ROOT keeps the lowercasing independent of the device language.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isPicFile(String nameOrType) {
        return PIC_TYPES.contains(getFileType(nameOrType));
    }

    /** 可作为附件的类型：图片和文档 */
    public static boolean isSupportType(String name) {
        return isPicFile(name) || DOC_TYPES.contains(getFileType(name));
    }

    public static boolean isOverSizeLimit(String path) {
        // File.length() is 0 for a path that does not exist, so such a path counts as within the
        // limit.
        return new File(path).length() > MAX_SIZE;
    }
}
