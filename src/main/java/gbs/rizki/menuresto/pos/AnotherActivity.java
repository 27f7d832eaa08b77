/*
 * Shows a crash report and offers a restart. The text comes from the "error" extra; RESTART opens
 * Activity_Close_Restart with tipe "RESTART" and closes this screen.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;

/**
 * Shown by ExceptionHandler after a crash, with the error text from the "error" extra. RESTART
 * starts the app again through Activity_Close_Restart.
 */
public class AnotherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_another_activity);
        TextView txt_error = (TextView) findViewById(R.id.txt_error_crash);
        String error = getIntent().getStringExtra("error");
        // A missing extra shows an empty text instead of null.
        txt_error.setText(error == null ? "" : error);
        findViewById(R.id.btn_restart_crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnotherActivity.this, Activity_Close_Restart.class);
                intent.putExtra("tipe", "RESTART");
                startActivity(intent);
                // Finishing here keeps Back from returning to the crash screen after the restart
                // starts.
                finish();
            }
        });
    }
}
