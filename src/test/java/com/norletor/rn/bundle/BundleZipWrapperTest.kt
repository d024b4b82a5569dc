/*
 * Checks that BundleZipWrapper.unzip extracts a zip holding a directory entry, a nested file and a
 * top-level file into a folder that does not yet exist, and that it returns false both for an
 * absent path and for a file that is not a zip archive.
 */
package com.norletor.rn.bundle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Outside Robolectric: the JVM loads the native library once, in this class loader. */
class BundleZipWrapperTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun unzipsABundleWithFoldersAndRefusesMissingOrBrokenArchives() {
        val zip = folder.newFile("bundle.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("assets/"))
            // No entry exists for assets/img/, so unzip has to create that parent folder itself
            // before it can write logo.txt.
            out.putNextEntry(ZipEntry("assets/img/logo.txt"))
            out.write("logo".toByteArray())
            out.putNextEntry(ZipEntry("index.android.bundle"))
            out.write("bundle code".toByteArray())
        }
        // out/rn does not exist yet, so unzip must create the whole target path.
        val target = File(folder.root, "out/rn")

        assertTrue(BundleZipWrapper().unzip(zip.path, target.path))
        assertEquals("bundle code", File(target, "index.android.bundle").readText())
        assertEquals("logo", File(target, "assets/img/logo.txt").readText())

        assertFalse(BundleZipWrapper().unzip(File(folder.root, "missing.zip").path, target.path))
        val broken = folder.newFile("broken.zip").apply { writeText("not a zip archive") }
        assertFalse(BundleZipWrapper().unzip(broken.path, target.path))
    }
}
