package com.jalviro.daily.item

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Hands the DAO to each ItemViewModel that a fragment asks for.
 */
class ItemViewModelFactory(private val itemDao: ItemDao) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ItemViewModel(itemDao) as T
}
