/*
 * Holds interstitial settings: delay and limit counts, enabled and shown flags, and label and code
 * strings. It extends BaseAdModelClass and defines only plain get and set access. No value is
 * checked, so a negative delay or limit is stored exactly as given.
 */
package com.pelnerex.learning.advance.model;

import com.midanix.BaseAdModelClass;

public class AdInterstitialConfig extends BaseAdModelClass {
		private int delay,limit;
		private boolean enabled,shown;
		private String label, code;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public int getDelay() {
			return delay;
		}

		public void setDelay(int delay) {
			this.delay = delay;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public boolean isShown() {
			return shown;
		}

		public void setShown(boolean shown) {
			this.shown = shown;
		}
	}
