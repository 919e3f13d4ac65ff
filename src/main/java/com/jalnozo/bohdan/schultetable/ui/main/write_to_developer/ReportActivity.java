package com.jalnozo.bohdan.schultetable.ui.main.write_to_developer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnozo.bohdan.schultetable.R;

/**
 * Opens the mail composer addressed to the developer and closes itself. Without a mail app a
 * toast says so instead.
 */
public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.error_no_mail_app, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
