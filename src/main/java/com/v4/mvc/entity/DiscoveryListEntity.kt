/*
 * Describes one discovery item; every field is a read-only string initialized to empty.
 */
package com.v4.mvc.entity

class DiscoveryListEntity{
    val name:String =""
    val type:String =""
    val id:String =""
    val description:String =""
    val imagUrl:String =""
    val rankName:String =""
    val rank :String =""
}
