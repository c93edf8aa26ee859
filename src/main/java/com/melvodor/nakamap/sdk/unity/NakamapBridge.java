/*
 * Connects a Unity game to the Nakamap SDK on Android. Unity calls these static methods with plain
 * strings and ints, and results go back as UnitySendMessage calls to a named game object and
 * method. Each asynchronous request takes an object name, a method name and a request id, and
 * hands the SDK an NakamapApiCallback. That callback builds a small JSON string with status_code,
 * either error or result, and the echoed id. Observer methods store their Unity targets in static
 * fields, which the host reaches through the Application interface passed to setApplication and
 * which onAppLinkData, updateUnreadCount and onChatViewClose read. App-link data that arrives
 * before a jump observer is registered is cached in PreferenceStore until
 * NakamapGetJumpObserverMessage drains it.
 */
package com.melvodor.nakamap.sdk.unity;

import android.text.TextUtils;
import android.util.Log;

import com.melvodor.nakamap.sdk.AppInstallChecker;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.Nakamap.NakamapApiCallback;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.RankingApi;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nakamap sdk bridge for unity plugin
 */
@SuppressWarnings("unused")
public final class NakamapBridge {
    /**
     * Host hook stored by setApplication. Every register and unregister call for the jump and
     * unread observers goes through it, so it must be set before those calls or they throw
     * NullPointerException.
     */
    private static Application application = null;
    /**
     * Unity target for unread-count messages. NakamapRegisterUnreadObserver sets it and unregister
     * clears it to null. updateUnreadCount checks it for null or empty before sending.
     */
    private static String unreadObject = null;
    private static String unreadMethod = null;
    /**
     * Unity target for the chat-view-close message. Unlike the other two target pairs,
     * onChatViewClose sends to it with no emptiness check, and setting or clearing it never
     * touches the host Application.
     */
    private static String chatViewCloseObject = null;
    private static String chatViewCloseMethod = null;
    /**
     * Unity target for app-link data. When either value is null or empty, onAppLinkData caches the
     * data instead of sending it.
     */
    private static String jumpObject = null;
    private static String jumpMethod = null;

    /**
     * Private constructor, since the bridge keeps only static state and static entry points.
     */
    private NakamapBridge() {
    }

    /**
     * Stores the host hook in a static field, and a later call replaces the earlier hook. It must
     * run before any observer registration.
     */
    public static void setApplication(Application application) {
        NakamapBridge.application = application;
    }

    /**
     * Passes the base name straight to the shared client, with no check here for null or empty
     * names.
     */
    public static void NakamapSetAccountBaseName(String baseName) {
        Nakamap.sharedClient().setNewAccountBaseName(baseName);
    }

    public static void NakamapChatView() {
        Nakamap.showChatView();
    }

    public static void NakamapUserReset() {
        Nakamap.userReset();
    }

    /**
     * Returns 1 when AppInstallChecker reports the app as installed and 0 otherwise. The bridge
     * hands ints, not booleans, back to Unity, as NakamapIsReady does too. The package manager
     * comes from the shared client's context.
     */
    public static int NakamapIsInstalled() {
        return AppInstallChecker
                .isInstalled(Nakamap.sharedClient().getContext().getPackageManager()) ? 1 : 0;
    }

    /**
     * Returns 1 when Nakamap.isSignedIn is true, else 0.
     */
    public static int NakamapIsReady() {
        return Nakamap.isSignedIn() ? 1 : 0;
    }

    /**
     * Records the target before asking the host to register, so any onAppLinkData call that
     * follows registration finds the target set. Calling this again replaces the previous target.
     */
    public static void NakamapRegisterJumpObserver(String objectName,
            String methodName) {
        jumpObject = objectName;
        jumpMethod = methodName;
        // Throws NullPointerException if setApplication has not run yet.
        application.registerJumpObserver();
    }

    /**
     * Host entry point for app-link data. With no target, the data is kept in PreferenceStore.
     * With a target, it goes to Unity and the cached copy is removed.
     */
    public static void onAppLinkData(String data) {
        if (TextUtils.isEmpty(jumpObject) || TextUtils.isEmpty(jumpMethod)) {
            Log.d("nakamap-sdk", "[app_link] set data : " + data);
            // The data is kept under the key unityApplinkCache so that
            // NakamapGetJumpObserverMessage can read it after Unity registers.
            PreferenceStore.setValue("unityApplinkCache", data);
        } else {
            sendUnityMessage(jumpObject, jumpMethod, data);
            Log.d("nakamap-sdk", "[app_link] delete data");
            // Removing the cache after a send keeps NakamapGetJumpObserverMessage from delivering
            // the same link again later.
            PreferenceStore.remove("unityApplinkCache");
        }
    }

