package com.melvodor.nakamap.sdk;

/**
 * Predicate for MenuUserFilterTask that matches user items whose checked flag is false, so only
 * unchecked users reach the request.
 */
final class UncheckedItemFilter implements Folds.Predicate {
    final MenuUserFilterTask parent;

    UncheckedItemFilter(MenuUserFilterTask parent) {
        this.parent = parent;
    }

    @Override
    public final boolean matches(Object item) {
        return !((MenuUserItem) item).checked;
    }
}
