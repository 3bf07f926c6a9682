/*
 * Holds a map of open-list settings with Object values and a nullable jsdebug flag, both stored by
 * reference.
 */
package com.jallerex.attendance.bean;

import java.util.Map;

/**
 * 常用功能配置
 */
public class EmpSettingConfig {
   Map<String,Object> openLists;
   Boolean jsdebug;

   /**
    * Boxed return, so it is null when unset; unboxing that null into a boolean throws
    * NullPointerException.
    */
   public Boolean isJsdebug() {
      return jsdebug;
   }

   public void setJsdebug(Boolean jsdebug) {
      this.jsdebug = jsdebug;
   }

   public Map<String, Object> getOpenLists() {
      return openLists;
   }

   public void setOpenLists(Map<String, Object> openLists) {
      this.openLists = openLists;
   }
}
