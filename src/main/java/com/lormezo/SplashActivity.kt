package com.lormezo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the splash screen, then routes to Main if logged in or Login otherwise.
 */
class SplashActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        sessionManager = SessionManager(this)

        // Login state is read when the delayed task runs on the main thread, not when the activity
        // is created.
        handler.postDelayed({
            if (sessionManager.isLoggedIn()) {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    // Clearing the task keeps the splash and any earlier screens off the back
                    // stack.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            } else {
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
            finish()
        }, 1200L)
    }

    override fun onDestroy() {
        // A splash left or destroyed during the delay starts no next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
