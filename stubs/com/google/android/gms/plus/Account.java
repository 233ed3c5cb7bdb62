/*
 * Stand-in for Google+ sign-in's Account API (Plus.AccountApi): the signed-in account is the one
 * local account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Account {

    private static final String LOCAL_ACCOUNT_NAME = "local.user@example.com";

    Account() {
    }

    public String getAccountName(GoogleApiClient client) {
        return LOCAL_ACCOUNT_NAME;
    }
}
