package com.im.framework.gee;

/**
 * 极验v4验证通过后交给服务端二次校验的参数
 */
public class GeeValidateCheckV4 {
    private String lotNumber;
    private String captchaOutput;
    private String passToken;
    private String genTime;
    private String areaCode;
    private String mobile;

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setCaptchaOutput(String captchaOutput) {
        this.captchaOutput = captchaOutput;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public void setGenTime(String genTime) {
        this.genTime = genTime;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
