/*
 * Robolectric tests that start MainActivity and check three start-up paths. The first is the
 * bottom navigation reaching each of five screens. The second is location updates starting when
 * fine location is already granted. The third is a refused permission ending at the app's settings
 * page. setup() runs the activity to resumed, so onCreate's permission and GPS steps have already
 * run before any assertion. settle runs the main looper until its condition holds.
 */
package com.jalviro.daily

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalviro.daily.location.LocationViewModel
import com.jalviro.daily.preferences.PreferenceFragment
import com.jalviro.daily.ui.browser.WebsiteListFragment
import com.jalviro.daily.ui.calendar.CalendarFragment
import com.jalviro.daily.ui.planner.PlannerFragment
import com.jalviro.daily.ui.weather.WeatherFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After fun tearDown() = resetDatabase()

    @Test
    fun bottomNavigationSwitchesThroughTheFiveScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        listOf(R.id.calendarFragment to CalendarFragment::class.java, R.id.weatherFragment to WeatherFragment::class.java,
            R.id.websiteListFragment to WebsiteListFragment::class.java,
            R.id.preferenceFragment to PreferenceFragment::class.java, R.id.todoFragment to PlannerFragment::class.java
        ).forEach { (item, screen) ->
            nav.selectedItemId = item
            // Navigation commits asynchronously, so the shown fragment is checked only after the
            // looper has run. If the condition never holds, the assertion below reports the class
            // that was shown instead.
            settle { host.childFragmentManager.primaryNavigationFragment?.javaClass == screen }
            val shown = host.childFragmentManager.primaryNavigationFragment!!
            assertEquals(screen, shown.javaClass)
            // isShown also needs every ancestor to be visible, so this catches a fragment that was
            // created but left hidden.
            assertTrue(shown.requireView().isShown)
        }
    }

    @Test
    fun grantedLocationPermissionStartsLocationUpdates() {
        val app = RuntimeEnvironment.getApplication()
        // Both are set before the activity is built, because onCreate acts on them at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No permission was requested, so the granted branch of requestLocation was taken.
        assertNull(shadowOf(activity).lastRequestedPermission)
        // An active observer on locationData shows that observeLocation ran.
        assertTrue(ViewModelProvider(activity).get(LocationViewModel::class.java).locationData.hasActiveObservers())
    }

    @Test
    fun refusedLocationPermissionOffersTheAppsPermissionSettings() {
        // Nothing is granted, so onCreate launches the request for fine and coarse location.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Flagged only after the launch, so requestLocation took its launch branch. The result
        // callback then sees the flag and stores it in CurrentLocationViewModel.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // Reports every requested permission as denied, which reaches the callback registered with
        // registerForActivityResult.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The weather screen reads the stored flag and is expected to show the dialog.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.weatherFragment
        settle { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Location permission needs to be granted to access this feature", shadowOf(dialog).title)
        // The positive button should open the app's details page in system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { !dialog.isShowing }
        val settings = shadowOf(activity.application).nextStartedActivity
        // Action and data are compared as one pair, so a failure shows both.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.jalviro.daily", settings.action to "${settings.data}")
    }
}
