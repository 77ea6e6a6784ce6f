/*
 * Immutable tag record with creation and update audit fields and a deletion flag.
 */
package com.v4.mvc.entity

data class VenueSub(
    val tagCreateTime: TagCreateTime,
    val tagCreateUser: String,
    val tagIsDelete: Int,
    val tagName: String,
    val tagSubId: String,
    val tagUpdateTime: TagUpdateTime,
    val tagUpdateUser: String
)
