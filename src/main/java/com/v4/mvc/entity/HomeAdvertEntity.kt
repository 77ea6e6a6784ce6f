package com.v4.mvc.entity

/**
 * 首页入口与推荐广告。advertLink 1 opens advertAppUrl as a web page; 0 opens the native page of
 * advertLinkType with advertAppUrl as its id.
 */
data class HomeAdvertEntity(
    val advertId: String?,
    val advertTitle: String?,
    val advertImgUrl: String?,
    val advertAppUrl: String?,
    val advertUrl: String?,
    val advertLink: Int,
    val advertLinkType: Int,
    val storyIndex: String?
)
