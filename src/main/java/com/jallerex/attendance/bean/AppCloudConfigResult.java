/*
 * Mirrors AppCloudConfig, with a Cloud block and a CloudHomePage block held by reference. Its
 * Cloud has no create-company, register or switch-company flags and no app setting list, and
 * neither class here is Serializable. Accessors only store and return fields. Cloud is a
 * non-static inner class, so building one in code needs an enclosing instance, as in result.new
 * Cloud().
 */
package com.jallerex.attendance.bean;

/**
 * App云配置
 */

public class AppCloudConfigResult {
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
     * Has the same identity and host fields as AppCloudConfig.Cloud, but the two Cloud types are
     * unrelated classes, so a value of one can only become the other by copying each field.
     */
    public class Cloud {
        private Long cid;
        private String companyName;
        private String shortName;
        private String code;
        private String appLogoUrl;
        private String kqHost;
        private String xzHost;
        private String hmcHost;
        private String daiHost;//审批代办模板入口域名
        /**
         * Primitive, so it reads false until set, whereas the boxed cid stays null.
         */
        private boolean allowForgetPwd;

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
    }

}
