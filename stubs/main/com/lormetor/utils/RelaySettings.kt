// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.utils

class RelaySettings(val relayTransmitCount: Int, val relayIntervalSteps: Int)
