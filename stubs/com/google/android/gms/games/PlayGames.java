/*
 * Stand-in for the Play Games SDK: no games service is here. The player is signed in when the
 * device has a Google account, and the current player is made from that account.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Tasks;

public class PlayGames {
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> Tasks.forResult(new AuthenticationResult(googleAccount(activity) != null));
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return () -> {
            Account account = googleAccount(activity);
            if (account == null) {
                return Tasks.forException(new IllegalStateException("not signed in"));
            }
            return Tasks.forResult(new AccountPlayer(account, System.currentTimeMillis()));
        };
    }

    private static Account googleAccount(Activity activity) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * A player with the account's name as id and display name; it has no images, level or
     * relationship info.
     */
    private static class AccountPlayer implements Player {
        private final Account account;
        private final long retrievedTimestamp;

        AccountPlayer(Account account, long retrievedTimestamp) {
            this.account = account;
            this.retrievedTimestamp = retrievedTimestamp;
        }

        public String getPlayerId() {
            return account.name;
        }

        public String getDisplayName() {
            return account.name;
        }

        public Uri getBannerImageLandscapeUri() {
            return null;
        }

        public Uri getBannerImagePortraitUri() {
            return null;
        }

        public Uri getHiResImageUri() {
            return null;
        }

        public Uri getIconImageUri() {
            return null;
        }

        public String getTitle() {
            return null;
        }

        public long getRetrievedTimestamp() {
            return retrievedTimestamp;
        }

        public PlayerLevelInfo getLevelInfo() {
            return null;
        }

        public PlayerRelationshipInfo getRelationshipInfo() {
            return null;
        }
    }
}
