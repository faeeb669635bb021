/*
 * Lists prompts from PromptRepository in a RecyclerView and offers dialogs to add, edit, view and
 * copy a single prompt. onCreate creates the binding and the repository before setupRecyclerView
 * and loadPrompts, because both of those rely on them. The adapter callbacks send taps to the edit
 * dialog, the clipboard copy or the detail dialog, and the detail dialog can open the edit dialog
 * or copy in turn. Each save runs in a lifecycleScope coroutine that writes through the repository
 * and then calls loadPrompts again, so the list is refreshed from the repository rather than
 * changed locally.
 */
package com.lormezo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormezo.databinding.ActivityPromptsBinding
import com.lormezo.databinding.DialogAddEditPromptBinding
import com.lormezo.databinding.DialogShowPromptBinding
import kotlinx.coroutines.launch

class PromptsActivity : BaseActivity() {

    private lateinit var binding: ActivityPromptsBinding
    private lateinit var promptAdapter: PromptAdapter
    /**
     * Public lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: PromptRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPromptsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repository = PromptRepository(this)

        binding.toolbarPrompts.setNavigationOnClickListener { finish() }

        setupRecyclerView()
        loadPrompts()
    }

    private fun setupRecyclerView() {
        // The adapter starts empty; prompts reach it only through updatePrompts in loadPrompts.
        promptAdapter = PromptAdapter(
            emptyList(),
            onEditClicked = { prompt -> showAddEditPromptDialog(prompt) },
            onCopyClicked = { prompt -> copyPromptToClipboard(prompt) },
            onItemClicked = { prompt -> showPromptDetailDialog(prompt) }
        )
        binding.rvPrompts.layoutManager = LinearLayoutManager(this)
        binding.rvPrompts.adapter = promptAdapter
    }

    /**
     * The fetch runs in lifecycleScope and is cancelled with the activity. An empty result only
     * swaps visibility and never calls updatePrompts, so the adapter keeps its earlier items
     * hidden behind the empty text.
     */
    fun loadPrompts() {
        lifecycleScope.launch {
            val prompts = repository.fetchPromptsFromApi()
            if (prompts.isEmpty()) {
                binding.rvPrompts.visibility = View.GONE
                binding.tvEmptyPrompts.visibility = View.VISIBLE
            } else {
                binding.rvPrompts.visibility = View.VISIBLE
                binding.tvEmptyPrompts.visibility = View.GONE
                promptAdapter.updatePrompts(prompts)
            }
        }
    }

    /**
     * A null argument means adding a new prompt; a non-null one means editing that prompt, with
     * its content prefilled.
     */
    private fun showAddEditPromptDialog(promptToEdit: Prompt?) {
        val dialogBinding = DialogAddEditPromptBinding.inflate(layoutInflater)

        if (promptToEdit != null) {
            dialogBinding.tvDialogTitle.setText(R.string.edit_prompt)
            dialogBinding.etPromptContent.setText(promptToEdit.content)
        } else {
            dialogBinding.tvDialogTitle.setText(R.string.add_prompt)
        }

        // السماح بالتمرير في حقل المطالبة النصي
        dialogBinding.etPromptContent.movementMethod = ScrollingMovementMethod.getInstance()
        // Stopping the parent from intercepting lets the field scroll its own text. The parent is
        // released on ACTION_UP, and masking keeps only the action code so pointer index bits
        // don't hide the UP.
        dialogBinding.etPromptContent.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and android.view.MotionEvent.ACTION_MASK) {
                android.view.MotionEvent.ACTION_UP -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    v.performClick()
                }
            }
            false // نرجع false عشان الحقل نفسه يكمل معالجة اللمس
        }

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save) { dialogInterface, _ ->
                // العنوان والوصف مش بيتاخدوا من المستخدم، بنستخدم القيم الموجودة أو فاضية
                val title = promptToEdit?.title ?: ""
                val description = promptToEdit?.description ?: ""

                val content = dialogBinding.etPromptContent.text.toString().trim()

                // Blank or whitespace-only content shows a toast and returns before the coroutine,
                // so nothing is written.
                if (content.isEmpty()) {
                    Toast.makeText(this, "يرجى إدخال محتوى المطالبة", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                // The add or update finishes before the toast and the reload, so loadPrompts sees
                // the saved prompt.
                lifecycleScope.launch {
                    if (promptToEdit != null) {
                        repository.updatePrompt(promptToEdit.id, title, description, content)
                    } else {
                        repository.addPrompt(title, description, content)
                    }
                    Toast.makeText(this@PromptsActivity, getString(R.string.prompt_saved), Toast.LENGTH_SHORT).show()
                    loadPrompts()
                    dialogInterface.dismiss()
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()

        // The window settings are applied after show(), so the dialog spans the full width and
        // resizes when the keyboard opens.
        dialog.show()
        // الديالوج ياخد العرض كله ويتعدل حجمه مع ظهور الكيبورد
        dialog.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(android.R.color.white)
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    // دالة عرض تفاصيل الأمر
    private fun showPromptDetailDialog(prompt: Prompt) {
        val dialogBinding = DialogShowPromptBinding.inflate(layoutInflater)
        dialogBinding.tvShowPromptTitle.text = prompt.title
        dialogBinding.tvShowPromptDescription.text = prompt.description
        dialogBinding.tvShowPromptContent.text = prompt.content
        dialogBinding.tvShowPromptDate.text = prompt.getFormattedDate()

        AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.edit) { dialog, _ ->
                dialog.dismiss()
                // The detail dialog is dismissed first, then the same prompt opens in edit mode.
                showAddEditPromptDialog(prompt)
            }
            .setNeutralButton(R.string.copy) { dialog, _ ->
                copyPromptToClipboard(prompt)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun copyPromptToClipboard(prompt: Prompt) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the prompt's content is copied; the title and description stay out of the clip, and
        // the fixed label is just the clip's description.
        val clip = ClipData.newPlainText("Prompt Content", prompt.content)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, getString(R.string.prompt_copied), Toast.LENGTH_SHORT).show()
    }
}
