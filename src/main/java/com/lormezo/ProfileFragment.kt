package com.lormezo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lormezo.api.ApiClient
import com.lormezo.databinding.FragmentProfileBinding
import kotlinx.coroutines.launch

/**
 * The logged-in user's profile: the username from the session, and deleting the account.
 */
class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvProfileUsername.text = SessionManager(requireContext()).getUsername()
        binding.tvProfileStatus.text = getString(R.string.user_status_default)
        binding.btnDeleteAccount.setOnClickListener { confirmDeleteAccount() }
    }

    private fun confirmDeleteAccount() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_confirm_title)
            .setMessage(R.string.delete_account_confirm_message)
            .setPositiveButton(R.string.delete) { _, _ -> deleteAccount() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun deleteAccount() {
        binding.pbProfileLoading.visibility = View.VISIBLE
        binding.btnDeleteAccount.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            val deleted = try {
                ApiClient.getApiService(requireContext()).deleteAccount().isSuccessful
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting account: ${e.message}")
                false
            }
            if (deleted) {
                Toast.makeText(requireContext(), R.string.account_deleted, Toast.LENGTH_LONG).show()
                // The session ends as on log out: sockets closed, service stopped, Login alone.
                (requireActivity() as BaseActivity).logoutUser()
                return@launch
            }
            _binding?.let {
                it.pbProfileLoading.visibility = View.GONE
                it.btnDeleteAccount.isEnabled = true
            }
            Toast.makeText(requireContext(), R.string.delete_account_failed, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val TAG = "ProfileFragment"
    }
}
