/*
 * Identity mapping for Float values; for example, 0.5f returns 0.5f.
 */
package com.selneza.viltroxlink.pages

val OperatePageFloatIdentity: (Float) -> Float = { x -> x }
