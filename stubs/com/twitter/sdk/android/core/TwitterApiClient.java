/*
 * Stand-in for Twitter Kit's TwitterApiClient: gives the account service of a session; no
 * network.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final AccountService mAccountService;

    public TwitterApiClient(TwitterSession session) {
        mAccountService = new AccountService(session);
    }

    public AccountService getAccountService() {
        return mAccountService;
    }
}
