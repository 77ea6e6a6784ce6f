/*
 * Holds one advert record as an immutable value, with equality, hashing, copy and toString
 * generated by the data class from every constructor property.
 */
package com.v4.mvc.entity

/**
 * The fields match HomePageContent exactly, but as a separate type it never equals one with the
 * same values and cannot be passed where that type is expected.
 */
data class RecommendedContent(
    val advertAppUrl: String,
    val advertId: String,
    val advertImgUrl: String,
    val advertLink: Int,
    val advertLinkType: Int,
    val advertPcUrl: String,
    val advertSort: Int,
    val advertState: Int,
    val advertTitle: String,
    val advertType: Int,
    val createTime: CreateTime,
    val createUser: String,
    val deleted: Boolean,
    val endTime: EndTime,
    val startTime: StartTime,
    val upApp: Int,
    val upPc: Int,
    val updateTime: UpdateTime,
    val updateUser: String
)
