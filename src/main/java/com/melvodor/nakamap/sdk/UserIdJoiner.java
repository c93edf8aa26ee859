package com.melvodor.nakamap.sdk;

/**
 * Fold step that appends a comma and the item's user uid. Starting from "" with uids a and b, it
 * yields ",a,b".
 */
final class UserIdJoiner implements Folds.Reducer {
    final MenuUserFilterTask parent;

    UserIdJoiner(MenuUserFilterTask parent) {
        this.parent = parent;
    }

    @Override
    public final Object reduce(Object state, Object item) {
        return state + "," + ((MenuUserItem) item).user.uid;
    }
}
