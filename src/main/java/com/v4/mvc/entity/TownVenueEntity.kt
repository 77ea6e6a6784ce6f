/*
 * One venue dictionary item with its activity and venue counts, as the venue list request returns
 * it.
 */
package com.v4.mvc.entity

import com.tortera.Base.BaseBean

data class TownVenueEntity(val activityNum : Int,
                           val dictId : String,
                           val dictName : String,
                           val venueNum:Int) :
    BaseBean()
