/*
 * Discovers startup components listed in a Bundle and creates each one after its dependencies,
 * caching the created object per class. getInstance returns one shared instance.
 * discoverAndInitialize reads the bundle and calls doInitialize for each discovered class.
 * doInitialize instantiates the Initializer, initializes its dependencies first, calls create with
 * the application context and caches the result. An in-progress set shared by these calls lets
 * doInitialize detect dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.media.TraceHelper;

import social.roda.R;

public final class AppInitializer {
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;
    public final Context context;
    public final HashSet discovered;
    public final HashMap initialized;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second null check inside the lock leaves racing first calls with a single
                // instance; later calls ignore their context argument.
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String str;
        Context context = this.context;

        try {
            str = context.getString(R.string.androidx_startup);
            if (bundle != null) {
                HashSet hashSet = new HashSet();
                Iterator keyIterator = bundle.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    String value = bundle.getString(key, (String)null);
                    // A key counts only when its value equals the startup marker string and its
                    // class implements Initializer. Other entries are ignored, and a key naming a
                    // missing class fails with StartupException.
                    if (str.equals(value)) {
                        Class initializerClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(initializerClass)) {
                            this.discovered.add(initializerClass);
                        }
                    }
                }
                Iterator discoveredIterator = this.discovered.iterator();
                while(discoveredIterator.hasNext()) {
                    Class component = (Class)discoveredIterator.next();
                    // All discovered classes share one in-progress set, and a null bundle
                    // initializes nothing.
                    this.doInitialize(component, hashSet);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException((Throwable) e);
        }
    }

    public final Object doInitialize(Class component, HashSet hashSet) {
        Object result;
        HashMap initialized = this.initialized;
        boolean tracingEnabled = TraceHelper.isEnabled();

        try {
            if (tracingEnabled) {
                Trace.beginSection(TraceHelper.truncateLabel(component.getSimpleName()));
            }
            // A class already in the in-progress set means a dependency path led back to it. E.g.
            // if A depends on B and B on A, initializing A adds A, then B, whose dependency A is
            // still in progress. The IllegalStateException then reaches callers wrapped in
            // StartupException by each enclosing level.
            if (hashSet.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            if (!initialized.containsKey(component)) {
                hashSet.add(component);
                try {
                    // Each Initializer needs a no-argument constructor. Any failure here, in a
                    // dependency or in create is rethrown as StartupException.
                    Initializer initializer = (Initializer) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Object dependency : dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize((Class) dependency, hashSet);
                            }
                        }
                    }
                    result = initializer.create(this.context);
                    // The component leaves the in-progress set only after create succeeds. Its
                    // result is cached, so later requests return it without creating it again.
                    hashSet.remove(component);
                    initialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}
