package com.lormezo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.api.parseUnreadNotificationsCount
import com.lormezo.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts a drawer and bottom navigation over one fragment container. It tracks the shown view in
 * currentTabId and refreshes the unread notification badge on resume and on each live
 * notification.
 */
class MainActivity : BaseActivity(), WebSocketNotificationManager.NotificationReceivedListener {

    private lateinit var binding: ActivityMainBinding
    private var currentTabId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        applyTopWindowInsets(binding.toolbar)

        setupToolbar()
        setupNavigationDrawer()
        setupBottomNavigation()
        setupNotifications()
        setupBackPressedHandler()

        // Only on first creation. On recreation the fragment manager restores the fragment that
        // was showing, so only the tracked view and its title are restored here.
        if (savedInstanceState == null) {
            val navTargetId = intent.getIntExtra(EXTRA_NAV_TARGET, R.id.nav_chats)
            navigateToNavTarget(navTargetId)
        } else {
            currentTabId = savedInstanceState.getInt(STATE_TAB_ID, -1)
            binding.toolbar.title = savedInstanceState.getCharSequence(STATE_TITLE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB_ID, currentTabId)
        outState.putCharSequence(STATE_TITLE, binding.toolbar.title)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later calls to getIntent see these extras.
        setIntent(intent)
        navigateToNavTarget(intent.getIntExtra(EXTRA_NAV_TARGET, R.id.nav_chats))
    }

    /**
     * Any unknown or missing target falls back to the chats view.
     */
    private fun navigateToNavTarget(navTargetId: Int) {
        when (navTargetId) {
            R.id.nav_prompts -> loadPromptsView()
            R.id.nav_skip_ids -> loadSkipIdsView()
            R.id.nav_workflows -> loadWorkflowsView()
            R.id.nav_plan -> loadPlanView()
            R.id.nav_payment_requests -> loadPaymentRequestsView()
            R.id.nav_profile -> loadProfileView()
            R.id.nav_settings -> loadSettingsView()
            R.id.nav_notifications -> loadNotificationsView()
            else -> loadChatsView()
        }
    }

