package ls.co.ace.aceloyaltyapp.ui.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import ls.co.ace.aceloyaltyapp.databinding.ActivityPaymentWebViewBinding

/**
 * Shows the payment provider's page (the "url" extra, a payment's webLink) under a toolbar whose
 * back arrow closes it. Links that are not web pages, such as the app's own /paymentsuccess link,
 * are handed to the system and the page closes.
 */
class PaymentWebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPaymentWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.paymentWebView.settings.javaScriptEnabled = true
        binding.paymentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (request.url.scheme == "http" || request.url.scheme == "https") return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    finish()
                } catch (_: Exception) {
                }
                return true
            }
        }
        intent.getStringExtra("url")?.let { binding.paymentWebView.loadUrl(it) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
