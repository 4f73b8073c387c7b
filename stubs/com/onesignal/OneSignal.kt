// Stand-in for the OneSignal push / in-app messaging SDK (com.onesignal.OneSignal, v5 API), which no
// registry here serves. Only the members the app calls. No service is reached: nothing is pushed,
// tags and triggers stay in memory, and notification / location permission is never granted.
package com.onesignal

object OneSignal {
    private var consentGiven = false
    private var externalId: String? = null

    private val user = object : IUserManager {
        private val tags = HashMap<String, String>()
        override fun addTag(key: String, value: String) {
            if (consentGiven) tags[key] = value
        }

        override fun removeTag(key: String) {
            tags.remove(key)
        }
    }

    private val inAppMessages = object : IInAppMessagesManager {
        private val triggers = HashMap<String, String>()
        override fun addTrigger(key: String, value: String) {
            triggers[key] = value
        }

        override fun removeTrigger(key: String) {
            triggers.remove(key)
        }
    }

    private val notifications = object : INotificationsManager {
        override val permission: Boolean
            get() = false
    }

    private val location = object : ILocationManager {
        override suspend fun requestPermission(): Boolean = false
    }

    @JvmStatic
    fun setConsentGiven(value: Boolean) {
        consentGiven = value
    }

    @JvmStatic
    fun login(externalId: String) {
        if (consentGiven) this.externalId = externalId
    }

    @JvmStatic
    fun getUser(): IUserManager = user

    @JvmStatic
    fun getInAppMessages(): IInAppMessagesManager = inAppMessages

    @JvmStatic
    fun getNotifications(): INotificationsManager = notifications

    @JvmStatic
    fun getLocation(): ILocationManager = location
}

interface IUserManager {
    fun addTag(key: String, value: String)
    fun removeTag(key: String)
}

interface IInAppMessagesManager {
    fun addTrigger(key: String, value: String)
    fun removeTrigger(key: String)
}

interface INotificationsManager {
    val permission: Boolean
}

interface ILocationManager {
    suspend fun requestPermission(): Boolean
}
