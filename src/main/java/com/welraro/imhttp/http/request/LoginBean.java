/*
 * JSON body for QmApi.loginMethod. Gson writes the four fields under their own names, so renaming
 * a field changes the key the server receives. The tests fill only username and password, leaving
 * the device fields null.
 */
package com.welraro.imhttp.http.request;

/**
 * Login request body; the password is already an MD5 hex string.
 */
public class LoginBean extends BaseForm {
    private String deviceId;
    private String password;
    private String username;
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
