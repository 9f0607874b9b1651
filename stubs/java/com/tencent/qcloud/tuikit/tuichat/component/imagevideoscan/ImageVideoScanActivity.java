// Stand-in for the chat UI kit's ImageVideoScanActivity: a plain viewer of the message it is given
// (extra "open_message_scan"). Shows the sender and the message's display string; a tap closes it.
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

public class ImageVideoScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUIMessageBean message = (TUIMessageBean) getIntent().getSerializableExtra("open_message_scan");
        StringBuilder text = new StringBuilder();
        if (message != null) {
            text.append(message.getFriendName()).append('\n').append(message.onGetDisplayString());
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
