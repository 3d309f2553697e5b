/*
 * Holds banner settings: an int position, enabled and visible flags, and title, link, button text
 * and image strings. It extends BaseAdModelClass and adds only plain field access with no checks.
 * Until set, the int reads 0, the flags read false and the strings read null.
 */
package com.pelnerex.learning.advance.model;

import com.midanix.BaseAdModelClass;

public class AdBannerConfig extends BaseAdModelClass {
		private int position;
		private boolean 	enabled,visible;
		private String title,url,buttonText,imageUrl;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getButtonText() {
			return buttonText;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
