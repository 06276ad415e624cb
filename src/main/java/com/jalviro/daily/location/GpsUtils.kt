package com.jalviro.daily.location

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.jalviro.daily.GPS_REQUEST_CODE

/**
 * Class to turn on GPS location.
 */
class GpsUtils(private val context: Context) {

    interface OnGpsListener {
        /**
         * Reports the GPS status.
         * @param isGPSEnable Whether GPS is enabled.
         */
        fun gpsStatus(isGPSEnable: Boolean)
    }

    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Uses the same request as LocationLiveData, so the settings check asks for exactly what the
     * location updates need.
     */
    private val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationLiveData.getLocationRequest())
            // Set to always show the dialog.
            .setAlwaysShow(true)
            .build()

    /**
     * Turns on GPS
     * If it's not enabled, it will start a dialog.
     */
    fun turnGPSOn(listener: OnGpsListener?) {
        // GPS provider already enabled
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The listener is only ever called with true. The failure paths show a dialog or a
            // toast instead of reporting false.
            listener?.gpsStatus(true)
        }
        else {
            // The context must be an Activity. The cast below throws ClassCastException for any
            // other context.
            settingsClient
                    .checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(context as Activity) {
                        listener?.gpsStatus(true)
                    }
                    .addOnFailureListener(context) { e ->
                        when ((e as ApiException).statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                // The result arrives in the Activity's onActivityResult with
                                // request code GPS_REQUEST_CODE, not through the listener.
                                try {
                                    // Show the dialog to allow Google Play to enable it
                                    (e as ResolvableApiException).startResolutionForResult(context, GPS_REQUEST_CODE)
                                }
                                catch (ignored: IntentSender.SendIntentException) {
                                    // If the dialog can't be launched, the failure is only logged
                                    // and GPS stays off.
                                    Log.i(ContentValues.TAG, "PendingIntent unable to execute request.")
                                }
                            }
                            // Status codes other than these two fall through with no feedback.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                // Location settings are inadequate, and cannot be fixed here.
                                val message = "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                                Log.e(ContentValues.TAG, message)
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
        }
    }
}
