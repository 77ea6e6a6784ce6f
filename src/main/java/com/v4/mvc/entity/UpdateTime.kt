/*
 * Immutable record of calendar fields, a Long time and timezone offset.
 */
package com.v4.mvc.entity

data class UpdateTime(
    val date: Int,
    val day: Int,
    val hours: Int,
    val minutes: Int,
    val month: Int,
    val seconds: Int,
    val time: Long,
    val timezoneOffset: Int,
    val year: Int
)
