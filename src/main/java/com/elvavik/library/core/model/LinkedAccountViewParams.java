/*
 * Describes how a linked-account screen is laid out: whether it shows an account field and a
 * password field, their hints, a description and the terms and privacy text. Instances come only
 * from the nested Builder, because the constructor is private, and they expose getters only. With
 * neither field shown, the view counts as a single-button view.
 */
package com.elvavik.library.core.model;

public class LinkedAccountViewParams {

    private boolean mHasAccountField;
    private String mAccountHint;
    private boolean mHasPasswordField;
    private String mPasswordHint;
    private String mDescription;
    private TermsOfServiceAndPrivacyPolicy mTermsAndPrivacy;

    /**
     * Private so the Builder is the only way to create one, which keeps the Builder's defaults in
     * force.
     */
    private LinkedAccountViewParams(
            boolean hasAccountField,
            String accountHint,
            boolean hasPasswordField,
            String passwordHint,
            String description,
            TermsOfServiceAndPrivacyPolicy termsOfServiceAndPrivacyPolicy
    ) {
        mHasAccountField = hasAccountField;
        mAccountHint = accountHint;
        mHasPasswordField = hasPasswordField;
        mPasswordHint = passwordHint;
        mDescription = description;
        mTermsAndPrivacy = termsOfServiceAndPrivacyPolicy;
    }

    public String getAccountHint() {
        return mAccountHint;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPasswordHint() {
        return mPasswordHint;
    }

    public TermsOfServiceAndPrivacyPolicy getTermsAndPrivacy() {
        return mTermsAndPrivacy;
    }

    public boolean hasAccountField() {
        return mHasAccountField;
    }

    public boolean hasPasswordField() {
        return mHasPasswordField;
    }

    public boolean isSingleButtonView() {
        return !mHasAccountField && !mHasPasswordField;
    }

    public static class Builder {
        /**
         * Defaults: an account field shown, no password field, and no hints, description or terms;
         * calling build() with no setters gives exactly these.
         */
        private boolean mHasAccountField = true;
        private String mAccountHint = null;
        private boolean mHasPasswordField = false;
        private String mPasswordHint = null;
        private String mDescription = null;
        private TermsOfServiceAndPrivacyPolicy mTermsAndPrivacy;


        /**
         * Each build() copies the current Builder values, so the Builder can be changed and built
         * again without affecting objects already built.
         */
        public LinkedAccountViewParams build() {
            return new LinkedAccountViewParams(
                    mHasAccountField,
                    mAccountHint,
                    mHasPasswordField,
                    mPasswordHint,
                    mDescription,
                    mTermsAndPrivacy
            );
        }

        public Builder setAccountHint(String accountHint) {
            mAccountHint = accountHint;
            return this;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setHasAccountField(boolean hasAccount) {
            mHasAccountField = hasAccount;
            return this;
        }

        /**
         * Clears both fields and their hints, so isSingleButtonView is true on the built object; a
         * later setHasAccountField(true) brings the account field back.
         */
        public Builder setSingleButtonView() {
            mAccountHint = null;
            mHasAccountField = false;
            mPasswordHint = null;
            mHasPasswordField = false;
            return this;
        }

        public Builder setTermsOfServiceAndPrivacyPolicy(TermsOfServiceAndPrivacyPolicy policy) {
            mTermsAndPrivacy = policy;
            return this;
        }
    }
}
