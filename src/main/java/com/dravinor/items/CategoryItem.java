/*
 * Immutable category record of id, name and image; ApiClient.toCategories fills the id from the
 * JSON key cid.
 */
package com.dravinor.items;

public class CategoryItem {
    private String id, name, image;

    public CategoryItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}
