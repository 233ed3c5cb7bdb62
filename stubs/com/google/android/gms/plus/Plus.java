/*
 * Stand-in for Google+ sign-in's entry point (com.google.android.gms.plus.Plus): the API and
 * scope to add to a GoogleApiClient, and the People and Account APIs that, once it is connected,
 * give the one local account (see GoogleAuthUtil for its token). No network.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("Plus.API");

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    private Plus() {
    }
}
