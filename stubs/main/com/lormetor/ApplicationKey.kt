// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

/** An application key of a mesh network: its index and its 16 key bytes. */
class ApplicationKey(val keyIndex: Int, val key: ByteArray) {
    var id: Int = 0
    var meshUuid: String? = null
    var name: String? = "Application Key $keyIndex"
    var oldKey: ByteArray? = null
    var boundNetKeyIndex: Int = 0
}
