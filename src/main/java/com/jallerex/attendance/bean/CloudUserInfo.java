/*
 * A Serializable wrapper around one CloudActionUnit.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;

/**
 * 云用户信息
 */
public class CloudUserInfo implements Serializable {
   /**
    * The field is public as well as behind the accessors, so code can read or replace it directly.
    */
   public CloudActionUnit action;

   public CloudActionUnit getAction() {
      return action;
   }

   public void setAction(CloudActionUnit action) {
      this.action = action;
   }
}
