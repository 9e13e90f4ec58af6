/*
 * Builds the object graph for the transport runtime once, in the constructor, and keeps each
 * factory in a field. Factories wrapped in DoubleCheck.provider return the same instance on every
 * get(); the executor, metadata backend registry, package name, SQLite event store and
 * TransportRuntime are wrapped this way. The graph is reached only through the nested builder: it
 * must receive a Context before a() constructs the component. The component then hands out the
 * shared event store and runtime.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

final class d_2 extends k_2 {

    /**
     * a holds the memoized executor factory. That one executor is shared by the scheduler, the
     * uploader and the work initializer.
     */
    private Provider a;

    /**
     * b wraps the caller's Context as a fixed-instance factory, and every context-dependent
     * factory below reads it.
     */
    private Provider b;

    private Provider c;

    private Provider d;

    private Provider e;

    private Provider f;

    private Provider g;

    /**
     * h is the scheduling config built from the event clock. It is not wrapped in DoubleCheck
     * here.
     */
    private Provider h;

    private Provider i;

    private Provider j;

    private Provider k;

    private Provider l;

    private Provider m;

    /**
     * Only the builder b_2 calls this constructor, after it has checked for a Context.
     */
    private d_2(Context context) {
        i(context);
    }

    /**
     * Each builder, and each component it builds, has its own graph, so memoized instances are
     * shared only within one component.
     */
    public static k_2.a_2 c() {
        return new b_2();
    }

    @SuppressWarnings("unchecked")
    private void i(final Context context) {
        this.a = DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
        this.b = InstanceFactory.create(context);
        this.c =
                CreationContextFactory_Factory.create(
                        b, TimeModule_EventClockFactory.create(), TimeModule_UptimeClockFactory.create());
        // The registry is memoized, so the scheduler j and the uploader k share one instance.
        this.d =
                DoubleCheck.provider(
                        MetadataBackendRegistry_Factory.create(b, c));
        this.e =
                SchemaManager_Factory.create(
                        b,
                        EventStoreModule_DbNameFactory.create(),
                        EventStoreModule_SchemaVersionFactory.create());
        this.f = DoubleCheck.provider(EventStoreModule_PackageNameFactory.create(b));
        // g is memoized, so one SQLite event store is shared. It goes twice into j, three times
        // into k and twice into l, and a() returns it.
        this.g =
                DoubleCheck.provider(
                        SQLiteEventStore_Factory.create(
                                TimeModule_EventClockFactory.create(),
                                TimeModule_UptimeClockFactory.create(),
                                EventStoreModule_StoreConfigFactory.create(),
                                e,
                                f));
        this.h =
                SchedulingConfigModule_ConfigFactory.create(TimeModule_EventClockFactory.create());
        this.i =
                SchedulingModule_WorkSchedulerFactory.create(
                        b,
                        g,
                        h,
                        TimeModule_UptimeClockFactory.create());
        this.j =
                DefaultScheduler_Factory.create(
                        a, d, i, g, g);
        this.k =
                Uploader_Factory.create(
                        b,
                        d,
                        g,
                        i,
                        a,
                        g,
                        TimeModule_EventClockFactory.create(),
                        TimeModule_UptimeClockFactory.create(),
                        g);
        this.l = WorkInitializer_Factory.create(a, g, i, g);
        // The runtime is memoized, so every call to b() on this component returns the same
        // TransportRuntime.
        this.m =
                DoubleCheck.provider(
                        TransportRuntime_Factory.create(
                                TimeModule_EventClockFactory.create(),
                                TimeModule_UptimeClockFactory.create(),
                                j,
                                k,
                                l));
    }

    @Override
    EventStore a() {
        // a() returns the memoized store, so close() in k_2 closes the same instance the rest of
        // the graph uses.
        return (EventStore) g.get();
    }

    @Override
    TransportRuntime b() {
        return (TransportRuntime) m.get();
    }

    private static final class b_2 implements k_2.a_2 {
        private Context a;

        @Override
        public b_2 b(Context context) {
            // A null Context is rejected here, at the setter, instead of later when the graph is
            // built.
            this.a = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public k_2 a() {
            // Fails if b(Context) was never called, so no component is ever built without a
            // Context.
            Preconditions.checkBuilderRequirement(a, Context.class);
            return new d_2(a);
        }
    }
}
