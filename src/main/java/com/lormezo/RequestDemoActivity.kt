/*
 * Shows a demo-request form and, next to it, admin contact links fetched from the API when the
 * screen opens. onCreate inflates the view binding, wires the submit and back actions, then starts
 * fetchContactInfo. That method loads on the IO dispatcher and switches to Main for every view
 * change. Each non-blank contact field reveals its icon and gets a click handler that opens an
 * external intent. submitDemoRequest checks the two required fields, then sends a
 * CreateDemoRequest in a lifecycle-scoped coroutine.
 */
package com.lormezo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.CreateDemoRequest
import com.lormezo.databinding.ActivityRequestDemoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RequestDemoActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener or coroutine can read it; reading it earlier
     * throws.
     */
    private lateinit var binding: ActivityRequestDemoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSubmitRequest.setOnClickListener { submitDemoRequest() }
        binding.tvBackToLogin.setOnClickListener { finish() }

        fetchContactInfo()
    }

    private fun fetchContactInfo() {
        binding.progressBarContact.visibility = View.VISIBLE
        // The container stays hidden unless a successful response with a non-null body arrives; a
        // failed status, a null body or an exception leaves it GONE.
        binding.contactLayout.visibility = View.GONE

        // The network call runs off the main thread; every view update below switches back to Main
        // via withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apiService = ApiClient.getApiService(this@RequestDemoActivity)
                val response = apiService.getAdminContactInfo()
                
                withContext(Dispatchers.Main) {
                    binding.progressBarContact.visibility = View.GONE
                    if (response.isSuccessful) {
                        val contactInfo = response.body()
                        if (contactInfo != null) {
                            // Show the icons container
                            binding.contactLayout.visibility = View.VISIBLE

                            // An icon is made visible only when its field is non-blank; icons
                            // whose fields are null or blank keep whatever visibility the layout
                            // gives them.
                            if (!contactInfo.email.isNullOrBlank()) {
                                binding.iconEmail.visibility = View.VISIBLE
                                binding.iconEmail.setOnClickListener {
                                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                                        data = Uri.parse("mailto:${contactInfo.email}")
                                    }
                                    startActivity(Intent.createChooser(intent, "إرسال بريد"))
                                }
                            }

                            if (!contactInfo.website.isNullOrBlank()) {
                                binding.iconWebsite.visibility = View.VISIBLE
                                binding.iconWebsite.setOnClickListener {
                                    val url = contactInfo.website
                                    val finalUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
                                }
                            }

                            if (!contactInfo.whatsapp.isNullOrBlank()) {
                                binding.iconWhatsapp.visibility = View.VISIBLE
                                binding.iconWhatsapp.setOnClickListener {
                                    // The value goes into the phone query parameter exactly as the
                                    // server returned it.
                                    val url = "https://api.whatsapp.com/send?phone=${contactInfo.whatsapp}"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                }
                            }

                            if (!contactInfo.facebook.isNullOrBlank()) {
                                binding.iconFacebook.visibility = View.VISIBLE
                                binding.iconFacebook.setOnClickListener {
                                    val fbUrl = contactInfo.facebook
                                    // Same scheme rule as the website link, so a bare page path
                                    // still opens in a browser.
                                    val finalUrl = if (fbUrl.startsWith("http://") || fbUrl.startsWith("https://")) fbUrl else "https://$fbUrl"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
                                }
                            }

                            if (!contactInfo.instagram.isNullOrBlank()) {
                                binding.iconInstagram.visibility = View.VISIBLE
                                binding.iconInstagram.setOnClickListener {
                                    val instaUrl = contactInfo.instagram
                                    val finalUrl = if (instaUrl.startsWith("http://") || instaUrl.startsWith("https://")) instaUrl else "https://$instaUrl"
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the client or the call only hides the spinner; no message is
                // shown to the user.
                withContext(Dispatchers.Main) {
                    binding.progressBarContact.visibility = View.GONE
                }
            }
        }
    }

    private fun submitDemoRequest() {
        val fullName = binding.etFullName.text.toString().trim()
        val contactMethod = binding.etContactMethod.text.toString().trim()
        val suitableTime = binding.etSuitableTime.text.toString().trim()
        val notes = binding.etNotes.text.toString().trim()

        // Clears errors from a previous attempt before checking again, so both fields are
        // validated and can show errors together rather than stopping at the first.
        binding.tilFullName.error = null
        binding.tilContactMethod.error = null

        var isValid = true

        if (fullName.isEmpty()) {
            binding.tilFullName.error = getString(R.string.error_empty_full_name)
            isValid = false
        }

        if (contactMethod.isEmpty()) {
            binding.tilContactMethod.error = getString(R.string.error_empty_contact_method)
            isValid = false
        }

        if (isValid) {
            // Runs on the lifecycle scope's main dispatcher, so the views and toasts below are
            // updated directly.
            lifecycleScope.launch {
                try {
                    // Disabled while the request is in flight to block repeat submissions; the
                    // finally block re-enables it on every outcome.
                    binding.btnSubmitRequest.isEnabled = false
                    val apiService = ApiClient.getApiService(this@RequestDemoActivity)
                    // Optional fields are sent as null rather than as empty strings, e.g. a blank
                    // notes field becomes notes = null.
                    val request = CreateDemoRequest(fullName, contactMethod, suitableTime.ifEmpty { null }, notes.ifEmpty { null })
                    val response = apiService.createDemoRequest(request)

                    if (response.isSuccessful) {
                        Toast.makeText(this@RequestDemoActivity, getString(R.string.request_demo_success), Toast.LENGTH_LONG).show()
                        // Closes the form only after a successful status; a non-success status
                        // keeps the entered data for another try.
                        finish()
                    } else {
                        Toast.makeText(this@RequestDemoActivity, getString(R.string.request_demo_error), Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@RequestDemoActivity, getString(R.string.request_demo_error), Toast.LENGTH_LONG).show()
                } finally {
                    binding.btnSubmitRequest.isEnabled = true
                }
            }
        }
    }
}
