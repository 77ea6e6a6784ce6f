package com.v4.mvc.entity

/**
 * 活动标签
 */
data class ActSub(
        val tagId: String,
        val tagName: String
)
