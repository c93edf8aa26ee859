/*
 * Base for fragments that list groups. Subclasses supply loadGroups and setRefreshing, and this
 * class builds rows, manages a keyed progress dialog and drives pull-to-refresh. refresh shows the
 * current time in the pull-down label and hands that same string to RefreshTask on a background
 * thread.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ListView;

import com.melvodor.libnakamap.components.PullDownOverScrollComponent;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseGroupListFragment extends Fragment {

    /**
     * Row value for one group. Equality and hash use only the group uid, so two items for the same
     * group are equal even when their title or lastChatAt differ.
     */
    public static final class GroupItem {

        public final GroupDetailValue group;

        public final CharSequence title;

        public final CharSequence description;

        public final long lastChatAt;

        GroupItem(final Context context, final GroupDetailValue group, final long lastChatAt) {
            this.group = group;
            this.lastChatAt = lastChatAt;
            this.title = EmojiParser.parse(context, group.getName());
            this.description = EmojiParser.parse(context, group.getDescription());
        }

        @Override
        public final boolean equals(final Object o) {
            if (o instanceof GroupItem) {
                // TextUtils.equals compares without failing on null, so items whose groups both
                // have a null uid count as equal.
                return TextUtils.equals(((GroupItem)o).group.getUid(), this.group.getUid());
            }
            return super.equals(o);
        }

        @Override
        public final int hashCode() {
            return this.group.getUid().hashCode();
        }
    }

    protected PullToRefresh pullToRefresh;

    public Context context;

    protected PullDownOverScrollComponent pullDownView;

    public ListView listView;

    public String label;

    String type;

    /**
     * Set by onPause and cleared by onResume after a reload, so the first resume after creation
     * does not call loadGroups.
     */
    private boolean paused = false;

    /**
     * Package-private so that DismissDialogTask can reach it.
     */
    final DialogRegistry dialogs = new DialogRegistry();

    protected abstract void loadGroups();

    protected abstract void setRefreshing(boolean isRefresh);

    public void onSelectedIndex(final int index) {
    }

    public static final List<GroupItem> createItems(final Context context,
            final List<GroupDetailValue> groupDetailVos) {
        final List<GroupItem> groups = new ArrayList<GroupItem>();
        // Returns an empty list when context or groupDetailVos is null.
        if (context != null) {
            if (groupDetailVos != null) {
                // 最終チャット時刻
                final UserInfo currentUser = SessionManager.getCurrentUser();

                final List<String> keys = new ArrayList<String>();
                for (final GroupDetailValue groupDetailVo : groupDetailVos) {
                    // Keys take the form "<user uid>:<group uid>", such as "u1:g7". The stored
                    // values are paired with groups by index, so they must come back in key order.
                    keys.add(currentUser.uid + ":" + groupDetailVo.getUid());
                }
                final List<CacheEntry> caches = PreferenceStore.getValues("LAST_CHAT_AT", keys, 0L);
                for (int i = 0; i < groupDetailVos.size(); i++) {
                    groups.add(new GroupItem(context, groupDetailVos.get(i),
                            ((Long)caches.get(i).value).longValue()));
                }

            }
        }
        return groups;
    }

    /**
     * プログレスダイアログを表示する
     * 
     */
    public final void showProgressDialog() {
        // Does nothing without a context. The dialog is registered under the same key that
        // DismissDialogTask dismisses.
        if (this.context != null) {

            LoadingDialog dialog = new LoadingDialog(this.context);
            dialog.setCancelable(true);
            dialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            dialogs.showDialog("PROGRESS_DIALOG", dialog);
        }
    }

    /**
     * プログレスダイアログを隠す
     * 
     */
    public final void hideProgressDialog() {
        final Activity activity = this.getActivity();
        if (activity != null) {
            // Dismissal is posted to the UI thread, so this may be called from a background
            // thread. Without an attached activity nothing happens.
            activity.runOnUiThread(new DismissDialogTask(this));
        }
    }

    protected final void refresh() {
        setRefreshing(true);
        final String formatted = DateFormatter.formatTime(System.currentTimeMillis());
        final String text = this.getString(ResourceLookup.getResourceId("string", "lobi_last"), formatted);
        this.pullDownView.getUpdateTextView().setText(text);
        // Each refresh gets a fresh single-thread executor. RefreshTask shuts it down once the
        // timestamp is stored.
        final ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(new RefreshTask(this, formatted, exec));
    }

    @Override
    public void onDestroyView() {
        // Dismisses every tracked dialog before the view is destroyed.
        dialogs.dismissAll();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 一時停止から復帰した場合はグループを読み込み直す
        if (this.paused) {
            this.loadGroups();
            this.paused = false;
        }
    }
}
