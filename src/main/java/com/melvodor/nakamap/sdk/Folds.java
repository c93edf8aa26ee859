/*
 * Left-fold helper: fold threads an accumulator through a list in iteration order, using a
 * Reducer.
 */
package com.melvodor.nakamap.sdk;

import java.util.List;

public final class Folds {

    public static <A, B> B fold(List<A> list, B initial, Reducer<A, B> fun) {
        B result = initial;
        // A null list, like an empty one, returns initial unchanged.
        if (list != null) {
            for (A each : list) {
                result = fun.reduce(result, each);
            }
        }
        return result;
    }

    public static interface Reducer<A, B> {
        B reduce(B result, A elem);
    }

    public static interface Predicate<T> {
        boolean matches(T elem);
    }
}
