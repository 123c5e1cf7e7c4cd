/*
 * Supplies the Room AppDatabase through Koin's definition signature (scope plus parameters),
 * taking the file name from the wrapped DbModule and registering the migration chain before
 * building.
 */
package com.dorroria.ondaceroradio.data.di.modules

import androidx.room.Room
import com.dorroria.ondaceroradio.data.db.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DbModuleDefinition (
    private val dbModule: DbModule
) : Function2<Scope, ParametersHolder, AppDatabase> {
    override fun invoke(scope: Scope, paramsHolder: ParametersHolder): AppDatabase {
        val builder = Room.databaseBuilder(
            context = scope.androidContext(),
            klass = AppDatabase::class.java,
            name = dbModule.databaseName
        )

        // Room runs these in order when it opens an older on-disk version; with no destructive
        // fallback set, a missing step makes opening fail.
        builder.addMigrations(
            MIGRATIONS.migration1,
            MIGRATIONS.migration2,
            MIGRATIONS.migration3,
            MIGRATIONS.migration4,
            MIGRATIONS.migration5
        )

        return builder.build()
    }

}
