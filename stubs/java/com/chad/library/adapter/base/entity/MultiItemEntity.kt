// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.entity.MultiItemEntity
// (Kotlin, as in the library, so Kotlin items can implement it with `override val itemType`).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
