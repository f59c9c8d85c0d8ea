/*
 * Immutable wallpaper record whose fields are all strings copied by ApiClient.toWallpapers from
 * one JSON object. The category name comes from the cat_name key and is read through
 * getCategoryName; the image field is the file name that getImageUrl appends to the address.
 */
package com.dravinor.items;

public class WallpaperItem {
    private String id, image, catId, catName, type, colors, views, rate;

    public WallpaperItem(String id, String image, String catId, String catName, String type, String colors, String views, String rate) {
        this.id = id;
        this.image = image;
        this.catId = catId;
        this.catName = catName;
        this.type = type;
        this.colors = colors;
        this.views = views;
        this.rate = rate;
    }

    public String getId() { return id; }
    public String getImage() { return image; }
    public String getCatId() { return catId; }
    public String getCategoryName() { return catName; }
    public String getType() { return type; }
    public String getColors() { return colors; }
    public String getViews() { return views; }
    public String getRate() { return rate; }
}
