// Stand-in for the Facebook SDK's com.facebook.CallbackManager (the SDK can't be had here).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands activity results to the Facebook callbacks registered for their request code. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Request-code handlers that a Facebook flow registered on this manager. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void registerHandler(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Unlike the SDK, a missing handler gets no fallback to static callbacks, and a found
            // one always yields true rather than its own answer.
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
