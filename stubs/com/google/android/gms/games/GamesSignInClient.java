/*
 * Stand-in for the Play Games SDK's sign-in client.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> signIn();
}
