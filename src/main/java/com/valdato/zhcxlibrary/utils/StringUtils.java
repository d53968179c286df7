package com.valdato.zhcxlibrary.utils;

import java.util.regex.Pattern;

/** String checks and small text conversions used by every screen. */
public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null, blank text or the literal "null" a server may send. */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) return true;
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** The value as text, or "" when it is empty. */
    public static String isEmptyStr(Object str) {
        return isEmptyStr(str, "");
    }

    /** The value as text, or {@code def} when it is empty. */
    public static String isEmptyStr(Object str, String def) {
        if (str == null) return def;
        String s = str.toString();
        return isEmpty(s) ? def : s;
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "HH:mm:ss") to "HH:mm". */
    public static String CutTime(String time) {
        if (isEmpty(time)) return "";
        String t = time.trim();
        int space = t.lastIndexOf(' ');
        if (space >= 0) t = t.substring(space + 1);
        return t.length() > 5 ? t.substring(0, 5) : t;
    }

    public static boolean isStartWithNumber(String str) {
        return !isEmpty(str) && Character.isDigit(str.trim().charAt(0));
    }

    /** The digits of the text only ("12路" gives "12"); "0" when it has none. */
    public static String isOnlyNum(String str) {
        if (str == null) return "0";
        String digits = str.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? "0" : digits;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** "13812345678" shown as "138 1234 5678"; other text unchanged. */
    public static String forMatPhone(String phone) {
        if (phone == null) return "";
        String p = phone.trim();
        if (p.length() != 11) return p;
        return p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
    }
}
