/*
 * Plain holder for one product. Every field starts null, resources included, so callers check
 * before use. Price and points are the strings received; nothing here parses them.
 */
package com.prinozo.universal.bean;

import java.util.List;

/**
 * A product of the shop: name, price or points, pictures and description.
 */
public class EcommerceDataBean {
	private String id;
	private String name;
	private String price;
	private String point;
	private String thumbImage;
	private String description;
	/**
	 * The product's pictures in the order set; the list is stored as given.
	 */
	private List<Resource> resources;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Resource> getResources() {
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
}
