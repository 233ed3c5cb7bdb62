/*
 * Stand-in for Google+ sign-in's People API (Plus.PeopleApi): the signed-in person is the one
 * local account, with a name and an avatar URL.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class People {

    private static final String LOCAL_USER_NAME = "Local Google User";
    private static final String LOCAL_USER_AVATAR = "http://localhost/avatars/google_local_user.png";

    People() {
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return new Person(LOCAL_USER_NAME, new Person.Image(LOCAL_USER_AVATAR));
    }
}
