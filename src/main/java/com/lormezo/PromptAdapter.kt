/*
 * Shows a list of Prompt values as RecyclerView rows, filling each row's text views and wiring its
 * buttons to the callbacks given at construction. The adapter keeps the current list in a field,
 * and updatePrompts swaps that list and makes every row rebind.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormezo.databinding.ItemPromptBinding

class PromptAdapter(
    private var prompts: List<Prompt>,
    private val onEditClicked: (Prompt) -> Unit,
    private val onCopyClicked: (Prompt) -> Unit,
    private val onItemClicked: ((Prompt) -> Unit)? = null
) : RecyclerView.Adapter<PromptAdapter.PromptViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptViewHolder {
        // The parent is passed only for layout parameters; attaching is left to RecyclerView,
        // which adds the row itself.
        val binding = ItemPromptBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PromptViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PromptViewHolder, position: Int) {
        val prompt = prompts[position]
        
        // Listeners are set again on every bind, so a recycled holder reports the prompt now at
        // its position and not one it showed before.
        with(holder.binding) {
            tvPromptTitle.text = prompt.title
            tvPromptDescription.text = prompt.description
            tvPromptContent.text = prompt.content
            tvCreatedAt.text = prompt.getFormattedDate()
            
            // Click on item to view/edit
            root.setOnClickListener {
                // With no item callback given, tapping the row does nothing.
                onItemClicked?.invoke(prompt)
            }
            
            // View/Edit button
            btnEditPrompt.setOnClickListener {
                onEditClicked(prompt)
            }
            
            // Copy button
            btnCopyPrompt.setOnClickListener {
                onCopyClicked(prompt)
            }
        }
    }

    override fun getItemCount() = prompts.size

    fun updatePrompts(newPrompts: List<Prompt>) {
        prompts = newPrompts
        // Every row is rebound, with no per-item diff.
        notifyDataSetChanged()
    }

    class PromptViewHolder(val binding: ItemPromptBinding) : RecyclerView.ViewHolder(binding.root)
}
