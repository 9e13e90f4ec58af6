/*
 * Declares an abstract component that exposes an event store and a TransportRuntime. Closing the
 * component closes the event store returned by a().
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;

abstract class k_2 implements Closeable {

    abstract EventStore a();

    abstract TransportRuntime b();

    /**
     * Builder contract: supply the Context through b, then call a to create the component.
     */
    interface a_2 {
        a_2 b(Context context);
        k_2 a();
    }

    @Override
    public void close() throws IOException {
        a().close();
    }
}
