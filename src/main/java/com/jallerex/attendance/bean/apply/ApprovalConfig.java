/*
 * Carries settings for an approval view: a batch URL with a flag for showing a batch action, and a
 * flag for showing a search condition alongside that ConditionResult. Fields are stored and
 * returned as given, and nothing ties either flag to whether the URL or the condition is present.
 */
package com.jallerex.attendance.bean.apply;

import com.jallerex.attendance.bean.condition.ConditionResult;

public class ApprovalConfig {

    private String batchUrl;
    private boolean showBatch;
    private boolean showCondition;
    private ConditionResult searchCondition;


    public String getBatchUrl() {
        return batchUrl;
    }

    public void setBatchUrl(String batchUrl) {
        this.batchUrl = batchUrl;
    }

    public boolean isShowBatch() {
        return showBatch;
    }

    public void setShowBatch(boolean showBatch) {
        this.showBatch = showBatch;
    }

    public boolean isShowCondition() {
        return showCondition;
    }

    public void setShowCondition(boolean showCondition) {
        this.showCondition = showCondition;
    }

    public ConditionResult getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(ConditionResult searchCondition) {
        this.searchCondition = searchCondition;
    }


}
