package com.v4.mvc.entity

/**
 * 时间的实体（EndTime）
 *
 */
data class EndTime(val date: Int,
                     val day: Int,
                     val hours: Int,
                     val minutes: Int,
                     val month: Int,
                     val seconds: Int,
                     val time: Long,
                     val timezoneOffset: Int,
                     val year: Int)
