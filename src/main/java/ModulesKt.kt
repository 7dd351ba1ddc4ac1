package com.pelsavik.topstickers.compose.di

import androidx.lifecycle.SavedStateHandle
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.compose.screens.backup.BackupViewModel
import com.pelsavik.topstickers.compose.screens.backup.RestoreBackupViewModel
import com.pelsavik.topstickers.compose.screens.create.CreateViewModel
import com.pelsavik.topstickers.compose.screens.explore.ExploreViewModel
import com.pelsavik.topstickers.compose.screens.explore.subroute.all.SeeAllViewModel
import com.pelsavik.topstickers.compose.screens.explore.subroute.author.AuthorViewModel
import com.pelsavik.topstickers.compose.screens.explore.subroute.pack.PackViewModel
import com.pelsavik.topstickers.compose.screens.explore.subroute.tag.TagViewModel
import com.pelsavik.topstickers.compose.screens.profile.ProfileViewModel
import com.pelsavik.topstickers.compose.screens.profile.subroute.userpack.UserPackViewModel
import com.pelsavik.topstickers.compose.screens.settings.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * Each get() is matched by constructor parameter type, so a type with no definition in a loaded
 * module fails only when that ViewModel is first requested, not at startup.
 */
internal val viewModelModule = org.koin.dsl.module {
                // androidApplication() needs the Android context to have been registered when Koin
                // was started; otherwise creating this ViewModel throws.
                viewModel { ExploreViewModel(androidApplication(), get()) }
                viewModel { SettingsViewModel(androidApplication(), get(), get(), get()) }
                viewModel { BackupViewModel(androidApplication(), get(), get(), get()) }
                viewModel { RestoreBackupViewModel(androidApplication(), get(), get()) }
                viewModel { AuthorViewModel(androidApplication(), get(), get(), get(), get()) }
                viewModel { PackViewModel(androidApplication(), get(), get()) }
                // The SavedStateHandle is passed in as the first definition parameter
                viewModel { (handle: SavedStateHandle) -> UserPackViewModel(get(), get(), get(), get(), handle) }
                // As with UserPackViewModel, the caller must pass the handle through parametersOf;
                // without it, resolving this definition fails.
                viewModel { (handle: SavedStateHandle) -> TagViewModel(get(), handle) }
                viewModel { (handle: SavedStateHandle) -> SeeAllViewModel(get(), get(), handle) }
                viewModel { CreateViewModel(androidApplication(), get(), get(), get(), get(), get()) }
                viewModel { ProfileViewModel(androidApplication(), get(), get(), get()) }
                viewModel { AuthenticationViewModel(androidApplication(), get(), get()) }
            }
