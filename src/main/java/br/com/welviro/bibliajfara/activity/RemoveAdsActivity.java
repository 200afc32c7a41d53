/*
 * Shows the remove-ads screen; both of its buttons only close it, so the user goes back to the
 * previous screen either way.
 */
package br.com.welviro.bibliajfara.activity;

import android.os.Bundle;
import android.view.View;

import br.com.welviro.bibliajfara.R;

public class RemoveAdsActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        findViewById(R.id.action_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the screen, exactly like the maybe-later button.
                RemoveAdsActivity.this.finish();
            }
        });

        findViewById(R.id.action_maybe_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveAdsActivity.this.finish();
            }
        });
    }
}
