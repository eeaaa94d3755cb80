// Stand-in for the Kwai SDK's JSON field registry: keeps each field setter by class and field name.
package com.kwai.network.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsonFieldRegistry {
    private static final Map<Class<?>, Map<String, FieldSetter<?, ?>>> SETTERS = new ConcurrentHashMap<>();

    public interface FieldSetter<T, V> {
        void set(T obj, V value);
    }

    public static <T> void register(Class<T> type, String fieldName, FieldSetter<T, ?> setter) {
        SETTERS.computeIfAbsent(type, key -> new ConcurrentHashMap<>()).put(fieldName, setter);
    }
}
