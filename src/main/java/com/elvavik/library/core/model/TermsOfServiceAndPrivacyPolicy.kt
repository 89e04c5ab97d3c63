/*
 * Holds the company names and links for the terms of service and the privacy policy.
 */
package com.elvavik.library.core.model

data class TermsOfServiceAndPrivacyPolicy(
    val termsOfServiceCompany: String,
    val termsOfServiceLink: String,
    val privacyPolicyCompany: String,
    val privacyPolicyLink: String
)
