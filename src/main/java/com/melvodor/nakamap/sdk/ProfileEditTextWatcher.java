/*
 * Watches the name and bio edit fields and keeps the shared editButton's state in step with
 * whether either differs from the displayed name and bio. Unchanged text selects the plain
 * editable state. Any difference selects the enabled state, which receives all four views.
 */
package com.melvodor.nakamap.sdk;

import android.widget.EditText;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.UIEditText;

public final class ProfileEditTextWatcher implements UIEditText.OnTextChangedListener {

	final ProfileActivity.ProfileFragment fragment;
	final UIEditText nameField;
	final TextView nameView;
	final UIEditText bioField;
	final EditText bioView;

	public ProfileEditTextWatcher(final ProfileActivity.ProfileFragment fragment,
			final UIEditText nameField,
			final TextView nameView,
			final UIEditText bioField,
			final EditText bioView) {
		this.fragment = fragment;
		this.nameField = nameField;
		this.nameView = nameView;
		this.bioField = bioField;
		this.bioView = bioView;
	}

	@Override
	public final void onTextChanged(final UIEditText v, final CharSequence s) {
		// Both fields must match their displayed values for the text to count as unchanged; for
		// example, an unchanged name with one extra bio character counts as changed.
		final boolean notChanged = nameField.getText()
				.toString().equals(nameView.getText().toString())
				&& bioField
				.getText().toString().equals(bioView.getText().toString());
		if (notChanged) {
			// The state is only set when it differs from the current one, so repeated keystrokes
			// do not reapply it.
			if (ActionBar.Button.State.STATE_EDITABLE
					!= ProfileActivity.editButton.getState()) {
				ProfileActivity.ProfileFragment.setButtonEditable(fragment);
			}
		} else {
			if (ActionBar.Button.State.STATE_EDITABLE_ENABLE
					!= ProfileActivity.editButton.getState()) {
				ProfileActivity.ProfileFragment.setButtonEditableEnable(
						fragment,
						bioField,
						nameField,
						bioView,
						nameView);
			}
		}
	}

}
