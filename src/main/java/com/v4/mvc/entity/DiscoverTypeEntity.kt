package com.v4.mvc.entity

/**
 * 级别/类型字典项
 */
data class DiscoverTypeEntity(
    val code: String,
    val name: String
)
