package com.melvodor.nakamap.sdk;

/**
 * Score submission of the public API.
 */
public final class RankingApi {

    private RankingApi() {
    }

    /**
     * saveLocal is handed to the task as its retryable flag.
     */
    public static void sendRanking(String rankingId, long score, boolean saveLocal,
            Nakamap.NakamapApiCallback callback) {
        ApiClient.getExecutor().submit(new SubmitScoreTask(score, saveLocal, callback, rankingId));
    }
}
