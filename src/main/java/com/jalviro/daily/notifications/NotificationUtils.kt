/*
 * Builds, posts and removes the app's item notifications, and handles their Delete and Complete
 * actions. An item is loaded by id and routed by its type to a builder that picks the channel,
 * priority, group key and color. createNotification then posts a group summary plus the item's own
 * notification, which carries a deep link and broadcast actions aimed at NotificationReceiver.
 * completeToDo and deleteItem change the database, then call deleteNotification, which cancels the
 * item and, once its group is down to one notification, the summary. Type names travel in extras
 * as strings and are read back with stringToItemType.
 */
package com.jalviro.daily.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import androidx.preference.PreferenceManager
import com.jalviro.daily.R
import com.jalviro.daily.item.EnumTextItem
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.Notification

class NotificationUtils {
    /**
     * Every member lives in the companion object, so callers use them without an instance, and no
     * state is kept between calls.
     */
    companion object {

        private fun createTodoNotification(context: Context, item: Item) {
            val channelId = context.getString(R.string.channel_id_todo)
            createNotification(
                context,
                item.title,
                item.description,
                channelId,
                item,
                NotificationCompat.PRIORITY_HIGH,
                getGroupKey(item.type),
                R.color.todo_color
            )
        }

        private fun createNoteNotification(context: Context, item: Item) {
            val channelId = context.getString(R.string.channel_id_note)
            createNotification(
                context,
                item.title,
                item.description,
                channelId,
                item,
                NotificationCompat.PRIORITY_DEFAULT,
                getGroupKey(item.type),
                R.color.note_color
            )
        }


        private fun createCompletedTodoNotification(context: Context, item: Item) {
            val channelId = context.getString(R.string.channel_id_completed_todo)
            createNotification(
                context,
                item.title,
                item.description,
                channelId,
                item,
                NotificationCompat.PRIORITY_DEFAULT,
                getGroupKey(item.type),
                R.color.done_color
            )
        }

        /**
         * Posts two notifications on the same channel and group: a summary under the type's fixed
         * group id, and the item's own notification under item.id. Posting one for the same id
         * again replaces it.
         */
        private fun createNotification(
            context: Context,
            title: String?,
            description: String?,
            channelId: String,
            item: Item,
            priority: Int,
            groupKey: String,
            color: Int
        ) {
            val keyId = context.getString(R.string.bundle_notification_key_id)
            val keyType = context.getString(R.string.bundle_notification_key_type)
            val bundle = bundleOf(keyId to item.id, keyType to item.type.toString())
            // This single deep-link intent serves as the content tap on both notifications and as
            // the View action.
            val pendingIntent = NavDeepLinkBuilder(context)
                .setGraph(R.navigation.todo)
                .setDestination(R.id.todoFragment)
                .setArguments(bundle)
                .createPendingIntent()

            // The summary has no title or text of its own. setOnlyAlertOnce stops it from alerting
            // again each time it is re-posted for another item in the group.
            val summaryBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, color))
                .setPriority(priority)
                .setGroupSummary(true)
                .setGroup(groupKey)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)

            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, color))
                .setPriority(priority)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description))
                .setContentIntent(pendingIntent)
                .addAction(
                    0,
                    "Delete",
                    getDeletePendingIntent(
                        context,
                        item.id,
                        item.type
                    )
                )
                .addAction(0, "View", pendingIntent)
                .setGroup(groupKey)
                .setAutoCancel(true)

            if (item.type == ItemType.TODO) {
                builder.addAction(
                    0,
                    "Complete",
                    getCompletePendingIntent(context, item.id, item.type)
                )
            }

            // The summary is posted before the item notification, and both share groupKey, so the
            // item is bundled under it.
            NotificationManagerCompat.from(context).notify(getGroupId(item.type), summaryBuilder.build())
            NotificationManagerCompat.from(context).notify(item.id, builder.build())
        }

        /**
         * Summary ids are taken from the top of Int's range, one per type, so they stay apart from
         * the item ids used for individual notifications.
         */
        private fun getGroupId(itemType: ItemType): Int {
            return when (itemType) {
                ItemType.TODO -> Int.MAX_VALUE
                ItemType.NOTE -> Int.MAX_VALUE - 1
                ItemType.COMPLETED_TODO -> Int.MAX_VALUE - 2
            }
        }

        /**
         * These keys must match the group set on posted notifications, because deleteNotification
         * filters active notifications by them.
         */
        private fun getGroupKey(itemType: ItemType): String {
            return when (itemType) {
                ItemType.TODO -> "todo_group_key"
                ItemType.NOTE -> "note_group_key"
                ItemType.COMPLETED_TODO -> "completed_group_key"
            }
        }

        /**
         * FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
         * code. The DELETE prefix keeps this intent apart from the same item's Complete intent.
         */
        private fun getDeletePendingIntent(
            context: Context,
            id: Int,
            itemType: ItemType
        ): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.action = context.getString(R.string.notification_delete_action)
            intent.putExtra(context.getString(R.string.intent_key_id), id)
            intent.putExtra(context.getString(R.string.intent_key_type), itemType.toString())
            return PendingIntent.getBroadcast(
                context,
                getPendingIntentRequestCode(IntentType.DELETE, id),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Mirrors getDeletePendingIntent, but with the complete action and the COMPLETE
         * request-code prefix.
         */
        private fun getCompletePendingIntent(
            context: Context,
            id: Int,
            itemType: ItemType
        ): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.action = context.getString(R.string.notification_complete_action)
            intent.putExtra(context.getString(R.string.intent_key_id), id)
            intent.putExtra(context.getString(R.string.intent_key_type), itemType.toString())
            return PendingIntent.getBroadcast(
                context,
                getPendingIntentRequestCode(IntentType.COMPLETE, id),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Distinct prefixes keep the request codes of an item's Complete, Delete and alarm intents
         * apart. For example, COMPLETE with id 42 gives "777742", which is 777742. From six digits
         * on the number passes Int's range, so it is read as a Long and wrapped to an Int.
         */
        fun getPendingIntentRequestCode(intentType: IntentType, id: Int): Int {
            val prefix = when (intentType) {
                IntentType.COMPLETE -> "7777"
                IntentType.DELETE -> "8888"
                IntentType.ALARM -> "9999"
            }
            // For example, DELETE with id 5 gives "88885", which is 88885, and ALARM with id 123
            // gives 9999123.
            return (prefix + id).toLong().toInt()
        }

        /**
         * A missing item posts nothing. Otherwise the item's current type, not any caller-supplied
         * type, picks the builder.
         */
        suspend fun createNotificationFromId(id: Int, context: Context) {
            val itemDao by lazy { ItemDatabase.getDatabase(context).itemDao() }
            val item = itemDao.suspendFetchItemById(id)
            if (item != null) {
                when (item.type) {
                    ItemType.TODO -> createTodoNotification(context, item)
                    ItemType.NOTE -> createNoteNotification(context, item)
                    ItemType.COMPLETED_TODO -> createCompletedTodoNotification(context, item)
                }
            }
        }

        /**
         * Marks the item as completed. When the completed-notification preference is on (it
         * defaults to true), the item's notification setting is also turned off before the update.
         */
        suspend fun completeToDo(
            id: Int,
            context: Context,
            itemType: String?
        ) {
            val itemDao by lazy { ItemDatabase.getDatabase(context).itemDao() }
            val item = itemDao.suspendFetchItemById(id)
            item?.let {
                it.type = ItemType.COMPLETED_TODO
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                if (preferences.getBoolean(context.getString(R.string.key_completed_notification), true)) {
                    it.notification = Notification.OFF
                }
                itemDao.updateItem(it)
            }
            // This runs even when no item was found. It uses the caller's type string, so the
            // summary check covers the group the notification was posted in, not COMPLETED_TODO.
            deleteNotification(stringToItemType(itemType), context, id)
        }

        suspend fun deleteItem(
            id: Int,
            context: Context,
            itemType: String?
        ) {
            val itemDao by lazy { ItemDatabase.getDatabase(context).itemDao() }
            // The row is removed first, and then its notification, whose summary may also go.
            itemDao.deleteItemById(id)
            deleteNotification(stringToItemType(itemType), context, id)
        }

        /**
         * Cancels the item's notification by its id. On API 23 and later it then counts the active
         * notifications that carry the type's group key.
         */
        fun deleteNotification(
            itemType: ItemType,
            context: Context,
            id: Int
        ) {
            NotificationManagerCompat.from(context).cancel(id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val type = getGroupKey(itemType)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The summary carries the same group key, so a count of one is treated as the
                // summary standing alone. The summary is left when other items remain.
                if (notificationManager.activeNotifications
                        .filter { it.notification.group == type }.size == 1
                ) {
                    // Delete summary notification if it is the only remaining notification
                    NotificationManagerCompat.from(context).cancel(getGroupId(itemType))
                }
            }
        }

        /**
         * Pairs each Notification constant with its display name, in declaration order.
         */
        fun notificationToKeyValue(): List<EnumTextItem<Notification>> {
            val mapEnum = mutableListOf<EnumTextItem<Notification>>()
            Notification.values().forEach {
                mapEnum.add(EnumTextItem(it, it.displayName))
            }
            return mapEnum

        }

        /**
         * Indices line up with Notification.values(), so a position picked from this array maps
         * back to the constant at that index. The "" fill is overwritten for every slot.
         */
        fun notificationToCharArray(): Array<CharSequence> {
            val charArray = Array<CharSequence>(Notification.values().size) { "" }
            val values = Notification.values()
            for (i in values.indices) {
                charArray[i] = values[i].displayName
            }
            return charArray
        }

        /**
         * Matches by each constant's toString, which is how types are written into extras and
         * bundles.
         */
        fun stringToItemType(string: String?): ItemType {
            ItemType.values().forEach {
                if (it.toString() == string) return it
            }
            return ItemType.TODO
        }

    }
}
