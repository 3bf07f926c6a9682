/*
 * Plain mutable holder for a remind response: a current time value, a list of RemindNode entries
 * and an action string, each set and read through a setter and getter with no checks.
 */
package com.jallerex.attendance.bean.remind;

import java.util.List;

public class RemindResult {

	private Long currentTime;

	private List<RemindNode> reminds;

	private String action;

	public Long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	public List<RemindNode> getReminds() {
		return reminds;
	}

	public void setReminds(List<RemindNode> reminds) {
		this.reminds = reminds;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
