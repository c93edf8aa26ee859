/*
 * Pairs a key with a value and gives the pair value-based equality and hashing, so entries can be
 * compared or kept in hash collections; either part may be null.
 */
package com.melvodor.nakamap.sdk;

/**
 * A key with its value; equal when both are equal.
 */
public final class CacheEntry<K, V> {
    public final K key;
    public final V value;

    public CacheEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheEntry)) {
            return false;
        }
        CacheEntry<?, ?> other = (CacheEntry<?, ?>) o;
        return (key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // A null part hashes as 0; for example key hash 2 and value hash 5 give 2*31+5 = 67.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
