/*
 * Pairs a club id with one type label, both strings.
 */
package com.v4.mvc.entity

data class ClubType(
    val clubId: String,
    val clubType: String
)
