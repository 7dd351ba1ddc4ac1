/*
 * Hands the repository's allStickerPacks LiveData straight to observers, so they receive whatever
 * updates the repository emits; the view model keeps no other state.
 */
package com.pelsavik.topstickers.model.room.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.pelsavik.topstickers.model.room.Repository
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

class ProfileViewModel(
    application: Application
): AndroidViewModel(application) {

    private val repository = Repository.instance(application)

    val allUserStickerPacks: LiveData<List<UserStickerPackEntity>> = repository.allStickerPacks

}
