/*
 * Drives a two-step sign-up form and returns the new account's login details to the caller.
 * RegisterPresenter first fetches the registration config, which shows or hides the phone,
 * country, invite code, verification code and fund password rows, and may also fetch the country
 * list, which preselects the +86 entry. Step one checks its fields and copies them into the shared
 * RegisterBean before showing step two. Step two adds nickname, fund password, gender, birthday
 * and avatar, then hands the same bean to the presenter. On success a LoginBean goes back through
 * setResult and the activity finishes.
 */
package com.tencent.qcloud.tim.demo.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.welraro.imhttp.http.request.ConfigItem;
import com.welraro.imhttp.http.request.CountryBean;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.RegisterBean;
import com.welraro.imhttp.utils.Constants;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.avatar.ChooseAvatarActivity;
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity;
import com.tencent.qcloud.tim.demo.databinding.RegisterActivityBinding;
import com.tencent.qcloud.tim.demo.utils.DeviceInfoUtil;
import com.tencent.qcloud.tim.demo.utils.MD5;
import com.tencent.qcloud.tim.demo.utils.ViewUtils;
import com.tencent.qcloud.tim.demo.widget.countrypicker.CountryPickerFragment;
import com.tencent.qcloud.tuicore.component.activities.SelectionActivity;
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuigroup.util.SetAvatarUtil;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Calendar;

public class RegisterActivity extends BaseDatabindActivity<RegisterActivityBinding, RegisterPresenter> {
    //日志TAG
    private static final String TAG = "RegisterActivity";
    /**
     * Counts down the resend delay on the get-code button; created in initView, started only by a
     * successful sendSMS, and cancelled in onDestroy.
     */
    private CountTimer countTimer;
    /**
     * One instance filled across both steps: step one fields in toNext, gender, birthday and
     * avatar as they are picked, nickname and fund password in register.
     */
    private final RegisterBean bean = new RegisterBean();
    private CountryPickerFragment fragment;
    /**
     * Stays null until the REGISTER config arrives; while it is null, every config-dependent check
     * in toNext and register is skipped.
     */
    private ConfigItem registerConfigItem;
    /**
     * Set by the +86 default in onGetCountryCode or by the picker; while null, no country code
     * goes into the SMS request or the bean.
     */
    private CountryBean registerCountryBean;

    @Override
    protected int getLayoutRes() {
        return R.layout.register_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView calls mPresenter.getConfig(), so the presenter is assigned before the base
        // class setup runs.
        mPresenter = new RegisterPresenter();
        super.onCreate(savedInstanceState);
        // The picker's selection callback goes straight into setRegisterCountry, the same path the
        // +86 default uses.
        fragment = CountryPickerFragment.newInstance(this::setRegisterCountry);
    }

    @Override
    protected void initView() {
        mPresenter.getConfig();
        // 60 000 ms total with a tick every 1 000 ms, so the button counts down from about 60
        // seconds.
        countTimer = new CountTimer(60 * 1000, 1000);
        ViewUtils.setMarginStatusBar(mViewDataBinding.rlBack);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The top back arrow acts like the system back key: on step two it returns to step one
        // instead of leaving the page.
        mViewDataBinding.rlBack.setOnClickListener(v -> {
            if (mViewDataBinding.registerStepOne.llRegisterStepOne.getVisibility() == View.GONE) {
                toPre();
            } else {
                onBackPressed();
            }
        });
        initStepOne();
        initStepTwo();
    }

    @Override
    public void onBackPressed() {
        if (mViewDataBinding.registerStepOne.llRegisterStepOne.getVisibility() == View.GONE) {
            toPre();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 第一步注册布局
     */
    private void initStepOne() {
        mViewDataBinding.registerStepOne.registerNext.setOnClickListener(v -> toNext());
        mViewDataBinding.registerStepOne.btnGetCode.setOnClickListener(v -> getCode());
        mViewDataBinding.registerStepOne.registerCountry.setOnClickListener(v -> fragment.show(getSupportFragmentManager(), "countryPicker"));
    }

    /**
     * 第二步注册布局
     */
    private void initStepTwo() {
        mViewDataBinding.registerStepTwo.llRegisterUserIcon.setOnClickListener(v -> setAvatar());
        mViewDataBinding.registerStepTwo.llRegisterGender.setOnClickListener(v -> setGender());
        mViewDataBinding.registerStepTwo.llRegisterBirthday.setOnClickListener(v -> setBirthday());
        mViewDataBinding.registerStepTwo.registerPreStep.setOnClickListener(v -> toPre());
        mViewDataBinding.registerStepTwo.registerBtn.setOnClickListener(v -> register());
    }

    private void setAvatar() {
        Intent intent = new Intent(this, ChooseAvatarActivity.class);
        // The request code is matched in onActivityResult.
        startActivityForResult(intent, ChooseAvatarActivity.CODE_CHOOSE_AVATAR);
    }

    private void setGender() {
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.demo_self_detail_gender_male));
        list.add(getString(R.string.demo_self_detail_gender_female));
        bundle.putString("title", getString(R.string.modify_gender));
        bundle.putStringArrayList("list", list);
        // The picker opens on the entry whose index bean.getGender() returns.
        bundle.putInt("default_select_item_index", bean.getGender());
        SelectionActivity.startListSelection(this, bundle, (position -> {
            // A position of -1 means nothing was chosen, so the stored sex and the label stay as
            // they were.
            if ((int) position != -1) {
                // The list position is stored one-based: male at position 0 becomes "1", female at
                // position 1 becomes "2".
                bean.setSex(String.valueOf((int) position + 1));
                mViewDataBinding.registerStepTwo.registerGender.setText(list.get((int) position));
            }
        }));
    }

