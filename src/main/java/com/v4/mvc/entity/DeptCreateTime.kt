/*
 * Holds a time split into separate integer parts, together with a Long time value and a timezone
 * offset.
 */
package com.v4.mvc.entity

data class DeptCreateTime(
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
