package com.onesignal;

/**
 * Stands in for OneSignal's OSNotificationAction (the OneSignal SDK is not served here): how a
 * notification was opened, and the id of the button pressed, if any.
 */
public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type = ActionType.Opened;
    public String actionID;
}
