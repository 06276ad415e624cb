/*
 * Builds the settings screen from an XML resource and attaches behaviour to individual preferences
 * looked up by key: a dark theme switch, a notification list, and rows that open other activities.
 * All wiring happens once, in onCreatePreferences; the private helpers only build intents and
 * listeners for it. The contact email is assembled while the screen is created, so the device
 * details in its body are read then, not when the row is tapped.
 */
package com.jalviro.daily.preferences

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.jalviro.daily.R
import com.jalviro.daily.notifications.NotificationUtils
import java.time.ZoneId
import java.util.Locale

/**
 * This class is responsible for preference management
 */

@Suppress("Unused")
class PreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preference hierarchy must be inflated first, because findPreference only finds
        // preferences already in it and returns null otherwise.
        setPreferencesFromResource(R.xml.preferences, rootKey)
        val toggleDarkTheme = findPreference<SwitchPreferenceCompat>(context?.getString(R.string.key_dark_theme).toString())

        // Switch between dark and light night mode when the preference is toggled
        toggleDarkTheme?.setOnPreferenceChangeListener{ _, toggle ->
            if (toggle==true) {
                // setDefaultNightMode acts on the whole app, not only on this screen.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Returning true accepts the change so the switch stores its new value; false would
            // reject it and leave the switch as it was.
            true
        }

        // Set notification list entries
        val notification = NotificationUtils.notificationToCharArray()
        val notificationPref = findPreference<ListPreference>(context?.getString(R.string.key_default_notification).toString())
        // The same array fills both entries and entryValues, so the stored value is exactly the
        // label the user picked.
        notificationPref?.entries = notification
        notificationPref?.entryValues = notification

        // Shows the 3rd party licenses used
        val thirdParty = findPreference<Preference>("key_third_party")
        // Opens the list of open source licenses; returning true marks the click as handled.
        thirdParty?.setOnPreferenceClickListener {
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            true
        }

        val contact = findPreference<Preference>("key_contact")
        // Only attaches the click listener; the email intent is prepared right away inside the
        // helper.
        initContactButton(contact)

        val rate = findPreference<Preference>("key_rate")
        rate?.setOnPreferenceClickListener{
            openGooglePlay()
            true
        }


        // Add version here
        val version = findPreference<Preference>("key_version")
        // The summary is set in code each time the screen is created, overriding whatever the XML
        // gives.
        version?.summary = "Version 1.04"
    }

    // Start Google Play and navigate to this application's page
    private fun openGooglePlay() {
        val googlePlay = Intent(Intent.ACTION_VIEW)
        googlePlay.data = Uri.parse("https://play.google.com/store/apps/details?id=com.jalviro.daily")
        val packageName = "com.android.vending"
        // setPackage limits the intent to the store app, so the https link is not offered to
        // browsers.
        googlePlay.setPackage(packageName)
        startActivity(googlePlay)
    }

    // Allows user to email developer with details such as hardware specifications
    private fun initContactButton(contact: Preference?) {
        val email = "contact@daily-app.example"
        val uri = Uri.fromParts("mailto", email, null)
        // ACTION_SENDTO with a mailto URI matches only apps that handle mailto, which keeps
        // non-email apps out of the chooser.
        val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
        val message = composeHardwareInfoMessage()
        val subject = "Daily app"
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, message)

        contact?.setOnPreferenceClickListener{
            // createChooser shows the picker on every tap instead of using a remembered default
            // app.
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client: "))
            true
        }
    }

    // Hardware and app information placed in the contact email body
    private fun composeHardwareInfoMessage(): String {
        val manufacturer = "Manufacturer: ${Build.MANUFACTURER}"
        val brand = "Brand: ${Build.BRAND}"
        val model = "Model: ${Build.MODEL}"
        val version = "Android version: ${Build.VERSION.RELEASE}"
        val level = "API level: ${Build.VERSION.SDK_INT}"
        val locale = "Locale: ${Locale.getDefault()}"
        val timezone = "Time-zone: ${ZoneId.systemDefault()}"
        // Each detail is on its own line, and the trailing newlines leave empty lines after them
        // in the body.
        return "App version: 1.04\n$manufacturer\n$brand\n$model\n$version\n$level\n$locale\n$timezone\n\n\n"
    }
}