    private fun setupBackPressedHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    return
                }
                if (currentTabId != R.id.navigation_chats) {
                    loadChatsView()
                    return
                }
                // On the chats tab: let the default back handling finish the activity
                isEnabled = false
                // The callback is disabled just above, so this second dispatch skips it and
                // reaches the default handling that finishes the activity. While enabled, it would
                // be called again. It is enabled again afterwards for a system that only moves the
                // task to the background.
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    private fun setupNotifications() {
        // Any failure here is logged and the activity still starts. Permission, live connection
        // and background service setup are all skipped after the first call that throws.
        try {
            NotificationHelper.requestNotificationPermission(this)
            NotificationHelper.connectWebSocketNotifications(this)
            AppBackgroundService.startService(this)
        } catch (e: Throwable) {
            Log.e("MainActivity", "Error setting up notifications: ${e.message}")
        }
    }

    private fun setupToolbar() {
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.app_name,
            R.string.app_name
        )
        binding.drawerLayout.addDrawerListener(toggle)
        // Called after the listener is added so the drawer icon matches the current drawer state.
        toggle.syncState()
        toggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.white)
        // The navigation button toggles the drawer directly either way.
        binding.toolbar.setNavigationOnClickListener {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
        }

        val searchItem = binding.toolbar.menu.findItem(R.id.action_search)
        val searchView = searchItem?.actionView as? SearchView
        searchView?.queryHint = getString(R.string.search_hint)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                performSearchInCurrentFragment(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                performSearchInCurrentFragment(newText)
                return true
            }
        })
    }

    /**
     * Called on every keystroke as well as on submit. Fragments not listed here ignore the query.
     */
    private fun performSearchInCurrentFragment(query: String?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        when (fragment) {
            is ChatsFragment -> fragment.performSearch(query)
            is PromptsFragment -> fragment.performSearch(query)
            is SkipIdsFragment -> fragment.performSearch(query)
            is WorkflowsFragment -> fragment.performSearch(query)
            is NotificationsFragment -> fragment.performSearch(query)
        }
    }

    private fun setupNavigationDrawer() {
        val headerView = binding.navView.getHeaderView(0)
        val tvUsername = headerView.findViewById<TextView>(R.id.tvNavHeaderUsername)
        val username = sessionManager.getUsername()
        // An empty stored username falls back to the app name in the drawer header.
        if (username.isNotEmpty()) {
            tvUsername.text = username
        } else {
            tvUsername.text = getString(R.string.app_name)
        }

        // Every handled item closes the drawer before switching views. Unknown items return false
        // and are not shown as selected.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_chats -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadChatsView()
                    true
                }
                R.id.nav_prompts -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadPromptsView()
                    true
                }
                R.id.nav_skip_ids -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadSkipIdsView()
                    true
                }
                R.id.nav_workflows -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadWorkflowsView()
                    true
                }
                R.id.nav_plan -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadPlanView()
                    true
                }
                R.id.nav_payment_requests -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadPaymentRequestsView()
                    true
                }
                R.id.nav_profile -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadProfileView()
                    true
                }
                R.id.nav_settings -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadSettingsView()
                    true
                }
                R.id.nav_notifications -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    loadNotificationsView()
                    true
                }
                R.id.nav_logout -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    logoutUser()
                    true
                }
                else -> false
            }
        }
    }

    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (item.itemId == currentTabId) {
                return@setOnItemSelectedListener true
            }
            when (item.itemId) {
                R.id.navigation_chats -> {
                    loadChatsView()
                    true
                }
                R.id.navigation_prompts -> {
                    loadPromptsView()
                    true
                }
                else -> false
            }
        }
    }

    private fun loadChatsView() {
        if (currentTabId == R.id.navigation_chats) return
        // This must be set before the bottom navigation is changed below. That change fires the
        // bottom navigation listener, which calls back into this method, and the guard above then
        // stops a second fragment replace.
        currentTabId = R.id.navigation_chats
        if (binding.bottomNavigation.selectedItemId != R.id.navigation_chats) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_chats
        }
        binding.navView.setCheckedItem(R.id.nav_chats)
        replaceFragment(ChatsFragment(), getString(R.string.app_name))
    }

    private fun loadPromptsView() {
        if (currentTabId == R.id.navigation_prompts) return
        currentTabId = R.id.navigation_prompts
        if (binding.bottomNavigation.selectedItemId != R.id.navigation_prompts) {
            binding.bottomNavigation.selectedItemId = R.id.navigation_prompts
        }
        binding.navView.setCheckedItem(R.id.nav_prompts)
        replaceFragment(PromptsFragment(), getString(R.string.prompts_title))
    }

    private fun loadSkipIdsView() {
        // Drawer-only views leave the bottom navigation selection as it was. They are tracked in
        // currentTabId, so tapping either bottom tab afterwards still loads it.
        if (currentTabId == R.id.nav_skip_ids) return
        currentTabId = R.id.nav_skip_ids
        binding.navView.setCheckedItem(R.id.nav_skip_ids)
        replaceFragment(SkipIdsFragment(), getString(R.string.skip_ids_title))
    }

    private fun loadWorkflowsView() {
        if (currentTabId == R.id.nav_workflows) return
        currentTabId = R.id.nav_workflows
        binding.navView.setCheckedItem(R.id.nav_workflows)
        replaceFragment(WorkflowsFragment(), getString(R.string.workflows_title))
    }

    private fun loadPlanView() {
        if (currentTabId == R.id.nav_plan) return
        currentTabId = R.id.nav_plan
        binding.navView.setCheckedItem(R.id.nav_plan)
        replaceFragment(PlanFragment(), getString(R.string.plan_title))
    }

    private fun loadPaymentRequestsView() {
        if (currentTabId == R.id.nav_payment_requests) return
        currentTabId = R.id.nav_payment_requests
        binding.navView.setCheckedItem(R.id.nav_payment_requests)
        replaceFragment(PaymentRequestsFragment(), getString(R.string.payment_requests_title))
    }

    private fun loadProfileView() {
        if (currentTabId == R.id.nav_profile) return
        currentTabId = R.id.nav_profile
        binding.navView.setCheckedItem(R.id.nav_profile)
        replaceFragment(ProfileFragment(), getString(R.string.nav_profile))
    }

    private fun loadSettingsView() {
        if (currentTabId == R.id.nav_settings) return
        currentTabId = R.id.nav_settings
        binding.navView.setCheckedItem(R.id.nav_settings)
        replaceFragment(SettingsFragment(), getString(R.string.nav_settings))
    }

    private fun loadNotificationsView() {
        if (currentTabId == R.id.nav_notifications) return
        currentTabId = R.id.nav_notifications
        binding.navView.setCheckedItem(R.id.nav_notifications)
        replaceFragment(NotificationsFragment(), getString(R.string.notifications_title))
    }

    private fun replaceFragment(fragment: Fragment, title: String) {
        // The title changes at once, while the fragment replace is committed asynchronously.
        binding.toolbar.title = title
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onStart() {
        super.onStart()
        // Live notifications are only listened for between onStart and onStop. The fetch in
        // onResume picks up any count change missed while stopped.
        WebSocketNotificationManager.getInstance(this).addListener(this)
    }

    override fun onStop() {
        super.onStop()
        WebSocketNotificationManager.getInstance(this).removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        fetchUnreadNotificationsCount()
    }

    override fun onNotificationReceived() {
        fetchUnreadNotificationsCount()
    }

    fun fetchUnreadNotificationsCount() {
        // The request runs on the IO dispatcher and only the badge update switches to Main.
        // lifecycleScope cancels the work when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val apiService = ApiClient.getApiService(applicationContext)
                val response = apiService.getUnreadNotificationsCount()
                // A failed or empty response leaves the badge as it was. Exceptions are only
                // logged.
                if (response.isSuccessful && response.body() != null) {
                    val count = parseUnreadNotificationsCount(response.body()!!)
                    withContext(Dispatchers.Main) {
                        updateNotificationBadge(count)
                    }
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Error fetching unread notification count: ${e.message}")
            }
        }
    }

    private fun updateNotificationBadge(count: Int) {
        // Zero or any negative count shows the plain menu icon.
        val iconRes = if (count > 0) R.drawable.ic_menu_badge else R.drawable.ic_menu
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, iconRes)

        val menu = binding.navView.menu
        val menuItem = menu.findItem(R.id.nav_notifications)
        if (menuItem != null) {
            if (count > 0) {
                // Passing the parent with attach set to false lets the badge take layout params
                // from the view without being added to it. The menu item then hosts it as its
                // action view.
                val badgeView = LayoutInflater.from(this).inflate(
                    R.layout.menu_badge_counter,
                    binding.navView,
                    false
                ) as TextView
                // For example, 42 shows "42", 99 shows "99", and 150 shows "99+".
                badgeView.text = if (count > 99) "99+" else count.toString()
                menuItem.actionView = badgeView
            } else {
                menuItem.actionView = null
            }
        }
    }

    companion object {
        const val EXTRA_NAV_TARGET = "extra_nav_target"
        private const val STATE_TAB_ID = "current_tab_id"
        private const val STATE_TITLE = "toolbar_title"
    }
}
