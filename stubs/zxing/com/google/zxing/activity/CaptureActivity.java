// Stand-in for the scanner module's CaptureActivity (the camera is a device): the user types the code the camera would read.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.util.ContentUtils;

public class CaptureActivity extends Activity {

    private EditText codeEt;
    private TextView resultTv;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ContentUtils.closeCapture.equals(intent.getAction())) {
                finish();
            } else if (ContentUtils.showShaoMiaoRasult.equals(intent.getAction())) {
                String msg = intent.getStringExtra("msg2");
                resultTv.setText(msg);
                Toast.makeText(CaptureActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView hintTv = new TextView(this);
        hintTv.setText("请输入二维码内容");
        root.addView(hintTv);

        codeEt = new EditText(this);
        codeEt.setSingleLine(true);
        root.addView(codeEt);

        Button sureBtn = new Button(this);
        sureBtn.setText("确定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent(ContentUtils.intentResult);
                result.putExtra("qr_scan_result", codeEt.getText().toString());
                LocalBroadcastManager.getInstance(CaptureActivity.this).sendBroadcast(result);
            }
        });
        root.addView(sureBtn);

        resultTv = new TextView(this);
        root.addView(resultTv);
        setContentView(root);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ContentUtils.closeCapture);
        filter.addAction(ContentUtils.showShaoMiaoRasult);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
