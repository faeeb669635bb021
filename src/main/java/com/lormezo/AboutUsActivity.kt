/*
 * Shows an about-us screen that loads contact details from the API and turns each non-blank field
 * into a tappable row. onCreate binds every view, wires the toolbar's back arrow, then calls
 * fetchContactInfo. That method hides the content behind a progress bar, runs the request on the
 * IO dispatcher and switches to the main thread to update views. Each contact row (email, website,
 * WhatsApp, Facebook, Instagram) is shown with its divider only when its value is non-blank, and
 * tapping it launches an intent built from that value. A failed request or an unsuccessful
 * response hides the progress bar and shows a short toast.
 */
package com.lormezo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutUsActivity : AppCompatActivity() {

    private lateinit var toolbar: MaterialToolbar
    /**
     * The progress bar and content container are toggled as a pair. After a failed load or an
     * empty body, both end up hidden.
     */
    lateinit var progressBar: ProgressBar
    lateinit var contentLayout: LinearLayout

    // Layouts & Views for contacts
    lateinit var layoutEmail: LinearLayout
    lateinit var tvEmail: TextView
    lateinit var divEmail: View

    lateinit var layoutWebsite: LinearLayout
    lateinit var tvWebsite: TextView
    lateinit var divWebsite: View

    lateinit var layoutWhatsapp: LinearLayout
    lateinit var tvWhatsapp: TextView
    lateinit var divWhatsapp: View

    lateinit var layoutFacebook: LinearLayout
    lateinit var tvFacebook: TextView
    lateinit var divFacebook: View

    /**
     * Instagram has no divider view, so its block only toggles the row itself.
     */
    lateinit var layoutInstagram: LinearLayout
    lateinit var tvInstagram: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        // Bind views
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        contentLayout = findViewById(R.id.contentLayout)

        layoutEmail = findViewById(R.id.layoutEmail)
        tvEmail = findViewById(R.id.tvEmail)
        divEmail = findViewById(R.id.divEmail)

        layoutWebsite = findViewById(R.id.layoutWebsite)
        tvWebsite = findViewById(R.id.tvWebsite)
        divWebsite = findViewById(R.id.divWebsite)

        layoutWhatsapp = findViewById(R.id.layoutWhatsapp)
        tvWhatsapp = findViewById(R.id.tvWhatsapp)
        divWhatsapp = findViewById(R.id.divWhatsapp)

        layoutFacebook = findViewById(R.id.layoutFacebook)
        tvFacebook = findViewById(R.id.tvFacebook)
        divFacebook = findViewById(R.id.divFacebook)

        layoutInstagram = findViewById(R.id.layoutInstagram)
        tvInstagram = findViewById(R.id.tvInstagram)

        setSupportActionBar(toolbar)
        // The back arrow goes through the back dispatcher, so it behaves like the system back
        // action.
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Fetch Contact Info from API
        fetchContactInfo()
    }

    /**
     * The loading state is set first, so no rows show while the request runs. The coroutine lives
     * in lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    private fun fetchContactInfo() {
        progressBar.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE

        // The network call runs on the IO dispatcher; every view change below is moved back to the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apiService = ApiClient.getApiService(this@AboutUsActivity)
                val response = apiService.getAdminContactInfo()

                // Views may only be touched on the main thread, so the whole response is applied
                // inside this block.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        val contactInfo = response.body()
                        // A successful response with a null body leaves the content hidden and
                        // shows no toast.
                        if (contactInfo != null) {
                            contentLayout.visibility = View.VISIBLE

                            // Email
                            if (!contactInfo.email.isNullOrBlank()) {
                                // The row and its divider are shown together; a null or blank
                                // email leaves both in their layout state.
                                layoutEmail.visibility = View.VISIBLE
                                divEmail.visibility = View.VISIBLE
                                tvEmail.text = contactInfo.email
                                layoutEmail.setOnClickListener {
                                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse("mailto:${contactInfo.email}")
                                    }
                                    startActivity(Intent.createChooser(intent, "إرسال بريد"))
                                }
                            }

                            // Website
                            if (!contactInfo.website.isNullOrBlank()) {
                                layoutWebsite.visibility = View.VISIBLE
                                divWebsite.visibility = View.VISIBLE
                                tvWebsite.text = contactInfo.website
                                layoutWebsite.setOnClickListener {
                                    var web = contactInfo.website
                                    if (!web.startsWith("http://") && !web.startsWith("https://")) {
                                        web = "https://$web"
                                    }
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
                                }
                            }

                            // WhatsApp
                            if (!contactInfo.whatsapp.isNullOrBlank()) {
                                layoutWhatsapp.visibility = View.VISIBLE
                                divWhatsapp.visibility = View.VISIBLE
                                tvWhatsapp.text = contactInfo.whatsapp
                                layoutWhatsapp.setOnClickListener {
                                    val url = "https://api.whatsapp.com/send?phone=${contactInfo.whatsapp}"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                }
                            }

                            // Facebook
                            if (!contactInfo.facebook.isNullOrBlank()) {
                                layoutFacebook.visibility = View.VISIBLE
                                divFacebook.visibility = View.VISIBLE
                                tvFacebook.text = contactInfo.facebook
                                layoutFacebook.setOnClickListener {
                                    var fb = contactInfo.facebook
                                    if (!fb.startsWith("http://") && !fb.startsWith("https://")) {
                                        fb = "https://$fb"
                                    }
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fb)))
                                }
                            }

                            // Instagram
                            if (!contactInfo.instagram.isNullOrBlank()) {
                                layoutInstagram.visibility = View.VISIBLE
                                tvInstagram.text = contactInfo.instagram
                                layoutInstagram.setOnClickListener {
                                    var insta = contactInfo.instagram
                                    // Same scheme rule as the website and Facebook rows.
                                    if (!insta.startsWith("http://") && !insta.startsWith("https://")) {
                                        insta = "https://$insta"
                                    }
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(insta)))
                                }
                            }
                        }
                    } else {
                        // A non-2xx status keeps the content hidden and gives the user a short
                        // failure toast.
                        Toast.makeText(this@AboutUsActivity, "فشل في جلب البيانات", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // Any exception from building the client or running the request ends here. The
                // progress bar must still be hidden, and the toast shown on the main thread.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@AboutUsActivity, "خطأ في الاتصال", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