    /**
     * Clears the target before unregistering with the host, so app-link data that reaches
     * onAppLinkData after this point is cached, not sent.
     */
    public static void NakamapUnregisterJumpObserver() {
        jumpObject = null;
        jumpMethod = null;
        application.unregisterJumpObserver();
    }

    /**
     * Drains the cached link. It reads the link with an empty default and forwards it only when a
     * target is registered and the data is non-empty, then removes the cache. The removal at the
     * end runs in every case, so calling this before NakamapRegisterJumpObserver discards a cached
     * link without delivering it. Unity should register the observer first and then call this.
     */
    public static void NakamapGetJumpObserverMessage() {
        String data = (String) PreferenceStore.getValue("unityApplinkCache", "");
        Log.d("nakamap-sdk", "[app_link] get data = " + data);
        if (!TextUtils.isEmpty(jumpObject) && !TextUtils.isEmpty(jumpMethod)
                && !TextUtils.isEmpty(data)) {
            // onAppLinkData sees the target set here, so it takes its send branch and also removes
            // the cache. The removal below then repeats on an already-empty key.
            onAppLinkData(data);
        }

        Log.d("nakamap-sdk", "[app_link] delete data");
        PreferenceStore.remove("unityApplinkCache");
    }

    /**
     * priority works as a flag. Exactly 1 passes true to the host, and any other value, such as 0,
     * 2 or -1, passes false.
     */
    public static void NakamapRegisterUnreadObserver(String objectName,
            String methodName, int priority) {
        unreadObject = objectName;
        unreadMethod = methodName;
        // Throws NullPointerException if setApplication has not run. The target is stored before
        // the host starts its observer.
        application.registerUnreadObserver(priority == 1);
    }

    /**
     * Host callback for the unread count, which goes to Unity unchanged as a string. Unlike
     * app-link data, a count that arrives with no target is dropped, not cached.
     */
    public static void updateUnreadCount(String count) {
        if (!TextUtils.isEmpty(unreadObject) && !TextUtils.isEmpty(unreadMethod)) {
            sendUnityMessage(unreadObject, unreadMethod, count);
        }
    }

    /**
     * Clears the target first, so counts the host delivers afterwards are dropped, then has the
     * host stop its observer.
     */
    public static void NakamapUnregisterUnreadObserver() {
        unreadObject = null;
        unreadMethod = null;
        application.unregisterUnreadObserver();
    }

    /**
     * Opens the SDK chat for the given group id. The next two methods use overloads that also take
     * a group name or a message.
     */
    public static void NakamapOpenChatWithGroupId(String groupId) {
        Nakamap.openChatWithGroupID(groupId);
    }

    public static void NakamapOpenChatWithGroupName(String groupId, String groupName) {
    	Nakamap.openChatWithGroupID(groupId, groupName);
    }

    public static void NakamapOpenChatWithMessage(String groupId,
                String message) {
    	Nakamap.openChatWithGroupIDWithMessage(groupId, message);
    }

    /**
     * Only stores the target. Unlike the jump and unread observers, nothing is registered with the
     * host Application here.
     */
    public static void NakamapRegisterChatViewCloseObserver(String objectName, String methodName) {
        chatViewCloseObject = objectName;
        chatViewCloseMethod = methodName;
    }

    /**
     * Sets both values to null. A later onChatViewClose still runs and passes these nulls to
     * sendUnityMessage.
     */
    public static void NakamapUnregisterChatViewCloseObserver() {
        chatViewCloseObject = null;
        chatViewCloseMethod = null;
    }

    public static void onChatViewClose() {
        // Sends an empty message body, so Unity learns only that the event happened.
        sendUnityMessage(chatViewCloseObject, chatViewCloseMethod, "");
    }

