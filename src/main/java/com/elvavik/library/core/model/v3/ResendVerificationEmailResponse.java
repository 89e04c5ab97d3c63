/*
 * Gson model of the reply to a verification email resend. It exposes only whether the address is
 * verified, and it reads false when the key is absent.
 */
package com.elvavik.library.core.model.v3;

import com.google.gson.annotations.SerializedName;

public class ResendVerificationEmailResponse {
    @SerializedName("email_verified")
    private boolean emailVerified;

    public ResendVerificationEmailResponse() {

    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
