/*
 * Holds a login result: success flag, message, optional account details as strings, and a non-null
 * ServerModal list.
 */
package com.zalnerio.gamma.api.models

data class LoginModal(
    val success: Boolean,
    val message: String,
    val remainingDays: String?,
    val userType: String?,
    val userStatus: String?,
    val contactEmail: String?,
    val validityDate: String?,
    val serverList: List<ServerModal>
)
