package app.data

import android.net.Uri
import app.base.app
import app.base.io
import app.model.Group
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IoRepositoryTest {

    private fun groupNames() = app.dataBase.openHelper.readableDatabase
        .query("SELECT name FROM groupTable ORDER BY name").use { c ->
            List(c.count) { c.moveToNext(); c.getString(0) }
        }

    @Test
    fun backsUpAndRestoresTheDatabase() {
        app.purchaseRepository.insertGroup(Group("Market")).io()
        val uri = Uri.fromFile(File(app.cacheDir, "backup.db"))

        app.ioRepository.backupDatabase(uri).io()
        app.purchaseRepository.insertGroup(Group("Later")).io()
        assertEquals(listOf("Later", "Market"), groupNames())

        app.ioRepository.restoreDatabase(uri).io()
        assertEquals(listOf("Market"), groupNames())
    }
}
