package com.pelverix.android.push2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

/**
 * A notification object.
 * 
 */
public final class PushNotification
{
    /** Holds the type of the message */
    final PushMessageType type;
    
    /** The message to show */
    public final String message;
    
    /** The context to use when showing the notification */
    transient Context context;
    
    /** The bundle to pass to {@link NextpeerBroadcastReceiver} when the notification is clicked */
    transient Bundle extras;

    /** The builder used to create the notification */
    transient NotificationCompat.Builder notificationBuilder;
    
    /**
     * Only type and message are kept across serialization. Context, extras and builder are
     * transient and are filled in when the notification is shown.
     */
    public PushNotification(PushMessageType type, String message)
    {
        this.type = type;
        this.message = message;
    }
    
    /**
     * Show the notification from the provided context.
     * @param c The context to use for rendering the notification.
     */
    public final void show(Context c)
    {
        this.context = c;
        
        // Building and posting happen later on the main thread, so show returns before the
        // notification appears.
        final Handler handler = new Handler(this.context.getMainLooper());
        handler.post(new NotificationTask(this, this.context));
    }
}
