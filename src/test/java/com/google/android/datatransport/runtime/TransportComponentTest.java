package com.google.android.datatransport.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportComponentTest {
    @Test
    public void componentSharesOneStoreAndRuntime() throws Exception {
        k_2 component = d_2.c().b(RuntimeEnvironment.getApplication()).a();
        EventStore store = component.a();
        assertSame(store, component.a());
        assertSame(component.b(), component.b());
        assertFalse(store.loadActiveContexts().iterator().hasNext());
        assertNotSame(store, d_2.c().b(RuntimeEnvironment.getApplication()).a().a());
        component.close();
    }

    @Test(expected = IllegalStateException.class)
    public void builderNeedsAContext() {
        d_2.c().a();
    }
}
