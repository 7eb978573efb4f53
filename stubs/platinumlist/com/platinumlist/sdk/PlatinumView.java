/*
 * Stand-in for the ticketing partner's checkout SDK view (com.platinumlist.sdk), which no
 * registry serves: a purchase service, so this plain view sells nothing. It lets the app's
 * checkout screen run: invalidate() asks the adapter for the token, the user and the event
 * and reports a missing one as a checkout error.
 */
package com.platinumlist.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platinumlist.sdk.common.InvalidDataException;
import com.platinumlist.sdk.models.UserRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class PlatinumView extends FrameLayout {
    private Adapter adapter;

    public PlatinumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void clear() {
        adapter = null;
    }

    /** The app's side of the checkout: what it provides and what it is told. */
    public abstract static class Adapter {
        private final MutableLiveData<Boolean> progress = new MutableLiveData<>(false);

        public abstract void goBack();

        public abstract void checkOutError(Exception e);

        public abstract Object provideToken(Continuation<? super String> continuation);

        public abstract Object provideUser(Continuation<? super UserRequest> continuation);

        public abstract Object provideIdEventShow(Continuation<? super Long> continuation);

        public abstract void startActivity(Intent intent, int requestCode);

        public abstract void orderStatusResolver(int orderId, String status);

        public LiveData<Boolean> getProgress() {
            return progress;
        }

        public Object invalidate(Continuation<? super Unit> continuation) {
            progress.setValue(true);
            Object token = provideToken(null), user = provideUser(null), event = provideIdEventShow(null);
            progress.setValue(false);
            if (token == null || user == null || event == null) {
                checkOutError(new InvalidDataException(token == null ? "token" : user == null ? "user" : "event"));
            }
            return Unit.INSTANCE;
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
