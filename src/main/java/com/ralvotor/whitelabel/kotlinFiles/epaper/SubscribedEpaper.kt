package com.ralvotor.whitelabel.kotlinFiles.epaper

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An e-paper title the user chose on SubscribeEpaperCollection, stored in Realm by id.
 */
open class SubscribedEpaper : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var name: String = ""
    var isSelected: Boolean = false
    var isSubscribed: Boolean = false
}
