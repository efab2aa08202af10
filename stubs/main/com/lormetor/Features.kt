// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor

/** The features a node reports (friend, low power, proxy, relay), each as its state value. */
class Features(val friend: Int, val lowPower: Int, val proxy: Int, val relay: Int)
