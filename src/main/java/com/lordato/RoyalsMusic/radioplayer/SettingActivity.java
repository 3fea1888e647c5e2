/*
 * Shows one switch bound to the boolean "Status" in the private "Notification" preferences and
 * writes each toggle back.
 */
package com.lordato.RoyalsMusic.radioplayer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.lordato.RoyalsMusic.R;

public class SettingActivity extends AppCompatActivity {

    Switch aSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        aSwitch = findViewById(R.id.swi);
        SharedPreferences notify = getSharedPreferences("Notification",MODE_PRIVATE);
        SharedPreferences.Editor notificationEditor = notify.edit();
        // An unset value shows the switch off.
        aSwitch.setChecked(notify.getBoolean("Status", false));

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                notificationEditor.putBoolean("Status",b);
                // commit writes synchronously, so the new value is stored before the listener
                // returns.
                notificationEditor.commit();
            }
        });
    }
}
