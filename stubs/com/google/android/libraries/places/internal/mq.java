// Stand-in for the Places SDK's internal lite-message types that ll extends (the SDK is not served).
package com.google.android.libraries.places.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class mq<M extends mq<M, B>, B extends mq.a<M, B>> {
    /** Default instances by message class. */
    public static final Map<Class<?>, Object> b = new ConcurrentHashMap<>();

    /** Message info: the default instance with its field descriptor. */
    public static Object a(Object defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    public abstract Object a(d methodToInvoke, Object obj);

    public static class a<M extends mq<M, B>, B extends a<M, B>> {
        public final M defaultInstance;

        public a(M defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }
}

interface nx {
}

interface oe<M> {
}

class ls<M> implements oe<M> {
    public final M defaultInstance;

    ls(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}

class kc {
}

enum d {
    GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO, NEW_MUTABLE_INSTANCE,
    NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER
}
