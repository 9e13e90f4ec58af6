package app.sdk;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.PlayerRelationshipInfo;
import com.google.android.gms.tasks.Task;

import json.JsonObject;

/**
 * Singleton wrapper around Play Games sign-in. initialize() must run before signIn(), since every
 * client lookup uses the stored activity.
 */
public class PlayGamesService {
    private static PlayGamesService instance;
    private Activity activity;

    private static void onPlayerFetched(PlayerFetchCallback callback, Task<Player> task) {
        // A failed task yields a null player instead of throwing, so the callback always fires
        // exactly once.
        Player player = task.isSuccessful() ? task.getResult() : null;
        callback.onPlayer(player);
    }

    private void fetchCurrentPlayer(PlayerFetchCallback callback) {
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
            PlayGamesService.onPlayerFetched(callback, task);
        });
    }

    private void onPlayerLoaded(PlayerCallback callback, Player player) {
        callback.onResult(player != null ? toPlayerJson(player) : null);
    }

    private void onAuthChecked(PlayerCallback callback, boolean isAuth) {
        if (isAuth) {
            // The player is fetched only after sign-in reports authenticated. A null player from a
            // failed fetch becomes a null JSON result.
            fetchCurrentPlayer(player -> onPlayerLoaded(callback, player));
        } else {
            callback.onResult(null);
        }
    }

    private static void onSignInResult(AuthCallback callback, Task<AuthenticationResult> task) {
        // Both must hold. A task that completes without error but reports not authenticated still
        // counts as failure, and the result is only read when the task succeeded.
        boolean success = task.isSuccessful() && task.getResult().isAuthenticated();
        callback.onAuth(success);
    }

    private void startSignIn(AuthCallback callback) {
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(task -> onSignInResult(callback, task));
    }

    interface AuthCallback {
        void onAuth(boolean isAuth);
    }

    public interface PlayerCallback {
        void onResult(JsonObject playerJson);
    }

    interface PlayerFetchCallback {
        void onPlayer(Player player);
    }

    /**
     * Level and relationship info are optional. Their keys are left out entirely when the player
     * has none, so readers must treat "levelInfo" and "relationshipInfo" as possibly absent.
     */
    private JsonObject toPlayerJson(Player player) {
        JsonObject playerJson = new JsonObject();
        playerJson.put("playerId", player.getPlayerId());
        playerJson.put("displayName", player.getDisplayName());
        playerJson.put("bannerImageLandscapeUri", player.getBannerImageLandscapeUri());
        playerJson.put("bannerImagePortraitUri", player.getBannerImagePortraitUri());
        playerJson.put("hiResImageUri", player.getHiResImageUri());
        playerJson.put("iconImageUri", player.getIconImageUri());
        playerJson.put("title", player.getTitle());
        playerJson.put("retrievedTimestamp", player.getRetrievedTimestamp());
        PlayerLevelInfo info = player.getLevelInfo();
        if (info != null) {
            JsonObject levelInfoJson = new JsonObject();
            levelInfoJson.put("currentLevel", info.getCurrentLevel());
            levelInfoJson.put("nextLevel", info.getNextLevel());
            levelInfoJson.put("currentXpTotal", info.getCurrentXpTotal());
            levelInfoJson.put("lastLevelUpTimestamp", info.getLastLevelUpTimestamp());
            levelInfoJson.put("isMaxLevel", info.isMaxLevel());
            playerJson.put("levelInfo", levelInfoJson);
        }
        PlayerRelationshipInfo rel = player.getRelationshipInfo();
        if (rel != null) {
            JsonObject relJson = new JsonObject();
            relJson.put("friendStatus", rel.getFriendStatus());
            // Keys use the accessor names as they stand.
            relJson.put("zza", rel.zza());
            relJson.put("zzb", rel.zzb());
            relJson.put("zzc", rel.zzc());
            playerJson.put("relationshipInfo", relJson);
        }
        return playerJson;
    }

    /**
     * Lazy creation has no synchronization, so the first call is expected on one thread.
     */
    public static PlayGamesService getInstance() {
        if (instance == null) {
            instance = new PlayGamesService();
        }
        return instance;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
    }

    /**
     * The result is the player JSON, or null when sign-in or the fetch fails.
     */
    public void signIn(PlayerCallback callback) {
        startSignIn(isAuth -> onAuthChecked(callback, isAuth));
    }
}
