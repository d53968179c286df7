package com.valdato.smartbus.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class UninitializedHolder private constructor() {
    companion object {
        val UNINITIALIZED = UninitializedHolder()
    }
}

private class LazyProperty<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var value: Any? = UninitializedHolder.UNINITIALIZED

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedHolder.UNINITIALIZED) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
