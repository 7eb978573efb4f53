/*
 * Parses a hand-built mailto link into an ACTION_SENDTO intent carrying recipient, bcc, subject
 * and text extras, and starts it through a chooser; each openMailIntent overload shows a toast
 * when no app can take it.
 */
package com.britevan.dubaiart.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Hands an e-mail to the user's mail app. The callers build "mailto:to?subject=..&bcc=..&body=.."
 * by hand, with unencoded spaces and line breaks, so the parts are split here rather than by Uri.
 */
public class MailHelper {

    public static void openMailIntent(Context context, String mailto, String body) {
        try {
            context.startActivity(Intent.createChooser(buildIntent(mailto, body), null));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openMailIntent(Fragment fragment, String mailto, String body) {
        try {
            // Started for a result, so the answer returns to the fragment's onActivityResult with
            // request code 100.
            fragment.startActivityForResult(Intent.createChooser(buildIntent(mailto, body), null), 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A body passed in wins over the one inside the link.
     */
    static Intent buildIntent(String mailto, String body) {
        // mailto must not be null; without a '?', everything after the scheme is the recipient.
        String rest = mailto.startsWith("mailto:") ? mailto.substring("mailto:".length()) : mailto;
        int q = rest.indexOf('?');
        String to = q < 0 ? rest : rest.substring(0, q);
        String subject = "", bcc = "", linkBody = "";
        if (q >= 0) {
            // Splits only at runs of '&' followed by subject=, bcc= or body=, so
            // 'desk?subject=Q&A&body=Hi' gives subject 'Q&A' and body 'Hi'. Parts without '=' and
            // unknown keys are skipped; a repeated key keeps its last value.
            for (String part : rest.substring(q + 1).split("&+(?=(?i:subject|bcc|body)=)")) {
                int eq = part.indexOf('=');
                if (eq < 0) continue;
                String key = part.substring(0, eq), value = part.substring(eq + 1);
                if (key.equalsIgnoreCase("subject")) subject = value;
                else if (key.equalsIgnoreCase("bcc")) bcc = value;
                else if (key.equalsIgnoreCase("body")) linkBody = value;
            }
        }
        // The bare mailto: data limits the chooser to mail apps; the address goes in as an extra
        // instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (!bcc.isEmpty()) intent.putExtra(Intent.EXTRA_BCC, new String[]{bcc});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body != null && !body.isEmpty() ? body : linkBody);
        return intent;
    }
}
