/*
 * Registers the screen repositories in a Koin module: invoking the shared instance on a module
 * adds one binding per repository interface, each built by its own definition object.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationRepository
import com.pelsavik.topstickers.compose.screens.backup.BackupRepository
import com.pelsavik.topstickers.compose.screens.backup.GoogleDriveRepository
import com.pelsavik.topstickers.compose.screens.create.CreateRepository
import com.pelsavik.topstickers.compose.screens.explore.ExploreRepository
import com.pelsavik.topstickers.compose.screens.explore.subroute.all.SeeAllRepository
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorRepository
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackRepository
import com.pelsavik.topstickers.compose.screens.explore.subroute.tag.TagRepository
import com.pelsavik.topstickers.compose.screens.profile.ProfileRepository
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.UserPackRepository
import org.koin.core.module.Module

internal class RepositoryModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        defineRepositories(module)
    }

    /**
     * The single bindings keep one instance for the lifetime of the Koin container, so every
     * consumer shares the Authentication, Explore, Create, Profile, Backup and GoogleDrive
     * repositories; the factory bindings build a new Pack, Author, Tag, SeeAll or UserPack
     * repository on every lookup.
     */
    private fun defineRepositories(module: Module) {
        // The type argument is the key that Koin resolves by, so a consumer must request
        // AuthenticationRepository itself.
        module.single<AuthenticationRepository>(definition = AuthenticationRepositoryDefinition)
        module.single<ExploreRepository>(definition = ExploreRepositoryDefinition)
        module.factory<PackRepository>(definition = PackRepositoryDefinition)
        module.factory<AuthorRepository>(definition = AuthorRepositoryDefinition)
        module.factory<TagRepository>(definition = TagRepositoryDefinition)
        module.factory<SeeAllRepository>(definition = SeeAllRepositoryDefinition)
        module.single<CreateRepository>(definition = CreateRepositoryDefinition)
        module.single<ProfileRepository>(definition = ProfileRepositoryDefinition)
        module.factory<UserPackRepository>(definition = UserPackRepositoryDefinition)
        module.single<BackupRepository>(definition = BackupRepositoryDefinition)
        // Switching any line between single and factory changes whether all consumers of that type
        // share one object.
        module.single<GoogleDriveRepository>(definition = GoogleDriveRepositoryDefinition)
    }

    companion object {
        val instance = RepositoryModuleDefinition()
    }
}
