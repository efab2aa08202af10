/*
 * Adapts a key function that takes an index and a device into the index-only key lookup that a
 * lazy list expects.
 */
package com.selneza.viltroxlink.pages

import com.selneza.viltroxlink.dataClass.BleDevice

private class DeviceItemKey(
    private val key: (Int, BleDevice) -> Any,
    private val items: List<BleDevice>,
) : (Int) -> Any {
    /**
     * An index outside the list throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
