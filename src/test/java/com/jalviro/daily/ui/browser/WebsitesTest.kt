/*
 * Tests the saved-websites screen against a loopback HTTP server, so link previews are fetched for
 * real. The server serves a page carrying og:site_name, og:description and og:image tags, plus a
 * PNG. The test first seeds one entry straight into the shared preferences that hold the list as
 * JSON. It then walks the add dialog through rejecting bad text, pasting a URL from the clipboard,
 * saving a fetched preview and failing on a closed port. It ends by swiping a row away and tapping
 * the remaining row to load it in the WebView screen. After each change it checks both the
 * RecyclerView and the stored JSON, which must move together. The finally block stops the server
 * however the test ends.
 */
package com.jalviro.daily.ui.browser

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.settle
import com.jalviro.daily.visibleTexts
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebsitesTest {

    @Test
    fun websitesScreenAddsValidatesSwipesAndOpens() {
        val app = RuntimeEnvironment.getApplication()
        // Raw bytes of a bundled drawable, served as the og:image, so the image loader gets real
        // PNG data to decode.
        val image = app.resources.openRawResource(R.drawable.clearsky_day).use { it.readBytes() }
        // Port 0 lets the system pick a free port, which is read back later from server.address.
        // The second 0 asks for the default backlog.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only "/image.png" gets the picture. Every other path gets the HTML, whose og:image
        // points back at this same server.
        server.createContext("/") { ex ->
            val (type, body) = if (ex.requestURI.path == "/image.png") "image/png" to image else "text/html" to
                ("<html><head><meta property='og:site_name' content='Local Site'>" +
                "<meta property='og:description' content='A page on loopback'>" +
                "<meta property='og:image' content='http://127.0.0.1:${server.address.port}/image.png'></head></html>").toByteArray()
            ex.responseHeaders.add("Content-Type", type)
            // The exact length is sent as the content length. Closing the body stream through use
            // then ends the exchange.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Binds a socket and closes it at once, so the port is very likely free. Connecting to it
        // later then fails, which gives the unreachable-address case.
        val closedPort = ServerSocket(0).use { it.localPort }
        try {
            // Android creates the manifest's providers at process start; Robolectric leaves that to the run.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
                // Class.forName returns an untyped class, hence the unchecked cast. create(it)
                // hands each provider its manifest info, as the system would at process start.
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val prefs = activity.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
            // The list is stored before the websites screen is opened, so the screen reads it when
            // it first loads. commit writes it at once rather than in the background.
            prefs.edit().putString("websites_preferences", Gson().toJson(listOf(
                RichLinkModel("https://stored.example/", "Stored Site", "", "", "", "", "Kept before")))).commit()
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.websiteListFragment
            settle { "Stored Site" in visibleTexts(activity) }
            assertTrue(visibleTexts(activity).containsAll(listOf("Stored Site", "Kept before")))
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

            // Idling the main looper after the click lets the dialog show before it is fetched as
            // the latest dialog, together with its URL field.
            fun openDialog(): Pair<AlertDialog, TextView> {
                activity.findViewById<View>(R.id.addItemBtn).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                return dialog to dialog.findViewById(R.id.inputWebsiteUrl)!!
            }

            // Invalid text: Save stays off, Done shows the toast.
            val (dialog, field) = openDialog()
            field.text = "not a url"
            assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            // Pressing Done on the keyboard with invalid text only shows a toast and leaves the
            // dialog open.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)

            // Paste button puts the clipboard's URL in the field; Save adds the fetched preview.
            val url = "http://127.0.0.1:${server.address.port}/page"
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("url", url))
            // The neutral button is the paste action. The dialog stays open after it.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            assertEquals(url, field.text.toString())
            assertTrue(dialog.isShowing)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Saving starts the preview fetch. The wait ends only when both the item count and the
            // fetched title show that the new row is in.
            settle { list.adapter!!.itemCount == 2 && "Local Site" in visibleTexts(activity) }
            assertTrue(visibleTexts(activity).containsAll(listOf("Stored Site", "Local Site", "A page on loopback")))
            // Picasso hands a decoded image on after a 200 ms batch delay, on Robolectric's clock.
            val looper = shadowOf(Looper.getMainLooper())
            // Child 1 is the new row, since the seeded entry is still first.
            val icon = list.getChildAt(1).findViewById<ImageView>(R.id.website_icon)
            // Each round moves Robolectric's clock 200 ms so Picasso releases its batch, then
            // sleeps 50 ms of real time so background decoding can progress. There are at most 50
            // rounds, i.e. 10 s of virtual and 2.5 s of real time.
            repeat(50) { if (icon.drawable == null) { looper.idleFor(Duration.ofMillis(200)); Thread.sleep(50) } }
            assertTrue(icon.drawable != null)
            val stored = prefs.getString("websites_preferences", "")!!
            // The stored JSON is the message, so a failure shows what was actually saved.
            assertTrue(stored, "Stored Site" in stored && "Local Site" in stored && url in stored)

            // An unreachable address adds nothing and says so.
            val (failing, failingField) = openDialog()
            failingField.text = "http://127.0.0.1:$closedPort/"
            failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle { ShadowToast.getTextOfLatestToast() == "Sorry, this website could not be added" }
            assertEquals("Sorry, this website could not be added", ShadowToast.getTextOfLatestToast())
            // Still 2, since the failed fetch must not add a row.
            assertEquals(2, list.adapter!!.itemCount)

            // Swiping the first row away deletes it, and the stored list follows.
            swipeLeft(list, list.getChildAt(0))
            // The first row is the seeded Stored Site. The clock advances in 200 ms steps while
            // both items remain, up to 20 steps (4 s of virtual time), so the swipe can finish
            // removing it.
            repeat(20) { if (list.adapter!!.itemCount == 2) looper.idleFor(Duration.ofMillis(200)) }
            assertEquals(1, list.adapter!!.itemCount)
            val after = prefs.getString("websites_preferences", "")!!
            assertTrue(after, "Stored Site" !in after && "Local Site" in after)

            // Tapping the remaining row opens its page in the WebView screen.
            settle { list.childCount == 1 }
            list.getChildAt(0).performClick()
            settle { activity.findViewById<WebView>(R.id.webView) != null }
            // ShadowWebView records the last URL passed to loadUrl, which must be the saved page's
            // address.
            assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        } finally {
            server.stop(0)
        }
    }

    /**
     * Fakes a leftward drag along the row's vertical middle. It presses at 90% of the list width,
     * moves to 80%, 50%, 20% and 5%, and lifts at 5%, for 85% of the width in travel.
     */
    private fun swipeLeft(list: RecyclerView, row: View) {
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        listOf(0.9f, 0.8f, 0.5f, 0.2f, 0.05f, 0.05f).forEachIndexed { i, f ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 5 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Every event shares the down time t, with event times 100 ms apart. They go to the
            // list so its touch handling sees the whole gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100L, action, list.width * f, y, 0))
        }
    }
}
