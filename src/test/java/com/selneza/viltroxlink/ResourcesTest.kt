/*
 * Checks that resource IDs resolve under Robolectric to the packaged resources: two strings, a
 * mipmap's entry name, a mipmap that decodes to a bitmap, and the white colour.
 */
package com.selneza.viltroxlink

import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun givenIdsResolveToThePackagedResources() {
        assertEquals("Add Device", context.getString(R.string.AddDevice))
        assertEquals("Are you sure you want to delete this preset?",
            context.getString(R.string.Areyousureyouwanttodeletethispreset))
        // For vtabccts only the entry name is checked. vtabcct is decoded below to show its image
        // can be read.
        assertEquals("vtabccts", context.resources.getResourceEntryName(R.mipmap.vtabccts))
        val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.vtabcct)
        assertNotNull(icon)
        // getColor returns ARGB as an Int. 0xFFFFFFFF is opaque white, and toInt turns it into -1.
        assertEquals(0xFFFFFFFF.toInt(), context.getColor(R.color.white))
    }
}
