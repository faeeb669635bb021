/*
 * Shows one row per topic, each with a switch that turns the topic's notifications on or off.
 * setTopics copies the given list and redraws every row, and each bind reads the topic's muted
 * flag from prefsManager to set its switch. Flipping a switch saves the new muted state to
 * prefsManager, then passes the topic id and whether notifications are now on to onTopicToggle.
 */
package com.lormezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormezo.api.TopicDto
import com.lormezo.databinding.ItemTopicNotificationBinding

class TopicNotificationAdapter(
    private val prefsManager: TopicPreferencesManager,
    private val onTopicToggle: (String, Boolean) -> Unit
) : RecyclerView.Adapter<TopicNotificationAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list show only after
     * setTopics is called again.
     */
    private val topics = mutableListOf<TopicDto>()

    fun setTopics(newTopics: List<TopicDto>) {
        topics.clear()
        topics.addAll(newTopics)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTopicNotificationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(topics[position])
    }

    override fun getItemCount() = topics.size

    inner class ViewHolder(
        private val binding: ItemTopicNotificationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(topic: TopicDto) {
            val topicId = topic.resolveTopicId()
            // Rows whose topic has no id show its title and drop the switch listener of the
            // row's earlier topic, then return without setting the switch.
            if (topicId.isBlank()) {
                binding.tvTopicTitle.text = topic.resolveTopicTitle()
                binding.switchTopicNotification.setOnCheckedChangeListener(null)
                return
            }

            binding.tvTopicTitle.text = topic.resolveTopicTitle()

            val subtitle = topic.resolveTopicSubtitle()
            if (!subtitle.isNullOrBlank()) {
                binding.tvTopicSubtitle.visibility = View.VISIBLE
                binding.tvTopicSubtitle.text = subtitle
            } else {
                binding.tvTopicSubtitle.visibility = View.GONE
            }

            val isMuted = topic.checkIsMuted(prefsManager)

            // Cleared first because recycled rows keep the listener of their previous topic, and
            // setting isChecked below would otherwise fire it and save a mute for that topic.
            binding.switchTopicNotification.setOnCheckedChangeListener(null)
            binding.switchTopicNotification.isChecked = !isMuted

            binding.switchTopicNotification.setOnCheckedChangeListener { _, isChecked ->
                prefsManager.setTopicMuted(topicId, !isChecked)
                onTopicToggle(topicId, isChecked)
            }
        }
    }
}
