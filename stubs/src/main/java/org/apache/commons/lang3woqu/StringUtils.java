// Stand-in for the renamed commons-lang3 StringUtils: hands on to org.apache.commons.lang3.
package org.apache.commons.lang3woqu;

public class StringUtils {
    public static final String EMPTY = org.apache.commons.lang3.StringUtils.EMPTY;

    public static boolean isEmpty(CharSequence s) { return org.apache.commons.lang3.StringUtils.isEmpty(s); }
    public static boolean isBlank(CharSequence s) { return org.apache.commons.lang3.StringUtils.isBlank(s); }
    public static boolean isNotBlank(CharSequence s) { return org.apache.commons.lang3.StringUtils.isNotBlank(s); }
    public static boolean equals(CharSequence a, CharSequence b) { return org.apache.commons.lang3.StringUtils.equals(a, b); }
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) { return org.apache.commons.lang3.StringUtils.equalsIgnoreCase(a, b); }
    public static boolean startsWith(CharSequence s, CharSequence prefix) { return org.apache.commons.lang3.StringUtils.startsWith(s, prefix); }
    public static int indexOf(CharSequence s, CharSequence search) { return org.apache.commons.lang3.StringUtils.indexOf(s, search); }
    public static String capitalize(String s) { return org.apache.commons.lang3.StringUtils.capitalize(s); }
    public static String deleteWhitespace(String s) { return org.apache.commons.lang3.StringUtils.deleteWhitespace(s); }
    public static String trim(String s) { return org.apache.commons.lang3.StringUtils.trim(s); }
    public static String trimToEmpty(String s) { return org.apache.commons.lang3.StringUtils.trimToEmpty(s); }
    public static String substring(String s, int start) { return org.apache.commons.lang3.StringUtils.substring(s, start); }
    public static String substring(String s, int start, int end) { return org.apache.commons.lang3.StringUtils.substring(s, start, end); }
    public static String remove(String s, char c) { return org.apache.commons.lang3.StringUtils.remove(s, c); }
    public static String remove(String s, String r) { return org.apache.commons.lang3.StringUtils.remove(s, r); }
    public static String removeStart(String s, String r) { return org.apache.commons.lang3.StringUtils.removeStart(s, r); }
    public static String[] split(String s) { return org.apache.commons.lang3.StringUtils.split(s); }
    public static String[] split(String s, String chars) { return org.apache.commons.lang3.StringUtils.split(s, chars); }
    public static String join(Iterable<?> items, String sep) { return org.apache.commons.lang3.StringUtils.join(items, sep); }
}
