/*
 * A RecyclerView adapter that shows workflows as cards, each with a name, an optional description,
 * an optional UUID with a copy button, a status badge and an on/off switch. Clicks are forwarded
 * to three callbacks supplied by the owner. The adapter never changes the data itself: the switch
 * only reports the requested state, and the list changes only through updateWorkflows, which
 * replaces it and rebinds every row.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.api.WorkflowDto
import com.lormezo.databinding.ItemWorkflowBinding

class WorkflowAdapter(
    private var workflows: List<WorkflowDto>,
    private val onItemClicked: (WorkflowDto) -> Unit,
    private val onToggleStatusClicked: (WorkflowDto, Boolean) -> Unit,
    private val onCopyUuidClicked: (WorkflowDto) -> Unit
) : RecyclerView.Adapter<WorkflowAdapter.WorkflowViewHolder>() {

    class WorkflowViewHolder(val binding: ItemWorkflowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkflowViewHolder {
        val binding = ItemWorkflowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WorkflowViewHolder(binding)
    }

    /**
     * Rows are recycled, so every optional view is set in both branches to avoid showing values
     * left from another workflow.
     */
    override fun onBindViewHolder(holder: WorkflowViewHolder, position: Int) {
        val workflow = workflows[position]
        holder.binding.apply {
        // Bind workflow name
            tvWorkflowName.text = workflow.workflowName

            // Bind description
            val desc = workflow.workflowDescription
            if (!desc.isNullOrBlank()) {
                tvWorkflowDescription.text = desc
                tvWorkflowDescription.visibility = View.VISIBLE
            } else {
                tvWorkflowDescription.visibility = View.GONE
            }

            // Bind UUID
            val uuid = workflow.workflowUuid
            if (!uuid.isNullOrBlank()) {
                tvWorkflowUuid.text = holder.itemView.context.getString(R.string.workflow_uuid_label, uuid)
                tvWorkflowUuid.visibility = View.VISIBLE
                btnCopyUuid.visibility = View.VISIBLE
            } else {
                tvWorkflowUuid.visibility = View.GONE
                btnCopyUuid.visibility = View.GONE
            }

            // Bind status
            val isActive = workflow.isWorkflowActive
            tvWorkflowStatus.text = workflow.formattedStatus
            // Both branches replace the background, so a recycled row never keeps the other
            // state's badge.
            if (isActive) {
                tvWorkflowStatus.setBackgroundResource(R.drawable.bg_unread_badge)
            } else {
                tvWorkflowStatus.setBackgroundColor(android.graphics.Color.GRAY)
            }

            // Bind Switch status
            switchStatus.setOnCheckedChangeListener(null)
            switchStatus.isChecked = isActive
            switchStatus.setOnClickListener {
                onToggleStatusClicked(workflow, switchStatus.isChecked)
            }

            // Copy UUID button listener
            btnCopyUuid.setOnClickListener {
                onCopyUuidClicked(workflow)
            }

            // Card click
            root.setOnClickListener {
                onItemClicked(workflow)
            }
        }
    }

    override fun getItemCount(): Int = workflows.size

    /**
     * The given list reference is stored as it is, and notifyDataSetChanged rebinds every visible
     * row.
     */
    fun updateWorkflows(newWorkflows: List<WorkflowDto>) {
        this.workflows = newWorkflows
        notifyDataSetChanged()
    }
}
