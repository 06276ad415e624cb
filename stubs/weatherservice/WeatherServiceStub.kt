// Stand-in for the Norwegian Meteorological Institute's weather API as the weather screen calls it:
// GET /weatherapi/locationforecast/2.0/compact.json?lat=&lon=&altitude= and
// GET /weatherapi/sunrise/3.0/sun?lat=&lon=&date=&offset=. A small HTTP server on 127.0.0.1 that
// works the forecast out from the place and the hour (a made-up but smooth model) and the sun
// times from the NOAA solar-position formulas, in the service's snake_case JSON shape.
package weatherservice

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.math.sign
import kotlin.math.sin

object WeatherServiceStub {
    private var server: HttpServer? = null

    /** One hour of weather at a place; [h] is hours since the epoch (UTC). */
    private class Hour(
        val h: Long, val temp: Double, val precip: Double, val cloud: Double, val humidity: Double,
        val pressure: Double, val windDir: Double, val windSpeed: Double, val fog: Boolean, val showers: Boolean,
        val thunder: Boolean
    )

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/weatherapi/locationforecast/2.0/compact.json") { respond(it, forecast(query(it))) }
        s.createContext("/weatherapi/sunrise/3.0/sun") { respond(it, sun(query(it))) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // Raw query, with '+' kept literal: the app sends the offset's '+' unencoded.
    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            key to URLDecoder.decode(value.replace("+", "%2B"), Charsets.UTF_8)
        }

