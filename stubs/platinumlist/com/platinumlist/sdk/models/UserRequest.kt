/*
 * Stand-in for the ticket seller's checkout SDK (see PlatinumView.kt): the buyer handed to the
 * checkout.
 */
package com.platinumlist.sdk.models

data class UserRequest(
    val name: String?,
    val email: String?,
    val phone: String?,
    val nationalityId: Int,
    val cityId: Int
)
