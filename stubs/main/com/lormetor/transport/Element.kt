// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.transport

/** One element of a node; the first element has the node's unicast address, the next ones follow. */
class Element(val elementAddress: Int, val locationDescriptor: Int = 0)