    /**
     * Signs up using baseName. The reply echoes reqId so Unity can match replies to requests that
     * are still outstanding. Every asynchronous method below repeats this callback shape, changing
     * only the SDK call and, in a few cases, the success reply.
     */
    public static void NakamapSignupWithBaseName(final String objectName, final String methodName, final String reqId, String baseName) {
        Nakamap.signupWithBaseName(baseName, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                // Any non-zero status is a failure. The strings in the "error" array are joined,
                // each followed by "\n", and escaped for the JSON reply. For example, ["bad
                // name","retry"] gives "bad name\nretry\n". Missing entries become "". A null
                // result or a missing array leaves the text empty.
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        // optJSONArray returns null when error is missing or is not an array, so
                        // such a result gives an empty error text instead of an exception.
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    // Error reply. For example, status 2 with errors ["bad name"] gives
                    // {"status_code" : "2", "error" : "bad name\n", "id" : reqId}. status_code is
                    // written as a quoted string, not a JSON number.
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    // The success reply carries no SDK data. This branch runs only for status 0,
                    // so it always reads {"status_code" : "0", "result" : {"success" : "1"}, "id"
                    // : reqId}.
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                // The reply is sent from inside onResult, and sendUnityMessage does no thread
                // switch of its own.
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Works like NakamapSignupWithBaseName but also passes the external id and its encrypted form
     * to the SDK's signup overload. The reply format is identical.
     */
    public static void NakamapSignupWithEncryptedExternalId(final String objectName, final String methodName, final String reqId,
            String baseName, String externalId, String encryptExternalId) {
        Nakamap.signupWithBaseName(baseName, externalId, encryptExternalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                // A non-zero status is joined and escaped exactly as in NakamapSignupWithBaseName.
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Passes the external id and its encrypted form to updateEncryptedExternalID. The reply uses
     * the same fixed success or error shape.
     */
    public static void NakamapUpdateEncryptedExternalId(final String objectName, final String methodName, final String reqId,
            String externalId, String encryptExternalId) {
        Nakamap.updateEncryptedExternalID(externalId, encryptExternalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * iconPath is wrapped in a File exactly as given, with no existence check in the bridge.
     */
    public static void NakamapUpdateUserIcon(final String objectName, final String methodName, final String reqId,
            String iconPath) {
        Nakamap.updateUserIcon(new File(iconPath), new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                // Failure handling is the same as in the signup callback. On success Unity gets
                // only the fixed success object.
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Opens the SDK's ranking screen. Nothing is reported back to Unity.
     */
    public static void NakamapOpenRanking() {
        Nakamap.showRanking();
    }

    /**
     * Passes the invite code straight to showInvitation. Nothing is reported back to Unity.
     */
    public static void NakamapOpenInvite(String inviteCode) {
        Nakamap.showInvitation(inviteCode);
    }

    public static void NakamapSetInvitation(String appName, String imageUri) {
    }

    public static void NakamapSetInvitationWithCode(String codeType,
            String appName, String imageUri) {
    }

    public static void NakamapSendRankingSavedScores(String objectName,
            String methodName, String reqId) {
    }

    public static void NakamapDeleteSavedRankings() {
    }

    /**
     * Sends one score for rankingId through RankingApi, with saveLocal passed through unchanged.
     * The success reply is the fixed success object, not the server's result.
     */
    public static void NakamapSendRanking(final String objectName, final String methodName,
            final String reqId, String rankingId, long score, boolean saveLocal) {
        RankingApi.sendRanking(rankingId, score, saveLocal, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * range and cursorOrigin are enum ordinals. values()[range] picks the constant at that index,
     * so 0 selects the first RankingRange constant. An index outside the enum throws
     * ArrayIndexOutOfBoundsException while the arguments are built, so no request is made and
     * Unity gets no reply. offset and limit pass through unchanged.
     */
    public static void NakamapGetRanking(final String objectName,
            final String methodName, final String reqId, String rankingId,
            int range, int cursorOrigin, int offset, int limit) {
        Nakamap.getRankingEntries(rankingId, Nakamap.RankingRange.values()[range], Nakamap.RankingCursorOrigin.values()[cursorOrigin],
                offset, limit, new NakamapApiCallback() {
                    public void onResult(int statusCode, JSONObject result) {
                        String msg;
                        // On failure, the error text is built as in the signup callback.
                        if (statusCode != 0) {
                            String errorText = "";
                            if (result != null) {
                                JSONArray errors = result.optJSONArray("error");
                                if (errors != null) {
                                    StringBuffer errorLines = new StringBuffer();
                                    int errorCount = errors.length();
                                    for (int i = 0; i < errorCount; i++) {
                                        errorLines.append(errors.optString(i, "")
                                                + "\n");
                                    }
                                    errorText = jsonText(errorLines.toString());
                                }
                            }
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                            statusCode, errorText, reqId);
                        } else {
                            // On success the result carries the ranking data. It is embedded as
                            // raw JSON, unquoted, under "result".
                            // Failures use a quoted "error" string instead, so Unity must parse
                            // "result" differently per method.
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"result\" : %s, \"id\" : \"%s\"}",
                                            statusCode, result.toString(), reqId);
                        }
                        sendUnityMessage(objectName, methodName, msg);
                    }
                });
    }

    /**
     * Fetches the ranking list for the given range ordinal. As in NakamapGetRanking, a bad ordinal
     * throws before the request, and a successful reply embeds the SDK's JSON unquoted under
     * result.
     */
    public static void NakamapGetRankingList(final String objectName,
            final String methodName, final String reqId, int range) {
        Nakamap.getRankingList(Nakamap.RankingRange.values()[range],
                new NakamapApiCallback() {
                    public void onResult(int statusCode, JSONObject result) {
                        String msg;
                        if (statusCode != 0) {
                            String errorText = "";
                            if (result != null) {
                                JSONArray errors = result.optJSONArray("error");
                                if (errors != null) {
                                    StringBuffer errorLines = new StringBuffer();
                                    int errorCount = errors.length();
                                    for (int i = 0; i < errorCount; i++) {
                                        errorLines.append(errors.optString(i, "")
                                                + "\n");
                                    }
                                    errorText = jsonText(errorLines.toString());
                                }
                            }
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                            statusCode, errorText, reqId);
                        } else {
                            // result.toString() writes the SDK object as compact JSON, so Unity
                            // gets the server's fields as they are.
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"result\" : %s, \"id\" : \"%s\"}",
                                            statusCode, result.toString(), reqId);
                        }
                        sendUnityMessage(objectName, methodName, msg);
                    }
                });
    }

    public static void getUserRankingList(final String objectName,
            final String methodName, final String reqId, String userId) {
    }

    /**
     * Per-user form of NakamapGetRankingList. The SDK overload takes userId first, then the range
     * constant. The reply format is the same as that method's.
     */
    public static void NakamapGetUserRankingList(final String objectName,
            final String methodName, final String reqId, int range, String userId) {
        Nakamap.getRankingList(userId, Nakamap.RankingRange.values()[range],
                new NakamapApiCallback() {
                    public void onResult(int statusCode, JSONObject result) {
                        String msg;
                        if (statusCode != 0) {
                            String errorText = "";
                            if (result != null) {
                                JSONArray errors = result.optJSONArray("error");
                                if (errors != null) {
                                    StringBuffer errorLines = new StringBuffer();
                                    int errorCount = errors.length();
                                    for (int i = 0; i < errorCount; i++) {
                                        errorLines.append(errors.optString(i, "")
                                                + "\n");
                                    }
                                    errorText = jsonText(errorLines.toString());
                                }
                            }
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                            statusCode, errorText, reqId);
                        } else {
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"result\" : %s, \"id\" : \"%s\"}",
                                            statusCode, result.toString(), reqId);
                        }
                        sendUnityMessage(objectName, methodName, msg);
                    }
                });
    }

    /**
     * externalIds goes to the SDK as one string, unsplit. NakamapMakeGroupWithName and
     * NakamapAddGroupMembersWithExternalIds instead split theirs on commas before calling the SDK.
     */
    public static void NakamapCreateGroupWithExternalId(final String objectName, final String methodName, final String reqId,
            String groupName, String externalIds) {
        Nakamap.createGroupWithExternalID(groupName, externalIds, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Passes groupId, groupName and externalId to the SDK in signature order. The reply has the
     * fixed success shape.
     */
    public static void NakamapUpdateGroupWithExternalId(final String objectName, final String methodName, final String reqId,
            String groupId, String groupName, String externalId) {
        Nakamap.updateGroupWithExternalID(groupId, groupName, externalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Only the group id is sent. Success returns the fixed object with no group data.
     */
    public static void NakamapDeleteGroupWithExternalId(final String objectName, final String methodName, final String reqId,
            String groupId) {
        Nakamap.deleteGroupWithExternalID(groupId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

   /**
    * Passes groupId and externalId in signature order. The callback is the same as in the other
    * group calls.
    */
   public static void NakamapJoinGroupWithExternalId(final String objectName, final String methodName, final String reqId,
          String groupId, String externalId) {
      Nakamap.joinGroupWithExternalID(groupId, externalId, new NakamapApiCallback() {
         public void onResult(int statusCode, JSONObject result) {
            String msg;
            if (statusCode != 0) {
               String errorText = "";
               if (result != null) {
                  JSONArray errors = result.optJSONArray("error");
                  if (errors != null) {
                     StringBuffer errorLines = new StringBuffer();
                     int errorCount = errors.length();
                     for (int i = 0; i < errorCount; i++) {
                        errorLines.append(errors.optString(i, "") +
                           "\n");
                     }
                     errorText = jsonText(errorLines.toString());
                  }
               }
               msg = String
                  .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                     statusCode, errorText, reqId);
            } else {
               msg = String
                  .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                     statusCode, reqId);
            }
            sendUnityMessage(objectName, methodName, msg);
         }
      });
   }

    /**
     * Calls partGroupWithExternalID with only the group id. The reply has the fixed success or
     * error shape.
     */
    public static void NakamapPartGroupWithExternalId(final String objectName, final String methodName, final String reqId,
            String groupId) {
        Nakamap.partGroupWithExternalID(groupId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * The bridge takes externalId before groupId, but the SDK call gets groupId first. Keep this
     * swap if either signature changes, or the two ids will be passed in each other's place.
     */
    public static void NakamapChangeLeaderWithExternalId(final String objectName, final String methodName, final String reqId,
            String externalId, String groupId) {
        Nakamap.changeLeaderWithExternalID(groupId, externalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Same argument order as NakamapChangeLeaderWithExternalId: externalId first here, groupId
     * first in the SDK call.
     */
    public static void NakamapKickUserWithExternalId(final String objectName, final String methodName, final String reqId,
            String externalId, String groupId) {
        Nakamap.kickUserWithExternalID(groupId, externalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * externalIds is a comma-separated list split with String.split. "a,b,c" gives [a, b, c],
     * "a,b," gives [a, b] because trailing empty strings are dropped, and "" gives one empty
     * string. Nothing is trimmed, so "a, b" keeps the leading space in " b". A null string throws
     * NullPointerException before any request.
     */
    public static void NakamapMakeGroupWithName(final String objectName, final String methodName,
            final String reqId, String name, String externalIds) {
        // Arrays.asList wraps the split array in a fixed-size list.
        Nakamap.makeGroupWithNameAndExternalIds(name, Arrays.asList(externalIds.split(",")),
                new NakamapApiCallback() {
                    public void onResult(int statusCode, JSONObject result) {
                        String msg;
                        if (statusCode != 0) {
                            String errorText = "";
                            if (result != null) {
                                JSONArray errors = result.optJSONArray("error");
                                if (errors != null) {
                                    StringBuffer errorLines = new StringBuffer();
                                    int errorCount = errors.length();
                                    for (int i = 0; i < errorCount; i++) {
                                        errorLines.append(errors.optString(i, "")
                                                + "\n");
                                    }
                                    errorText = jsonText(errorLines.toString());
                                }
                            }
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                            statusCode, errorText, reqId);
                        } else {
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                            statusCode, reqId);
                        }
                        sendUnityMessage(objectName, methodName, msg);
                    }
                });
    }

    public static void sendAppData(String objectName, String methodName, String key, String value) {
    }

    public static void removeAppData(String objectName, String methodName, String key, String value) {
    }

    /**
     * Adds users to the group named by groupKey. externalIds is split on commas as in
     * NakamapMakeGroupWithName. The SDK call takes groupKey first, although the bridge takes it
     * last.
     */
    public static void NakamapAddGroupMembersWithExternalIds(
            final String objectName, final String methodName,
            final String reqId, String externalIds, String groupKey) {
        Nakamap.addUsersWithExternalIDs(groupKey,
                Arrays.asList(externalIds.split(",")),
                new NakamapApiCallback() {
                    public void onResult(int statusCode, JSONObject result) {
                        String msg;
                        if (statusCode != 0) {
                            String errorText = "";
                            if (result != null) {
                                JSONArray errors = result.optJSONArray("error");
                                if (errors != null) {
                                    StringBuffer errorLines = new StringBuffer();
                                    int errorCount = errors.length();
                                    for (int i = 0; i < errorCount; i++) {
                                        errorLines.append(errors.optString(i, "")
                                                + "\n");
                                    }
                                    errorText = jsonText(errorLines.toString());
                                }
                            }
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                            statusCode, errorText, reqId);
                        } else {
                            msg = String
                                    .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                            statusCode, reqId);
                        }
                        sendUnityMessage(objectName, methodName, msg);
                    }
                });
    }

    public static void NakamapAddFriendsWithExternalIds(final String objectName, final String methodName,
            final String reqId, String externalIds, String recommendationCode) {
        // Splits externalIds on commas, with the same rules as NakamapMakeGroupWithName, and
        // passes only that list to the SDK.
        Nakamap.addFriendsWithExternalIDs(Arrays.asList(externalIds.split(",")), new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "")
                                        + "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Removes a single friend by external id. This is one id, so nothing is split.
     */
    public static void NakamapRemoveFriendWithExternalId(final String objectName, final String methodName,
            final String reqId, String externalId) {
        Nakamap.removeFriendWithExternalID(externalId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Unlocks the stamp for productId. The reply has the fixed success shape.
     */
    public static void NakamapUnlockStamp(final String objectName, final String methodName,
            final String reqId, String productId) {
        Nakamap.unlockStamp(productId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"%s\"}",
                                    statusCode, reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * Asks the SDK whether the stamp for productId is unlocked. Unlike the other fixed replies,
     * the success object also carries an unlocked flag.
     */
    public static void NakamapAskUnlockStamp(final String objectName,
            final String methodName, final String reqId, String productId) {
        Nakamap.askStampUnlocked(productId, new NakamapApiCallback() {
            public void onResult(int statusCode, JSONObject result) {
                String msg;
                if (statusCode != 0) {
                    String errorText = "";
                    if (result != null) {
                        JSONArray errors = result.optJSONArray("error");
                        if (errors != null) {
                            StringBuffer errorLines = new StringBuffer();
                            int errorCount = errors.length();
                            for (int i = 0; i < errorCount; i++) {
                                errorLines.append(errors.optString(i, "") +
                                        "\n");
                            }
                            errorText = jsonText(errorLines.toString());
                        }
                    }
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"error\" : \"%s\", \"id\" : \"%s\"}",
                                    statusCode, errorText, reqId);
                } else {
                    // optString returns "" when the key is missing, so any value other than the
                    // string "1" is reported as "0", whether it is missing, "0" or "true". For
                    // example, {"unlocked" : "1"} gives "unlocked" : "1", and {} gives "unlocked"
                    // : "0".
                    String unlocked = result.optString("unlocked");
                    msg = String
                            .format("{\"status_code\" : \"%d\", \"result\" : {\"success\" : \"1\", \"unlocked\" : \"%s\"}, \"id\" : \"%s\"}",
                                    statusCode, "1".equals(unlocked) ? "1" : "0",
                                    reqId);
                }
                sendUnityMessage(objectName, methodName, msg);
            }
        });
    }

    /**
     * The text escaped for a JSON string literal, without the surrounding quotes, so an error reply
     * stays valid JSON: a newline goes as \n and a quote as \".
     */
    private static String jsonText(String text) {
        // JSONObject.quote escapes the text and wraps it in double quotes. For "" it returns a
        // two-character string, so the substring below is empty.
        String quoted = JSONObject.quote(text);
        // Drops the first and last characters, which are the added quotes. For example, a"b is
        // quoted as "a\"b" and comes back as a\"b.
        return quoted.substring(1, quoted.length() - 1);
    }

    // Calls UnityPlayer.UnitySendMessage via reflection; does nothing when Unity is not present.
    static void sendUnityMessage(String gameObject, String methodName,
            String message) {
        // The class is looked up by name on every call, so the bridge needs no compile-time Unity
        // dependency. Without Unity, every send ends here and nothing is sent.
        Class<?> cls = null;
        try {
            cls = Class.forName("com.unity3d.player.UnityPlayer");
        } catch (ClassNotFoundException e) {
            return;
        }

        Method method = null;
        try {
            // Looks up the public static UnitySendMessage(String, String, String). A
            // SecurityException or a missing method ends the call with nothing sent.
            method = cls.getMethod("UnitySendMessage", String.class,
                    String.class, String.class);
        } catch (SecurityException e) {
            return;
        } catch (NoSuchMethodException e) {
            return;
        }

        try {
            // The method is static, so the receiver is null. Exceptions from the call, including
            // ones thrown inside Unity and wrapped as InvocationTargetException, are caught and
            // ignored, so callers get no sign that a send failed.
            method.invoke(null, gameObject, methodName, message);
        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    /**
     * Implemented on the host side. The bridge calls it only from the register and unregister
     * methods for the jump and unread observers.
     */
    public interface Application {
        void registerJumpObserver();

        /**
         * useNotification is true only when NakamapRegisterUnreadObserver was given priority 1.
         */
        void registerUnreadObserver(boolean useNotification);

        void unregisterJumpObserver();

        void unregisterUnreadObserver();
    }
}
