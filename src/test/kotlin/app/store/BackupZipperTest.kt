/*
 * Round-trips files through BackupZipper.zip and unzip in the app's files directory, under
 * Robolectric. The second test builds a zip by hand to check that unzip writes entries by their
 * last name component and drops an entry whose path climbs out of the destination.
 */
package app.store

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupZipperTest {
    private val dir = ApplicationProvider.getApplicationContext<Context>().filesDir

    @Test
    fun zipThenUnzipGivesTheSameFilesBack() {
        val a = File(dir, "pack.json").apply { writeText("{\"name\":\"Cats\"}") }
        val b = File(dir, "1.webp").apply { writeBytes(byteArrayOf(82, 73, 70, 70, 0, 1, 2)) }
        val zip = File(dir, "backup.tsspc")
        BackupZipper.zip(zip, listOf(a, b))

        val out = File(dir, "restored")
        BackupZipper.unzip(zip, out.path)
        // Compared as sets because the order of the directory listing is not fixed.
        assertEquals(setOf("pack.json", "1.webp"), out.list()!!.toSet())
        assertEquals("{\"name\":\"Cats\"}", File(out, "pack.json").readText())
        assertArrayEquals(b.readBytes(), File(out, "1.webp").readBytes())
    }

    @Test
    fun unzipSkipsEntriesThatLeaveTheDestination() {
        val zip = File(dir, "evil.zip")
        ZipOutputStream(zip.outputStream()).use {
            // Once the leading "backup/" is dropped, as "backup/inside.txt" becoming "inside.txt"
            // shows, this entry would resolve to dir/outside.txt, one level above dest.
            it.putNextEntry(ZipEntry("backup/../outside.txt")); it.write(1)
            it.putNextEntry(ZipEntry("backup/inside.txt")); it.write(2)
        }
        val out = File(dir, "dest")
        BackupZipper.unzip(zip, out.path)
        assertFalse(File(dir, "outside.txt").exists())
        // The listing holds only inside.txt, so the climbing entry is skipped, not written
        // somewhere inside dest.
        assertEquals(listOf("inside.txt"), out.list()!!.toList())
    }
}
