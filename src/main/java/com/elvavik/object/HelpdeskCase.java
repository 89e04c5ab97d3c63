/*
 * Plain holder for a support case: customer id, priority, subject, labels and message.
 * HelpdeskHelper reads it to build case request bodies and support email text. Unset fields stay
 * at Java defaults (0 or null), and the getters return the stored references as they are.
 */
package com.elvavik.object;

public class HelpdeskCase {

    private int mCustomerId;

    private int mPriority;

    private String mSubject;

    private String[] mLabels;

    private String mMessage;

    public int getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String[] getLabels() {
        return mLabels;
    }

    public void setLabels(String[] labels) {
        mLabels = labels;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }


}
