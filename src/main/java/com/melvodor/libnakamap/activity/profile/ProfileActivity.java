/*
 * Shows one user's profile. onCreate reads the self, target and optional group uid from the extras
 * and builds the action bar, with an edit button only on one's own profile. It also sets up the
 * add-contact or add-member button and, on first creation, a ProfileFragment, then requests the
 * user through ProfileCallback. The fragment shows the data and runs edit mode by switching the
 * static editButton between states. Its static helpers start the save, kick, block, accuse and
 * remove requests. A picture change runs from a PictureSourceDialog broadcast to pictureReceiver,
 * then a camera or gallery result in onActivityResult, then an upload whose callback reloads the
 * profile. The nested callbacks carry the activity, the dialog and the data for runnables posted
 * to the UI thread.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.ProfileCover;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.AddFriendClickListener;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.BackClickListener;
import com.melvodor.nakamap.sdk.ProfileKickCancelClickListener;
import com.melvodor.nakamap.sdk.ProfileIconChangeClickListener;
import com.melvodor.nakamap.sdk.CloseActivityRunnable;
import com.melvodor.nakamap.sdk.ProfileBlockCancelClickListener;
import com.melvodor.nakamap.sdk.ProfileKickConfirmClickListener;
import com.melvodor.nakamap.sdk.ProfileBlockConfirmClickListener;
import com.melvodor.nakamap.sdk.CoverChangeClickListener;
import com.melvodor.nakamap.sdk.DismissAndFinishRunnable;
import com.melvodor.nakamap.sdk.BlockDismissAndFinishRunnable;
import com.melvodor.nakamap.sdk.RemoveContactDismissAndFinishRunnable;
import com.melvodor.nakamap.sdk.DismissAndReloadProfileRunnable;
import com.melvodor.nakamap.sdk.IconDismissAndReloadProfileRunnable;
import com.melvodor.nakamap.sdk.ProfileAccuseCancelClickListener;
import com.melvodor.nakamap.sdk.EditProfileButtonListener;
import com.melvodor.nakamap.sdk.EditProfileClickListener;
import com.melvodor.nakamap.sdk.LeaveEditModeClickListener;
import com.melvodor.nakamap.sdk.FinishActivityRunnable;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.ImageResultHelper;
import com.melvodor.nakamap.sdk.JoinPublicGroupClickListener;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.OpenChatRunnable;
import com.melvodor.nakamap.sdk.OpenGroupChatRunnable;
import com.melvodor.nakamap.sdk.PictureSourceDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ProfileEditTextWatcher;
import com.melvodor.nakamap.sdk.ProfileInfoUpdateRunnable;
import com.melvodor.nakamap.sdk.ProfileLoadCallback;
import com.melvodor.nakamap.sdk.PublicGroupsHeaderClickListener;
import com.melvodor.nakamap.sdk.PublicGroupMoreClickListener;
import com.melvodor.nakamap.sdk.ProfileAccuseConfirmClickListener;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SaveProfileClickListener;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.ShareValue;
import com.melvodor.nakamap.sdk.StartOneOnOneChatClickListener;
import com.melvodor.nakamap.sdk.ToastTask;
import com.melvodor.nakamap.sdk.TrashClickListener;
import com.melvodor.nakamap.sdk.UpdateFriendViewRunnable;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.VisibilityBannerClickListener;
import com.melvodor.nakamap.sdk.VisibilitySettingClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's profile (route "/profile", extras "self", "target" and, from a group, "gid"). Opened
 * from a group, its bar adds the user to that group; else a user who is no contact gets the bar
 * that adds a contact.
 */
public class ProfileActivity extends FragmentActivity {

    /** The edit button of the own profile in front. */
    public static ActionBar.Button editButton;
    public static ShareValue shareValue;

    /**
     * onActivityResult compares the stored "PICTURE_TYPE" with this value; any other stored value,
     * including the default -1, uploads an icon instead of a cover.
     */
    private static final int PICTURE_TYPE_COVER = 0;

