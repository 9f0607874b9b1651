/*
 * JSON body for QmApi.registerMethod. Gson writes every field under its own name, so the fields
 * without getters still reach the server. Only username and loginPwd can be read back. The rest
 * are set during the two register steps and are only sent.
 */
package com.welraro.imhttp.http.request;

/**
 * Register request body, filled over both register steps. sex is "1" (male) or "2" (female).
 */
public class RegisterBean extends BaseForm {
    private String username;
    private String loginPwd;
    private String mobile;
    private String mobileCountryCode;
    private String mobileVerificationCode;
    private String inviteCode;
    private String nickname;
    private String fundPwd;
    private String avatar;
    /**
     * Kept as a string because it is sent as-is. getGender is the only place that parses it.
     */
    private String sex;
    private String birthday;
    private String registerDevice;
    private String deviceUnique;

    /**
     * Selection index of the stored sex: "1" gives 0, "2" gives 1; 0 while none is stored.
     */
    public int getGender() {
        try {
            // No upper bound is applied: "3" gives 2. "0" or a negative value gives -1 or less,
            // which clamps to 0.
            return Math.max(Integer.parseInt(sex) - 1, 0);
        } catch (Exception e) {
            // A null or non-numeric sex makes parseInt throw, and that also lands at index 0.
            return 0;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setMobileVerificationCode(String mobileVerificationCode) {
        this.mobileVerificationCode = mobileVerificationCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFundPwd(String fundPwd) {
        this.fundPwd = fundPwd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRegisterDevice(String registerDevice) {
        this.registerDevice = registerDevice;
    }

    public void setDeviceUnique(String deviceUnique) {
        this.deviceUnique = deviceUnique;
    }
}
