/*
 * Opens the user's mail app with a support message already filled in when a view in the settings
 * dialog is clicked. The recipient comes from a string resource, and the subject is formatted from
 * the app name, the Android release, the device manufacturer and model, and two fixed values.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class SupportEmailClickListener implements View.OnClickListener {
    public final SettingsDialog dialog;

    public SupportEmailClickListener(SettingsDialog settingsDialog) {
        this.dialog = settingsDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingsDialog settingsDialog = this.dialog;
        Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
        Context context = settingsDialog.getContext();
        if (context != null) {
            // Manufacturer and model are joined with no separator.
            Intent intent = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, new String[]{settingsDialog.getString(R.string.settings_support_email)}).putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.settings_support_subject, new Object[]{context.getString(R.string.app_name), Build.VERSION.RELEASE, Intrinsics.stringPlus(Build.MANUFACTURER, Build.MODEL), "2.1.4", Integer.valueOf(701)})).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            Intrinsics.checkNotNullExpressionValue(intent, "with(Intent(Intent.ACTIO\u2026CUMENT)\n                }");
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. EXTRA_EMAIL
            // takes a String array, so the single address is wrapped in one.
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the mail screen as its own document task.
            settingsDialog.startActivity(intent);
        }
    }
}
