/*
 * Shows prompts from PromptRepository in a RecyclerView, or an empty-state text when a fetch
 * returns nothing. The adapter's callbacks send an item tap to a detail dialog, edit to the
 * add/edit dialog, and copy to the clipboard. Saving in the add/edit dialog writes through the
 * repository and then reloads the list. loadPrompts and performSearch share one job, so only the
 * newest fetch updates the views. Both need onViewCreated to have run first, because that is where
 * the repository is assigned.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.lormezo.databinding.DialogAddEditPromptBinding
import com.lormezo.databinding.DialogShowPromptBinding
import com.lormezo.databinding.FragmentPromptsBinding

import kotlinx.coroutines.launch

class PromptsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that span, so
     * coroutines check _binding before using it.
     */
    private var _binding: FragmentPromptsBinding? = null
    private val binding get() = _binding!!

    private lateinit var promptAdapter: PromptAdapter
    /**
     * Assigned in onViewCreated; calling performSearch or loadPrompts before then throws because
     * this is still uninitialized.
     */
    lateinit var repository: PromptRepository
    /**
     * Holds whichever fetch, load or search, was started last.
     */
    private var searchJob: kotlinx.coroutines.Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPromptsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        repository = PromptRepository(requireContext())
        setupRecyclerView()
        loadPrompts()
    }

    private fun setupRecyclerView() {
        // The adapter starts with no items and gets its list from updatePrompts once a fetch
        // returns.
        promptAdapter = PromptAdapter(
            emptyList(),
            onEditClicked = { prompt ->
                showAddEditPromptDialog(prompt)
            },
            onCopyClicked = { prompt ->
                copyPromptToClipboard(prompt)
            },
            onItemClicked = { prompt ->
                showPromptDetailDialog(prompt)
            }
        )
        binding.rvPrompts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = promptAdapter
        }
    }

    internal fun loadPrompts() {
        // Shares the search's job, so a later search or load cancels this one and vice versa.
        searchJob?.cancel()
        // Tied to the view's lifecycle, so the fetch is cancelled when the view is destroyed.
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            val items = repository.fetchPromptsFromApi()

            // The fetch suspends, and the view may be gone by the time it returns; stop before
            // touching binding.
            if (_binding == null) return@launch
         
            // On an empty result the adapter is not updated, so it keeps its old items, but they
            // stay hidden behind the empty-state text.
            if (items.isEmpty()) {
                binding.rvPrompts.visibility = View.GONE
                binding.tvEmptyPrompts.visibility = View.VISIBLE
            } else {
                binding.rvPrompts.visibility = View.VISIBLE
                binding.tvEmptyPrompts.visibility = View.GONE
                promptAdapter.updatePrompts(items)
            }
        }
    }

    /**
     * A null promptToEdit means add mode: the title is set for adding and the text field starts
     * blank.
     */
    private fun showAddEditPromptDialog(promptToEdit: Prompt?) {
        val dialogBinding = DialogAddEditPromptBinding.inflate(layoutInflater)
        
        if (promptToEdit != null) {
            dialogBinding.tvDialogTitle.setText(R.string.edit_prompt)
            dialogBinding.etPromptContent.setText(promptToEdit.content)
        } else {
            dialogBinding.tvDialogTitle.setText(R.string.add_prompt)
        }

        dialogBinding.etPromptContent.movementMethod = android.text.method.ScrollingMovementMethod.getInstance()
        // While a finger is down, the parent is asked not to intercept, so the text field scrolls
        // itself. On ACTION_UP that is released and a click is reported. Returning false still
        // lets the EditText handle the event.
        dialogBinding.etPromptContent.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK removes the pointer-index bits, so the comparison matches the plain
            // action code.
            if ((event.action and android.view.MotionEvent.ACTION_MASK) == android.view.MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
                v.performClick()
            }
            false
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save) { dialogInterface, _ ->
                val title = promptToEdit?.title ?: ""
                val description = promptToEdit?.description ?: ""
                // Trimmed, so content made only of whitespace counts as empty and is rejected
                // below.
                val content = dialogBinding.etPromptContent.text.toString().trim()

                if (content.isEmpty()) {
                    Toast.makeText(requireContext(), "يرجى إدخال محتوى المطالبة", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                // After the write finishes, loadPrompts refreshes the list and cancels any search
                // still running.
                viewLifecycleOwner.lifecycleScope.launch {
                    if (promptToEdit != null) {
                        repository.updatePrompt(promptToEdit.id, title, description, content)
                    } else {
                        repository.addPrompt(title, description, content)
                    }

                    Toast.makeText(requireContext(), getString(R.string.prompt_saved), Toast.LENGTH_SHORT).show()
                    loadPrompts()
                    dialogInterface.dismiss()
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        dialog.show()

        // Window settings are applied after show(), once the dialog's window is set up.
        val window = dialog.window
        if (window != null) {
            window.setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setBackgroundDrawableResource(android.R.color.white)
            // The dialog resizes when the keyboard opens, so the text field stays visible.
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    private fun showPromptDetailDialog(prompt: Prompt) {
        val dialogBinding = DialogShowPromptBinding.inflate(layoutInflater)

        dialogBinding.tvShowPromptTitle.text = prompt.title
        dialogBinding.tvShowPromptDescription.text = prompt.description
        dialogBinding.tvShowPromptContent.text = prompt.content
        dialogBinding.tvShowPromptDate.text = prompt.getFormattedDate()

        AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.edit) { d, _ ->
                d.dismiss()
                // The detail dialog is closed before the edit dialog opens for the same prompt.
                showAddEditPromptDialog(prompt)
            }
            .setNeutralButton(R.string.copy) { d, _ ->
                copyPromptToClipboard(prompt)
                d.dismiss()
            }
            .setNegativeButton(R.string.close) { d, _ ->
                d.dismiss()
            }
            .show()
    }

    private fun copyPromptToClipboard(prompt: Prompt) {
        val clipboard = requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the prompt's content is copied; the first argument is the clip's label.
        val clip = ClipData.newPlainText("Prompt Content", prompt.content)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), getString(R.string.prompt_copied), Toast.LENGTH_SHORT).show()
    }

    fun performSearch(query: String?) {
        searchJob?.cancel()
        // Blank input becomes null. For example, "  cats " becomes "cats", and "   " or null
        // becomes null.
        val normalized = query?.trim()?.takeIf { it.isNotEmpty() }
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            val items = repository.fetchPromptsFromApi(normalized)

            if (_binding == null) return@launch

            if (items.isEmpty()) {
                binding.rvPrompts.visibility = View.GONE
                binding.tvEmptyPrompts.visibility = View.VISIBLE
            } else {
                binding.rvPrompts.visibility = View.VISIBLE
                binding.tvEmptyPrompts.visibility = View.GONE
                promptAdapter.updatePrompts(items)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later coroutine results see null here and skip the UI update.
        _binding = null
    }
}
