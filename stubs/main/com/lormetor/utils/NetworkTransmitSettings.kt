// Stand-in for the Bluetooth mesh library (com.lormetor) that no registry here serves.
package com.lormetor.utils

class NetworkTransmitSettings(val networkTransmitCount: Int, val networkIntervalSteps: Int)
