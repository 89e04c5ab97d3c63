/*
 * Describes which input fields a linked-account view shows, along with their hint text and a
 * description. Instances come only from the nested Builder, because the constructor is private.
 * Once built, the values stay fixed, since the outer class has no setters.
 */
package com.elvavik.object;

public class LinkedAccountViewParams
{
    private boolean mHasAccountField;
    private String mAccountHint;

    private boolean mHasPasswordField;
    private String mPasswordHint;
    private String mDescription;

    private LinkedAccountViewParams(boolean hasAccountField, String accountHint, boolean hasPasswordField, String passwordHint, String description)
    {
        mHasAccountField = hasAccountField;
        mAccountHint = accountHint;
        mHasPasswordField = hasPasswordField;
        mPasswordHint = passwordHint;
        mDescription = description;
    }

    public boolean hasAccountField()
    {
        return mHasAccountField;
    }

    public String getAccountHint()
    {
        return mAccountHint;
    }

    public boolean hasPasswordField()
    {
        return mHasPasswordField;
    }

    public String getPasswordHint()
    {
        return mPasswordHint;
    }

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * True only when both the account field and the password field are off; the hints are not
     * consulted.
     */
    public boolean isSingleButtonView()
    {
        return mHasAccountField == false && mHasPasswordField == false;
    }

    /**
     * Starts with an account field, no password field, and null hints and description. Each setter
     * returns the builder, so calls can be chained.
     */
    public static class Builder
    {
        private boolean mHasAccountField = true;
        private String mAccountHint = null;

        private boolean mHasPasswordField = false;
        private String mPasswordHint = null;

        private String mDescription = null;

        public Builder setHasAccountField(boolean hasAccountField)
        {
            mHasAccountField = hasAccountField;
            return this;
        }

        public Builder setAccountHint(String accountHint)
        {
            mAccountHint = accountHint;
            return this;
        }

        public Builder setHasPasswordField(boolean hasPasswordField)
        {
            mHasPasswordField = hasPasswordField;
            return this;
        }

        public Builder setPasswordHint(String passwordHint)
        {
            mPasswordHint = passwordHint;
            return this;
        }

        public Builder setDescription(String description)
        {
            mDescription = description;
            return this;
        }

        /**
         * Turns both fields off and drops both hints. A later setHasAccountField(true) or
         * setHasPasswordField(true) turns a field back on, but its hint must then be set again.
         */
        public Builder setSingleButtonView()
        {
            mAccountHint = null;
            mHasAccountField = false;

            mPasswordHint = null;
            mHasPasswordField = false;

            return this;
        }

        public LinkedAccountViewParams build()
        {
            // Copies the current settings into a new object, so the builder can go on changing or
            // be reused without altering objects it has already built.
            return new LinkedAccountViewParams(mHasAccountField, mAccountHint, mHasPasswordField, mPasswordHint, mDescription);
        }
    }
}
