/*
 * Streams device positions from the fused location provider as LocationModel values while the
 * LiveData has active observers. On activation it first publishes the last known location, if
 * there is one, then starts periodic updates using the shared request in the companion. On
 * deactivation it removes the callback, so updates stop when no observer remains.
 */
package com.jalviro.daily.location

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context) : LiveData<LocationModel>() {
    private var fusedLocationClient : FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult == null) {
                return
            }
            // Only the first location in a result batch is published; any later entries in the
            // same result are ignored.
            setLocationData(locationResult.locations[0])
        }
    }

    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onActive() {
        super.onActive()
        // When the last known location is null, nothing is published until the callback delivers
        // an update.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            location?.also {
                setLocationData(it)
            }
        }
        startLocationUpdates()
    }

    private fun startLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(LocationLiveData.getLocationRequest(), locationCallback, null)
    }

    private fun setLocationData(location: Location)  {
        value = LocationModel(location.longitude, location.latitude, location.altitude )
    }

    companion object {
        /**
         * Intervals are in milliseconds and displacement in metres: updates come every 10 s, no
         * faster than every 5 s, and only after a move of at least 300 m.
         */
        private val locationRequest : LocationRequest = LocationRequest.create().apply{ interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            smallestDisplacement = 300f
        }

        fun getLocationRequest() : LocationRequest { return locationRequest }
    }
}
