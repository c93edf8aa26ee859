/*
 * Unchecked exception types. WrappedException can carry a cause, so checked errors can pass
 * through without throws clauses.
 */
package com.melvodor.nakamap.sdk;

public final class NakamapExceptions {

    public static final class WrappedException extends RuntimeException {

        public WrappedException() {
        }

        public WrappedException(final Throwable e) {
            super(e);
        }
    }

    @SuppressWarnings("serial")
    public static final class UnexpectedStateException extends RuntimeException {
    }
}
