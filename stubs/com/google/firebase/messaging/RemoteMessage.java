// Stand-in for Firebase Cloud Messaging's RemoteMessage: made from a title and a body, so a run or
// test can play the push host's part.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification mNotification;

    public RemoteMessage(String title, String body) {
        this.mNotification = new Notification(title, body);
    }

    /**
     * Never null here; Firebase gives null without notification.
     */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            this.mTitle = title;
            this.mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
