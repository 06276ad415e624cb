package com.jalviro.daily.ui.browser

import android.util.Patterns
import android.webkit.URLUtil

class BrowserUtils {

    companion object {

        /**
         * True for a full http or https web address, e.g. "https://example.com". The scheme is
         * required because both the preview fetch and the WebView need it.
         */
        fun validUrl(url: String): Boolean =
            URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches()
    }
}
