/*
 * Shows a screen whose only wired control is the back button. When the system returns the result
 * of a permission request with code 1, an empty result or a denial shows a toast asking the user
 * to enable the camera permission by hand.
 */
package com.android.intest.hualing.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.android.intest.hualing.R;

public class SaomiaoActivity extends BasicActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saomiao);
        initView();
        requestPermission();
    }

    private void requestPermission() {
    }

    public void initView() {
        findViewById(R.id.title_back_lin).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_lin:
                finish();
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result is checked; an empty array, which the system delivers when the
            // request is interrupted, counts as denied.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
