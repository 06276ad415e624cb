/*
 * Holds the current location and a permission-rationale flag in private mutable holders, exposed
 * read-only as LiveData. The two setters are the only way to write them.
 */
package com.jalviro.daily.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CurrentLocationViewModel : ViewModel() {
    private val mutableCurrentLocation = SingleLiveEvent<LocationModel>()
    private val mutableShouldShowRequestPermissionRationale = MutableLiveData<Boolean>()

    val currentLocation   : LiveData<LocationModel>    get() = mutableCurrentLocation
    val shouldShowRequestPermissionRationale : LiveData<Boolean> get() = mutableShouldShowRequestPermissionRationale

    fun setLocation(location: LocationModel) {
        // LocationModel is a data class, so a location with equal longitude, latitude and altitude
        // is skipped rather than set again.
        if (mutableCurrentLocation.value != location) mutableCurrentLocation.value = location
    }

    fun setShouldShowRequestPermissionRationale(shouldShow: Boolean) {
        mutableShouldShowRequestPermissionRationale.value = shouldShow
    }
}
