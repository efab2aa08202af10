// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

/** A key (network or application) that a node holds, named by its key index. */
class NodeKey(val index: Int)
