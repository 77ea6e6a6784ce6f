/*
 * Bundles a History value with a read-only list of explore entries.
 */
package com.v4.mvc.entity

data class ExploreDetailEntity(
        val history: History,
        val list: List<ExploreListEntity>
)
