/*
 * Holds one immutable record of twenty values, keeping latitude and longitude as strings and
 * pairing the numeric rank and type codes with their name strings.
 */
package com.v4.mvc.entity

/**
 * As a data class it gets value-based equals, hashCode, copy and toString over every property, and
 * since none is nullable, each value must be supplied.
 */
data class History(
        val acreage: String,
        val addr: String,
        val area: String,
        val controlZone: String,
        val description: String,
        val era: String,
        val id: Int,
        val imagUrl: String,
        val latitude: String,
        val longitude: String,
        val name: String,
        val `order`: Int,
        val owner: String,
        val protectiveRange: String,
        val rank: Int,
        val rankName: String,
        val sketchMapUrl: String,
        val state: Int,
        val type: Int,
        val typeName: String
)
