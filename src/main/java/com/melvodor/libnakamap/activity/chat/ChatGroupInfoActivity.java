/*
 * Shows a chat group's info screen and lets the user edit it: cover and icon, name, description,
 * member count, invite actions, notice toggles, the leave/delete row and abuse reporting. onCreate
 * reads the cached group detail from PreferenceStore by the "gid" extra and the user uid, and
 * finishes if it is missing. onResume resets edit mode and rebuilds every row from that cache on
 * each resume; it registers the picture-source receiver, which onPause unregisters. Picture
 * uploads rely on values stored under "CHAT_GROUP_INFO" that onActivityResult reads back before
 * calling ApiClient with the nested callbacks. The static methods expose setupEditButton,
 * setEditMode, configureDeleteGroupRow and the editing flag to any code holding an activity.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.CustomCheckbox;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.ProfileCover;
import com.melvodor.libnakamap.components.SectionView;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupPermissionValue;
import com.melvodor.nakamap.sdk.AccuseAbuseClickListener;
import com.melvodor.nakamap.sdk.AddGroupMembersClickListener;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.StatsReporter;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.ChangeIconClickListener;
import com.melvodor.nakamap.sdk.ChatGroup;
import com.melvodor.nakamap.sdk.CopyInvitationClickListener;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.EditToggleClickListener;
import com.melvodor.nakamap.sdk.EmojiParser;
import com.melvodor.nakamap.sdk.FinishActivityClickListener;
import com.melvodor.nakamap.sdk.GroupInfoSubscriber;
import com.melvodor.nakamap.sdk.GroupInfoTextWatcher;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.GroupList;
import com.melvodor.nakamap.sdk.ImageResultHelper;
import com.melvodor.nakamap.sdk.InputLengthFilter;
import com.melvodor.nakamap.sdk.InvitationCallback;
import com.melvodor.nakamap.sdk.JoinGroupCallback;
import com.melvodor.nakamap.sdk.LeaveConfirmListener;
import com.melvodor.nakamap.sdk.LeaveDismissListener;
import com.melvodor.nakamap.sdk.LeaveGroupRowClickListener;
import com.melvodor.nakamap.sdk.CancelLeaveListener;
import com.melvodor.nakamap.sdk.DeleteConfirmListener;
import com.melvodor.nakamap.sdk.CancelDeleteListener;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.MembersClickListener;
import com.melvodor.nakamap.sdk.MembersCountCallback;
import com.melvodor.nakamap.sdk.MembersCountChangeListener;
import com.melvodor.nakamap.sdk.NoticeFriendsCallback;
import com.melvodor.nakamap.sdk.NoticeNewsCallback;
import com.melvodor.nakamap.sdk.NotifyNoticeClickListener;
import com.melvodor.nakamap.sdk.PictureSourceDialog;
import com.melvodor.nakamap.sdk.PictureSourceReceiver;
import com.melvodor.nakamap.sdk.ReloadGroupRunnable;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SaveClickListener;
import com.melvodor.nakamap.sdk.SaveGroupCallback;
import com.melvodor.nakamap.sdk.SetGroupInfoRunnable;
import com.melvodor.nakamap.sdk.TextLinkListenerFactory;
import com.melvodor.nakamap.sdk.UpdateGroupRunnable;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.WallpaperClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupInfoActivity extends FragmentActivity {
    /**
     * Group uid taken from the "gid" intent extra in onCreate; onResume and setEditMode use it to
     * read the cached detail and group for the current user.
     */
    public String groupId;
    /**
     * Stays null when the cached join status is "not_joined", because onCreate only creates the
     * button for joined users; setupEditButton checks for null, while showUploadButton and
     * showSaveButton use it directly.
     */
    public ActionBar.Button   editButton;

    /**
     * Handles the response to an icon upload. groupId and session must be set before the response
     * arrives, and onActivityResult sets them right after construction. The new icon is merged
     * into the stored detail and saved, and the view is then refreshed with the saved value.
     */
    public static final class IconUploadCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
        String groupId;
        public UserInfo session;
        public final ChatGroupInfoActivity activity;
        public IconUploadCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }
        @Override
        public final void onResponse(ApiResponses.GroupResponse response) {
          // Reads the stored detail under the uploading user's uid, which comes from the picker
          // state, not from currentUser; the builder copies it so only the icon changes.
          GroupDetailValue stored = PreferenceStore.getGroupDetail(this.groupId, this.session.uid);
            GroupDetailValue.Builder builder = new GroupDetailValue.Builder(stored);
            builder.icon = response.group.icon;
            final GroupDetailValue updated = builder.build();
            // The merged detail is saved before the UI refresh is posted, so a later read of the
            // cache already sees the new icon.
            PreferenceStore.saveGroupDetail(updated, this.session.uid);
            super.onResponse(response);
            // runOnUiThread puts the view update on the main thread, whichever thread delivers the
            // response.
            this.activity.runOnUiThread(new SetGroupInfoRunnable(this, updated));
        }

    }

    /**
     * Handles the response to a wallpaper upload. Unlike the icon callback it does not write to
     * PreferenceStore here; it passes the whole response to UpdateGroupRunnable on the UI thread.
     */
    public static final class WallpaperUploadCallback extends ApiClient.ApiCallback<ApiResponses.GroupUpdateResponse> {
        public String groupId;
        public UserInfo session;
        public final ChatGroupInfoActivity activity;
        public WallpaperUploadCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }
        @Override
        public final void onResponse(ApiResponses.GroupUpdateResponse response) {
            super.onResponse(response);
            this.activity.runOnUiThread(new UpdateGroupRunnable(this, response));
        }

    }

    /**
     * After a wallpaper delete request completes, posts ReloadGroupRunnable on the UI thread so
     * the screen reloads the group.
     */
    public static final class WallpaperDeleteCallback extends ApiClient.ApiCallback<ApiResponses.GenericResponse> {
        public String groupId;
        public UserInfo session;
        public final ChatGroupInfoActivity activity;
        public WallpaperDeleteCallback(ChatGroupInfoActivity activity) {
            super(activity);
            this.activity = activity;
        }
        @Override
        public final void onResponse(ApiResponses.GenericResponse response) {
            super.onResponse(response);
            this.activity.runOnUiThread(new ReloadGroupRunnable(this));
        }
    }

    /**
     * Click handler for the news notice row. The private constructor means only this class creates
     * it; onResume builds it and calls setActivity and setSession before attaching it, and onClick
     * needs both set. The static accessors hand the fields to code that holds a listener.
     */
    public static final class NewsNoticeClickListener implements View.OnClickListener {
        private ChatGroupInfoActivity activity;
        private UserInfo session;

        private NewsNoticeClickListener() {
        }

        public static UserInfo getSession(NewsNoticeClickListener listener) {
            return listener.session;
        }

        public static ChatGroupInfoActivity getActivity(NewsNoticeClickListener listener) {
            return listener.activity;
        }

        /**
         * Sets the activity.
         * 
         * @param activity the new activity.
         */
        public final void setActivity(ChatGroupInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * Sets the session.
         * 
         * @param session the new session.
         */
        public final void setSession(UserInfo session) {
            this.session = session;
        }

        @Override
        public final void onClick(View v) {
            // The row is looked up again on every click; component 2 is the checkbox that onResume
            // set up as non-clickable, so this handler on the row area is the only way it changes.
            ListRow row = (ListRow) this.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_recive_news_information"));
            boolean checked = ((CustomCheckbox) row.getComponent(2)).isChecked();
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", this.session.token);
            // Asks the server for the opposite of the current state: a checked box sends "0" to
            // turn news off and an unchecked box sends "1". The checkbox itself is not changed
            // here.
            params.put("on", checked ? "0" : "1");
            LoadingDialog progressDialog = new LoadingDialog(this.activity);
            progressDialog.setMessage(this.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            progressDialog.show();
            // The callback gets the row, the state before the click and the dialog, so it can work
            // on the row once the server answers.
            ApiClient.ApiCallback<ApiResponses.NewsNoticeResponse> callback = new NoticeNewsCallback(this, this.activity, row, checked, progressDialog);
            // The same dialog is given to the callback's constructor and to setProgress.
            callback.setProgress(progressDialog);
            ApiClient.updateNewsNotice(params, callback);
        }
    }

    /**
     * Click handler for the friends notice row; it works like the news one but reads the friends
     * row and calls updateFriendsNotice.
     */
    public static final class FriendsNoticeClickListener implements View.OnClickListener {
        private ChatGroupInfoActivity activity;
        private UserInfo session;

        private FriendsNoticeClickListener() {
        }

        public static UserInfo getSession(FriendsNoticeClickListener listener) {
            return listener.session;
        }

        public static ChatGroupInfoActivity getActivity(FriendsNoticeClickListener listener) {
            return listener.activity;
        }

        /**
         * Sets the activity.
         * 
         * @param activity the new activity.
         */
        public final void setActivity(ChatGroupInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * Sets the session.
         * 
         * @param session the new session.
         */
        public final void setSession(UserInfo session) {
            this.session = session;
        }

        @Override
        public final void onClick(View v) {
            final ListRow row = (ListRow) this.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_recive_friends_information"));
            boolean checked = ((CustomCheckbox) row.getComponent(2)).isChecked();
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", this.session.token);
            // Same inversion as the news toggle: checked sends "0", unchecked sends "1".
            params.put("on", checked ? "0" : "1");
            LoadingDialog progressDialog = new LoadingDialog(this.activity);
            progressDialog.setMessage(this.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            progressDialog.show();
            // Receives the row, the state before the click and the dialog.
            ApiClient.ApiCallback<ApiResponses.FriendsNoticeResponse> callback = new NoticeFriendsCallback(this, this.activity, row, checked, progressDialog);
            callback.setProgress(progressDialog);
            ApiClient.updateFriendsNotice(params, callback);
        }
    }

    /**
     * Listens for PictureSourceDialog.ACTION_MENU_SELECTED through NakamapBroadcastManager;
     * registered at the end of onResume and unregistered in onPause.
     */
    private final BroadcastReceiver pictureSourceReceiver = new PictureSourceReceiver(this);
    /**
     * True while the screen is in edit mode; onResume clears it, toggleEditable flips it and
     * setEditMode writes it on both branches.
     */
    private boolean editing;
    /**
     * Captured once when the activity is constructed; onResume and setEditMode use its uid to look
     * up the cached group.
     */
    public final UserInfo currentUser = SessionManager.getCurrentUser();
    public ActionBar actionBar;

    /**
     * Assigned in onCreate and assigned again from the same view id on every setEditMode call.
     */
    ProfileCover profileCover;

    /**
     * Placeholder text that setGroupInfo shows in place of the description label when the
     * description is empty.
     */
    TextView descriptionExplainView;

    /**
     * Registered at the end of onCreate once a cached detail exists; unregistered both in finish
     * and in onDestroy.
     */
    private final BroadcastReceiverBase subscriber = new GroupInfoSubscriber(this,
            this);

    /**
     * Puts the edit button back in its default state: edit icon, EditToggleClickListener and
     * STATE_DEFAULT. Does nothing when the button was never created.
     */
    private void setupEditButton() {
        if (this.editButton != null) {
            this.editButton
                    .setOnClickListener(new EditToggleClickListener(this));
            this.editButton.setIconImage(ResourceLookup.getResourceId("drawable",
                    "lobi_action_bar_button_edit_selector_01"));
            this.editButton.setState(ActionBar.Button.State.STATE_DEFAULT);
        }
    }

    /**
     * Size passed to ImageResultHelper for both icon and wallpaper uploads; any other picture type
     * gets size 0.
     */
    private static final int UPLOAD_SIZE = 640;
    /**
     * Picture type values stored under "PICTURE_TYPE" in the "CHAT_GROUP_INFO" store;
     * onActivityResult branches on them, and -1 is the value it falls back to when nothing is
     * stored.
     */
    public static final int PICTURE_TYPE_ICON = 0;
    private static final int PICTURE_TYPE_WALLPAPER = 1;

    /**
     * Shows the leave confirmation. A public group gets its own question text and no title; a
     * private group gets the "make sure" text plus a confirm title.
     */
    public final void confirmLeaveGroup(final ListRow view, ChatGroup group) {
        final CustomDialog dialog = CustomDialog.createTextDialog(this, group.isPublic
                ? this.getString(ResourceLookup.getResourceId("string",
                        "lobi_part_from_this_public_group_question"))
                : this.getString(ResourceLookup.getResourceId("string",
                        "lobi_leave_group_make_sure")));
        if (!group.isPublic) {
            dialog.setTitle(ResourceLookup.getResourceId("string",
                    "lobi_leave_group_confirm"));
        }
        dialog.setPositiveButton(this.getString(ResourceLookup.getResourceId("string", "lobi_leave_group")),
          new LeaveConfirmListener(this,group,dialog,view)
          );
        dialog.setNegativeButton(this.getString(ResourceLookup.getResourceId("string", "lobi_cancel")),
            new CancelLeaveListener(this,dialog,view)
            );
        dialog.setOnDismissListener(new LeaveDismissListener(this, view));
        dialog.show();
        // The row stays disabled while the dialog is open; each dialog listener is given the row.
        view.setEnabled(false);
    }
    /**
     * Shows the delete confirmation with a heading and delete/cancel buttons; unlike
     * confirmLeaveGroup it attaches no dismiss listener, and it also disables the row.
     */
    public final void confirmDeleteGroup(final ListRow view, ChatGroup group) {
        final CustomDialog dialog = CustomDialog.createTextDialog(this, getString(ResourceLookup.getResourceId("string", "lobi_delete_group_make_sure")));
        dialog.setHeading(getString(ResourceLookup.getResourceId("string", "lobi_delete_this_group")));
        dialog.setPositiveButton(getString(ResourceLookup.getResourceId("string", "lobi_delete")), new DeleteConfirmListener(this, group, dialog, view));
        dialog.setNegativeButton(getString(ResourceLookup.getResourceId("string", "lobi_cancel")), new CancelDeleteListener(this, dialog, view));
        dialog.show();
        view.setEnabled(false);
    }

    @Override
    public void finish() {
        // finish can run from onCreate before the subscriber has been registered, when the cached
        // detail or group is missing.
        super.finish();
        this.subscriber.unregister();
    }

    /**
     * Fallback for isDestroyed on API levels below 17; set in onDestroy.
     */
    private boolean destroyed;

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return this.destroyed;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Token, group uid and user uid are read back from the store that changeWallpaper fills
        // before the picture source dialog opens, so the upload does not depend on activity
        // fields.
        final String token = (String) PreferenceStore.getValue("CHAT_GROUP_INFO",
                "TOKEN", null);
        final String groupUid = (String) PreferenceStore.getValue("CHAT_GROUP_INFO",
                "GROUP_UID", null);
        final String userUid = (String) PreferenceStore.getValue("CHAT_GROUP_INFO",
                "USER_UID", null);
        // Request 20001 is handled with loadCameraImage and the saved output path; 20002 is
        // handled with loadPickedImage and the returned intent.
        if (requestCode == 20001) {
            // A cancelled or failed capture also resets the edit button to its default state before
            // returning.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, this.getString(ResourceLookup.getResourceId("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
                this.setupEditButton();
                return;
            }
            // The camera output path is read from the same "CHAT_GROUP_INFO" store under
            // TAKE_PICTURE_OUTPUT_PATH.
            final Uri outputPath = Uri.parse((String) PreferenceStore.getValue("CHAT_GROUP_INFO",
                    "TAKE_PICTURE_OUTPUT_PATH", null));
            // Without a stored type the value is -1; it maps to size 0 and then to the default
            // branch below, which returns with no upload and no toast.
            int pictureType = (Integer) PreferenceStore.getValue("CHAT_GROUP_INFO",
                    "PICTURE_TYPE",
                    Integer.valueOf(-1));
            int size;
            // Icon and wallpaper both use UPLOAD_SIZE; any other type gets 0.
            switch (pictureType) {
            case PICTURE_TYPE_ICON:
                size = UPLOAD_SIZE;
                break;
            case PICTURE_TYPE_WALLPAPER:
                size = UPLOAD_SIZE;
                break;
            default:
                size = 0;
                break;
            }
            ImageResultHelper.Result result = ImageResultHelper.loadCameraImage(this,
                    data, outputPath, size, -1);
            // A null file skips the upload and falls through to the "sorry" toast at the end of
            // the method.
            if (result.file != null) {
                switch (pictureType) {
                case PICTURE_TYPE_ICON: {
                    final LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.setMessage(ChatGroupInfoActivity.this.getString(ResourceLookup.getResourceId("string",
                            "lobi_loading_loading")));
                    loadingDialog.show();
                    // The callback's progress dialog, group uid and session are all set before the
                    // request starts; the session is loaded by the stored user uid.
                    IconUploadCallback callback = new IconUploadCallback(this);
                    callback.setProgress(loadingDialog);
                    callback.groupId = groupUid;
                    callback.session = PreferenceStore.getUser(userUid);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    params.put("uid", groupUid);
                    // The icon parameter carries the absolute path of the local file produced by
                    // ImageResultHelper.
                    params.put("icon", result.file.getAbsolutePath());
                    ApiClient.updateGroupIcon(params, callback);
                    // Returning here skips the failure toast at the end of the method.
                    return;
                }
                case PICTURE_TYPE_WALLPAPER: {
                    final LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.setMessage(ChatGroupInfoActivity.this
                            .getString(ResourceLookup.getResourceId("string",
                                    "lobi_loading_loading")));
                    loadingDialog.show();
                    // Built the same way as the icon callback, but it uploads through
                    // updateGroupWallpaper with a "wallpaper" parameter.
                    WallpaperUploadCallback callback = new WallpaperUploadCallback(
                            this);
                    callback.setProgress(loadingDialog);
                    callback.groupId = groupUid;
                    callback.session = PreferenceStore.getUser(userUid);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    params.put("uid", groupUid);
                    params.put("wallpaper", result.file.getAbsolutePath());

                    ApiClient.updateGroupWallpaper(params, callback);
                    return;
                }
                // An unknown type with a loaded file returns silently, with no toast.
                default:
                    return;
                }
            }
        } else if (requestCode == 20002) {
            // A cancelled or failed pick skips this block and reaches the toast at the end; unlike
            // the camera path, it does not reset the edit button.
            if (resultCode == RESULT_OK) {
                int pictureType = (Integer) PreferenceStore.getValue("CHAT_GROUP_INFO",
                        "PICTURE_TYPE",
                        Integer.valueOf(-1));
                int size;
                switch (pictureType) {
                case PICTURE_TYPE_ICON:
                case PICTURE_TYPE_WALLPAPER:
                    size = ChatGroupInfoActivity.UPLOAD_SIZE;
                    break;
                default:
                    size = 0;
                    break;
                }
                // Same sizing as the camera path: 640 for icon or wallpaper, 0 otherwise.
                ImageResultHelper.Result result = ImageResultHelper.loadPickedImage(this,
                        data,
                        size,
                        -1);
                // A null file falls through to the failure toast.
                if (result.file != null) {
                    switch (pictureType) {
                    case PICTURE_TYPE_ICON: {
                        final LoadingDialog loadingDialog = new LoadingDialog(this);
                        loadingDialog.setMessage(this.getString(ResourceLookup.getResourceId("string",
                                "lobi_loading_loading")));
                        loadingDialog.show();
                        // Same upload as the camera icon case, but the file comes from the picked
                        // image.
                        IconUploadCallback callback = new IconUploadCallback(this);
                        callback.setProgress(loadingDialog);
                        callback.groupId = groupUid;
                        callback.session = PreferenceStore.getUser(userUid);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", token);
                        params.put("uid", groupUid);
                        params.put("icon", result.file.getAbsolutePath());

                        ApiClient.updateGroupIcon(params, callback);
                        return;
                    }
                    case PICTURE_TYPE_WALLPAPER: {
                        final LoadingDialog loadingDialog = new LoadingDialog(this);
                        loadingDialog.setMessage(this.getString(ResourceLookup.getResourceId("string",
                                "lobi_loading_loading")));
                        loadingDialog.show();
                        // Same upload as the camera wallpaper case, but the file comes from the
                        // picked image.
                        WallpaperUploadCallback callback = new WallpaperUploadCallback(this);
                        callback.setProgress(loadingDialog);
                        callback.groupId = groupUid;
                        callback.session = PreferenceStore.getUser(userUid);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", token);
                        params.put("uid", groupUid);
                        params.put("wallpaper", result.file.getAbsolutePath());

                        ApiClient.updateGroupWallpaper(params, callback);
                        return;
                    }
                    default:
                        return;
                    }
                }
            }
        } else {
            // Request codes other than 20001 and 20002 return without a toast.
            return;
        }
        // Reached only on failure: a camera result with no file, a gallery result that was not OK,
        // or a gallery result with no file.
        Toast.makeText(this, this.getString(ResourceLookup.getResourceId("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first because every findViewById below, and in onResume, needs
        // the layout in place.
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceLookup.getResourceId("layout",
                "lobi_chat_group_info_activity"));
        this.groupId = this.getIntent().getExtras().getString("gid");
        // A missing cached detail ends the activity at once; nothing else is set up and the
        // subscriber is not registered.
        GroupDetailValue cache = PreferenceStore.getGroupDetail(this.groupId, SessionManager.getCurrentUser().uid);
        if(cache == null) {
            finish();
        } else {
            this.actionBar = (ActionBar) this.findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
            // The action bar content is cast to BackableContent; its title is the cached group
            // name, and its back button finishes the activity.
            ActionBar.BackableContent content = (ActionBar.BackableContent) this.actionBar.getContent();
            content.setText(cache.getName());
            content.setOnBackButtonClickListener(new FinishActivityClickListener(this));
            // 参加済みの場合は編集ボタンを配置する
            if(!"not_joined".equals(cache.getJoinStatus())) {
                // The button toggles edit mode; setupEditButton resets it whenever the button returns
                // to its default state.
                this.editButton = new ActionBar.Button(this);
                this.editButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_edit_selector_01"));
                this.editButton.setOnClickListener(new EditToggleClickListener(this));
                this.actionBar.addActionBarButton(this.editButton);
            }
            // The cover's inner layout is set before the images are loaded into it.
            this.profileCover = (ProfileCover) this.findViewById(ResourceLookup.getResourceId("id", "lobi_group_chat_info_cover"));
            this.profileCover.setContentLayout(ResourceLookup.getResourceId("layout", "lobi_chat_group_info_cover"));
            // The group is read by the detail's uid and the current user; if it is absent the
            // activity finishes, but the subscriber below is still registered.
            ChatGroup group = PreferenceStore.getGroup(cache.getUid(), this.currentUser.uid);
            if(group == null) {
                finish();
            } else {
                String coverImage = group.wallpaper;
                // An empty wallpaper leaves the cover image untouched, while the icon is always
                // set.
                if(!TextUtils.isEmpty(coverImage)) {
                    this.profileCover.setCoverImage(coverImage);
                }
                String icon = cache.getIcon();
                this.profileCover.setIconImage(icon);
            }
            this.subscriber.register();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber before super.onDestroy and sets the pre-API-17 destroyed
        // flag.
        this.subscriber.unregister();
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // super.onPause runs first, then the receiver is removed.
        super.onPause();
        // Pairs with the registration at the end of onResume, so the picture source receiver only
        // hears PictureSourceDialog broadcasts while the activity is in the foreground.
        NakamapBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.pictureSourceReceiver);
    }

    @Override
    protected void onResume() {
        // Every resume leaves edit mode and rebuilds the screen from the current cache, so changes
        // saved elsewhere show up when the user returns.
        super.onResume();
        this.editing = false;
        this.setEditMode(false);
        GroupDetailValue cache = PreferenceStore.getGroupDetail(this.groupId, SessionManager.getCurrentUser().uid);
        // Uses the cache that was just read for the current user, not the one read in onCreate.
        this.setGroupInfo(cache, this.currentUser);
        ChatGroupInfoMembersLayout membersLayout = (ChatGroupInfoMembersLayout) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_members_layout"));
        SectionView section = (SectionView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_members_section"));
        TextView textView = (TextView) section.findViewById(ResourceLookup.getResourceId("id", "lobi_section_view_sub_text"));
        // The section header shows the cached member count at once; loadMembers then fetches the
        // list through the loader and callback.
        textView.setText(String.valueOf(cache.getMemberCount()));
        MembersCountCallback callback = new MembersCountCallback(this, this, membersLayout);
        membersLayout.setMemberLoader(new MembersCountChangeListener(this, cache, callback));
       membersLayout.setOnClickListener(new MembersClickListener(this
                , cache));
        membersLayout.loadMembers();
        GroupPermissionValue perm = cache.getPermission();
        // The add-members button is wired only for private groups with the addMembers permission;
        // otherwise both its container and the button are hidden.
        if(!cache.isPublic() && perm.addMembers) {
            Button addFriend = (Button) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_add_friend"));
            addFriend.setOnClickListener(new AddGroupMembersClickListener(this, cache));
        } else {
            this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_add_friend_container")).setVisibility(View.GONE);
            this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_add_friend")).setVisibility(View.GONE);
        }
        // With the invite permission the copy-URL button is labelled and wired, and the
        // notify-notice button is shown and wired only for public groups.
        if(perm.invite) {
            Button copyInvitationUrl = (Button) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_copy_invitation_url"));
            InvitationCallback invitationCallback = new InvitationCallback(this, this);
            copyInvitationUrl.setText(ResourceLookup.getResourceId("string", "lobi_copy_invitation_url"));
            copyInvitationUrl.setOnClickListener(new CopyInvitationClickListener(this, cache, invitationCallback));
            Button notifyNoticeGroup = (Button) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_notify_to_notice_group"));
            if(cache.isPublic()) {
                notifyNoticeGroup.setVisibility(View.VISIBLE);
                notifyNoticeGroup.setOnClickListener(new NotifyNoticeClickListener(this, this, cache));
            }
        } else {
            // Without the invite permission the copy-invitation button itself is hidden; this
            // lookup uses the button's own id.
            View copyInvitationUrlContainer = this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_copy_invitation_url"));
            copyInvitationUrlContainer.setVisibility(View.GONE);
        }
        UserInfo userProfile = SessionManager.getCurrentUser();
        // The notice rows appear only for notice groups. Each checkbox is made non-focusable and
        // non-clickable so taps reach the row area, whose listener sends the change to the server.
        if(cache.isNotice()) {
            this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_recive_information_area")).setVisibility(View.VISIBLE);
            ListRow friendNoticeContainer = (ListRow) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_recive_friends_information"));
            ListRow.OneLine friendsLabel = (ListRow.OneLine) friendNoticeContainer.getComponent(1);
            friendsLabel.setText(getString(ResourceLookup.getResourceId("string", "lobi_friends")));
            CustomCheckbox friendNoticeCheck = (CustomCheckbox) friendNoticeContainer.getComponent(2);
            friendNoticeCheck.setFocusable(false);
            friendNoticeCheck.setClickable(false);
            // The stored flag is keyed by the user uid and defaults to true, so a user with no
            // saved choice sees the box checked.
            boolean friendsChecked = (Boolean) PreferenceStore.getValue("RECIVE_FRIENDS_NOTICE_ENABLED", userProfile.uid, Boolean.valueOf(true));
            friendNoticeCheck.setChecked(friendsChecked);
            final FriendsNoticeClickListener friendsClick = new FriendsNoticeClickListener();
            friendsClick.setActivity(this);
            friendsClick.setSession(userProfile);
            friendNoticeContainer.findViewById(ResourceLookup.getResourceId("id", "lobi_list_row_area"))
                    .setOnClickListener(friendsClick);
            ListRow newsNoticeContainer = (ListRow) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_recive_news_information"));
            ListRow.OneLine newsLabel = (ListRow.OneLine) newsNoticeContainer.getComponent(1);
            newsLabel.setText(getString(ResourceLookup.getResourceId("string", "lobi_apps_info")));
            CustomCheckbox newsNoticeCheck = (CustomCheckbox) newsNoticeContainer.getComponent(2);
            newsNoticeCheck.setFocusable(false);
            newsNoticeCheck.setClickable(false);
            boolean newsChecked = (Boolean) PreferenceStore.getValue("RECIVE_NEWS_NOTICE_ENABLED", userProfile.uid, Boolean.valueOf(true));
            newsNoticeCheck.setChecked(newsChecked);
            // A new listener is created on every resume and replaces the previous one on the row
            // area.
            final NewsNoticeClickListener newsClick = new NewsNoticeClickListener();
            newsClick.setActivity(this);
            newsClick.setSession(userProfile);
            newsNoticeContainer.findViewById(ResourceLookup.getResourceId("id", "lobi_list_row_area"))
                    .setOnClickListener(newsClick);
        }
        View locationSettings = this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_location_settings_container"));
        // The location settings row is always hidden on this screen.
        locationSettings.setVisibility(View.GONE);
        // The leave/delete row is configured only when the group is in the cache; otherwise it
        // keeps whatever state it had.
        ChatGroup group = PreferenceStore.getGroup(cache.getUid(), this.currentUser.uid);
        if(group != null) {
            configureDeleteGroupRow(group);
        }
        View accuseAbuse = this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_accuse_abuse_container"));
        ListRow accuseAbuseRow = (ListRow) accuseAbuse.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_accuse_abuse"));
        ListRow.OneLine accuseLabel = (ListRow.OneLine) accuseAbuseRow.getComponent(1);
        accuseLabel.setText(this.getString(ResourceLookup.getResourceId("string", "lobi_accuse")));
        // The click listener goes on the whole abuse container, not on the inner row.
        accuseAbuse.setOnClickListener(new AccuseAbuseClickListener(this, cache));
        NakamapBroadcastManager manager = NakamapBroadcastManager.getInstance(this.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(PictureSourceDialog.ACTION_MENU_SELECTED);
        // Registration is the last step of onResume, the counterpart of the unregister in onPause.
        manager.registerReceiver(this.pictureSourceReceiver,
                filter);
    }

    /**
     * グループ情報の設定
     * 
     * @param detail GroupDetailValue
     * @param session UserInfo
     */
    public void setGroupInfo(GroupDetailValue detail, UserInfo session) {
        // Skips all view work once the activity is finishing or destroyed, so a late call cannot
        // touch a dead window.
        if(this.isFinishing() || this.isDestroyed()) {
            // 既に破棄済み
        } else {
            // 編集権限の有無の設定
            GroupPermissionValue perm = detail.getPermission();
            View changeIcon = this.profileCover.getIconChangeButton();
            // The icon change listener is attached only with the icon permission; without it no
            // listener is set here and any earlier one stays.
            if(perm.icon) {
                changeIcon.setOnClickListener(new ChangeIconClickListener(this, session, detail));
            }
            String image = detail.getIcon();
            int iconSize = this.getResources().getDimensionPixelSize(ResourceLookup.getResourceId("dimen", "lobi_profile_icon_cover"));
            // The icon is loaded at the pixel size of the lobi_profile_icon_cover dimension
            // resource.
            this.profileCover.loadIconImage(image, iconSize);
            ChatGroup group = PreferenceStore.getGroup(detail.getUid(), session.uid);
            // An empty string is passed when there is no wallpaper so the cover image is cleared
            // instead of keeping an old one.
            if(group != null && !TextUtils.isEmpty(group.wallpaper)) {
                this.profileCover.setCoverImage(group.wallpaper);
            } else {
                this.profileCover.setCoverImage("");
            }
            View wallpaperUpdate = this.profileCover.findViewById(ResourceLookup.getResourceId("id", "lobi_profile_container_image_area"));
            // The wallpaper listener receives the group, which may be null when the group is not
            // cached.
            if(perm.wallpaper) {
                wallpaperUpdate.setOnClickListener(new WallpaperClickListener(this, group, detail, session));
            }
            // 名前と説明
            TextView nameLabel = (TextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_name"));
            UIEditText nameEdit = (UIEditText) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_name_edit"));
            TextView descriptionLabel = (TextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description"));
            UIEditText descriptionEdit = (UIEditText) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description_edit"));
            this.descriptionExplainView = (TextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description_explain"));

            descriptionLabel.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            Spannable txtName = EmojiParser.parse(this,
                    detail.getName());
            nameLabel.setText(txtName);
            nameEdit.setText(txtName);
            // Replaces any existing filters on the name field with InputLengthFilter alone.
            nameEdit.setFilters(new InputFilter[] {
                    new InputLengthFilter()
            });
            Spannable desc = EmojiParser.parse(this,
                    detail.getDescription());
            descriptionLabel.setText(desc);
            // 説明が空の場合は説明文を表示する
            if(desc.length() == 0) {
                this.descriptionExplainView.setVisibility(View.VISIBLE);
                descriptionLabel.setVisibility(View.GONE);
            } else {
                this.descriptionExplainView.setVisibility(View.GONE);
                descriptionLabel.setVisibility(View.VISIBLE);
            }
            descriptionEdit.setText(desc);
            // One watcher serves both fields; it is attached to each field only when that field
            // may be edited.
            GroupInfoTextWatcher watcher = new GroupInfoTextWatcher(this, descriptionEdit, descriptionLabel, nameEdit, nameLabel, detail);

            if(perm.name) {
                nameEdit.setOnTextChangedListener(watcher);
            }
            if(perm.description) {
                descriptionEdit.setOnTextChangedListener(watcher);
            }
        }

    }

    public void toggleEditable() {
        // Flips the flag and passes it to setEditMode, which writes the same value back.
        this.editing = !this.editing;
        this.setEditMode(this.editing);
    }

    // リストから不要なグループを削除する
    public static void removeGroupFromList(ChatGroup group, String userUid) {
            String type;
            if(group.isPublic) {
                type = "public";
            } else {
                type = "private";
            }
            // The list is stored per visibility ("public" or "private") and keyed by the user uid.
            GroupList grpList = PreferenceStore.getGroupList(type, userUid);
            // The list object from the loaded GroupList is changed in place and then put into the
            // builder.
            List<GroupDetailValue> list = grpList.groups;
            GroupDetailValue found = null;
            for(GroupDetailValue g:list) {
                if(group.uid.equals(g.getUid())) {
                    found = g;
                    break;
                }
            }
            if (found != null) {
                list.remove(found);
            }
            GroupList.Builder builder = new GroupList.Builder(grpList);
            builder.groups = list;
            // The old list is deleted before the rebuilt one is saved under the same type and user
            // uid.
            PreferenceStore.deleteGroupList(type, userUid);
            PreferenceStore.saveGroupList(builder.build(), userUid);
            PreferenceStore.deleteGroup(group.uid, userUid);

    }

    /**
     * Shows or hides the leave/delete row from the group's join status and permission, and sets
     * its label and click listener.
     */
    private void configureDeleteGroupRow(ChatGroup group) {
        String label;
        boolean showIt;

            GroupPermissionValue permission = group.permission;
            // The row is hidden for a group not joined, for a missing permission, or when neither
            // remove nor part is allowed.
            if("not_joined".equals(group.joinStatus)) {
                showIt = false;
            } else if(permission == null || !(permission.remove || permission.part)) {
                showIt = false;
            } else {
                showIt = true;
            }
            if (showIt == false) {
                // グループ削除の箇所を無効化する
                View deleteGroupContainer = this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_delete_group_container"));
                deleteGroupContainer.setVisibility(View.GONE);
            } else {
                // Having the remove permission counts as ownership. An owner always gets the
                // delete label, public or not; for example a public group with remove=true shows
                // "lobi_delete_group" because the first branch needs a non-owner.
                boolean isOwner = permission.remove;
                if (group.isPublic && !isOwner) {
                    // OWNERでない場合には
                    label = this.getString(ResourceLookup.getResourceId("string", "lobi_leave_public_group"));
                } else if(isOwner) {
                    label = this.getString(ResourceLookup.getResourceId("string", "lobi_delete_group"));
                } else {
                    // A private group where the user only has part gets the plain leave label.
                    label = this.getString(ResourceLookup.getResourceId("string", "lobi_leave_group_dialog"));
                }
                ListRow deleteGroup = (ListRow) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_delete_group"));
                ListRow.OneLine deleteGroupLabel = (ListRow.OneLine) deleteGroup.getComponent(1);
                deleteGroupLabel.setText(label);
                ImageView icon = (ImageView) deleteGroup.getComponent(2);
                icon.setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_arrow_black"));
                // The listener receives the ownership flag along with the row and group.
                deleteGroup.setOnClickListener(new LeaveGroupRowClickListener(this, isOwner, deleteGroup, group));
            }

    }

    private void setEditMode(boolean edit) {
        // Looks the group up by groupId; the edit branch reads its permission.
        ChatGroup group = PreferenceStore.getGroup(this.groupId, this.currentUser.uid);
        TextView nameLabel = (TextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_name"));
        UIEditText nameEdit = (UIEditText) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_name_edit"));
        CustomTextView descriptionLabel = (CustomTextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description"));
        this.descriptionExplainView = (TextView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description_explain"));
        // The text link listener on the description label is set again on every call.
        descriptionLabel.setOnTextLinkClickedListener(TextLinkListenerFactory.createTextLinkListener("/invitation",
                " "));
        UIEditText descriptionEdit = (UIEditText) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_group_info_description_edit"));
        // The cover is looked up again here, so this method also works before onCreate's reference
        // is used.
        this.profileCover  = (ProfileCover) this
                .findViewById(ResourceLookup.getResourceId("id", "lobi_group_chat_info_cover"));
        View iconChange    = this.profileCover.getIconChangeButton();
        View wallpaper     = this.profileCover
                .findViewById(ResourceLookup.getResourceId("id", "lobi_profile_container_image_area"));
        // Edit mode hides the description explanation, shows the cover's edit controls and enables
        // the icon and wallpaper areas only as permissions allow.
        if(edit) {
            this.editing = true;
            this.descriptionExplainView.setVisibility(View.GONE);
            this.profileCover.showEditMode();
            GroupPermissionValue permission = group.permission;
            this.profileCover.setIconChangeButtonVisible(permission.icon);
            this.profileCover.setCoverChangeButtonVisible(permission.wallpaper);
            iconChange.setEnabled(permission.icon);
            wallpaper.setEnabled(permission.wallpaper);
            // The name edit is seeded from the label's current text, so edits start from what is
            // shown, including emoji spans.
            if(permission.name) {
                nameLabel.setVisibility(View.GONE);
                nameEdit.setText(nameLabel.getText());
                nameEdit.setFocusable(true);
                nameEdit.setEnabled(true);
                nameEdit.setVisibility(View.VISIBLE);
            }
            if(permission.description) {
                descriptionLabel.setVisibility(View.GONE);
                // The Boolean.TRUE tag marks the description edit as being in edit mode.
                descriptionEdit.setTag(Boolean.TRUE);
                descriptionEdit.setText(descriptionLabel.getText());
                descriptionEdit.setFocusable(true);
                descriptionEdit.setVisibility(View.VISIBLE);
            }
        } else {
            // Leaving edit mode resets the button first, then hides every change control and shows
            // the plain labels again whatever the permissions.
            this.setupEditButton();
            this.editing = false;
            this.profileCover.setIconChangeButtonVisible(false);
            this.profileCover.setCoverChangeButtonVisible(false);
            iconChange.setEnabled(false);
            wallpaper.setEnabled(false);
            nameLabel.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
            // This branch clears the tag on the description label.
            descriptionLabel.setTag(null);
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionEdit.setVisibility(View.GONE);
        }
    }

    public static void copyToClipboard(ChatGroupInfoActivity activity, String text) {
        // android.text.ClipboardManager is the base type of the clipboard service on all API
        // levels, so the cast holds; the toast takes the string resource id directly.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(activity, ResourceLookup.getResourceId("string", "lobi_copied_to"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets code holding the activity reset the edit button to its default state.
     */
    public static void refreshEditButton(ChatGroupInfoActivity activity) {
        activity.setupEditButton();
    }

    /**
     * Lets code holding the activity leave edit mode without changing the flag through
     * toggleEditable.
     */
    public static void exitEditMode(ChatGroupInfoActivity activity) {
        activity.setEditMode(false);
    }

    /**
     * Joins a group by posting a "joined_group" app event with the current user's token; the
     * loading dialog is shown before the request and handed to JoinGroupCallback through
     * setProgress.
     */
    public static void joinGroup(ChatGroupInfoActivity activity, String groupId) {
        String token = activity.currentUser.token;
        Map<String,String> params = new HashMap<String,String>();
        params.put("token", token);
        params.put("event", "joined_group");
        params.put("group", groupId);
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        ApiClient.ApiCallback<ApiResponses.PostEventResponse> callback = new JoinGroupCallback(activity, activity);
        callback.setProgress(loadingDialog);
        ApiClient.postAppEvent(params, callback);
    }

    /**
     * Exposes the private editing flag.
     */
    public static boolean isEditable(ChatGroupInfoActivity activity) {
        return activity.editing;
    }

    public static void showUploadButton(ChatGroupInfoActivity activity) {
        // The edit button has three states. Default has the edit icon and is set in
        // setupEditButton. STATE_EDITABLE leaves edit mode when tapped, and STATE_EDITABLE_ENABLE has
        // the save listener from showSaveButton.
        activity.editButton.setOnClickListener(new EditToggleClickListener(activity));
        activity.editButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_upload_selector"));
        activity.editButton.setState(ActionBar.Button.State.STATE_EDITABLE);
    }

    /**
     * Lets code holding the activity rebuild the leave/delete row, for example after the group
     * changes.
     */
    public static void applyDeleteGroupRow(ChatGroupInfoActivity activity, ChatGroup group) {
        activity.configureDeleteGroupRow(group);
    }

    /**
     * Switches the edit button to save mode once there is something to save. SaveClickListener
     * gets the edit fields, the preview labels and the original detail, so a tap can compare and
     * submit them.
     */
    public static void showSaveButton(ChatGroupInfoActivity activity, UIEditText nameEdit, UIEditText descriptionEdit, TextView namePreview, TextView descPreview, GroupDetailValue detail) {
        activity.editButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_upload_enabled_selector"));
        activity.editButton.setOnClickListener(new SaveClickListener(activity, nameEdit, descriptionEdit, namePreview, descPreview, detail));
        activity.editButton.setState(ActionBar.Button.State.STATE_EDITABLE_ENABLE);
    }

    /**
     * Sends only the fields that differ from the cached detail. For example a name changed from
     * "A" to "B" with the description unchanged sends token, uid and name only. If nothing
     * changed, no request is made, the dialog is never shown and the button keeps its state.
     */
    public static void saveGroupInfo(ChatGroupInfoActivity activity, String newName, String newDescription, TextView namePreview, TextView descPreview, GroupDetailValue detail) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        Map<String, String> params = new HashMap<String, String>();
        // TextUtils.equals counts two nulls as equal and compares contents otherwise.
        boolean sameName = TextUtils.equals(detail.getName(), newName);
        boolean sameDescription = TextUtils.equals(detail.getDescription(), newDescription);
        // 変更された項目だけを送信する
        if (!sameName || !sameDescription) {
            loadingDialog.show();
            params.put("token", activity.currentUser.token);
            params.put("uid", detail.getUid());
            if (!sameName) {
                params.put("name", newName);
            }
            if (!sameDescription) {
                params.put("description", newDescription);
            }
            ApiClient.ApiCallback<ApiResponses.GroupUpdateResponse> callback = new SaveGroupCallback(activity, activity, detail, loadingDialog, newName, namePreview, newDescription, descPreview);
            callback.setProgress(loadingDialog);
            ApiClient.updateGroup(params, callback);
            // The button is reset right after the request starts, without waiting for the
            // response.
            activity.setupEditButton();
        }
    }

    public static void changeWallpaper(ChatGroupInfoActivity activity, GroupDetailValue detail, UserInfo currentUser) {
        // Records the button press, then saves the state onActivityResult needs: picture type
        // wallpaper, the token, the group uid and the user uid.
        StatsReporter.reportEvent("BUTTON-CHAT_GROUP_INFO_CHANGE_WALLPAPER");
        PreferenceStore.setValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(PICTURE_TYPE_WALLPAPER));
        PreferenceStore.setValue("CHAT_GROUP_INFO", "TOKEN", currentUser.token);
        PreferenceStore.setValue("CHAT_GROUP_INFO", "GROUP_UID", detail.getUid());
        PreferenceStore.setValue("CHAT_GROUP_INFO", "USER_UID", currentUser.uid);
        PictureSourceDialog dialog = PictureSourceDialog
                .newInstance(ResourceLookup.getResourceId("string", "lobi_update_wallpaper")
                        , false, false);
        // The dialog is tagged with its class's canonical name; the choice it broadcasts reaches
        // pictureSourceReceiver only while the activity is resumed.
        dialog.show(activity.getSupportFragmentManager()
                , PictureSourceDialog.class.getCanonicalName()
                );
    }

}
