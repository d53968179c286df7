package com.valdato.zhcxlibrary.utils;

import java.io.File;

public class FileUtils {
    /** True when the folder exists afterwards (made here with its parents if it was missing). */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) return false;
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** A byte count in the given unit; -1 for a negative count. */
    public static double byte2Size(long byteNum, ConstUtils.MemoryUnit unit) {
        if (byteNum < 0) return -1;
        switch (unit) {
            case KB:
                return (double) byteNum / ConstUtils.KB;
            case MB:
                return (double) byteNum / ConstUtils.MB;
            case GB:
                return (double) byteNum / ConstUtils.GB;
            default:
                return (double) byteNum;
        }
    }
}
