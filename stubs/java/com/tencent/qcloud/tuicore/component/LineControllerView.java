// Stand-in for the chat UI kit's LineControllerView: a settings row with a label (android:text),
// a content value and a ">" shown while the row can be navigated.
package com.tencent.qcloud.tuicore.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LineControllerView extends LinearLayout {
    private final TextView nameView;
    private final TextView contentView;
    private final TextView navArrow;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        nameView.setText(a.getText(0));
        a.recycle();
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        addView(contentView);
        navArrow = new TextView(context);
        navArrow.setText(" >");
        navArrow.setTextColor(Color.GRAY);
        addView(navArrow);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setCanNav(boolean canNav) {
        navArrow.setVisibility(canNav ? View.VISIBLE : View.GONE);
    }
}
