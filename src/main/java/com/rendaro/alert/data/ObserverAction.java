/*
 * Message that DataManager hands to its observers. The action code tells what happened. The sent
 * object is the affected alarm or the new access token, and the extra is usually the alarm's list
 * position as an Integer. The object setters are package-private, so only classes in the data
 * package fill in a message.
 */
package com.rendaro.alert.data;

public class ObserverAction {
    /**
     * Plain int codes that observers switch on; a timezone change carries neither object.
     */
    public static final int ACTION_ADD_ALARM = 1;
    public static final int ACTION_ADD_ALARM_TO_POSITION = 2;
    public static final int ACTION_UPDATE_ALARM = 3;
    public static final int ACTION_DELETE_ALARM = 4;
    public static final int ACTION_TOKEN_UPDATE = 5;
    public static final int ACTION_USER_DATA_UPDATE = 6;
    public static final int ACTION_TIMEZONE_CHANGE = 7;

    private int action;
    private Object sentObject;
    private Object sentObjectExtra;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getSentObject() {
        return sentObject;
    }

    void setObjectToSend(Object sentObject) {
        this.sentObject = sentObject;
    }

    public Object getSentObjectExtra() {
        return sentObjectExtra;
    }

    void setObjectToSendExtra(Object sentObjectExtra) {
        this.sentObjectExtra = sentObjectExtra;
    }

    @Override
    public String toString() {
        return "ObserverAction{" +
                "action=" + action +
                ", sentObject=" + sentObject +
                ", sentObjectExtra=" + sentObjectExtra +
                '}';
    }
}
