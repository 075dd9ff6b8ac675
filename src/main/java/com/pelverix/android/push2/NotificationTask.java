/*
 * Builds and posts a system notification for one PushNotification, running on the main looper
 * after PushNotification.show posts it through a Handler. It fills the notification's context,
 * extras and builder fields, then sets the title, text, colour, sound and a broadcast click
 * intent. Finally it posts the notification under a random id. Only the two challenge types and
 * the two buddy types get a notification. Any other type throws IllegalArgumentException in the
 * switch, and the task logs it and returns without notifying.
 */
package com.pelverix.android.push2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelverix.android.NextpeerBroadcastReceiver;
import com.pelverix.android.R;
import com.pelverix.android.open.NPLog;

import java.io.File;

/**
 * A runnable task object used for building and dispatching a notification.
 * 
 */
final class NotificationTask implements Runnable
{
    final PushNotification pushMessage;
    final Context context;
    
    NotificationTask(PushNotification message, Context c)
    {
        this.pushMessage = message;
        this.context = c;
    }
    
    @Override
    public final void run()
    {
        try
        {
            this.pushMessage.context = this.context;
            
            // A null type makes the switch throw NullPointerException, which the catch below does
            // not handle.
            switch (this.pushMessage.type) 
            {
                case CHALLENGE_INVITE:
                    // These cases only let the supported types continue past the switch.
                    new ChallengeInviteMessage();
                    break;
                case CHALLENGE_OVER:
                    new ChallengeOverMessage();
                    break;
                case BUDDY_REQUEST:
                    new BuddyMessage();
                    break;
                case BUDDY_REQUEST_APPROVED:
                    new BuddyMessage();
                    break;
                default:
                    // TEST_DEVICE_TOKEN and UNSUPPORTED land here, so they never produce a
                    // notification.
                    throw new IllegalArgumentException("Unknown push message type");
            }
            
            // Initialize the extras
            this.pushMessage.extras = new Bundle();
            // Enums are Serializable, so the type can travel in the click intent's bundle.
            this.pushMessage.extras.putSerializable("type", this.pushMessage.type);
            
            // Get the resource id of the icon we want to use on the notification.
            int iconResId = R.drawable.np__ic_push_notification;
            
            // Create the notification style notification
            this.pushMessage.notificationBuilder = new NotificationCompat.Builder(this.context).setSmallIcon(iconResId);

            // When the notification is first arriving
            this.pushMessage.notificationBuilder.setContentTitle(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()))
                                                .setContentText(this.pushMessage.message)
                                                .setTicker(this.pushMessage.message)
                                                .setAutoCancel(true);
            
            // setColor() available from API 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
            {
                // The accent colour is set only at API 21 and above; older devices show the
                // default.
                this.pushMessage.notificationBuilder.setColor(this.context.getResources().getColor(R.color.np__palette_orange));
            }

            // Prepare the sound uri
            Uri soundUri = null;
            int rawResId = R.raw.np__incoming_push_message;
            String packageName = this.context.getPackageName();
            if (false == TextUtils.isEmpty(packageName)) {
                if (0 != rawResId) {
                    soundUri = Uri.parse("android.resource://" + packageName + File.separator + rawResId);
                }
              }
            
            if(null != soundUri)
            {
                this.pushMessage.notificationBuilder.setSound(soundUri);
            }
            else
            {
                // Reached only when no sound URI was built, which happens when the package name is
                // empty.
                this.pushMessage.notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
                                                    .setDefaults(Notification.DEFAULT_LIGHTS);
            }
            
            // The pending intent triggered when a notification is clicked. 
            Intent intent = new Intent(this.context, NextpeerBroadcastReceiver.class);
            intent.putExtra("Extra_Message_Bundle", this.pushMessage.extras);
            
            // Use Math.random to generate a random request code for the pending intent so that the pending intents
            // won't update each other.
            final PendingIntent contentIntent = PendingIntent.getBroadcast(
                    this.context, (int) (Math.random() * Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Tapping the notification sends a broadcast to NextpeerBroadcastReceiver carrying the
            // extras bundle. Because setAutoCancel was set, the notification is then removed.
            this.pushMessage.notificationBuilder.setContentIntent(contentIntent);
        }
        catch (IllegalArgumentException e)
        {
            // Only IllegalArgumentException is caught, so any other exception while building
            // propagates out of run on the main thread.
            NPLog.e("Push Service - failed to create notification from unknown message type - " + e);
            // Should not create notification, return.
            return;
        }
        
        // Send the notification
        final NotificationManager notificationManager = (NotificationManager) 
                this.pushMessage.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Math.random() is below 1, so the id ranges from 0 to Integer.MAX_VALUE - 1. A fresh id
        // keeps each notification separate rather than replacing an earlier one, though two ids
        // can still collide by chance.
        final int notificationId = (int) (Math.random() * Integer.MAX_VALUE);
        // Uses pushMessage.context, which was set at the top of run from this task's context.
        notificationManager.notify(notificationId, this.pushMessage.notificationBuilder.build());
    }
}
