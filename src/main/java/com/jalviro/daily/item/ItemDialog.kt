package com.jalviro.daily.item

// A key for keeping the date in the preference manager.
private const val PREFERENCE_DATE = "pref_date"
