/*
 * Shows the current weather, an address line, sunrise and sunset times and a horizontal forecast
 * list for the device location, driven by LiveData from two activity-scoped view models. Each
 * location from CurrentLocationViewModel is passed to WeatherViewModel.gotLocation, and the
 * observed address, locationForecast and sunrise values fill the views. The forecast and sunrise
 * observers each set a ready flag and call showWeather, which replaces the progress bar with the
 * content only after both have fired. The forecast timeseries is reshaped into hourly items up to
 * the first six-hour slot, then six-hour items that each hold up to six hourly details.
 */
package com.jalviro.daily.ui.weather

import android.app.AlertDialog
import android.content.Intent
import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalviro.daily.R
import com.jalviro.daily.location.CurrentLocationViewModel

class WeatherFragment : Fragment() {

    // Location
    private val currentLocationViewModel: CurrentLocationViewModel by activityViewModels()
    // Layout
    private lateinit var progressBar: ProgressBar
    private lateinit var weatherConstraintLayout: ConstraintLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    // Recycler view
    private lateinit var recyclerViewForecast: RecyclerView
    private lateinit var forecastAdapter: ForecastAdapter
    // Set once the forecast and the sunrise data have arrived
    private var forecastReady: Boolean = false
    /**
     * Neither flag is reset in this class, so after the first load later emissions only stop the
     * refresh spinner.
     */
    private var sunriseReady: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Activity scoped, so this fragment shares the instance with the activity; it is a local
        // captured by the observer lambdas below.
        val weatherViewModel by activityViewModels<WeatherViewModel>()

        val view = inflater.inflate(R.layout.fragment_weather, container, false)

