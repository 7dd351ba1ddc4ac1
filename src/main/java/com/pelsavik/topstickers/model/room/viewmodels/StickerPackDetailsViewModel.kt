/*
 * Exposes one sticker pack to the UI as LiveData by passing the id straight to the Repository
 * instance obtained for this application.
 */
package com.pelsavik.topstickers.model.room.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.pelsavik.topstickers.model.room.Repository
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

class StickerPackDetailsViewModel(application: Application): AndroidViewModel(application) {

    private val repository = Repository.instance(application)

    fun getStickerPackById(id: Int): LiveData<UserStickerPackEntity> {
        return repository.getStickerPackById(id)
    }

}
