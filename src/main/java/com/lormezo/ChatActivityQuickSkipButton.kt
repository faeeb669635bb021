/*
 * Switches the quick skip button between two looks. When the number is skipped, it shows a red
 * delete label and icon. When it is not, it shows a white skip label and icon.
 */
package com.lormezo

import androidx.core.content.ContextCompat

internal fun ChatActivity.applyQuickSkipButtonState(skipped: Boolean) {
    // Once the activity is finishing or destroyed, no view is updated, so a late result does not
    // touch a view that is going away.
    if (!isFinishing && !isDestroyed) {
        if (skipped) {
            binding.btnQuickSkipId.text = "حذف للتخطي"
            // setTextColor needs a resolved colour int, while setIconTintResource below takes the
            // colour resource id directly.
            binding.btnQuickSkipId.setTextColor(
                ContextCompat.getColor(this, android.R.color.holo_red_light)
            )
            binding.btnQuickSkipId.setIconResource(R.drawable.ic_delete)
            binding.btnQuickSkipId.setIconTintResource(android.R.color.holo_red_light)
        } else {
            binding.btnQuickSkipId.text = "تخطي"
            binding.btnQuickSkipId.setTextColor(
                ContextCompat.getColor(this, R.color.white)
            )
            binding.btnQuickSkipId.setIconResource(R.drawable.ic_skip)
            binding.btnQuickSkipId.setIconTintResource(R.color.white)
        }
    }
}
