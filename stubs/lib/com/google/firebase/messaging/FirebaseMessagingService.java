// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (outside code): dispatches push intents.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("message_type");
            String id = intent.getStringExtra("google.message_id");
            if (type == null || type.equals("gcm")) {
                Bundle extras = intent.getExtras();
                // The message is handled on the main thread here, in onStartCommand, whereas
                // Firebase calls onMessageReceived on a background thread.
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            } else if (type.equals("deleted_messages")) {
                onDeletedMessages();
            } else if (type.equals("send_event")) {
                onMessageSent(id);
            } else if (type.equals("send_error")) {
                onSendError(id, new Exception(intent.getStringExtra("error")));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
