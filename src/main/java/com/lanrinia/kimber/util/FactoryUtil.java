/*
 * Keeps one lazily created instance per class in a static map for the life of the class, so every
 * task and service asking for a type gets the same object.
 */
package com.lanrinia.kimber.util;

import java.util.HashMap;
import java.util.Map;

import org.gradle.api.GradleException;

public class FactoryUtil {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private FactoryUtil() {
    }

    /**
     * Returns the one shared instance of the class, made with its no-argument constructor. A
     * service being made calls this again for its own fields, so the map is not updated with
     * computeIfAbsent, which rejects such nested calls.
     */
    public static synchronized <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        // The method lock is reentrant, so a constructor that calls get on the same thread goes
        // ahead; if the constructor throws, nothing is stored and the next call tries again.
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new GradleException("Cannot create an instance of " + type.getName(), e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }
}
