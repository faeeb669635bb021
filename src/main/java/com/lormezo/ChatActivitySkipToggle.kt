/*
 * Reports the result of toggling a number's skip status. On success it stores the new state, shows
 * a matching toast and refreshes the quick skip button. On failure only an error toast is shown.
 * The optional callback receives the result in both cases.
 */
package com.lormezo

import android.widget.Toast

internal fun ChatActivity.notifySkipToggleResult(
    success: Boolean,
    isNowSkipped: Boolean,
    phoneNumber: String,
    onComplete: ((Boolean) -> Unit)?
) {
    if (success) {
        // Only set on success, so a failed toggle keeps the previous state.
        isCurrentNumberSkipped = isNowSkipped
        val message = if (isNowSkipped) {
            getString(R.string.skip_id_added_success)
        } else {
            getString(R.string.skip_id_removed_success)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        updateQuickSkipButtonState(phoneNumber)
    } else {
        Toast.makeText(this, getString(R.string.skip_id_error), Toast.LENGTH_SHORT).show()
    }
    onComplete?.invoke(success)
}
