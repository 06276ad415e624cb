package com.jalviro.daily.ui.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.jalviro.daily.R
import com.jalviro.daily.databinding.FragmentWebViewBinding

/**
 * Shows the website whose URL WebsiteAdapter passes under R.string.bundle_website_key.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebViewBinding.inflate(inflater, container, false)

        // A plain WebViewClient keeps followed links inside this view instead of opening a browser.
        binding.webView.webViewClient = WebViewClient()

        arguments?.getString(getString(R.string.bundle_website_key))?.let { binding.webView.loadUrl(it) }

        return binding.root
    }
}
