// Stand-in for Google Play services' oss-licenses OssLicensesMenuActivity: lists the app's
// third-party libraries and their licences, one "library - licence" line each, read from the
// class-path file third_party_licenses.txt beside this class.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Third-party licences"
        val libraries = javaClass.getResourceAsStream("third_party_licenses.txt")!!
            .bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, libraries)
        setContentView(listView)
    }
}
