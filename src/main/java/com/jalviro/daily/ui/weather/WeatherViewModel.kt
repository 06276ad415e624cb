/*
 * Turns a device location into three pieces of observable state: an address from the platform
 * geocoder, and a location forecast and a sunrise record from a weather web service. gotLocation
 * rounds the coordinates and starts three separate coroutines, so the three results can arrive in
 * any order. Both web requests go through getRequest, which adds a User-Agent header and enqueues
 * the call. It then posts the parsed Gson object, or null on a network failure, to the matching
 * LiveData. The service's base address is read from shared preferences on every request.
 */
package com.jalviro.daily.ui.weather

import android.app.Application
import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jalviro.daily.DEFAULT_LOCALE
import com.jalviro.daily.R
import com.jalviro.daily.location.LocationModel
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Sent as the User-Agent header on every request made by getRequest.
 */
private const val USER_AGENT = "Daily contact@mail.example"

class WeatherViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The application context is used for the geocoder, the preferences and string resources.
     */
    private val context = getApplication<Application>().applicationContext
    private val geoCoder = Geocoder(context, DEFAULT_LOCALE)

    /**
     * Public and mutable. latLonToAddress posts the first geocoder match here, or null when there
     * is no match or the lookup throws.
     */
    val address = MutableLiveData<Address?>()

    private val _locationForecast = MutableLiveData<LocationForecast?>()
    val locationForecast: LiveData<LocationForecast?> = _locationForecast

    private val _sunrise = MutableLiveData<Sunrise?>()
    val sunrise: LiveData<Sunrise?> = _sunrise

    /**
     * Rounds the coordinates to 4 decimals and loads the address, forecast
     * and sunrise for them on the IO dispatcher.
     */
    fun gotLocation(location: LocationModel) {
        val latitude = location.latitude
        val longitude = location.longitude
        val altitude = location.altitude

        // Four decimals are kept, so 59.913868 becomes 59.9139. The same rounded pair feeds all
        // three lookups.
        val roundedLatitude = BigDecimal(latitude)
            .setScale(4, RoundingMode.HALF_EVEN)
            .toDouble()
        val roundedLongitude = BigDecimal(longitude)
            .setScale(4, RoundingMode.HALF_EVEN)
            .toDouble()

        // Each lookup runs in its own coroutine on the IO dispatcher, so the address, forecast and
        // sunrise are posted independently of one another.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                latLonToAddress(roundedLatitude, roundedLongitude)
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getForecast(roundedLatitude, roundedLongitude, altitude)
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getSunrise(roundedLatitude, roundedLongitude)
            }
        }
    }

    private fun latLonToAddress(latitude: Double, longitude: Double) {
        try {
            val addresses = geoCoder.getFromLocation(latitude, longitude, 1)
            // A null list posts null. An empty list makes get(0) throw, and the catch below turns
            // that into null as well.
            address.postValue(addresses?.get(0))
        } catch (e: Exception) {
            address.postValue(null)
        }
    }

    private fun getForecast(latitude: Double, longitude: Double, altitude: Double) {
        // Altitude is sent as a whole number, so 12.6 becomes 13.
        val url = "${serviceAddress()}/weatherapi/locationforecast/2.0/compact.json?lat=$latitude" +
                "&lon=$longitude&altitude=${altitude.roundToInt()}"
        getRequest(url, true)
    }

    private fun getSunrise(latitude: Double, longitude: Double) {
        // The date and offset come from WeatherDateUtils, so the request asks for the current
        // local day.
        val url = "${serviceAddress()}/weatherapi/sunrise/3.0/sun?lat=$latitude&lon=$longitude" +
                "&date=${WeatherDateUtils.localDateToday()}&offset=${WeatherDateUtils.timeZoneOffset()}"
        getRequest(url, false)
    }

    // The weather service's address, from the default shared preferences.
    private fun serviceAddress() = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(context.getString(R.string.key_weather_address), "https://api.met.no")

    /**
     * isLocationForecast chooses both the LiveData that receives the result and the class Gson
     * parses the body into.
     */
    private fun getRequest(url: String, isLocationForecast: Boolean) {
        val request = Request.Builder().url(url).build()

        // The network interceptor sets the header on each outgoing request, replacing any
        // User-Agent value already present.
        OkHttpClient.Builder().addNetworkInterceptor { chain ->
            val requestWithUserAgent =
                chain.request().newBuilder().header("User-Agent", USER_AGENT).build()

            chain.proceed(requestWithUserAgent)
        }.build()
            .newCall(request)
            .enqueue(object : Callback {
                // Only failures to complete the call arrive here. The matching LiveData is set to
                // null so that observers see the failure.
                override fun onFailure(call: Call, e: IOException) {
                    if (isLocationForecast) {
                        _locationForecast.postValue(null)
                    } else {
                        _sunrise.postValue(null)
                    }
                }

                // Called for any HTTP status, including error responses, and the body is parsed as
                // it is. A missing body gives a null string, and Gson turns that into a null
                // result.
                override fun onResponse(call: Call, response: Response) {
                    val json = response.body?.string()
                    // LOWER_CASE_WITH_UNDERSCORES maps a field such as airTemperature to the JSON
                    // key air_temperature.
                    val gson = GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create()

                    if (isLocationForecast) {
                        val forecast: LocationForecast? = gson.fromJson(json, LocationForecast::class.java)
                        _locationForecast.postValue(forecast)
                    } else {
                        val sunrise: Sunrise? = gson.fromJson(json, Sunrise::class.java)
                        _sunrise.postValue(sunrise)
                    }
                }
            })
    }
}
