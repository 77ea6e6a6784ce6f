/*
 * Describes a department record with its codes, names, parent and path links, and creation and
 * update metadata.
 */
package com.v4.mvc.entity

/**
 * deptName is the only var, so it alone can change in place; other fields change only through
 * copy().
 */
data class FeedbackDeptEntity(
        val deptCode: String,
        val deptCreateTime: DeptCreateTime,
        val deptCreateUser: String,
        val deptId: String,
        val deptIsFromVenue: Int,
        var deptName: String,
        val deptParentId: String,
        val deptPath: String,
        val deptPhone: String,
        val deptRemark: String,
        val deptShortName: String,
        val deptSort: Int,
        val deptState: Int,
        val deptUpdateTime: DeptUpdateTime,
        val deptUpdateUser: String
)
