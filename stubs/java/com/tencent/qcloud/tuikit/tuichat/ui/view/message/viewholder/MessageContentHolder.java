// Stand-in for the chat UI kit's MessageContentHolder: a message row of the chat list. Its item
// view is the kit's row (layout stub_chat_message_item, see TUIChatService.createHolder); the
// constructor inflates getVariableLayout() into msgContentFrame, then subclasses bind a message
// in layoutVariableViews. The list sets the public mode flags, dataSource and onItemClickListener.
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.util.List;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onMessageClick(View view, int position, TUIMessageBean messageBean);

        void onMessageLongClick(View view, int position, TUIMessageBean messageBean);
    }

    /** Look of the chat list, shared by all rows. */
    public static class Properties {
        private static final Properties INSTANCE = new Properties();
        private Drawable rightBubble;

        public static Properties getInstance() { return INSTANCE; }
        /** Background of the login user's bubbles; null means the default one. */
        public Drawable getRightBubble() { return rightBubble; }
        public void setRightBubble(Drawable rightBubble) { this.rightBubble = rightBubble; }
    }

    public final FrameLayout msgContentFrame;
    public final ImageView statusImage;
    public final ProgressBar sendingProgress;
    public final TextView unreadAudioText;
    public final Properties properties = Properties.getInstance();
    public boolean isMultiSelectMode;
    public boolean isForwardMode;
    public List<TUIMessageBean> dataSource;
    public OnItemClickListener onItemClickListener;

    public MessageContentHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.stub_chat_msg_content_frame);
        statusImage = itemView.findViewById(R.id.stub_chat_status_image);
        sendingProgress = itemView.findViewById(R.id.stub_chat_sending_progress);
        unreadAudioText = itemView.findViewById(R.id.stub_chat_unread_audio);
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    /** Tints the bubble, e.g. when a search lands on this message. */
    public void setHighLightBackground(int color) {
        Drawable bg = msgContentFrame.getBackground();
        if (bg != null) bg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void clearHighLightBackground() {
        Drawable bg = msgContentFrame.getBackground();
        if (bg != null) bg.clearColorFilter();
    }
}
