package com.v4.mvc.entity

import app.util2.TextUtil

data class CmsGoodSwimEntity(
    val id: Int,
    val name: String,
    val content: String,
    val imagUrl: String,
    val vr: String,
    val updateTime: Any?
) {
    // True only when vr holds a non-empty http(s) link
    fun hasVR(): Boolean {
        return TextUtil.isNotEmpty(vr) && (vr.startsWith("http://") || vr.startsWith("https://"))
    }
}
