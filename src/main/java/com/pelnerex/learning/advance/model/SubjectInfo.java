/*
 * Mutable bean for a subject: ids, parent id, name, description, link and an active flag. It has
 * no Gson annotations and is not Serializable. Until set, the ints read 0, the strings read null
 * and active reads false.
 */
package com.pelnerex.learning.advance.model;

public class SubjectInfo{
	private int id,parentId;
	private String name,description,link;
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
