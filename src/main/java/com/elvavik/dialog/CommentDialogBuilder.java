/*
 * Builds, but does not show, a dialog with one text field prefilled from currentText. Its OK
 * button passes the field's text, possibly empty, to the listener and then dismisses the dialog.
 */
package com.elvavik.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;

public class CommentDialogBuilder {

    public interface OnCommentSubmittedListener {
        public void onCommentSubmitted(String message);
    }

    /**
     * Inflating with a null parent triggers the lint warning; the dialog supplies the parent when
     * the view is set.
     */
    @SuppressLint("InflateParams")
    public static AlertDialog build(final BaseActivity activity, String currentText, final OnCommentSubmittedListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        ViewGroup baseLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_rate_comment, null);

        final EditText entry = (EditText) baseLayout.findViewById(R.id.frc_edittext);
        // A null or empty currentText leaves the field as the layout defines it.
        if (currentText != null && currentText.length() > 0) {
            entry.setText(currentText);
        }

        builder.setView(baseLayout);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A null listener is allowed, and OK then only dismisses the dialog.
                if (listener != null) {
                    listener.onCommentSubmitted(entry.getText().toString());
                }
                dialogInterface.dismiss();
            }
        });

        return builder.create();

    }

}
