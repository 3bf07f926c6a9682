/*
 * Holds a trade verification result: a trade number and token at the top level, plus two nested
 * parts. TradeDatas carries a trade type and its own trade number. VerifyDatas carries payment
 * permission flags, a fingerprint failure count, button visibility flags and a message. Both
 * nested classes are non-static inner classes, so each instance belongs to an enclosing
 * TradeVerifyDatas and must be created as outer.new TradeDatas(). Nothing keeps the outer tradeNo
 * and the nested tradeNo equal; each is set on its own.
 */
package com.jallerex.attendance.bean;

public class TradeVerifyDatas {
    private String tradeNo;
    private String token;
    private TradeDatas tradeDatas;
    private VerifyDatas verifyDatas;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public TradeDatas getTradeDatas() {
        return tradeDatas;
    }

    public void setTradeDatas(TradeDatas tradeDatas) {
        this.tradeDatas = tradeDatas;
    }

    public VerifyDatas getVerifyDatas() {
        return verifyDatas;
    }

    public void setVerifyDatas(VerifyDatas verifyDatas) {
        this.verifyDatas = verifyDatas;
    }

    /**
     * This tradeNo is independent of the enclosing object's tradeNo; setting one never changes the
     * other.
     */
    public class TradeDatas {
        private String tradeType;
        private String tradeNo;

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    public class VerifyDatas {
        private boolean fpPay;//是否有支付权限
        private boolean passwordPay;//是否有普通支付权限
        /**
         * canPay is set independently; nothing here derives it from fpPay or passwordPay.
         */
        private boolean canPay;
        /**
         * As a primitive int this reads 0 until set, and no upper bound or reset is enforced here.
         */
        private int fpPayTime;//指纹验证失败次数
        private boolean showSet;//设置密码按钮
        private boolean showForget;//是否显示忘记密码按钮
        /**
         * The message is null until set, so callers showing it should handle null.
         */
        private String message;


        public boolean isCanPay() {
            return canPay;
        }

        public void setCanPay(boolean canPay) {
            this.canPay = canPay;
        }

        public boolean isFpPay() {
            return fpPay;
        }


        public void setFpPay(boolean fpPay) {
            this.fpPay = fpPay;
        }

        public boolean isPasswordPay() {
            return passwordPay;
        }

        public void setPasswordPay(boolean passwordPay) {
            this.passwordPay = passwordPay;
        }


        public int getFpPayTime() {
            return fpPayTime;
        }

        public void setFpPayTime(int fpPayTime) {
            this.fpPayTime = fpPayTime;
        }

        public boolean isShowSet() {
            return showSet;
        }

        public void setShowSet(boolean showSet) {
            this.showSet = showSet;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isShowForget() {
            return showForget;
        }

        public void setShowForget(boolean showForget) {
            this.showForget = showForget;
        }
    }
}
