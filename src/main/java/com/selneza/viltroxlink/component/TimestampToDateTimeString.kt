package com.selneza.viltroxlink.component

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A millisecond timestamp (a scene's sceneID) as local date and time, e.g. "2024-05-01 13:45:10".
 */
fun timestampToDateTimeString(timestamp: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
