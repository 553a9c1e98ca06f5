/*
 * Receives Firebase Cloud Messaging callbacks and only writes a debug log line for each, under the
 * "Coloring" tag. The base class handling runs first in each callback. Incoming payloads are not
 * read beyond the message id.
 */
package com.jalbeza.app.tattoo_salon.services;

import android.util.Log;

import com.jalbeza.app.tattoo_salon.Const;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageService extends FirebaseMessagingService implements Const {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("Coloring", "Messaging deleted");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the id is logged, so a data or notification payload passes through unused.
        Log.d("Coloring", "Messaging received: "+remoteMessage.getMessageId());

    }

    @Override
    public void onSendError(String msgId, Exception e) {
        // msgId is the id of the message that failed to send.
        super.onSendError(msgId, e);

        // If the exception has no message, string concatenation prints "null".
        Log.d("Coloring","Messaging service on send error: "+msgId+",  "+e.getMessage());
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Log.d("Coloring","Messaging sent: "+msgId);

    }
}
