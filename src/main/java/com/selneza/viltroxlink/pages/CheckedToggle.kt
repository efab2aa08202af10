package com.selneza.viltroxlink.pages

/**
 * The row always receives the opposite of the checked value captured at construction, so a stale
 * instance keeps sending the same value.
 */
internal class CheckedToggle(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean,
) : (Boolean) -> Unit {
    // The passed value is ignored; the captured state is flipped instead.
    override fun invoke(newValue: Boolean) = onCheckedChange(!checked)
}
