/*
 * Checks the typed user name and password, hashes the password with MD5 and hands a LoginBean to
 * LoginPresenter. loginIM takes the server's reply together with the sent bean. It stores the
 * token, key and invite code, starts the IM SDK, logs in to IM, and on success saves the login for
 * auto-login and replaces this screen with MainActivity. A finished registration comes back
 * through onActivityResult with a LoginBean that takes the same login path. The language button
 * asks the presenter for a list, and toChangeLanguage applies the user's pick from it.
 */
package com.tencent.qcloud.tim.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity;
import com.tencent.qcloud.tim.demo.databinding.LoginForDevActivityBinding;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.register.RegisterActivity;
import com.tencent.qcloud.tim.demo.utils.DemoLog;
import com.tencent.qcloud.tim.demo.utils.DeviceInfoUtil;
import com.tencent.qcloud.tim.demo.utils.LanguageUtils;
import com.tencent.qcloud.tim.demo.utils.MD5;
import com.tencent.qcloud.tim.demo.utils.TUIUtils;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.welraro.imhttp.http.request.LanguageBean;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.UserInfo;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * Login screen: user name and password, a way to register, and the language choice.
 */
public class LoginForDevActivity extends BaseDatabindActivity<LoginForDevActivityBinding, LoginPresenter> {
    private static final String TAG = "LoginForDevActivity";
    private static final int REQUEST_REGISTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so mPresenter is not null while the base class's onCreate
        // runs.
        mPresenter = new LoginPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.login_for_dev_activity;
    }

    @Override
    protected int statusBarColor() {
        return R.color.demo_title_bar_bg;
    }

    @Override
    protected void initView() {
        mViewDataBinding.loginBtn.setOnClickListener(v -> login());
        mViewDataBinding.loginRegister.setOnClickListener(v ->
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER));
        mViewDataBinding.loginLanguage.setOnClickListener(v -> mPresenter.getLanguageList());
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces in a password count.
        String userName = mViewDataBinding.loginUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.toastShortMessage(getString(R.string.input_account));
            return;
        }
        String pwd = mViewDataBinding.loginPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastShortMessage(getString(R.string.input_pwd));
            return;
        }
        LoginBean bean = new LoginBean();
        bean.setUsername(userName);
        // The password is sent only as an MD5 hash. ProfileFragment hashes the old and new
        // password the same way when changing it.
        bean.setPassword(MD5.getMd5Pwd(pwd));
        bean.setDeviceId(DeviceInfoUtil.getDeviceId());
        bean.setDeviceType(Constants.ANDROID);
        mPresenter.loginMethod(bean);
    }

    /**
     * The server accepted the login: start the IM SDK with its app id, log in to IM, save the
     * login for the next launch and open the main screen.
     */
    public void loginIM(UserInfo data, LoginBean bean) {
        SpUtil sp = SpUtil.getInstance(this);
        sp.put(Constants.TOKEN, data.getToken());
        sp.put(Constants.AES_PRIVATE_KEY, data.getMessageEncryptKey());
        sp.put(Constants.INVITE_CODE, data.getMyInviteCode());
        int sdkAppId = data.getTecentImSdkAppid();
        // The server's app id is used and cached only when it is positive. Otherwise the value
        // cached by ChooseServerPresenter.getSysConfig is used, and that falls back to 0.
        if (sdkAppId > 0) {
            sp.put(Constants.SDK_APPID, sdkAppId);
        } else {
            sdkAppId = sp.get(Constants.SDK_APPID, 0);
        }
        // The SDK must be started before TUIUtils.login below.
        DemoApplication.instance().init(sdkAppId);
        // Falls back to the typed name when the server returns an empty user name.
        String userId = TextUtils.isEmpty(data.getUsername()) ? bean.getUsername() : data.getUsername();
        String userSig = data.getUserSig();
        TUIUtils.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // runOnUiThread makes the saving and the screen change happen on the main thread,
                // whichever thread the SDK calls back on.
                runOnUiThread(() -> {
                    // Fully qualified because the imported UserInfo is the server's reply type.
                    com.tencent.qcloud.tim.demo.bean.UserInfo userInfo = com.tencent.qcloud.tim.demo.bean.UserInfo.getInstance();
                    userInfo.setUserId(userId);
                    userInfo.setUserSig(userSig);
                    // The saved flag lets a later launch log in again without the form.
                    userInfo.setAutoLogin(true);
                    userInfo.save();
                    startActivity(new Intent(LoginForDevActivity.this, MainActivity.class));
                    // Finishing removes the login screen, so Back from the main screen does not
                    // return to it.
                    finish();
                });
            }

            @Override
            public void onError(int code, String desc) {
                DemoLog.i(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
                runOnUiThread(() -> ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc));
            }
        });
    }

    public void toChangeLanguage(List<LanguageBean> list) {
        // Uses the stored language, or the default locale's string such as "en_US" when none is
        // stored.
        String current = SpUtil.getInstance(this).get(Constants.CONFIG_LANGUAGE, Locale.getDefault().toString());
        LanguageUtils.INSTANCE.toChangeLanguage(this, current, list, language -> {
            // A pick with two entries goes to the two-argument setLanguage, and a pick with one
            // entry goes to the one-argument form. Returning Unit.INSTANCE is required because the
            // callback is a Kotlin function.
            if (language.length > 1) {
                setLanguage(language[0], language[1]);
            } else {
                setLanguage(language[0]);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished registration hands back the new user's login, which is used right away.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object loginBean = data.getExtras().get("LOGIN_BEAN");
            // The instanceof check also skips a missing extra or one of another type.
            if (loginBean instanceof LoginBean) {
                mPresenter.loginMethod((LoginBean) loginBean);
            }
        }
    }
}
