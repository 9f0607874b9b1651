/*
 * Shows a popup card where the user enters a group name, a notice and an introduction before
 * confirming. onViewInit looks up every view and wires the positive button; the setters that fill
 * labels, descriptions, prefilled text and line mode use those views, so they need onViewInit to
 * have run first. On click, the three trimmed fields are checked in order against the same length
 * bounds and the same optional pattern. The first failure toasts notMatchRuleTip and stops. If all
 * three pass, they go to the registered listener together with popupWindow.
 */
package com.tencent.qcloud.tuicore.component.popupcard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.R;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 创建群聊卡片。
 */
public class PopupCreateGroupCard extends BasePopupCard {

    private TextView groupNameTv;
    private EditText groupNameEt;
    private TextView groupNameDesTv;
    private TextView groupNoticeTv;
    private EditText groupNoticeEt;
    private TextView groupNoticeDesTv;
    private TextView groupIntroduceTv;
    private EditText groupIntroduceEt;
    private TextView groupIntroduceDesTv;

    private TextView titleTv;
    private Button positiveBtn;

    private OnClickListener positiveOnClickListener;

    /**
     * Both bounds apply equally to all three fields and are measured after trimming. With the
     * defaults, any length passes, including empty.
     */
    private int minLimit = 0;
    private int maxLimit = Integer.MAX_VALUE;
    /**
     * When empty, the pattern check is skipped. Otherwise the whole trimmed text must match, not
     * just part of it.
     */
    private String rule;
    private String notMatchRuleTip;

    public PopupCreateGroupCard(Activity activity) {
        super(activity);
    }

    @Override
    public int initLayoutId() {
        return R.layout.layout_popup_create_group_card;
    }

    @Override
    public void onViewInit(View view) {
        titleTv = view.findViewById(R.id.popup_card_title);
        groupNameTv = view.findViewById(R.id.popup_group_name);
        groupNameEt = view.findViewById(R.id.popup_edit_group_name);
        groupNameDesTv = view.findViewById(R.id.popup_name_description);
        groupNoticeTv = view.findViewById(R.id.popup_group_notice);
        groupNoticeEt = view.findViewById(R.id.popup_edit_group_notice);
        groupNoticeDesTv = view.findViewById(R.id.popup_notice_description);
        groupIntroduceTv = view.findViewById(R.id.popup_group_introduce);
        groupIntroduceEt = view.findViewById(R.id.popup_edit_group_introduce);
        groupIntroduceDesTv = view.findViewById(R.id.popup_introduce_description);
        positiveBtn = view.findViewById(R.id.popup_card_positive_btn);

        // For example, with minLimit 1 and an empty notice, the name passes, then the notice
        // length 0 < 1 shows the tip and returns, so the introduce field is never read and the
        // listener is not called.
        positiveBtn.setOnClickListener(view1 -> {
            String groupName = groupNameEt.getText().toString().trim();
            if (groupName.length() < minLimit || groupName.length() > maxLimit) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            // Pattern.matches compiles rule on each click and needs a full match, so rule "[a-z]+"
            // rejects "ab1" even though "ab" matches a prefix.
            if (!TextUtils.isEmpty(rule) && !Pattern.matches(rule, groupName)) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            String groupNotice = groupNoticeEt.getText().toString().trim();
            if (groupNotice.length() < minLimit || groupNotice.length() > maxLimit) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            if (!TextUtils.isEmpty(rule) && !Pattern.matches(rule, groupNotice)) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            String groupIntroduce = groupIntroduceEt.getText().toString().trim();
            if (groupIntroduce.length() < minLimit || groupIntroduce.length() > maxLimit) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            if (!TextUtils.isEmpty(rule) && !Pattern.matches(rule, groupIntroduce)) {
                ToastUtil.toastShortMessage(notMatchRuleTip);
                return;
            }
            // Without a listener, the button only validates. The listener receives the trimmed
            // values and the window, so closing the popup after success is left to it.
            if (positiveOnClickListener != null) {
                positiveOnClickListener.onClick(groupName, groupNotice,groupIntroduce, popupWindow);
            }
        });
    }

    public void setTitle(final String title) {
        titleTv.setText(title);
    }

    public void setName(final String title){
        groupNameTv.setText(title);
    }

    /**
     * An empty or null description leaves the view as it was, so it cannot hide text set by an
     * earlier call.
     */
    public void setNameDescription(String description){
        if(!TextUtils.isEmpty(description)){
            groupNameDesTv.setVisibility(View.VISIBLE);
            groupNameDesTv.setText(description);
        }
    }

    public void setNameContent(final String content){
        groupNameEt.setText(content);
    }

    public void setNameSingleLine(boolean isSingleLine){
        groupNameEt.setSingleLine(isSingleLine);
    }

    public void setNotice(String notice){
        groupNoticeTv.setText(notice);
    }

    public void setNoticeDescription(String description){
        if(!TextUtils.isEmpty(description)){
            groupNoticeDesTv.setVisibility(View.VISIBLE);
            groupNoticeDesTv.setText(description);
        }
    }

    public void setNoticeContent(final String content){
        groupNoticeEt.setText(content);
    }

    public void setNoticeSingleLine(boolean isSingleLine){
        groupNoticeEt.setSingleLine(isSingleLine);
    }

    public void setIntroduce(String introduce){
        groupIntroduceTv.setText(introduce);
    }

    public void setIntroduceDescription(String description){
        if(!TextUtils.isEmpty(description)){
            groupIntroduceDesTv.setVisibility(View.VISIBLE);
            groupIntroduceDesTv.setText(description);
        }
    }

    public void setIntroduceContent(final String content){
        groupIntroduceEt.setText(content);
    }

    public void setIntroduceSingleLine(boolean isSingleLine){
        groupIntroduceEt.setSingleLine(isSingleLine);
    }

    public void setOnPositive(OnClickListener listener) {
        this.positiveOnClickListener = listener;
    }

    /**
     * OnPositive 回调
     */
    @FunctionalInterface
    public interface OnClickListener {

        void onClick(String name, String notice, String introduce, PopupWindow window);
    }

    /**
     * No check ties the two bounds together; if minLimit is above maxLimit, no length can pass.
     */
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    /**
     * Null and empty are both stored as "", which the click handler treats as no pattern.
     */
    public void setRule(String rule) {
        if (TextUtils.isEmpty(rule)) {
            this.rule = "";
        } else {
            this.rule = rule;
        }
    }

    /**
     * The same tip is shown for every failure, whether length or pattern, on any of the three
     * fields.
     */
    public void setNotMatchRuleTip(String notMatchRuleTip) {
        this.notMatchRuleTip = notMatchRuleTip;
    }
}
