/*
 * Groups a list of ApplyType entries under a category name; the constructor and the setter keep
 * the caller's list reference, not a copy.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.apply.ApplyType;

import java.util.List;

public class ApplyCategoryInfo {

   String categoryName;
   /**
    * The m-prefixed field is reached through getApplyListInfo and setApplyListInfo, so the
    * accessor names differ from the field name.
    */
   List<ApplyType> mApplyListInfo;
   public ApplyCategoryInfo(String categoryName, List<ApplyType> applyListInfo){
      this.categoryName = categoryName;
      this.mApplyListInfo = applyListInfo;
   }

   public String getCategoryName() {
      return categoryName;
   }

   public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
   }

   public List<ApplyType> getApplyListInfo() {
      return mApplyListInfo;
   }

   public void setApplyListInfo(List<ApplyType> applyListInfo) {
      this.mApplyListInfo = applyListInfo;
   }
}
