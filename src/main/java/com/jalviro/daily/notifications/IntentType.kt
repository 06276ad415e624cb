/*
 * Kinds of pending intent, passed with an id when deriving a request code.
 */
package com.jalviro.daily.notifications

enum class IntentType { COMPLETE, DELETE, ALARM }
