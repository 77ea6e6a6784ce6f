package com.v4.mvc.entity

/**
 * 首页数据（/appIndex/list.do）
 */
data class HomePageEntity(
    val homePageContentList: List<HomeAdvertEntity>,
    val cmsGoodSwimList: List<CmsGoodSwimEntity>,
    val afficheList: List<AfficheEntity>,
    val recommendedContentList: List<HomeAdvertEntity>
)
