/*
 * Describes one explore item; each field is a read-only string initialized to an empty string.
 */
package com.v4.mvc.entity

class ExploreListEntity {
    val name: String =""
    val typeName: String =""
    val rankName: String =""
    val imagUrl: String =""
    val id: String =""
    val type: String =""
    val rank: String =""
    val area: String =""
}
