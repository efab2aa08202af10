/*
 * Declares BaseViewModel as an empty class, with no members or supertype.
 */
package com.selneza.viltroxlink.viewModel

class BaseViewModel
