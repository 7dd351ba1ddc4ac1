/*
 * Runs sticker pack insert, update and delete on the IO dispatcher through the shared repository,
 * and reports each result through a new LiveData per call. Each method returns its LiveData at
 * once, and the value is set on the main thread only after the repository call finishes. The work
 * is tied to viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.pelsavik.topstickers.model.room.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelsavik.topstickers.model.room.Repository
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditStickerPackViewModel(
    application: Application
): AndroidViewModel(application) {

    private val repository = Repository.instance(application)

    fun addUserStickerPack(stickerPack: UserStickerPackEntity): LiveData<Long> {
        val data = MutableLiveData<Long>()
        viewModelScope.launch(Dispatchers.IO) {
            // The Long returned by the repository insert is passed through unchanged.
            val result = repository.insertStickerPack(stickerPack)
            withContext(Dispatchers.Main) {
                data.value = result
            }
        }
        return data
    }

    fun updateUserStickerPack(stickerPack: UserStickerPackEntity): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        viewModelScope.launch(Dispatchers.IO) {
            // If this call throws, the coroutine fails and no value is ever set.
            repository.updateStickerPack(stickerPack)
            withContext(Dispatchers.Main) {
                data.value = true
            }
        }
        return data
    }

    fun deleteUserStickerPack(stickerPack: UserStickerPackEntity): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteStickerPack(stickerPack)
            withContext(Dispatchers.Main) {
                data.value = true
            }
        }
        return data
    }
}
