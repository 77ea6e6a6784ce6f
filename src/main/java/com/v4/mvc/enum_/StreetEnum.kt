/*
 * Fixed set of entries, each pairing a display label in name2 with a 32-character hexadecimal id.
 * No lookup by label or id is declared, so finding an entry means scanning values().
 */
package com.v4.mvc.enum_

/**
 * name2 is kept apart from the built-in enum name, which returns the constant identifier such as
 * AN_TING rather than the label.
 */
enum class StreetEnum(
    val name2: String,
    val id: String
) {
    AN_TING("安亭镇", "d058c92e9ec3425d8e4d8eb471fa349c"),
    MA_LU("马陆镇", "ce0d71f75de8484bbd74c07ffa400221"),
    NAN_XIANG("南翔镇", "b3d6bb99f93248538e09ab72d249b452"),
    JIANG_QIAO("江桥镇", "69a39d20f5b54351af5a7cccf1c7df5f"),
    XU_HANG("徐行镇", "9b7a4e5d441040b097fe6b098673df55"),
    WAI_GANG("外冈镇", "55756c889def4e5ba4a8ab6af2c3ee6a"),
    HUA_TING("华亭镇", "05c22e72f77a445fbc54682434a70aab"),
    JIA_DING("嘉定镇街道", "f2928b4ecc0c444f9cf642a929f60277"),
    XIN_CHEN("新成路街道", "02f1a669fa714f67a6ac6e9ef1ba6dbb"),
    ZHEN_XIN("真新街道", "f8af6daa415c4ca2b9fee978e351f184"),
    GONG_YE_QU("嘉定工业区", "f5a577bb689c425fb69c8f9a98c43461"),
    JU_YUAN("菊园新区", "35a07edda0c84756878c00af21832cad"),
    QI_TA("其他", "7a2f76705d9942bf8df876563d67f8cf"),
}
