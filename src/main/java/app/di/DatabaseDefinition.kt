/*
 * Builds the Room database file vdpDownloadQueue for Koin from the resolved Context.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.example.savefromNew.common.db.Database
import org.koin.core.definition.Definition

val DatabaseDefinition: Definition<Database> = {
    get<Context>()
        .run {
            // Main-thread queries are allowed, and a version change with no migration wipes and
            // recreates the tables.
            Room.databaseBuilder(
                this,
                Database::class.java,
                "vdpDownloadQueue"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
}
