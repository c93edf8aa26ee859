/*
 * Defines the two home-screen tutorial steps and the dialogs that show them. Each Step pairs a
 * preference key with the name of a string resource. create builds a Popup whose show records the
 * step under that key, so isShown can tell later runs to skip it. Any dismissal of a popup, by its
 * OK button or otherwise, reaches the optional listener, which lets callers chain the next step.
 * WaitDialog is a HintDialog whose content is a progress spinner.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * The home screen's tutorial: its steps and the wait dialog shown after them.
 */
public final class Tutorial {
    /**
     * Keys are PreferenceStore flags; the messages are string resource names looked up when a
     * popup is built.
     */
    public static final Step FIRST_STEP = new Step("TUTORIAL_FIRST_STEP_SHOWN", "lobi_tutorial_first_step");
    public static final Step SECOND_STEP = new Step("TUTORIAL_SECOND_STEP_SHOWN", "lobi_tutorial_second_step");

    private Tutorial() {
    }

    public static class Step {
        final String key;
        final String message;

        Step(String key, String message) {
            this.key = key;
            this.message = message;
        }

        public Popup create(Context context) {
            return new Popup(context, this);
        }

        /**
         * One step's message. Showing it stores the step as shown; its dismissal goes to listener.
         */
        public static class Popup extends CustomDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

            public interface Listener {
                void onDismiss();
            }

            public Listener listener;
            private final Step step;

            Popup(Context context, Step step) {
                super(context, null);
                this.step = step;
                // The message and the OK label are resolved by resource name at construction, so a
                // missing name fails here rather than at show.
                setMessage(context.getString(ResourceLookup.getResourceId("string", step.message)));
                setPositiveButton(context.getString(ResourceLookup.getResourceId("string", "lobi_ok")), this);
                setOnDismissListener(this);
            }

            /**
             * A step never shown reads as false through the default value.
             */
            public boolean isShown() {
                return (Boolean) PreferenceStore.getValue(step.key, Boolean.FALSE);
            }

            @Override
            public void show() {
                super.show();
                // The flag is set right after the dialog opens, so a step counts as shown even if
                // it is never dismissed.
                PreferenceStore.setValue(step.key, Boolean.TRUE);
            }

            @Override
            public void onClick(View v) {
                // OK only dismisses; the dismiss listener below does the follow-up work.
                dismiss();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // listener may be null, and then dismissing just closes the popup.
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * A spinner that closes itself after its timeout.
     */
    public static class WaitDialog extends HintDialog {

        public WaitDialog(Context context) {
            super(context);
            // The whole content is replaced by a single indeterminate spinner.
            setContentView(new ProgressBar(context));
        }

        public void setTimeout(int millis) {
            // Passes the time in milliseconds to HintDialog's setDuration.
            setDuration(millis);
        }
    }
}
