/*
 * Builds and shows an exit confirmation dialog whose YES button ends the process, then restyles
 * the shown dialog's title and message with asset fonts and a grey color. It depends on
 * MainActivity.contexto and MainActivity.sonido being set before exitApp is called.
 */
package com.prirerex.realcarssounds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

public class ExitApp {

    public ExitApp() {
    }

    public void exitApp() {

        MainActivity.sonido.bep();

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.contexto);

        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setTitle("RCS - EXIT");

        alertDialog.setMessage("Are you sure you want to leave?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // System.exit ends the whole process at once with status 1; the NO button has a
                // null listener, so it only closes the dialog.
                System.exit(1);
            }
        });

        alertDialog.setNegativeButton("NO", null);

        // The styling below has to come after show(), because the dialog creates its title and
        // message views only when it is shown.
        Dialog d = alertDialog.show();

        //Title
        int textTitleId = d.getContext().getResources()
                .getIdentifier("android:id/alertTitle", null, null);
        // The title view is found through the framework's own id name, looked up at runtime, not
        // through a compile-time R id.
        TextView title = d.findViewById(textTitleId);
        title.setTextColor(Color.parseColor("#FF868686"));
        Typeface type = Typeface.createFromAsset(d.getContext().getAssets(), "fonts/friday.ttf");
        title.setTypeface(type);
        title.setGravity(Gravity.CENTER);

        //Message
        int textMessageId = d.getContext().getResources()
                .getIdentifier("android:id/message", null, null);
        TextView message = d.findViewById(textMessageId);
        message.setTextColor(Color.parseColor("#FF868686"));
        Typeface typeb = Typeface.createFromAsset(d.getContext().getAssets(), "fonts/GOTHIC.TTF");
        message.setTypeface(typeb);
        message.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }
}
