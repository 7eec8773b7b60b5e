// Stand-in for Google+ API's Person (Play services cannot be reached here).
package com.google.android.gms.plus.model.people;

/**
 * A signed-in person's profile names.
 */
public interface Person {

    boolean hasNickname();

    String getNickname();

    Name getName();

    interface Name {

        boolean hasGivenName();

        String getGivenName();

        boolean hasFamilyName();

        String getFamilyName();
    }
}
