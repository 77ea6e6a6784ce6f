package app.comment;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * 按字符串长度比较，长字符串在前
 */
public class StringLengthComparator implements Comparator {
    /**
     * 比较两个字符串的长度
     *
     * @param lhs 第一个数据
     * @param rhs 第二个数据
     * @return 第一个较短时返回1，长度相等时返回0，否则返回-1
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        String first  = (String)lhs;
        String second  = (String)rhs;
        return compareLength(first, second);
    }

    /**
     * 长字符串在前，短字符串在后进行降序排列
     *
     * @param lhs 第一个数据
     * @param rhs 第二个数据
     */
    public int compareLength(String lhs, String rhs) {
        BigDecimal first = new BigDecimal(lhs.length());
        BigDecimal second = new BigDecimal(rhs.length());
        // Returns 1 when the first string is shorter, so longer strings sort first; equal lengths
        // return 0.
        if (first.intValue() < second.intValue()) {
            return 1;
        } else if (first.intValue() == second.intValue()) {
            return 0;
        } else {
            return -1;
        }
    }
}
