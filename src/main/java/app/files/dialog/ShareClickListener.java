/*
 * Shares the dialog's file through a system chooser when the attached view is clicked, then
 * dismisses the dialog.
 */
package app.files.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.R;

import java.io.File;

public final class ShareClickListener
implements View.OnClickListener {
    public final FileActionDialog dialog;

    public ShareClickListener(FileActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FileActionDialog fileActionDialog = this.dialog;
        Context context = fileActionDialog.getContext();
        if (context != null) {
            File file = fileActionDialog.file;
            String type = null;
            // Two URIs are built: this one from the shared helper is sent and granted read access,
            // while a plain file URI serves only for the MIME type lookup.
            Uri uri = CommonExtensionsKt.getFileUri(file, context);
            Context typeContext = fileActionDialog.getContext();
            if (typeContext != null) {
                File sharedFile = fileActionDialog.file;
                Uri fileUri = Uri.fromFile(sharedFile);
                type = FileUtilsKt.getMimeType(typeContext, fileUri);
            }
            // A null MIME type becomes an empty string, so setType never receives null.
            String mimeType = type == null ? "" : type;
            Intent intent = new Intent("android.intent.action.SEND", uri).putExtra("android.intent.extra.STREAM", uri)
                    .putExtra("android.intent.extra.SUBJECT", uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType(mimeType);
            fileActionDialog.startActivity(Intent.createChooser(intent, fileActionDialog.getString(R.string.share)));
        }
        // Dismissal runs even when the context is null and nothing was shared.
        fileActionDialog.dismiss();
    }
}
