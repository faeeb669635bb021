/*
 * Settings screen that links each switch and row in its layout to an action: switching app-wide
 * night mode, showing notification toasts, starting or stopping AppBackgroundService, asking to
 * lift battery optimization, and opening other activities or the system notification page. The
 * view binding lives in a nullable field that is set in onCreateView and cleared in onDestroyView,
 * so the listeners work only while the view exists. The battery status label is read in
 * onViewCreated and again in onResume, so it updates after the user comes back from a system
 * screen.
 */
package com.lormezo

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

import com.lormezo.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter's !! throws if
     * it is read outside that window.
     */
    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // إعداد مستمع تبديل الوضع الليلي
        binding.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // This sets night mode for the whole app, not only this screen.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        // إعداد مستمع مفتاح الإشعارات
        binding.switchNotifications.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // This switch only shows a toast; this code stores no setting and changes no
                // sound.
                Toast.makeText(requireContext(), "تم تفعيل نغمة الإشعارات", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "تم إيقاف نغمة الإشعارات", Toast.LENGTH_SHORT).show()
            }
        }

        // إضافة مستمع لمفتاح الخدمة في الخلفية
        binding.switchBackgroundService.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // تمكين الخدمة في الخلفية
                AppBackgroundService.startService(requireContext())
                Toast.makeText(requireContext(), "تم تفعيل التشغيل الدائم في الخلفية", Toast.LENGTH_SHORT).show()
            } else {
                // تعطيل الخدمة في الخلفية
                AppBackgroundService.stopService(requireContext())
                Toast.makeText(requireContext(), "تم إيقاف التشغيل الدائم في الخلفية", Toast.LENGTH_SHORT).show()
            }
        }

        // إعداد طلب تعطيل تحسينات البطارية
        binding.layoutBatteryOptimization.setOnClickListener {
            // The helper returns no result here, so the status label is refreshed in onResume once
            // the user returns.
            BatteryOptimizationHelper.requestIgnoreBatteryOptimizations(requireContext())
        }

        // إعداد زر عنّا
        binding.layoutAboutUs.setOnClickListener {
            val intent = Intent(requireContext(), AboutUsActivity::class.java)
            startActivity(intent)
        }

        // إعداد زر إدارة اشتراكات الإشعارات
        binding.layoutTopicNotifications.setOnClickListener {
            val intent = Intent(requireContext(), TopicNotificationsActivity::class.java)
            startActivity(intent)
        }

        // إعداد زر إعدادات نغمات الإشعارات
        binding.layoutNotificationSettings.setOnClickListener {
            // فتح إعدادات الإشعارات للتطبيق
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // This extra names the package whose notification page the system opens.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            startActivity(intent)
        }

        // تحديث حالة تحسينات البطارية
        updateBatteryStatus()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the label after the user returns from the battery settings screen.
        updateBatteryStatus()
    }

    private fun updateBatteryStatus() {
        // Skips the update when the fragment is detached, but it still reads binding, so it must
        // only run while the view exists.
        context?.let { ctx ->
            val isIgnoring = BatteryOptimizationHelper.isIgnoringBatteryOptimizations(ctx)
            binding.tvBatteryOptimizationStatus.text = if (isIgnoring) "غير مقيد" else "طلب الإلغاء"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view, for example while
        // on the back stack.
        _binding = null
    }
}
