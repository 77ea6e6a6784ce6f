/*
 * Immutable item record with title, icon, url, two tags, sort value and nested UpdateTime.
 */
package com.v4.mvc.entity

data class WikeItemEntity(
    val iconUrl: String,
    val id: String,
    val introduction: String,
    val oneTag: String,
    val sort: Int,
    val tagUrlFlag: Int,
    val title: String,
    val twoTag: String,
    val updateTime: UpdateTime,
    val url: String
)
