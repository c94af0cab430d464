/*
 * Holds one server entry as a data class of mutable properties; every property has a default, so
 * Kotlin also emits a no-argument constructor, and only site may be null.
 */
package com.zalnerio.gamma.api.models

/**
 * Equality, hashCode and copy cover all 25 properties, so changing any var, such as isFavourite,
 * changes the object's hash.
 */
data class ServerModal(
       var ipID: String = "",
       var id: String = "",
       var ip: String = "",
       var bundleName: String = "",
       var ipName: String = "",
       var note: String = "",
       var typeTxt: String = "",
       var priority: String = "",
       var type: Int = 0,
       var config: String = "",
       var network: Int = 0,
       var connectType: Int = 0,
       var sslIP: String = "",
       var countryName: String = "",
       var countryCode: String = "",
       var maxCapacity: Int = 0,
       var connectedUser: Int = 0,
       var isConnected: Boolean = false,
       var isFavourite: Boolean = false,
       var site: String? = null,
       var platform: String = "",
       var isStreaming: Boolean = false,
       var isGaming: Boolean = false,
       var isFree: Boolean = false,
       var sortingType: String = ""
)
