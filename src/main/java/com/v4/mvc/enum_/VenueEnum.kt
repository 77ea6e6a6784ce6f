/*
 * Fixed set of venues, each pairing a display name with a 32-character hexadecimal venueId.
 * Entries are declared in ascending venueId order, and nothing here looks an entry up by either
 * field.
 */
package com.v4.mvc.enum_

enum class VenueEnum(
    val venueName: String,
    val venueId: String
) {
    AUTO_BOWUGUAN("上海汽车博物馆", "0c66b4a65f9046f195cc7696755d445b"),
    HANTIANHENG("韩天衡美术馆", "1017a205c1da443f949d1965ac690e96"),
    TUSHUGUAN_YM("嘉定区图书馆（裕民南路馆）", "213855f624774a5d9f844503b07a5316"),
    JD_WHG("嘉定区文化馆", "33ac3be459f34d13ae29a4d6f2959b47"),
    TUSHUGUAN_QH("嘉定区图书馆（清河路分馆）", "59067dd103b84274ac6cb0fd8db8b9ce"),
    BOWUGUAN("嘉定博物馆", "9dc82c4285dc41a2be42c65c17cae37b"),
    LUYANSHAO("陆俨少艺术院", "a37fedbd48d14b28b0fa42c719198006"),
    POLY("上海保利大剧院", "e2ed5ef939ab49198cc1b5c57f4ce756"),
}
