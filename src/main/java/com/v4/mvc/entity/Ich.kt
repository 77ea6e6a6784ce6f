package com.v4.mvc.entity

/**
 * 非遗项目详情
 */
data class Ich(
        val description: String,
        val id: String,
        val imagUrl: String,
        val name: String,
        val rank: String,
        val rankName: String,
        val type: String,
        val typeName: String
)
