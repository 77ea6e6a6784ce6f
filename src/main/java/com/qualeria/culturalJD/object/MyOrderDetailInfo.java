/*
 * Pairs a left text with a right text, both given at construction and replaceable one at a time
 * afterwards.
 */
package com.qualeria.culturalJD.object;

public class MyOrderDetailInfo {
    String left_str;
    String right_str;
    /**
     * No other constructor exists; either text may be null.
     */
    public MyOrderDetailInfo(String leftText,String rightText){
        left_str = leftText;
        right_str = rightText;
    }
    public String getLeft_str() {
        return left_str;
    }
    public String getRight_str() {
        return right_str;
    }
    public void setLeft_str(String left_str) {
        this.left_str = left_str;
    }
    public void setRight_str(String right_str) {
        this.right_str = right_str;
    }
}
