/*
 * Shows the credits layout and, when buttonBack1 is tapped, starts the dictionary named by the
 * "CallingActivity" extra and finishes itself. Only "P" leads to OfflinePmsActivity; "I", any
 * other value or a missing extra leads to OfflineItActivity.
 */
package eu.selnerix.dissionaripiemonteis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

//mostra i crediti e torna al dizionario da cui e' stata chiamata ("I" o "P" in CallingActivity)
public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);

        // Read once in onCreate and kept final so the click listener can use it later.
        final String callingActivity = getIntent().getStringExtra("CallingActivity");
        Button buttonBack1 = (Button) findViewById(R.id.buttonBack1);
        buttonBack1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent startIntent = new Intent(CreditsActivity.this,
                        "P".equals(callingActivity) ? OfflinePmsActivity.class : OfflineItActivity.class);
                startActivity(startIntent);
                // Finishing keeps the credits screen off the back stack once the dictionary is
                // shown again.
                finish();
            }
        });
    }

}///CreditsActivity
