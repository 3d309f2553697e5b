/*
 * Subclass of MCQCategoryBean that overrides every getter and setter for the name, id, type,
 * ranking, image and raw-data values. Each override reads or writes a field declared in this
 * class, so values set through these methods are stored here.
 */
package com.pelnerex.learning.advance.model;

import com.landelio.bean.MCQCategoryBean;

public class CategoryRecord extends MCQCategoryBean {
	private String categoryName, imageUrl,rawData;
	/**
	 * The ints start at 0 and the strings at null until a setter runs. categoryImage is an int,
	 * separate from the text imageUrl, and the two are stored independently.
	 */
	private int categoryId,categoryType,ranking,categoryImage;

	@Override
	public String getRawData() {
		return rawData;
	}

	@Override
	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	@Override
	public int getCategoryType() {
		return categoryType;
	}

	@Override
	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	@Override
	public int getRanking() {
		return ranking;
	}

	@Override
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the categoryImage
	 */
	@Override
	public int getCategoryImage() {
		return categoryImage;
	}

	/**
	 * @param categoryImage the categoryImage to set
	 */
	@Override
	public void setCategoryImage(int categoryImage) {
		this.categoryImage = categoryImage;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public int getCategoryId() {
		return categoryId;
	}

	@Override
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
