/*
 * Holds one timestamp both as separate calendar fields and as a single Long time value.
 */
package com.v4.mvc.entity

data class DeptUpdateTime (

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
