/*
 * Venue record with VenueSub tags; actCount and roomCount are var, so changing them changes equals
 * and hashCode.
 */
package com.v4.mvc.entity

data class VenueListEntity(
    val activityName: String,
    val subList: List<VenueSub>,
    val tagName: String,
    val venueAddress: String,
    val venueIconUrl: String,
    val venueId: String,
    val venueIsReserve: Int,
    val venueName: String,
    var actCount: Int,
    var roomCount: Int,
)