    private fun respond(exchange: HttpExchange, json: String) {
        val body = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun f(x: Double) = String.format(Locale.ROOT, "%.1f", x)

    private fun forecast(q: Map<String, String>): String {
        val lat = q.getValue("lat").toDouble()
        val lon = q.getValue("lon").toDouble()
        val alt = q["altitude"]?.toDouble() ?: 0.0
        val h0 = System.currentTimeMillis() / 3_600_000
        // Hourly for 60 hours, then every six hours (00/06/12/18 UTC) up to 9 days ahead
        val hours = (h0..h0 + 60) + ((h0 + 66) / 6 * 6..h0 + 216 step 6)
        val series = hours.joinToString(",") { h ->
            val d = hour(lat, lon, alt, h)
            val next = listOfNotNull(
                if (h + 12 <= hours.last()) period("next_12_hours", lat, lon, alt, h, 12) else null,
                if (h <= h0 + 60) period("next_1_hours", lat, lon, alt, h, 1) else null,
                if (h + 6 <= hours.last()) period("next_6_hours", lat, lon, alt, h, 6) else null
            ).joinToString("") { ",$it" }
            """{"time":"${Instant.ofEpochSecond(h * 3600)}","data":{"instant":{"details":{""" +
                """"air_pressure_at_sea_level":${f(d.pressure)},"air_temperature":${f(d.temp)},""" +
                """"cloud_area_fraction":${f(d.cloud)},"relative_humidity":${f(d.humidity)},""" +
                """"wind_from_direction":${f(d.windDir)},"wind_speed":${f(d.windSpeed)}}}$next}}"""
        }
        val updated = Instant.ofEpochSecond(System.currentTimeMillis() / 1000 - 1200)
        return """{"type":"Feature","geometry":{"type":"Point","coordinates":[$lon,$lat,${alt.roundToLong()}]},""" +
            """"properties":{"meta":{"updated_at":"$updated"},"timeseries":[$series]}}"""
    }

    /** Summary of the [n] hours from [h]: the wettest hour's symbol (the middle one if all dry) and the total. */
    private fun period(name: String, lat: Double, lon: Double, alt: Double, h: Long, n: Int): String {
        val hs = (0 until n).map { hour(lat, lon, alt, h + it) }
        val peak = hs.maxByOrNull { it.precip }!!.takeIf { it.precip > 0 } ?: hs[n / 2]
        val details = if (n < 12) ""","details":{"precipitation_amount":${f(hs.sumOf { it.precip })}}""" else ""
        return """"$name":{"summary":{"symbol_code":"${symbolCode(peak, lat, lon)}"}$details}"""
    }

    private fun hour(lat: Double, lon: Double, alt: Double, h: Long): Hour {
        val dayOfYear = LocalDate.ofEpochDay(h / 24).dayOfYear
        val solarHour = ((h % 24) + lon / 15 + 24) % 24
        // +1 in the northern summer, -1 in the northern winter (and the other way round in the south)
        val season = cos(2 * PI * (dayOfYear - 200) / 365.25) * sign(lat)
        val temp = 28 - 0.4 * abs(lat) + 0.18 * abs(lat) * season - 0.0065 * alt +
            4 * sin(2 * PI * (solarHour - 9) / 24)
        // Weather systems passing over: smooth waves in time, shifted per place
        val w = 0.6 * sin(h / 19.0 + lat * 1.7) + 0.3 * sin(h / 7.3 + lon * 2.3) + 0.2 * sin(h / 3.1 + (lat + lon) * 5.1)
        val precip = (max(0.0, w - 0.5) * 35).roundToLong() / 10.0
        val cloud = ((w + 1) * 50).coerceIn(0.0, 100.0)
        // Fog on cold, overcast, dry mornings; showers and thunder (likelier when warm) on waves of their own
        return Hour(
            h, temp, precip, cloud, (60 + 18 * (w + 1)).coerceIn(0.0, 100.0), 1013 - 20 * w,
            (h * 7 + (lat + lon) * 10).mod(360.0), 2 + 3 * (sin(h / 11.0 + lon) + 1),
            precip == 0.0 && cloud >= 75 && temp < 10 && solarHour in 3.0..9.0, sin(h / 4.3 + lat * 2.9) > 0,
            sin(h / 5.0 + lon * 3.1) + temp / 40 > 0.95
        )
    }

    private fun symbolCode(d: Hour, lat: Double, lon: Double): String {
        val base = if (d.precip > 0) {
            val kind = if (d.temp <= 0) "snow" else if (d.temp <= 2) "sleet" else "rain"
            val size = if (d.precip < 0.5) "light" else if (d.precip >= 1.5) "heavy" else ""
            // The service spells light sleet/snow showers with thunder "lights..."
            (if (size == "light" && d.showers && d.thunder && kind != "rain") "lights" else size) + kind +
                (if (d.showers) "showers" else "") + (if (d.thunder) "andthunder" else "")
        } else if (d.fog) "fog"
        else if (d.cloud < 15) "clearsky" else if (d.cloud < 35) "fair" else if (d.cloud < 75) "partlycloudy" else "cloudy"
        if (base == "fog" || base == "cloudy" || (d.precip > 0 && !d.showers)) return base
        val time = d.h + 0.5
        val (decl, eqTime) = sunParams(LocalDate.ofEpochDay(d.h / 24), time % 24)
        val phi = Math.toRadians(lat)
        val hourAngle = Math.toRadians(((time % 24) * 60 + eqTime + 4 * lon) / 4 - 180)
        val elevation = Math.toDegrees(asin(sin(phi) * sin(decl) + cos(phi) * cos(decl) * cos(hourAngle)))
        val noonElevation = 90 - abs(lat - Math.toDegrees(decl))
        return base + if (elevation > 0) "_day" else if (noonElevation <= 0 && elevation > -6) "_polartwilight" else "_night"
    }

    /** NOAA fractional-year formulas: the sun's declination (radians) and the equation of time (minutes). */
    private fun sunParams(date: LocalDate, utcHour: Double): Pair<Double, Double> {
        val g = 2 * PI / 365 * (date.dayOfYear - 1 + (utcHour - 12) / 24)
        val eqTime = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g))
        val decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) +
            0.000907 * sin(2 * g) - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g)
        return Pair(decl, eqTime)
    }

    private fun sun(q: Map<String, String>): String {
        val lat = q.getValue("lat").toDouble()
        val lon = q.getValue("lon").toDouble()
        val date = q["date"]?.let { LocalDate.parse(it) } ?: LocalDate.now(ZoneOffset.UTC)
        // A '+' may arrive as a space
        val offset = ZoneOffset.of(q["offset"]?.replace(' ', '+') ?: "+00:00")
        val (decl, eqTime) = sunParams(date, 12 - lon / 15)
        val phi = Math.toRadians(lat)
        val cosHourAngle = cos(Math.toRadians(90.833)) / (cos(phi) * cos(decl)) - Math.tan(phi) * Math.tan(decl)
        // Polar night gives sunrise = sunset = solar noon; polar day (360) is clamped to the whole local day below
        val hourAngle = if (cosHourAngle < -1) 360.0 else Math.toDegrees(acos(min(cosHourAngle, 1.0)))
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx", Locale.ROOT)
        fun local(utcMinutes: Double): String {
            val minutes = (utcMinutes + offset.totalSeconds / 60).coerceIn(0.0, 1439.0)
            return OffsetDateTime.of(date.atStartOfDay().plusMinutes(floor(minutes + 0.5).toLong()), offset).format(format)
        }
        val rise = local(720 - 4 * (lon + hourAngle) - eqTime)
        val set = local(720 - 4 * (lon - hourAngle) - eqTime)
        return """{"type":"Feature","geometry":{"type":"Point","coordinates":[$lon,$lat]},""" +
            """"properties":{"body":"Sun","sunrise":{"time":"$rise"},"sunset":{"time":"$set"}}}"""
    }
}
