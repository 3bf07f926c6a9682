/*
 * A generic key and value pair with getters only. Both stay null unless set reflectively.
 */
package com.jallerex.attendance.bean.common;

public class KeyValue<K, V> {
    private K key;
    private V value;

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
