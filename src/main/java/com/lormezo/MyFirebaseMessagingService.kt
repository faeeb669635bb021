/*
 * Declares a Firebase messaging service that overrides nothing from its base class.
 */
package com.lormezo

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService()
