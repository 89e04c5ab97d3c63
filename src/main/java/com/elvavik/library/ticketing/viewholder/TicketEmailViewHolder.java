/*
 * A RecyclerView holder for the email row in a dialog. It hands the row's views, the activity and
 * the dialog to a PaymentMethodEmailHelper, which starts with the email stored in AppPreferences
 * and writes any new email back there.
 */
package com.elvavik.library.ticketing.viewholder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.util.PaymentMethodEmailHelper;

public class TicketEmailViewHolder extends RecyclerView.ViewHolder {

    public TicketEmailViewHolder(BaseActivity activity, AlertDialog alertDialog, View view) {
        super(view);

        TextView emailText = view.findViewById(R.id.email_text);
        View emailSection = view.findViewById(R.id.email_section);

        PaymentMethodEmailHelper emailHelper = new PaymentMethodEmailHelper(
                activity,
                emailText,
                emailSection,
                alertDialog
        );

        // The helper starts from the saved email, and its callback saves the chosen email through
        // the same preferences instance.
        emailHelper.setUp(AppPreferences.getInstance().getEmail(), email -> AppPreferences.getInstance().setEmail(email));
    }
}
