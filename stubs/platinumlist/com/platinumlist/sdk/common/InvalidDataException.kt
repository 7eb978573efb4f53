/*
 * Stand-in for the ticket seller's checkout SDK (see PlatinumView.kt): the error for checkout
 * data that is missing or wrong, with the fields concerned.
 */
package com.platinumlist.sdk.common

class InvalidDataException(val data: Map<String, String>) : Exception("invalid checkout data: $data")
