/*
 * Builds FilesRepository for Koin from one dependency resolved by type.
 */
package app.di

import app.files.repository.FilesRepository
import org.koin.core.definition.Definition

val FilesRepositoryDefinition: Definition<FilesRepository> = {
    FilesRepository(
        get()
    )
}