    /**
     * Package-private: both users are read by the nested callbacks, e.g. target by
     * AddContactsCallback and BlockUsersCallback; self carries the token used in requests.
     */
    UserInfo self;
    UserInfo target;
    /**
     * Null or empty means the profile was not opened from a group; this picks the add-contact or
     * add-member mode.
     */
    private String groupUid;
    /**
     * Set only on one's own profile; onResume puts it back into the static editButton, so the
     * profile in front owns that shared button.
     */
    private ActionBar.Button ownEditButton;

    /**
     * Starts the camera (20001) or the gallery (20002) for the picture chosen in PictureSourceDialog.
     */
    private final BroadcastReceiver pictureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no extra, -1 is used, which is no resource id, so neither branch runs.
            int type = intent.getIntExtra("EXTRA_TYPE", -1);
            if (type == id("id", "lobi_select_picture_menu_camera")) {
                // An empty MediaStore row gives the camera a target Uri; the Uri is stored so
                // onActivityResult can read it back and load the photo.
                Uri output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                PreferenceStore.setValue("PROFILE", "TAKE_PICTURE_OUTPUT_PATH", String.valueOf(output));
                // The request codes 20001 (camera) and 20002 (gallery) are the only ones
                // onActivityResult handles.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), 20001);
            } else if (type == id("id", "lobi_select_picture_menu_gallery")) {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 20002);
            }
        }
    };

    /**
     * With no group uid, the profile opens in contact mode.
     */
    public static void startProfile(UserInfo self, UserInfo target) {
        startProfileFromChatGroup(self, target, null);
    }

    /**
     * Packs the route and the extras that onCreate reads ("self", "target", "gid") and hands them
     * to ActivityNavigation.open; a null groupUid is stored as is.
     */
    public static void startProfileFromChatGroup(UserInfo self, UserInfo target, String groupUid) {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/profile");
        bundle.putSerializable("self", self);
        bundle.putSerializable("target", target);
        bundle.putString("gid", groupUid);
        ActivityNavigation.open(bundle);
    }

    static int id(String type, String name) {
        return ResourceLookup.getResourceId(type, name);
    }

    /**
     * The dialog is already showing when it is returned; callers pass it on to a callback's
     * progress so the request can close it.
     */
    static LoadingDialog showLoading(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(id("string", "lobi_loading_loading")));
        dialog.show();
        return dialog;
    }

    /**
     * Returns a new mutable map on each call, so callers may add more keys to it.
     */
    static Map<String, String> params(String token, String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("uid", uid);
        return params;
    }

    /**
     * Keeps the signed-in user up to date with its loaded profile, and tells the menu.
     */
    static void syncCurrentUser(UserInfo user) {
        UserInfo current = SessionManager.getCurrentUser();
        if (user.equals(current)) {
            UserInfo.Builder builder = new UserInfo.Builder(user);
            builder.token = current.token;
            SessionManager.setCurrentUser(builder.build());
            NakamapBroadcastManager.getInstance(ApiClient.getContext()).sendBroadcast(new Intent("profile_updated"));
        }
    }

    /**
     * The remove runs first, so adding never duplicates: a user already listed is moved to the end
     * once, and add=false only removes. Both steps rely on UserInfo.equals.
     */
    static void setContact(UserInfo user, boolean add) {
        List<UserInfo> contacts = SessionManager.getContacts();
        contacts.remove(user);
        if (add) {
            contacts.add(user);
        }
        SessionManager.setContacts(contacts);
    }

    /**
     * True on one's own profile; it decides the edit button, the visibility rows and the
     * others-only section.
     */
    boolean isOwn() {
        return self.equals(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The extras must hold both users; onCreate reads target.name and target.uid right away.
        self = (UserInfo) extras.getSerializable("self");
        target = (UserInfo) extras.getSerializable("target");
        groupUid = extras.getString("gid");
        setContentView(id("layout", "lobi_profile_profile_activity"));
        ActionBar actionBar = (ActionBar) findViewById(id("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        content.setText(target.name);
        content.setOnBackButtonClickListener(new BackClickListener(this));
        // Only one's own profile gets an edit button; it also becomes the static editButton that
        // the fragment's edit-mode helpers change.
        if (isOwn()) {
            ownEditButton = new ActionBar.Button(this);
            ownEditButton.setIconImage(id("drawable", "lobi_action_bar_button_edit_selector_01"));
            ownEditButton.setOnClickListener(new EditProfileClickListener(this));
            actionBar.addActionBarButton(ownEditButton);
            editButton = ownEditButton;
        }
        // TextUtils.isEmpty treats both null and "" as no group, e.g. a "gid" of "" still gives
        // the add-contact text and mode.
        boolean isContacts = TextUtils.isEmpty(groupUid);
        Button addFriend = (Button) findViewById(id("id", "lobi_profile_profile_activity_add_friend"));
        addFriend.setText(id("string", isContacts ? "lobi_profile_add_contact" : "lobi_profile_add_member"));
        addFriend.setOnClickListener(new AddFriendClickListener(this, isContacts, target.uid, groupUid));
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so no second fragment is stacked.
        if (savedInstanceState == null) {
            GroupDetailValue group = isContacts ? null : PreferenceStore.getGroupDetail(groupUid, self.uid);
            Bundle args = new Bundle();
            args.putString("ARGS_TOKEN", self.token);
            args.putString("ARGS_USER_UID", target.uid);
            args.putString("ARGS_USER_NAME", target.name);
            args.putString("ARGS_GROUP_UID", groupUid);
            // Kicking is allowed only on someone else's profile, and only when a stored group
            // detail exists whose permission object grants remove; outside a group, group stays
            // null and this is false.
            args.putBoolean("ARGS_CAN_KICK", !isOwn() && group != null && group.getPermission() != null
                    && group.getPermission().remove);
            ProfileFragment fragment = new ProfileFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(id("id", "lobi_fragment"), fragment).commit();
        }
        // The profile is requested on every onCreate, including recreation, with a loading dialog
        // already showing.
        ApiClient.getUser(params(self.token, target.uid), new ProfileCallback(this, showLoading(this), groupUid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a profile of another user, ownEditButton is null and the static button keeps whatever
        // was set before.
        if (ownEditButton != null) {
            editButton = ownEditButton;
        }
        // Registered with the application context and removed in onPause, so picture choices are
        // handled only while this screen is in front.
        NakamapBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pictureReceiver,
                new IntentFilter(PictureSourceDialog.ACTION_MENU_SELECTED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        NakamapBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pictureReceiver);
    }

    /**
     * Uploads the picture taken or picked as the cover or the icon ("PROFILE" store).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are ignored.
        if (requestCode != 20001 && requestCode != 20002) {
            return;
        }
        // A canceled or failed pick gives a null result. The camera path loads from the Uri stored
        // by pictureReceiver, and the gallery path loads from the returned data.
        ImageResultHelper.Result result = resultCode != RESULT_OK ? null : requestCode == 20001
                ? ImageResultHelper.loadCameraImage(this, data,
                        Uri.parse((String) PreferenceStore.getValue("PROFILE", "TAKE_PICTURE_OUTPUT_PATH", "")), 640, -1)
                : ImageResultHelper.loadPickedImage(this, data, 640, -1);
        // Both a missing result and a result with no file end with the same toast and no upload.
        if (result == null || result.file == null) {
            Toast.makeText(this, getString(id("string", "lobi_sorry")), Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored value comes back boxed, so it is compared through Integer.valueOf; a missing
        // key gives -1, which means an icon upload.
        boolean cover = Integer.valueOf(PICTURE_TYPE_COVER).equals(PreferenceStore.getValue("PROFILE", "PICTURE_TYPE", -1));
        // The user uid and token come from the "PROFILE" store, not from self, so they must be
        // stored before the picture is chosen.
        String userUid = (String) PreferenceStore.getValue("PROFILE", "USER_UID", null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", (String) PreferenceStore.getValue("PROFILE", "TOKEN", null));
        // The parameter key is "cover" or "icon", and its value is the local file path.
        params.put(cover ? "cover" : "icon", result.file.getAbsolutePath());
        LoadingDialog dialog = showLoading(this);
        if (cover) {
            ApiClient.updateProfileCover(params, new PictureUploadCallback(this, dialog, userUid));
        } else {
            ApiClient.updateProfileIcon(params, new IconUploadCallback(this, dialog, userUid));
        }
    }

    /**
     * Loads the profile again (after a new picture or contact) and shows it.
     */
    public void reloadProfile(String userId) {
        // Unlike onCreate, this uses ProfileLoadCallback and shows no loading dialog here; the
        // same groupUid is kept.
        ApiClient.getUser(params(self.token, userId), new ProfileLoadCallback(this, this, groupUid));
    }

    /**
     * The profile: cover, icon, name, description and public groups; on the own profile the
     * editing, elsewhere the one-on-one chat and the trash menu.
     */
    public static class ProfileFragment extends Fragment {
        /**
         * Null until updateProfile runs; onActivityCreated and onResume check it before showing or
         * loading groups.
         */
        private UserInfo user;
        /**
         * Holds the previous mode, so setEditMode restores the action bar button only when
         * actually leaving edit mode.
         */
        private boolean editing;
        private ProfileCover cover;
        private TextView nameView;
        private UIEditText nameEdit;
        private EditText bioView;
        private UIEditText bioEdit;
        private TextView groupTitle;

        /**
         * The fragment must be hosted by a ProfileActivity, or this cast fails.
         */
        private boolean own() {
            return ((ProfileActivity) getActivity()).isOwn();
        }

        private View find(String name) {
            return getView().findViewById(id("id", name));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(id("layout", "lobi_profile_fragment"), container, false);
            cover = (ProfileCover) view.findViewById(id("id", "lobi_profile_cover"));
            cover.setContentLayout(id("layout", "lobi_profile_cover_content"));
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle args = getArguments();
            nameView = (TextView) find("lobi_profile_name");
            nameEdit = (UIEditText) find("lobi_profile_name_edit");
            bioView = (EditText) find("lobi_profile_description");
            bioEdit = (UIEditText) find("lobi_profile_description_edit");
            groupTitle = (TextView) find("lobi_profile_public_groups_title");
            // One watcher serves both edit fields and gets every view it needs to compare.
            ProfileEditTextWatcher watcher = new ProfileEditTextWatcher(this, nameEdit, nameView, bioEdit, bioView);
            nameEdit.setOnTextChangedListener(watcher);
            bioEdit.setOnTextChangedListener(watcher);
            find("lobi_profile_container_image_area").setOnClickListener(new CoverChangeClickListener(this, args));
            cover.getIconChangeButton().setOnClickListener(new ProfileIconChangeClickListener(this, args));
            find("lobi_profile_one_on_one").setOnClickListener(new StartOneOnOneChatClickListener(this, args));
            find("lobi_profile_public_groups_header").setOnClickListener(new PublicGroupsHeaderClickListener(this));
            find("lobi_profile_public_groups_more").setOnClickListener(new PublicGroupMoreClickListener(this, args));
            find("lobi_profile_visibility_setting").setOnClickListener(new VisibilitySettingClickListener(this));
            find("lobi_profile_visibility_banner").setOnClickListener(new VisibilityBannerClickListener(this));
            // Visibility settings and the banner show only on one's own profile; the others
            // section shows only on someone else's.
            int ownOnly = own() ? View.VISIBLE : View.GONE;
            find("lobi_profile_visibility_setting").setVisibility(ownOnly);
            find("lobi_profile_visibility_banner").setVisibility(ownOnly);
            find("lobi_profile_others").setVisibility(own() ? View.GONE : View.VISIBLE);
            // Since editing starts false, this shows view mode without touching the static
            // editButton, which may be null on another user's profile.
            setEditMode(false);
            // If the profile arrived before the views existed, it is shown now.
            if (user != null) {
                show();
            }
        }

        public void updateProfile(UserInfo user) {
            this.user = user;
            // Before the views exist, only the user is stored; onActivityCreated shows it later,
            // so either order of load and view creation works.
            if (getView() != null && nameView != null) {
                show();
            }
        }

        private void show() {
            nameView.setText(user.name);
            bioView.setText(user.description);
            cover.setCoverImage(user.cover);
            cover.loadIconImage(user.icon, getResources().getDimensionPixelSize(id("dimen", "lobi_profile_icon_cover")));
            groupTitle.setText(getString(id("string", "lobi_profile_public_group"), user.name));
            find("lobi_profile_trash").setOnClickListener(new TrashClickListener(this, user));
            // On one's own profile the add-friend bar is hidden, and the loaded data is copied
            // into the session user.
            if (own()) {
                getActivity().findViewById(id("id", "lobi_profile_profile_activity_add_friend_container")).setVisibility(View.GONE);
                syncCurrentUser(user);
            }
            loadGroups();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Returning to the screen refreshes the groups, but only after a profile and the views
            // exist.
            if (user != null && nameView != null) {
                loadGroups();
            }
        }

        private void loadGroups() {
            // The token comes from the fragment arguments and the uid from the loaded user, so
            // this needs user to be set.
            ApiClient.getUserPublicGroups(params(getArguments().getString("ARGS_TOKEN"), user.uid),
                    new ApiClient.ApiCallback<ApiResponses.PublicGroupsResponse>(getActivity()) {
                        @Override
                        public void onResponse(final ApiResponses.PublicGroupsResponse response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showGroups(response);
                                }
                            });
                        }
                    });
        }

        /**
         * The first three groups of the first page; "more" opens them all.
         */
        private void showGroups(ApiResponses.PublicGroupsResponse response) {
            // The fragment may have lost its view before the response arrived; nothing is drawn
            // then.
            if (getView() == null) {
                return;
            }
            ViewGroup list = (ViewGroup) find("lobi_profile_public_groups");
            list.removeAllViews();
            // At most three rows, e.g. five groups give rows for the first three; the list is
            // cleared first, so reloads do not add rows twice.
            for (GroupDetailValue group : response.groups.subList(0, Math.min(3, response.groups.size()))) {
                ListRow row = (ListRow) LayoutInflater.from(getActivity()).inflate(id("layout", "lobi_search_friend_list_item"), list, false);
                ((FramedImageLoader) row.getComponent(0)).loadImage(group.getIcon());
                ((ListRow.TwoLine) row.getComponent(1)).setText(0, group.getName());
                ((ListRow.TwoLine) row.getComponent(1)).setText(1, group.getDescription());
                row.setOnClickListener(new JoinPublicGroupClickListener(this, group));
                list.addView(row);
            }
            // There are more groups when nextCursor is non-null and not "-1". For example, 5
            // groups with a next cursor show "5+", and 2 groups with "-1" show "2".
            boolean more = !"-1".equals(response.nextCursor) && response.nextCursor != null;
            ((TextView) find("lobi_profile_public_groups_count")).setText(response.groups.size() + (more ? "+" : ""));
            // "More" is shown when the server has another page or when more than three groups were
            // returned.
            find("lobi_profile_public_groups_more").setVisibility(more || response.groups.size() > 3 ? View.VISIBLE : View.GONE);
        }

        public void editProfile() {
            setEditMode(true);
        }

        public void toggleEditMode() {
            setEditMode(!editing);
        }

        /**
         * Entering edit mode uses the static editButton, so it must only be requested on one's own
         * profile.
         */
        private void setEditMode(boolean edit) {
            nameView.setVisibility(edit ? View.GONE : View.VISIBLE);
            bioView.setVisibility(edit ? View.GONE : View.VISIBLE);
            nameEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
            bioEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
            cover.setIconChangeButtonVisible(edit);
            cover.setCoverChangeButtonVisible(edit);
            find("lobi_profile_container_image_area").setEnabled(edit);
            if (edit) {
                // The edit fields start from the current shown text, so cancelling needs no other
                // copy.
                nameEdit.setText(nameView.getText());
                bioEdit.setText(bioView.getText());
                setButtonEditable(this);
            } else if (editing) {
                editButton.setOnClickListener(new EditProfileButtonListener(this));
                editButton.setIconImage(id("drawable", "lobi_action_bar_button_edit_selector_01"));
                editButton.setState(ActionBar.Button.State.STATE_DEFAULT);
            }
            // Stored last, so the branch above still sees the previous mode.
            editing = edit;
        }

        /**
         * Editing, nothing changed: the button leaves edit mode.
         */
        public static void setButtonEditable(ProfileFragment fragment) {
            // Works on the static editButton, i.e. the button of the own profile in front.
            editButton.setOnClickListener(new LeaveEditModeClickListener(fragment));
            editButton.setIconImage(id("drawable", "lobi_action_bar_button_upload_selector"));
            editButton.setState(ActionBar.Button.State.STATE_EDITABLE);
        }

        /**
         * Editing with a change: the button saves.
         */
        public static void setButtonEditableEnable(ProfileFragment fragment, UIEditText bioEdit, UIEditText nameEdit,
                EditText bioView, TextView nameView) {
            // The save listener gets both edit fields and both views, so it can read the new text
            // and update the views.
            editButton.setOnClickListener(new SaveProfileClickListener(fragment, nameEdit, bioEdit, nameView, bioView));
            editButton.setIconImage(id("drawable", "lobi_action_bar_button_upload_enabled_selector"));
            editButton.setState(ActionBar.Button.State.STATE_EDITABLE_ENABLE);
        }

        /**
         * All callback fields are set before the request starts, so the UI runnable finds the
         * texts and views. groupTitle is passed because its text contains the user's name.
         */
        public static void saveProfile(ProfileFragment fragment, String token, String userUid, String name, String bio,
                TextView nameView, TextView bioView) {
            ProfileSaveCallback callback = new ProfileSaveCallback(fragment.getActivity());
            callback.dialog = showLoading(fragment.getActivity());
            callback.setProgress(callback.dialog);
            callback.nameView = nameView;
            callback.bioView = bioView;
            callback.nameText = name;
            callback.bioText = bio;
            callback.groupView = fragment.groupTitle;
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("name", name);
            params.put("description", bio);
            ApiClient.updateProfile(params, callback);
        }

        private static CustomDialog confirm(Activity activity, CustomDialog dialog, String action, View.OnClickListener ok,
                View.OnClickListener cancel) {
            // The positive label is a string resource name, e.g. "lobi_accuse"; the negative
            // button is always "lobi_cancel". The same dialog is returned.
            dialog.setPositiveButton(activity.getString(id("string", action)), ok);
            dialog.setNegativeButton(activity.getString(id("string", "lobi_cancel")), cancel);
            dialog.show();
            return dialog;
        }

        public static void kickMember(ProfileFragment fragment, Activity activity, String token, String groupUid,
                String userUid) {
            // Each confirm listener gets the dialog as well, so it can close it.
            CustomDialog dialog = CustomDialog.createTextDialog(activity,
                    activity.getString(id("string", "lobi_profile_remove_member_question")));
            confirm(activity, dialog, "lobi_remove_member",
                    new ProfileKickConfirmClickListener(fragment, dialog, activity, token, groupUid, userUid),
                    new ProfileKickCancelClickListener(fragment, dialog));
        }

        public static void blockUser(ProfileFragment fragment, Activity activity, String token, String userUid) {
            CustomDialog dialog = CustomDialog.createTextDialog(activity,
                    activity.getString(id("string", "lobi_profile_block_question")));
            confirm(activity, dialog, "lobi_block_do_block",
                    new ProfileBlockConfirmClickListener(fragment, dialog, activity, token, userUid),
                    new ProfileBlockCancelClickListener(fragment, dialog));
        }

        public static void accuseUser(ProfileFragment fragment, Activity activity, String token, String userUid) {
            String prompt = activity.getString(id("string", "lobi_please_enter_your_reason_of_accusing"));
            // The prompt goes both to the text content and, below, as the dialog message; the
            // confirm listener gets the content so it can read the reason entered.
            CustomDialog.EditTextContent content = new CustomDialog.EditTextContent(activity, prompt);
            CustomDialog dialog = new CustomDialog(activity, content);
            dialog.setMessage(prompt);
            confirm(activity, dialog, "lobi_accuse",
                    new ProfileAccuseConfirmClickListener(fragment, dialog, activity, token, userUid, content),
                    new ProfileAccuseCancelClickListener(fragment, dialog));
        }

        public void removeFromFriends(Activity activity, String token, String userUid) {
            // The loading dialog is shown and handed to the callback before the request starts.
            RemoveContactCallback callback = new RemoveContactCallback(activity);
            callback.setLoadingDialog(showLoading(activity));
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            // Only one uid is sent under "users".
            params.put("users", userUid);
            ApiClient.removeContacts(params, callback);
        }
    }

    /**
     * The first load: shows the profile and the add-friend bar, or closes the screen on an error.
     */
    public static class ProfileCallback extends ApiClient.ApiCallback<ApiResponses.ProfileResponse> {
        /**
         * The fields are public so the runnables posted below can read the activity, the dialog
         * and the response.
         */
        public final ProfileActivity activity;
        public final LoadingDialog loadingDialog;
        final String groupUid;

        ProfileCallback(ProfileActivity activity, LoadingDialog loadingDialog, String groupUid) {
            super(activity);
            this.activity = activity;
            this.loadingDialog = loadingDialog;
            this.groupUid = groupUid;
            // The dialog is handed to the base callback as its progress, as in the other callbacks
            // of this file.
            setProgress(loadingDialog);
        }

        @Override
        public void onResponse(ApiResponses.ProfileResponse response) {
            // The user is saved before the UI update is posted.
            PreferenceStore.saveUser(response.user);
            runOnUiThread(new UpdateFriendViewRunnable(this, groupUid, response));
        }

        @Override
        public void onError(int code, String message) {
            // Both error overloads call the base first; a server error posts
            // FinishActivityRunnable, a thrown error posts CloseActivityRunnable.
            super.onError(code, message);
            runOnUiThread(new FinishActivityRunnable(this));
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            runOnUiThread(new CloseActivityRunnable(this));
        }
    }

    /**
     * Adding the user to the contacts or to a group: a toast and no more bar on success.
     */
    public abstract static class FriendRequestCallback extends ApiClient.ApiCallback<ApiResponses.StatusResponse> {
        public final ProfileActivity activity;

        FriendRequestCallback(ProfileActivity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Takes any object but casts it to StatusResponse, so other types fail here.
         */
        public boolean isSuccess(Object result) {
            return ((ApiResponses.StatusResponse) result).success;
        }

        public abstract CharSequence getSuccessMessage();

        @Override
        public void onResponse(ApiResponses.StatusResponse response) {
            super.onResponse(response);
            // The toast is posted through the activity after the base handling, with this callback
            // so it can use getSuccessMessage.
            activity.runOnUiThread(new ToastTask(this, response));
        }
    }

    public static class AddContactsCallback extends FriendRequestCallback {
        public AddContactsCallback(ProfileActivity activity) {
            super(activity);
        }

        @Override
        public CharSequence getSuccessMessage() {
            return activity.getString(id("string", "lobi_profile_contact_added"));
        }

        @Override
        public void onResponse(ApiResponses.StatusResponse response) {
            // On success the local contacts get the target and the profile reloads before the
            // toast is posted.
            if (response.success) {
                setContact(activity.target, true);
                activity.reloadProfile(activity.target.uid);
            }
            super.onResponse(response);
        }
    }

    public static class AddToGroupCallback extends FriendRequestCallback {
        public AddToGroupCallback(ProfileActivity activity) {
            super(activity);
        }

        @Override
        public CharSequence getSuccessMessage() {
            return activity.getString(id("string", "lobi_profile_member_added"));
        }
    }

    /**
     * Holds the loading dialog of a request after which the profile closes.
     */
    public abstract static class FinishingCallback extends ApiClient.ApiCallback<ApiResponses.StatusResponse> {
        public final Activity activity;
        public LoadingDialog dialog;

        FinishingCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Stores the dialog for the finishing runnables and also hands it to the base callback as
         * progress.
         */
        public void setLoadingDialog(LoadingDialog dialog) {
            this.dialog = dialog;
            setProgress(dialog);
        }
    }

    /** The owner removed the user from the group. */
    public static class RemoveMemberCallback extends FinishingCallback {
        public RemoveMemberCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(ApiResponses.StatusResponse response) {
            // Unlike blocking and contact removal, the local contacts are not changed here.
            runOnUiThread(new DismissAndFinishRunnable(this));
        }
    }

    /** The user is blocked, and no contact any more. */
    public static class BlockUsersCallback extends FinishingCallback {
        public BlockUsersCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(ApiResponses.StatusResponse response) {
            // The activity must be a ProfileActivity; the contact list is updated on the
            // callback's thread before the UI runnable is posted.
            setContact(((ProfileActivity) activity).target, false);
            runOnUiThread(new BlockDismissAndFinishRunnable(this));
        }
    }

    /** The user is no contact any more. */
    public static class RemoveContactCallback extends FinishingCallback {
        public RemoveContactCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponse(ApiResponses.StatusResponse response) {
            // Same as blocking: the target leaves the local contacts, then the screen is closed
            // through a runnable.
            setContact(((ProfileActivity) activity).target, false);
            runOnUiThread(new RemoveContactDismissAndFinishRunnable(this));
        }
    }

    /**
     * The private group of the two users is stored, then its chat opens.
     */
    public static class PrivateChatCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
        /**
         * These public fields are set by the caller before the request and read by
         * OpenChatRunnable.
         */
        public String token;
        public String userUid;
        public ShareValue shareValue;
        public LoadingDialog loadingDialog;

        public PrivateChatCallback(Activity activity) {
            super(activity);
        }

        public void setLoadingDialog(LoadingDialog dialog) {
            loadingDialog = dialog;
            setProgress(dialog);
        }

        @Override
        public void onResponse(ApiResponses.GroupResponse response) {
            // The group detail is stored under the current user's uid before the chat opens.
            PreferenceStore.saveGroupDetail(GroupDetailLoader.toGroupDetailValue(response.group),
                    SessionManager.getCurrentUser().uid);
            runOnUiThread(new OpenChatRunnable(this, response));
        }
    }

    /**
     * One of the user's public groups: its chat opens.
     */
    public static class PublicGroupCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
        public LoadingDialog loadingDialog;

        public PublicGroupCallback(Activity activity) {
            super(activity);
        }

        public void setLoadingDialog(LoadingDialog dialog) {
            loadingDialog = dialog;
            setProgress(dialog);
        }

        @Override
        public void onResponse(ApiResponses.GroupResponse response) {
            // Nothing is stored here; the response goes straight to the runnable on the UI thread.
            runOnUiThread(new OpenGroupChatRunnable(this, response));
        }
    }

    /**
     * A new cover is uploaded: the profile loads again.
     */
    public static class PictureUploadCallback extends ApiClient.ApiCallback<ApiResponses.ProfileResponse> {
        public final ProfileActivity activity;
        public final LoadingDialog dialog;
        /**
         * The user uid read from the "PROFILE" store in onActivityResult; the runnable can use it
         * for the reload.
         */
        public final String userId;

        PictureUploadCallback(ProfileActivity activity, LoadingDialog dialog, String userId) {
            super(activity);
            this.activity = activity;
            this.dialog = dialog;
            this.userId = userId;
            setProgress(dialog);
        }

        @Override
        public void onResponse(ApiResponses.ProfileResponse response) {
            runOnUiThread(new DismissAndReloadProfileRunnable(this));
        }
    }

    /**
     * A new icon is uploaded: the profile loads again.
     */
    public static class IconUploadCallback extends PictureUploadCallback {
        IconUploadCallback(ProfileActivity activity, LoadingDialog dialog, String userId) {
            super(activity, dialog, userId);
        }

        @Override
        public void onResponse(ApiResponses.ProfileResponse response) {
            // Only the posted runnable differs from the cover upload; the fields and progress
            // setup are inherited.
            runOnUiThread(new IconDismissAndReloadProfileRunnable(this));
        }
    }

    /**
     * The name and description are saved: they are shown.
     */
    public static class ProfileSaveCallback extends ApiClient.ApiCallback<ApiResponses.ProfileResponse> {
        public final Activity activity;
        public LoadingDialog dialog;
        public TextView nameView;
        public TextView bioView;
        public String nameText;
        public String bioText;
        public TextView groupView;

        ProfileSaveCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(ApiResponses.ProfileResponse response) {
            // The session user is updated on the callback's thread, then the new texts are shown
            // through a runnable on the UI thread.
            syncCurrentUser(response.user);
            runOnUiThread(new ProfileInfoUpdateRunnable(this));
        }
    }
}
