// Stand-in for com.camocode.android.ads.gdpr.GdprActivity (outside code): a plain ad consent screen.
package com.camocode.android.ads.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;

public class GdprActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("We use ads. Tap OK to consent to personalized ads.");
        layout.addView(text);
        Button ok = new Button(this);
        ok.setId(View.generateViewId());
        ok.setTag("OK");
        ok.setContentDescription("OK");
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GdprHelper.setConsentStatus(GdprActivity.this, ConsentStatus.PERSONALIZED);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
