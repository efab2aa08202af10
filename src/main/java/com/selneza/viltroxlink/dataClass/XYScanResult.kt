package com.selneza.viltroxlink.dataClass

/**
 * The result of an XY colour scan, kept on LedState.scanResult. Nothing fills it yet, so it holds
 * no values.
 */
class XYScanResult
