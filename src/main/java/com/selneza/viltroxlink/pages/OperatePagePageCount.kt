/*
 * Supplies a fixed pager page count of five, which matches tab modes 0 through 4.
 */
package com.selneza.viltroxlink.pages

val OperatePagePageCount: () -> Int = { 5 }
