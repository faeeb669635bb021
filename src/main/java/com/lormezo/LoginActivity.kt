/*
 * Runs the sign-in screen. If SessionManager already reports a session, it goes straight to
 * MainActivity. Otherwise it shows the form, checks the fields, asks for a reCAPTCHA token and
 * posts the credentials through ApiClient. The reCAPTCHA client is fetched asynchronously in
 * onCreate and kept in recaptchaClient, so a login made before that finishes, or after it fails,
 * sends a null token. A successful response saves the session, starts WebSocket notifications and
 * replaces the task with MainActivity.
 */
package com.lormezo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.LoginRequest
import com.lormezo.databinding.ActivityLoginBinding
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var sessionManager: SessionManager
    /**
     * Stays null until the getClient coroutine succeeds; attemptLogin reads it at click time and
     * treats null as having no token.
     */
    private var recaptchaClient: RecaptchaClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionManager = SessionManager(this)

        // Check if user is already logged in
        if (sessionManager.isLoggedIn()) {
            navigateToMain()
            // Returning before inflation leaves binding uninitialized, but no click listeners
            // exist yet to read it, and navigateToMain has already finished the activity.
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener {
            attemptLogin()
        }

        // طلب عرض تجريبي
        binding.tvRequestDemo.setOnClickListener {
            startActivity(Intent(this, RequestDemoActivity::class.java))
        }

        // Initialize reCAPTCHA client
        lifecycleScope.launch {
            val result = Recaptcha.getClient(
                application, 
                "YOUR_RECAPTCHA_SITE_KEY"
            )
            result.onSuccess {
                recaptchaClient = it
            }
            // A failure is only logged and shown to the user; recaptchaClient stays null and login
            // still proceeds without a token.
            result.onFailure {
                Log.e("RecaptchaInit", "Recaptcha init failed", it)
                Toast.makeText(this@LoginActivity, "فشل تهيئة التحقق الأمني: ${it.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun attemptLogin() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()

        // Clears errors left by a previous attempt so only the current failures are shown.
        binding.tilUsername.error = null
        binding.tilPassword.error = null

        // Both validators run even when the first one fails, so each field can show its own error
        // in a single pass.
        var isValid = true

        if (!AuthValidator.isValidUsername(username)) {
            binding.tilUsername.error = getString(R.string.error_empty_username)
            isValid = false
        }

        if (!AuthValidator.isValidPassword(password)) {
            binding.tilPassword.error = getString(R.string.error_empty_password)
            isValid = false
        }

        if (isValid) {
            lifecycleScope.launch {
                try {
                    // Disabling the button blocks a second concurrent request while this coroutine
                    // runs; the finally block re-enables it on every exit path.
                    binding.btnLogin.isEnabled = false
                    
                    // Execute RecaptchaAction
                    var recaptchaToken: String? = null
                    
                    if (recaptchaClient == null) {
                        Log.w("LoginRecaptcha", "recaptchaClient is null, proceeding without token")
                    } else {
                        try {
                            // A failed Result and a thrown exception both leave recaptchaToken
                            // null, and the login request goes ahead either way.
                            val tokenResult = recaptchaClient!!.execute(RecaptchaAction.LOGIN)
                            if (tokenResult.isSuccess) {
                                recaptchaToken = tokenResult.getOrNull()
                                Log.d("LoginRecaptcha", "Token generated successfully")
                            } else {
                                Log.e("LoginRecaptcha", "Token generation failed: ${tokenResult.exceptionOrNull()}")
                            }
                        } catch (e: Exception) {
                            Log.e("LoginRecaptcha", "Exception during recaptcha execution", e)
                        }
                    }

                    // Login API call
                    val response = ApiClient.getApiService(this@LoginActivity).login(
                        LoginRequest(username, password, recaptchaToken)
                    )

                    // Checking body() for null before using !! means a successful status with an
                    // empty body falls through to the error branch.
                    if (response.isSuccessful && response.body() != null) {
                        val token = response.body()!!.token
                        // The session is stored under the trimmed username that passed validation,
                        // paired with the server's token.
                        sessionManager.saveSession(username, token)
                        
                        // Connect WebSocket notifications after successful login
                        NotificationHelper.connectWebSocketNotifications(this@LoginActivity)
                        
                        Toast.makeText(this@LoginActivity, getString(R.string.welcome_user, username), Toast.LENGTH_SHORT).show()
                        navigateToMain()
                    } else {
                        // string() consumes the error body, so it is read once here and reused for
                        // both the log and the toast.
                        val errorBody = response.errorBody()?.string()
                        Log.e("LoginError", "Code: ${response.code()}, Error: $errorBody")
                        
                        // A non-blank server body is shown with a prefix; a missing or blank one
                        // falls back to the generic invalid-credentials message.
                        val displayError = if (!errorBody.isNullOrBlank()) {
                            "خطأ: $errorBody"
                        } else {
                            getString(R.string.error_invalid_credentials)
                        }
                        
                        Toast.makeText(this@LoginActivity, displayError, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Any exception in the block, including a failure of the login call, ends in
                    // the same connectivity message.
                    Toast.makeText(this@LoginActivity, "عذراً، تعذر الاتصال بالسيرفر. يرجى التحقق من الشبكة.", Toast.LENGTH_LONG).show()
                } finally {
                    binding.btnLogin.isEnabled = true
                }
            }
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK wipes the back stack, so pressing Back in MainActivity
        // cannot return here; finish() also closes this instance.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