    /**
     * 设置生日
     */
    public void setBirthday() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int ye, int mo, int da) {
                // Packs the date into a yyyyMMdd number; DatePicker months are zero-based, so
                // 2001, month 0, day 5 gives 20010105.
                long dateNumber = ye * 10000 + (mo + 1) * 100 + da;
                String sbTime = String.valueOf(dateNumber);
                // A year below 1000 yields fewer than eight digits, and the text then falls back
                // to "19700101".
                if (TextUtils.isEmpty(sbTime) || sbTime.length() < 8) {
                    sbTime = "19700101";
                }
                StringBuilder sb = new StringBuilder(sbTime);
                // After the first insert the string is one character longer, so index 7 falls
                // after the month: "20010105" becomes "2001-01-05".
                sb.insert(4, "-");
                sb.insert(7, "-");
                sbTime = sb.toString();
                bean.setBirthday(sbTime);
                mViewDataBinding.registerStepTwo.registerBirthday.setText(sbTime);
            }
        }, year, month, dayOfMonth);
        dialog.show();
    }

    public void onGetCountryCode() {
        // Every entry whose prefix is "+86" is applied in turn, so the last match wins; with no
        // match the country stays unset.
        fragment.setCountryList(mPresenter.countryBeanList);
        for (CountryBean item : mPresenter.countryBeanList) {
            if (TextUtils.equals("+86", item.getPrefix())) {
                setRegisterCountry(item);
            }
        }
    }

    public void onGetSystemConfig(ConfigItem configItem) {
        this.registerConfigItem = configItem;
        if (configItem != null) {
            // Phone, country and their dividers share one flag, so they are always shown or hidden
            // together; a null config leaves the layout's own visibility.
            mViewDataBinding.registerStepOne.dividerRegisterPhone.setVisibility(configItem.getRequiredMobile() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepOne.llRegisterPhone.setVisibility(configItem.getRequiredMobile() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepOne.llRegisterCountry.setVisibility(configItem.getRequiredMobile() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepOne.dividerRegisterCountry.setVisibility(configItem.getRequiredMobile() ? View.VISIBLE : View.GONE);

            mViewDataBinding.registerStepOne.llInvCode.setVisibility(configItem.getRequiredInviteCode() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepOne.dividerInvCode.setVisibility(configItem.getRequiredInviteCode() ? View.VISIBLE : View.GONE);

            mViewDataBinding.registerStepOne.rlVerCode.setVisibility(configItem.getRequiredVerificationCode() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepOne.dividerVerCode.setVisibility(configItem.getRequiredVerificationCode() ? View.VISIBLE : View.GONE);

            mViewDataBinding.registerStepTwo.dividerFundPassword.setVisibility(configItem.getRequiredFundPassword() ? View.VISIBLE : View.GONE);
            mViewDataBinding.registerStepTwo.llFundPassword.setVisibility(configItem.getRequiredFundPassword() ? View.VISIBLE : View.GONE);
        }
    }

    private void setRegisterCountry(CountryBean countryBean) {
        this.registerCountryBean = countryBean;
        mViewDataBinding.registerStepOne.registerCountry.setText(String.format("%s(%s)", countryBean.getCountry(), countryBean.getPrefix()));
    }

    private void getCode() {
        String phone = mViewDataBinding.registerStepOne.registerPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.input_number);
            return;
        }

        // registerCountryBean is set by the +86 default or by the picker; until then no country code
        // is sent, as in toNext. The countdown starts only once the server confirms the SMS.
        mPresenter.sendSMS(registerCountryBean == null ? null : registerCountryBean.getCode(), phone, () -> countTimer.start());
    }

    private void toNext() {
        String account = mViewDataBinding.registerStepOne.registerUser.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.toastShortMessage(getString(R.string.input_account));
            return;
        }
        String pwd = mViewDataBinding.registerStepOne.registerPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastShortMessage(getString(R.string.input_pwd));
            return;
        }
        String phone = mViewDataBinding.registerStepOne.registerPhone.getText().toString();
        // Phone, invite code and verification code are required only when the config asks for
        // them.
        if (registerConfigItem != null && registerConfigItem.getRequiredMobile() && TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.input_number));
            return;
        }
        String invCode = mViewDataBinding.registerStepOne.invCode.getText().toString();
        if (registerConfigItem != null && registerConfigItem.getRequiredInviteCode() && TextUtils.isEmpty(invCode)) {
            ToastUtil.toastShortMessage(getString(R.string.input_inv_code));
            return;
        }

        String verCode = mViewDataBinding.registerStepOne.verCode.getText().toString();
        if (registerConfigItem != null && registerConfigItem.getRequiredVerificationCode() && TextUtils.isEmpty(verCode)) {
            ToastUtil.toastShortMessage(getString(R.string.demo_login_verification_code_label_hint));
            return;
        }
        bean.setUsername(account);
        // Only the MD5 form of the password is kept. onRegisterSuccess passes this same hash on as
        // the login password.
        bean.setLoginPwd(MD5.getMd5Pwd(pwd));
        bean.setMobile(phone);
        bean.setInviteCode(invCode);
        bean.setMobileVerificationCode(verCode);
        // Matches the device type that onRegisterSuccess puts in the LoginBean.
        bean.setRegisterDevice(Constants.ANDROID);
        if (registerCountryBean != null) {
            bean.setMobileCountryCode(registerCountryBean.getCode());
        }
        // Switching panels keeps the bean; going back and pressing Next again overwrites the step
        // one values with the current text.
        mViewDataBinding.registerStepOne.llRegisterStepOne.setVisibility(View.GONE);
        mViewDataBinding.registerStepTwo.llRegisterStepTwo.setVisibility(View.VISIBLE);
    }

    private void toPre() {
        mViewDataBinding.registerStepOne.llRegisterStepOne.setVisibility(View.VISIBLE);
        mViewDataBinding.registerStepTwo.llRegisterStepTwo.setVisibility(View.GONE);
    }

    private void register() {
        String userName = mViewDataBinding.registerStepTwo.registerNickName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.toastShortMessage(getString(R.string.register_input_user_name));
            return;
        }
        // A nickname equal to the account name is rejected.
        if (TextUtils.equals(userName, bean.getUsername())) {
            ToastUtil.toastShortMessage(getString(R.string.account_nick_name_same));
            return;
        }
        String fundPassword = mViewDataBinding.registerStepTwo.registerFundPassword.getText().toString();
        if (registerConfigItem != null && registerConfigItem.getRequiredFundPassword() && TextUtils.isEmpty(fundPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.register_input_fund_password));
            return;
        }
        bean.setNickname(userName);
        // Stored as typed, unlike the login password, and empty when the field is left blank.
        bean.setFundPwd(fundPassword);
        mPresenter.registerMethod(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a backed-out avatar choice changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ChooseAvatarActivity.CODE_CHOOSE_AVATAR) {
            // The cropped image URI comes from the returned intent; the callback receives the
            // uploaded avatar value, which goes into the bean and the icon view.
            final Uri output = UCrop.getOutput(data);
            SetAvatarUtil.INSTANCE.uploadAvatar(output, true, (uploadAvatar) -> {
                bean.setAvatar(uploadAvatar);
                int iconRadius = getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
                GlideEngine.loadUserIcon(mViewDataBinding.registerStepTwo.registerUserIcon, uploadAvatar, iconRadius);
                return null;
            });
        }
    }

    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //millisInFuture:倒计时总时间；countDownInterval:回调onTick的时间间隔
        }

        @Override
        public void onTick(long l) {
            // Ticks can arrive a little before the whole second, and adding 100 ms rounds them up:
            // 58 950 ms shows 59 rather than 58.
            long ls = (l + 100) / 1000;
            mViewDataBinding.registerStepOne.btnGetCode.setText(String.format(getResources().getString(R.string.resend_code), ls));
            // The button stays unclickable until onFinish, so a new code cannot be requested
            // during the countdown.
            mViewDataBinding.registerStepOne.btnGetCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            mViewDataBinding.registerStepOne.btnGetCode.setText(R.string.demo_get_verification_code_label);
            mViewDataBinding.registerStepOne.btnGetCode.setClickable(true);
        }
    }

    public void onRegisterSuccess(RegisterBean bean) {
        Intent intent = new Intent();
        LoginBean loginBean = new LoginBean();
        loginBean.setDeviceId(DeviceInfoUtil.getDeviceId());
        // Carries the MD5 value set in toNext, not the typed password.
        loginBean.setPassword(bean.getLoginPwd());
        loginBean.setUsername(bean.getUsername());
        loginBean.setDeviceType(Constants.ANDROID);
        intent.putExtra("LOGIN_BEAN", loginBean);
        // The caller reads the credentials from the "LOGIN_BEAN" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending ticks so they do not update the binding after the activity is gone.
        countTimer.cancel();
    }
}
