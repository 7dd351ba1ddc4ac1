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
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Used as a plain function on a Koin Module, so it can be passed anywhere a module-setup lambda is
 * expected.
 */
internal class RepositoryModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        defineRepositories(module)
    }

    /**
     * single entries are built once and shared by every consumer. factory entries build a new
     * instance on each request. Each get() resolves by the constructor parameter type, and fails
     * when the instance is first requested if no definition of that type is registered.
     */
    private fun defineRepositories(module: Module) {
        module.single { AuthenticationRepository(get()) }
        // androidContext() fails unless Koin was started with an Android context.
        module.single { ExploreRepository(get(), get(), androidContext()) }
        module.factory { PackRepository(get(), get(), get(), androidContext()) }
        module.factory { AuthorRepository(get()) }
        module.factory { TagRepository(get()) }
        module.factory { SeeAllRepository(get()) }
        module.single { CreateRepository(get(), get(), androidContext(), get()) }
        module.single { ProfileRepository(get(), get()) }
        module.factory { UserPackRepository(get()) }
        module.single { BackupRepository(androidContext(), get()) }
        module.single { GoogleDriveRepository(get(), androidContext(), get()) }
    }

    companion object {
        /**
         * The class holds no state, so one shared instance is enough.
         */
        val instance = RepositoryModuleDefinition()
    }
}
