/*
 * Checks how MelletiaId picks its id and how Provider serves it. With no sibling app, onCreate
 * makes a non-empty id, saves it under MelletiaId.KEY in Contract.PREFERENCE_FILE and keeps it on
 * a second call; the provider returns it only when the query carries Contract.KEY. With an
 * installed sibling whose provider holds an id, that id is taken and saved; a sibling whose cursor
 * has the column but no row leaves a freshly made one.
 */
package com.melletia.plugin.identifier

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.melletia.plugin.devsisterscontent.Contract
import com.melletia.plugin.devsisterscontent.Provider
import names.NameStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class MelletiaIdTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The preference file MelletiaId writes and Provider reads; each test clears it first so an id
     * from an earlier test cannot be found.
     */
    private val prefs = context.getSharedPreferences(Contract.PREFERENCE_FILE, Context.MODE_PRIVATE)

    private fun idUri(packageName: String) =
        Uri.parse("content://${Contract.getAuthority(packageName)}/${Contract.MelletiaIdEntry.PATH}")

    @Test
    fun makesAndKeepsAnIdThatTheProviderServesOnlyForTheKey() {
        prefs.edit().clear().commit()
        MelletiaId.onCreate(context)
        val id = MelletiaId.get()
        assertTrue(id.isNotEmpty())
        assertEquals(id, prefs.getString(MelletiaId.KEY, null))
        // A second onCreate with an id already saved must keep it.
        MelletiaId.onCreate(context)
        assertEquals(id, MelletiaId.get())

        val uri = idUri(context.packageName)
        // Contract.KEY travels in the sortOrder argument; the provider answers with one row
        // holding the id.
        context.contentResolver.query(uri, null, null, null, Contract.KEY)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(id, it.getString(it.getColumnIndexOrThrow(Contract.MelletiaIdEntry.COLUMN_DEVSISTERSID)))
        }
        // Any other value there yields no cursor at all, not an empty one.
        assertNull(context.contentResolver.query(uri, null, null, null, "wrong key"))
    }

    private fun installSibling(): String {
        prefs.edit().clear().commit()
        // A package name from NameStrings.packagePattern(), installed in the shadow package
        // manager so MelletiaId can find it as a sibling app.
        val sibling = NameStrings.packagePattern()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = sibling
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        })
        return sibling
    }

    @Test
    fun takesTheIdOfAnInstalledSiblingApp() {
        val sibling = installSibling()
        // The sibling app: its own package name and its own preference files.
        val siblingContext = object : ContextWrapper(context) {
            override fun getPackageName() = sibling
            // Prefixes every preference file name with the sibling's package, so the sibling's
            // saved id lives apart from this app's cleared file.
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                super.getSharedPreferences("$sibling.$name", mode)
        }
        siblingContext.getSharedPreferences(Contract.PREFERENCE_FILE, Context.MODE_PRIVATE).edit()
            .putString(MelletiaId.KEY, "sibling-id").commit()
        val provider = Provider()
        // A real Provider bound to the sibling context and registered under the sibling's
        // authority, so a query from this app reads the sibling's preferences.
        provider.attachInfo(siblingContext, ProviderInfo().apply { authority = Contract.getAuthority(sibling) })
        ShadowContentResolver.registerProviderInternal(Contract.getAuthority(sibling), provider)

        MelletiaId.onCreate(context)

        assertEquals("sibling-id", MelletiaId.get())
        // The taken id is also written to this app's own preferences.
        assertEquals("sibling-id", prefs.getString(MelletiaId.KEY, null))
    }

    @Test
    fun aSiblingThatAnswersTheColumnWithNoRowLeavesAFreshId() {
        val sibling = installSibling()
        // A provider answering every query with an empty cursor: the id column is present but has
        // no row.
        ShadowContentResolver.registerProviderInternal(Contract.getAuthority(sibling), object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
                MatrixCursor(arrayOf(Contract.MelletiaIdEntry.COLUMN_DEVSISTERSID))
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })

        MelletiaId.onCreate(context)

        assertTrue(MelletiaId.get().isNotEmpty())
        assertEquals(MelletiaId.get(), prefs.getString(MelletiaId.KEY, null))
    }
}
