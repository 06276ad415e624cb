/*
 * Owns one LocationLiveData built from the application context for its observers.
 */
package com.jalviro.daily.location

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class LocationViewModel(application: Application) : AndroidViewModel(application) {
    val locationData = LocationLiveData(application)
}
