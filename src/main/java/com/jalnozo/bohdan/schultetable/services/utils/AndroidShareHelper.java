/*
 * Builds and launches an Android share chooser for text and an optional image. A Builder inner
 * class is bound to one helper instance and writes straight into that helper's fields. Its build()
 * returns that same helper, and share() then checks that some content exists before sending an
 * ACTION_SEND intent.
 */
package com.jalnozo.bohdan.schultetable.services.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import timber.log.Timber;

public class AndroidShareHelper {
    private Context context;
    private String textToSend = "";
    private String selectSocialTypeDialogTitle = "";
    private Uri shareImageUri;

    public class Builder {

        private Builder() {

        }

        public Builder withContext(Context context) {
            AndroidShareHelper.this.context = context;
            return this;
        }

        public Builder setShareDialogTitle(String shareDialogTitle) {
            AndroidShareHelper.this.selectSocialTypeDialogTitle = shareDialogTitle;
            return this;
        }

        public Builder setShareText(String text) {
            AndroidShareHelper.this.textToSend = text;
            return this;
        }

        public Builder setShareImageUri(Uri uri) {
            AndroidShareHelper.this.shareImageUri = uri;
            return this;
        }

        public AndroidShareHelper build() {
            return AndroidShareHelper.this;
        }
    }

    private AndroidShareHelper() {

    }

    public static Builder newBuilder() {
        // Builder is a non-static inner class, so it is created from a fresh helper, and every
        // setter changes that helper rather than a copy.
        return new AndroidShareHelper().new Builder();
    }

    public void share() {
        if (!checkSharingAvailability()) {
            // withContext must have been called first, because both this toast and the
            // startActivity below use context.
            Toast.makeText(context, "Share text or image is not provided", Toast.LENGTH_LONG).show();
            Timber.e("Share text or image is not provided");
            return;
        }
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, textToSend);
        if (shareImageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            intent.setType("image/*");
        }
        context.startActivity(Intent.createChooser(intent, selectSocialTypeDialogTitle));
    }

    private boolean checkSharingAvailability() {
        // Text made only of whitespace, such as "  ", counts as missing unless an image URI is
        // set.
        return (textToSend != null && !textToSend.trim().equals(""))
                || shareImageUri != null;
    }
}
