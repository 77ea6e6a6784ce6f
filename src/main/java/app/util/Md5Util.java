/*
 * Helpers for building request signatures: an MD5 digest rendered as upper-case hex, and a list of
 * a map's entries ordered by key.
 */
package app.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class Md5Util {
    static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算字符串的MD5摘要
     *
     * @param source 待计算的字符串
     * @return 返回大写十六进制摘要，失败时返回null
     */
    public static String md5Hex(String source) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset; a null source throws inside the try,
            // so the method returns null.
            messageDigest.update(source.getBytes());
            byte[] md = messageDigest.digest();

            char[] arrayOfChar = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // High nibble first: byte -85 (0xAB) widens to 0xFFFFFFAB, so >>> 4 & 0xF gives 10
                // for 'A' and & 0xF gives 11 for 'B'; 16 digest bytes yield 32 characters.
                arrayOfChar[(k++)] = HEX_DIGITS[(b >>> 4 & 0xF)];
                arrayOfChar[(k++)] = HEX_DIGITS[(b & 0xF)];
            }
            return new String(arrayOfChar);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据键对map中的数据排序
     *
     * @param map map
     * @return 返回按键升序排列的条目集合
     */
    public static List sortedEntries(final Map map) {
        // The entries are copied into a new list, so sorting leaves the map's own order untouched;
        // a non-String key fails the cast in the comparator and a null key throws
        // NullPointerException.
        List<Map.Entry<String, String>> arrayList = new ArrayList<>(map.entrySet());
        Collections.sort(arrayList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive and
                // mer_key sorts before mer_no.
                return lhs.getKey().toString().compareTo(rhs.getKey());
            }
        });
        return arrayList;
    }
}