        progressBar = view.findViewById(R.id.progress_bar)
        weatherConstraintLayout = view.findViewById(R.id.weather_constraint_layout)
        // Setup swipe refresh layout
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_weather)
        // Kept off until showWeather enables it, so a pull cannot start before the first forecast
        // and sunrise have both arrived.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh reuses the last known location. The spinner is later cleared by showWeather
            // when the forecast or sunrise observer fires again; with no location nothing would
            // fire, so it is stopped here.
            val currentLocation = currentLocationViewModel.currentLocation.value
            if (currentLocation != null) {
                weatherViewModel.gotLocation(currentLocation)
            }
            else {
                swipeRefreshLayout.isRefreshing = false
            }
        }
        // Setup recycler view
        recyclerViewForecast = view.findViewById(R.id.recyclerviewForecast)
        // Must run after swipeRefreshLayout is assigned, because its scroll listener toggles it,
        // and before the forecast observer uses forecastAdapter.
        initRecyclerViewForecast()

        // Start observing location changes
        currentLocationViewModel.currentLocation.observe(viewLifecycleOwner, { location ->
            weatherViewModel.gotLocation(location)
        })

        // The dialog opens only for a true value; false is ignored.
        currentLocationViewModel.shouldShowRequestPermissionRationale.observe(viewLifecycleOwner, { shouldShowDialog ->
            if (shouldShowDialog) {
                showLocationPermissionAlertDialog()
            }
        })

        // Start observing address
        weatherViewModel.address.observe(viewLifecycleOwner, { address ->
            val imageViewLocation = view.findViewById<ImageView>(R.id.imageView_location)
            val textViewLocation = view.findViewById<TextView>(R.id.textView_location)

            if (address != null) {
                imageViewLocation.visibility = View.VISIBLE
                textViewLocation.apply {
                    visibility = View.VISIBLE
                    // Street name when the geocoder gives one, otherwise the first full address
                    // line.
                    text = address.thoroughfare ?: address.getAddressLine(0)
                }
            }
            else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when an address appears.
                imageViewLocation.visibility = View.INVISIBLE
                textViewLocation.visibility = View.INVISIBLE
            }
        })

        // Start observing forecast to display current weather
        weatherViewModel.locationForecast.observe(viewLifecycleOwner, { locationForecast ->
            if (locationForecast != null) {
                // Current conditions come only from the first timeseries entry; the same entry is
                // skipped by the hourly list in calculateForecastView.
                val textViewTemperature = view.findViewById<TextView>(R.id.textView_temperature)
                val imageViewWeatherIcon = view.findViewById<ImageView>(R.id.imageView_weatherIcon)
                val textViewPrecipitationAmount = view.findViewById<TextView>(R.id.textViewPrecipitationAmount)
                // Set temperature, icon and precipitation information
                val temperature = locationForecast.properties.timeseries[0].data.instant.details.airTemperature
                WeatherLayoutUtils.setTemperature(temperature, textViewTemperature, requireContext())

                val weatherSymbolCode = locationForecast.properties.timeseries[0].data.next_1_hours.summary.symbolCode
                WeatherLayoutUtils.setWeatherIcon(weatherSymbolCode, imageViewWeatherIcon, requireContext())

                val precipitationAmount = locationForecast.properties.timeseries[0].data.next_1_hours.details.precipitationAmount
                // Positive amounts are shown with their value, e.g. 0.4 gives "0.4 mm expected the
                // next hour"; zero or less shows the no-precipitation text.
                textViewPrecipitationAmount.text = if (precipitationAmount > 0) "$precipitationAmount mm expected the next hour" else "No precipitation expected the next hour"
                // Calculate and send forecast to RecyclerView
                forecastAdapter.setItems(calculateForecastView(locationForecast.properties.timeseries))
            }
            // Set even for a null forecast, so loading still ends and the layout appears once
            // sunrise has also fired.
            forecastReady = true
            showWeather()
        })

        // Start observing sunrise to display on the bottom
        weatherViewModel.sunrise.observe(viewLifecycleOwner, { sunrise ->
            if (sunrise != null) {
                val imageViewSunrise = view.findViewById<ImageView>(R.id.imageViewSunrise)
                val imageViewSunset = view.findViewById<ImageView>(R.id.imageViewSunset)
                imageViewSunrise.visibility = View.VISIBLE
                imageViewSunset.visibility = View.VISIBLE

                val sunriseInstantString = sunrise.properties.sunrise.time
                val sunsetInstantString = sunrise.properties.sunset.time
                // Set sunrise and sunset
                val textViewSunrise = view.findViewById<TextView>(R.id.textViewSunrise)
                val textViewSunset = view.findViewById<TextView>(R.id.textViewSunset)
                textViewSunrise.text = WeatherDateUtils.formatSunrise(sunriseInstantString)
                // Sunset is formatted through the same helper as sunrise.
                textViewSunset.text = WeatherDateUtils.formatSunrise(sunsetInstantString)
            }
            sunriseReady = true
            showWeather()
        })
        return view
    }

    private fun initRecyclerViewForecast() {
        // Horizontal, not reversed.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewForecast.layoutManager = layoutManager

        val items = mutableListOf<ForecastModel>()
        // Starts empty; setItems fills it when the forecast arrives.
        forecastAdapter = ForecastAdapter(items, requireContext(), requireActivity())
        recyclerViewForecast.adapter = forecastAdapter
        // Disable swipe refresh while the forecast list is being dragged
        recyclerViewForecast.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging the list turns pull-to-refresh off so a sideways drag cannot trigger
                // it; reaching idle turns it back on.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) swipeRefreshLayout.isEnabled = false
                if (newState == RecyclerView.SCROLL_STATE_IDLE) swipeRefreshLayout.isEnabled = true
            }
        })
    }

    private fun showWeather() {
        // Wait for both the forecast and the sunrise data before displaying them.
        if (forecastReady && sunriseReady) {
            // Show weather
            progressBar.visibility = View.GONE
            weatherConstraintLayout.visibility = View.VISIBLE
            swipeRefreshLayout.isEnabled = true
        }
        // Cleared on every call, even when only one of the two data sets has arrived.
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showLocationPermissionAlertDialog() {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("Location permission needs to be granted to access this feature")
            .setMessage("Do you want to open settings?")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                // Opens this app's settings page, where the location permission can be granted.
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().packageName, null))
                )
            }
            .setNegativeButton("No") { dialog, _ -> dialog.cancel() }

        val alert = alertDialog.create()
        alert.show()
    }

    // WEATHER FORECAST UTILITIES
    private fun calculateForecastView(timeSeries: List<TimeSery>): List<ForecastModel> {
        val forecastList = mutableListOf<ForecastModel>()
        // The slot strings are compared with instantToLocalHour output, so both must use the same
        // hour format.
        val sixHourSlots: List<String> = WeatherDateUtils.sixHoursSlots()

        // Find the first entry that falls on a six-hour slot
        val pairSixHourSlot: Pair<Int, Int> = getSixHourSlotsIndex(timeSeries, sixHourSlots)
        // Position in sixHourSlots that the first matching entry has; the six-hour loop uses it as
        // the next slot to expect.
        var sixHourSlotsIndex: Int = pairSixHourSlot.first
        // Index of the first entry whose local hour is a six-hour slot.
        val timeSeriesIndex: Int = pairSixHourSlot.second

        // Hourly forecasts up to the first six-hour slot
        for (i in 1 until timeSeriesIndex) {
            // Hourly items cover entries 1 to timeSeriesIndex minus 1, e.g. an index of 4 gives
            // entries 1, 2 and 3. An index of 0 or 1 gives none.
            val hourlyForecastModel = ForecastModel(
                WeatherDateUtils.instantToLocalDate(timeSeries[i].time),
                WeatherDateUtils.instantToLocalHour(timeSeries[i].time),
                timeSeries[i].data.instant.details.airTemperature,
                timeSeries[i].data.next_1_hours.summary.symbolCode,
                timeSeries[i].data.next_1_hours.details.precipitationAmount,
                false,
                mutableListOf()
            )
            forecastList.add(hourlyForecastModel)
        }

        var previousItemDate = ""
        // Starts true, so the first date flips it to false; it then alternates per date, e.g.
        // dates A, A, B, C give false, false, true, false. Hourly items always pass false.
        var columnChange = true

        // next forecasts will be shown per six hours
        for (i in timeSeriesIndex until timeSeries.size) {
            // Entries whose local hour is not the expected slot are passed over; only the expected
            // slot, not any slot, is accepted.
            val correctSixHourTimeSlot = WeatherDateUtils.instantToLocalHour(timeSeries[i].time)
            // Check if the times match, and skip the ones that does not match!
            if (correctSixHourTimeSlot == sixHourSlots[sixHourSlotsIndex]) {
                // The first slot entry without six-hour data ends the list; nothing after it is
                // shown.
                if (timeSeries[i].data.next_6_hours == null) break

                val itemDate = WeatherDateUtils.instantToLocalDate(timeSeries[i].time)

                // Toggle the column flag whenever the date changes
                if (itemDate != previousItemDate) columnChange = !columnChange
                previousItemDate = itemDate
                val sixHourForecastModel = ForecastModel(
                    itemDate,
                    WeatherDateUtils.formatSixHourTime(sixHourSlots, sixHourSlotsIndex),
                    timeSeries[i].data.instant.details.airTemperature,
                    timeSeries[i].data.next_6_hours.summary.symbolCode,
                    timeSeries[i].data.next_6_hours.details.precipitationAmount,
                    columnChange,
                    getSixSimpleForecastModels(timeSeries, i)
                )
                forecastList.add(sixHourForecastModel)

                // Move on to the next six-hour slot
                sixHourSlotsIndex++
                if (sixHourSlotsIndex == sixHourSlots.size) {
                    // The slot position wraps, e.g. with four slots, position 3 is followed by 0,
                    // so the slots repeat day after day.
                    sixHourSlotsIndex = 0
                }
            }
        }
        return forecastList
    }

    private fun getSixHourSlotsIndex(
        timeSeries: List<TimeSery>,
        sixHourSlots: List<String>
    ): Pair<Int, Int> {
        // Entries are scanned in order, and each entry's local hour is tested against every slot;
        // the first hit returns its slot position and entry index together.
        for (i in timeSeries.indices) {
            var sixHourSlotsIndex = 0
            for (timeSlot in sixHourSlots) {
                val correctSixHourTimeSlot = WeatherDateUtils.instantToLocalHour(timeSeries[i].time)
                // Once we found a match, return the slot index and the time series index
                if (correctSixHourTimeSlot == timeSlot) {
                    return Pair(sixHourSlotsIndex, i)
                }
                sixHourSlotsIndex++
            }
        }
        // With no match, hourly items are skipped and the six-hour loop starts at entry 0,
        // expecting the first slot.
        return Pair(0, 0)
    }

    private fun getSixSimpleForecastModels(
        timeSeries: List<TimeSery>,
        timeSeriesIndex: Int
    ): List<SimpleForecastModel> {
        val simpleForecastModelList = mutableListOf<SimpleForecastModel>()
        // Takes at most six consecutive entries from timeSeriesIndex, e.g. starting two from the
        // end gives two.
        for (i in 0 until 6) {
            if ((timeSeriesIndex + i < timeSeries.size) && (timeSeries[timeSeriesIndex + i].data.next_1_hours != null)) {
                val simpleForecastModel = SimpleForecastModel(
                    WeatherDateUtils.instantToLocalHour(timeSeries[timeSeriesIndex + i].time),
                    timeSeries[timeSeriesIndex + i].data.instant.details.airTemperature,
                    timeSeries[timeSeriesIndex + i].data.next_1_hours.summary.symbolCode,
                    timeSeries[timeSeriesIndex + i].data.next_1_hours.details.precipitationAmount
                )
                simpleForecastModelList.add(simpleForecastModel)
            } else {
                // Stops at the end of the list or at the first entry lacking next_1_hours, so the
                // result can be shorter than six or empty.
                break
            }
        }
        return simpleForecastModelList
    }
}
