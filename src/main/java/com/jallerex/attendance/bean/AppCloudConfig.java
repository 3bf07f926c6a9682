/*
 * Holds the app's cloud configuration as two parts: a Cloud block with company identity, host
 * names and permission flags, and a CloudHomePage block. The outer object only stores and returns
 * these two references, and no logic runs on get or set. Cloud is a non-static inner class, so
 * code that builds one itself needs an existing AppCloudConfig, as in config.new Cloud().
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * App云配置
 */

public class AppCloudConfig {
    /**
     * Null until setCloud is called; getCloud returns whatever reference was last stored, without
     * checking it.
     */
    private Cloud cloud;
    private CloudHomePage homePage;

    public Cloud getCloud() {
        return cloud;
    }

    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    public CloudHomePage getHomePage() {
        return homePage;
    }

    public void setHomePage(CloudHomePage homePage) {
        this.homePage = homePage;
    }

    /**
     * Has the same identity and host fields as AppCloudConfigResult.Cloud, plus
     * allowCreateCompany, allowReg, allowSwitchCompany and cloudAppSettingList, and it implements
     * Serializable.
     */
    public class Cloud implements Serializable {
        /**
         * Boxed Long, so it stays null when no value is set, unlike the primitive flags below.
         */
        private Long cid;
        private String companyName;
        private String shortName;
        private String code;
        private String appLogoUrl;
        /**
         * The four host fields are plain strings kept exactly as set; this class neither checks
         * their form nor builds addresses from them.
         */
        private String kqHost;
        private String xzHost;
        private String hmcHost;
        private String daiHost;//审批代办模板入口域名
        /**
         * The flags are primitive booleans, so an unset flag reads false, the same as an explicit
         * false; a caller cannot tell the two cases apart.
         */
        private boolean allowForgetPwd;
        private boolean allowCreateCompany;//允许创建企业
        private boolean allowReg;//允许注册
        private boolean allowSwitchCompany;//允许切换公司
        /**
         * Stored and returned by reference and may be null; edits made through
         * getCloudAppSettingList change this object's list.
         */
        private List<CloudAppSetting> cloudAppSettingList;


        public Long getCid() {
            return cid;
        }

        public void setCid(Long cid) {
            this.cid = cid;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAppLogoUrl() {
            return appLogoUrl;
        }

        public void setAppLogoUrl(String appLogoUrl) {
            this.appLogoUrl = appLogoUrl;
        }

        public String getKqHost() {
            return kqHost;
        }

        public void setKqHost(String kqHost) {
            this.kqHost = kqHost;
        }

        public String getXzHost() {
            return xzHost;
        }

        public void setXzHost(String xzHost) {
            this.xzHost = xzHost;
        }

        public String getHmcHost() {
            return hmcHost;
        }

        public void setHmcHost(String hmcHost) {
            this.hmcHost = hmcHost;
        }

        public String getDaiHost() {
            return daiHost;
        }

        public void setDaiHost(String daiHost) {
            this.daiHost = daiHost;
        }

        public boolean isAllowForgetPwd() {
            return allowForgetPwd;
        }

        public void setAllowForgetPwd(boolean allowForgetPwd) {
            this.allowForgetPwd = allowForgetPwd;
        }

        public boolean isAllowCreateCompany() {
            return allowCreateCompany;
        }

        public void setAllowCreateCompany(boolean allowCreateCompany) {
            this.allowCreateCompany = allowCreateCompany;
        }

        public boolean isAllowReg() {
            return allowReg;
        }

        public void setAllowReg(boolean allowReg) {
            this.allowReg = allowReg;
        }

        public boolean isAllowSwitchCompany() {
            return allowSwitchCompany;
        }

        public void setAllowSwitchCompany(boolean allowSwitchCompany) {
            this.allowSwitchCompany = allowSwitchCompany;
        }

        public List<CloudAppSetting> getCloudAppSettingList() {
            return cloudAppSettingList;
        }

        public void setCloudAppSettingList(List<CloudAppSetting> cloudAppSettingList) {
            this.cloudAppSettingList = cloudAppSettingList;
        }
    }

}
