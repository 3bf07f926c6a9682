/*
 * Links a numeric cid to the single logo constant; getEnum returns it for an equal Long value and
 * null for any other cid, including null.
 */
package com.jallerex.attendance.cons;

public enum AppLogoTypeEnum {
			ezplus(60040000001L)
			;

		private Long cid;

		AppLogoTypeEnum(Long cid){
			this.cid = cid;
		}

		public static AppLogoTypeEnum getEnum(Long cid) {
			for (AppLogoTypeEnum alte : values()) {
				if (alte.getCid().equals(cid)) {
					return alte;
				}
			}
			return null;
		}

		public Long getCid() {
			return cid;
		}
	}
