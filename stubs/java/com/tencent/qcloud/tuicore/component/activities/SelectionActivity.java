// Stand-in for the chat UI kit's SelectionActivity: lists the bundle's "list" under "title",
// checks "default_select_item_index", and a tap hands the tapped index (an Integer) to the
// listener given to startListSelection, then closes.
package com.tencent.qcloud.tuicore.component.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout;

import java.util.ArrayList;

public class SelectionActivity extends BaseLightActivity {
    public static final String TITLE = "title";
    public static final String LIST = "list";
    public static final String DEFAULT_SELECT_ITEM_INDEX = "default_select_item_index";

    private static OnResultReturnListener sOnResultReturnListener;

    public static void startListSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sOnResultReturnListener = listener;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ArrayList<String> list = extras.getStringArrayList(LIST);
        if (list == null) {
            list = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(extras.getString(TITLE), ITitleBarLayout.Position.MIDDLE);
        titleBar.getRightGroup().setVisibility(android.view.View.INVISIBLE);
        titleBar.setOnLeftClickListener(v -> finish());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, list));
        int selected = extras.getInt(DEFAULT_SELECT_ITEM_INDEX, -1);
        if (selected >= 0 && selected < list.size()) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            OnResultReturnListener listener = sOnResultReturnListener;
            sOnResultReturnListener = null;
            if (listener != null) {
                listener.onReturn(position);
            }
            finish();
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }
}
