/*
 * newInstance stores a title resource and a detach flag in the fragment arguments. onCreateDialog
 * turns either the first two or all three names in MENU into list items. onItemClick turns the
 * tapped position back into a MENU name and broadcasts that name's id resource. The list position
 * and the MENU index line up only because the shown items are always a prefix of MENU.
 */
package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks where a picture comes from: camera, gallery, or (attaching, with a picture attached) none.
 * The choice is broadcast through NakamapBroadcastManager as ACTION_MENU_SELECTED, with the
 * chosen item's id (lobi_select_picture_menu_camera, _gallery or _detach_photo) in "EXTRA_TYPE".
 */
public class PictureSourceDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Built from the canonical class name plus ".MENU_SELECTED", and receivers compare the action
     * against it exactly.
     */
    public static final String ACTION_MENU_SELECTED = PictureSourceDialog.class.getCanonicalName() + ".MENU_SELECTED";

    /**
     * The order here matters: the detach entry must come last, so that dropping it leaves
     * positions 0 and 1 pointing at camera and gallery.
     */
    private static final String[] MENU = {"lobi_select_picture_menu_camera", "lobi_select_picture_menu_gallery",
            "lobi_select_picture_menu_detach_photo"};

    public static PictureSourceDialog newInstance(int titleRes, boolean attachMode, boolean hasPicture) {
        PictureSourceDialog dialog = new PictureSourceDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        // Detach is offered only when both flags are set. For example, attachMode true with
        // hasPicture false gives two items.
        args.putBoolean("detach", attachMode && hasPicture);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> items = new ArrayList<String>();
        // The loop runs 3 times with detach on and 2 times without, each name resolved as a string
        // resource.
        for (int i = 0; i < (getArguments().getBoolean("detach") ? 3 : 2); i++) {
            items.add(getString(ResourceLookup.getResourceId("string", MENU[i])));
        }
        CustomDialog dialog = CustomDialog.createListDialog(getActivity(), items, this);
        // The title is the resource id stored by newInstance.
        dialog.setTitle(getArguments().getInt("title"));
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ACTION_MENU_SELECTED);
        // The same MENU name is looked up as an "id" resource, not a "string" resource, and that
        // id is what receivers compare against.
        intent.putExtra("EXTRA_TYPE", ResourceLookup.getResourceId("id", MENU[position]));
        NakamapBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // The dialog closes only after the broadcast has been sent.
        dismiss();
    }
}
