/*
 * Holds one dictionary entry (id and name), both nullable and defaulting to empty strings.
 */
package com.v4.mvc.entity

class CommunityType {
    // 字典id
    var dictId: String? = ""

    // 字典名称
    var dictName: String? = ""
}
