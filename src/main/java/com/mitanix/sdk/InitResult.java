/*
 * Carries an exit flag that starts false and an extension string that stays null unless it is
 * given to the two-argument constructor or to setExtension.
 */
package com.mitanix.sdk;

public class InitResult {
	private boolean isSDKExit;
	private String extension;

	public InitResult() {
	}

	public InitResult(boolean isExit) {
		this.isSDKExit = isExit;
	}

	public InitResult(boolean isExit,
                      String extension) {
		this.isSDKExit = isExit;
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public boolean isSDKExit() {
		return isSDKExit;
	}



	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setSDKExit(boolean isSDKExit) {
		this.isSDKExit = isSDKExit;
	}
}
