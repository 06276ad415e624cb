/*
 * Starts the app's only activity: it applies the saved dark-theme choice, connects the bottom
 * navigation to the nav host, registers the notification channels and then works toward location
 * updates. The location path runs from requestLocation to the permission request when one is
 * needed, then to turnGpsOn, and ends in observeLocation. observeLocation forwards each fix from
 * LocationViewModel into CurrentLocationViewModel. If the user refuses and a rationale should be
 * shown, CurrentLocationViewModel gets a flag instead, so a screen that reads it can explain the
 * refusal. GPS resolution can also come back through onActivityResult under GPS_REQUEST_CODE.
 */
package com.jalviro.daily

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalviro.daily.location.CurrentLocationViewModel
import com.jalviro.daily.location.GpsUtils
import com.jalviro.daily.location.LocationViewModel
import java.util.Locale

/**
 * The Locale of every date formatter in the app.
 */
val DEFAULT_LOCALE: Locale = Locale.ENGLISH

// GpsUtils hands the GPS resolution back to the activity under this request code.
const val GPS_REQUEST_CODE = 101

class MainActivity : AppCompatActivity() {
    /**
     * Both view models are activity-scoped through viewModels(), so fragments that ask for the
     * activity's instances share these same objects.
     */
    private val currentLocationViewModel: CurrentLocationViewModel by viewModels()
    private val locationViewModel: LocationViewModel by viewModels()

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A grant of either fine or coarse access is enough to go
     * on to turnGpsOn. After a full refusal the flag is set only when Android says a rationale
     * should be shown; otherwise nothing happens.
     */
    private val locationPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.any { it }) turnGpsOn()
            else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                currentLocationViewModel.setShouldShowRequestPermissionRationale(true)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // PreferenceFragment only switches night mode when the switch changes, so the saved choice
        // is applied here at start.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // Set before super.onCreate, so the delegate applies the mode while this activity is being
        // created. A missing key means light mode.
        AppCompatDelegate.setDefaultNightMode(
            if (sp.getBoolean(getString(R.string.key_dark_theme), false)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A selection switches screens only when the bottom menu's item ids match destination ids
        // in the navigation graph.
        NavigationUI.setupWithNavController(
            findViewById<BottomNavigationView>(R.id.bottom_navigation), navHostFragment.navController)

        // Creating a channel whose id already exists does not duplicate it, so this can run on
        // every start.
        createNotificationChannels()
        requestLocation()
    }

    private fun createNotificationChannels() {
        val notificationManager = getSystemService(NotificationManager::class.java)
        // Each item kind posts to its own channel: to-dos at high importance, notes and completed
        // to-dos at default importance. Code that posts notifications must use these same
        // channel-id strings.
        notificationManager.createNotificationChannels(listOf(
            NotificationChannel(getString(R.string.channel_id_todo), getString(R.string.channel_name_todo),
                NotificationManager.IMPORTANCE_HIGH),
            NotificationChannel(getString(R.string.channel_id_note), getString(R.string.channel_name_note),
                NotificationManager.IMPORTANCE_DEFAULT),
            NotificationChannel(getString(R.string.channel_id_completed_todo),
                getString(R.string.channel_name_completed_todo), NotificationManager.IMPORTANCE_DEFAULT)
        ))
    }

    private fun requestLocation() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        when {
            // Already granted: no dialog, straight on to GPS.
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED -> turnGpsOn()
            // The user refused earlier. The request is not launched again; the flag lets the UI
            // explain instead.
            shouldShowRequestPermissionRationale(permission) ->
                currentLocationViewModel.setShouldShowRequestPermissionRationale(true)
            else -> locationPermissionRequest.launch(
                arrayOf(permission, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    private fun turnGpsOn() {
        GpsUtils(this).turnGPSOn(object : GpsUtils.OnGpsListener {
            override fun gpsStatus(isGPSEnable: Boolean) {
                // Only a positive status starts observing. A false status leaves location updates
                // off here.
                if (isGPSEnable) observeLocation()
            }
        })
    }

    // Each fix goes to the activity-scoped CurrentLocationViewModel, which WeatherFragment reads.
    private fun observeLocation() {
        // The activity is the lifecycle owner, so delivery stops once it is destroyed.
        locationViewModel.locationData.observe(this) { currentLocationViewModel.setLocation(it) }
    }

    // GpsUtils starts its resolution with startResolutionForResult, which answers here.
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as the user declining to turn GPS on, leaves location updates
        // off.
        if (requestCode == GPS_REQUEST_CODE && resultCode == RESULT_OK) observeLocation()
    }
}
