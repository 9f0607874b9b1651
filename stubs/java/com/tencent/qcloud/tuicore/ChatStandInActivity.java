// Stand-in for the chat UI kit's C2C and group chat screens: a plain screen that shows the chat
// name (title) and chat id it was started with.
package com.tencent.qcloud.tuicore;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout;

public class ChatStandInActivity extends AppCompatActivity {
    public static final String CHAT_ID = "chatId";
    public static final String CHAT_NAME = "chatName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatId = getIntent().getStringExtra(CHAT_ID);
        String chatName = getIntent().getStringExtra(CHAT_NAME);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(chatName, ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView idView = new TextView(this);
        idView.setId(R.id.stub_standin_chat_id);
        idView.setText(chatId);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        idView.setPadding(pad, pad, pad, pad);
        root.addView(idView);
        setContentView(root);
    }
}
