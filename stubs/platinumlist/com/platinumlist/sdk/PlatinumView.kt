/*
 * Stand-in for the ticket seller's checkout SDK (com.platinumlist.sdk), which no registry serves.
 * Billing is not rebuilt: the view takes the host's adapter, asks it for the seller token, the
 * buyer and the event as the SDK does, and then answers the order as unpaid. It never completes
 * an order. Only the members that the app calls or overrides are here.
 */
package com.platinumlist.sdk

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.platinumlist.sdk.common.InvalidDataException
import com.platinumlist.sdk.models.UserRequest

class PlatinumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var adapter: Adapter? = null

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
    }

    /** Detaches the adapter, as the SDK does when its host leaves the foreground. */
    fun clear() {
        removeAllViews()
        adapter = null
    }

    /** What the host supplies to the checkout and the events it receives from it. */
    abstract class Adapter {
        private val progressData = MutableLiveData(false)

        /** True while the checkout is loading. */
        val progress: LiveData<Boolean>
            get() = progressData

        abstract fun goBack()

        abstract fun checkOutError(e: Exception)

        abstract suspend fun provideToken(): String?

        abstract suspend fun provideUser(): UserRequest?

        abstract suspend fun provideIdEventShow(): Long?

        abstract fun startActivity(intent: Intent, requestCode: Int)

        abstract fun orderStatusResolver(orderId: Int, status: String)

        open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        }

        /**
         * Starts the checkout: the token, the buyer and the event are required; a missing one is
         * reported through checkOutError. With all three, the order is opened and, as no payment
         * can be taken here, resolved as unpaid.
         */
        suspend fun invalidate() {
            progressData.value = true
            val token = provideToken()
            val user = provideUser()
            val event = provideIdEventShow()
            progressData.value = false
            val invalid = LinkedHashMap<String, String>()
            if (token.isNullOrEmpty()) invalid["token"] = "missing"
            if (user == null) invalid["user"] = "missing"
            if (event == null || event <= 0) invalid["event"] = "missing"
            if (invalid.isNotEmpty()) {
                checkOutError(InvalidDataException(invalid))
                return
            }
            orderStatusResolver(nextOrderId++, UNPAID)
        }
    }

    companion object {
        const val UNPAID = "unpaid"
        private var nextOrderId = 1000
    }
}
