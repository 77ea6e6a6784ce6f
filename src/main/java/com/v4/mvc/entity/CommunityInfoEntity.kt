/*
 * Describes one club: its name, intro, logo, address, recruitment count and claim, and the list of
 * ClubType entries it belongs to. Several fields are typed Any, so their values are not
 * type-checked.
 */
package com.v4.mvc.entity

data class CommunityInfoEntity(
    val clubAddress: String,
    val clubCreateTime: String,
    val clubId: Any,
    val clubImg: Any,
    val clubIntro: String,
    val clubLogo: String,
    val clubName: String,
    val clubTypes: List<ClubType>,
    val endTime: Any,
    val id: String,
    val isRec: String,
    val recruitClaim: String,
    val recruitCount: Int,
    val startTime: Any
)
