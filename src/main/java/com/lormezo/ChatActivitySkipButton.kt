/*
 * Re-enables the skip button after a skip update, then applies its new skipped state.
 */
package com.lormezo

import com.google.android.material.button.MaterialButton

internal fun ChatActivity.finishSkipButtonUpdate(button: MaterialButton, isSkipped: Boolean) {
    button.isEnabled = true
    updateDialogSkipButton(button, isSkipped)
}
