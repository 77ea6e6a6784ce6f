package com.qualeria.culturalJD.object;

public class MyOrderDetailInfo {
    String left_str;
    String right_str;
    /**
     * Both strings are stored exactly as given, null included.
     */
    public MyOrderDetailInfo(String str1,String str2){
        left_str = str1;
        right_str = str2;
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
