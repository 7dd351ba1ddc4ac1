/*
 * Registers twelve ViewModels with Koin so that koinViewModel() can build them: nine through the
 * instance of a matching Definition object, three built inline. The file-level JvmName keeps the
 * compiled facade class named ViewModelModuleKt whatever the file is called.
 */
@file:JvmName("ViewModelModuleKt")

package com.pelsavik.topstickers.compose.di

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
import org.koin.core.module.dsl.viewModel

/**
 * Each get() is matched by constructor parameter type, so a type with no definition in a loaded
 * module fails only when that ViewModel is first requested, not at startup. A SavedStateHandle is
 * the one koinViewModel() hands over for the screen's back stack entry.
 */
internal val viewModelModule = org.koin.dsl.module {
                // Each Definition object holds the constructor lambda, so its wiring is not
                // visible here; the type argument decides the key that Koin stores it under.
                viewModel<ExploreViewModel>(definition = ExploreViewModelDefinition.instance)
                viewModel<SettingsViewModel>(definition = SettingsViewModelDefinition.instance)
                viewModel<BackupViewModel>(definition = BackupViewModelDefinition.instance)
                viewModel<RestoreBackupViewModel>(definition = RestoreBackupViewModelDefinition.instance)
                viewModel<AuthorViewModel>(definition = AuthorViewModelDefinition.instance)
                viewModel<PackViewModel>(definition = PackViewModelDefinition.instance)
                // androidApplication() supplies the Application; the four get() calls are resolved
                // by the parameter types of the UserPackViewModel constructor, in order.
                viewModel { UserPackViewModel(androidApplication(), get(), get(), get(), get()) }
                // TagViewModel needs no Application; both of its arguments are resolved by type
                // from the loaded modules.
                viewModel { TagViewModel(get(), get()) }
                // SeeAllViewModel gets the Application plus two dependencies resolved by type.
                viewModel { SeeAllViewModel(androidApplication(), get(), get()) }
                viewModel<CreateViewModel>(definition = CreateViewModelDefinition.instance)
                viewModel<ProfileViewModel>(definition = ProfileViewModelDefinition.instance)
                viewModel<AuthenticationViewModel>(definition = AuthenticationViewModelDefinition.instance)
            }
