/*
 * Groups an optional ich value with a mutable list of discovery entries.
 */
package com.v4.mvc.entity

class DiscoveryDetailEntity {
    var ich:Ich?=null
        private set
    val list:MutableList<DiscoveryListEntity> = mutableListOf()
}
