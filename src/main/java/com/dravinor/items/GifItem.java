/*
 * Immutable GIF record built by GifLoadTask from one data entry; views and rate stay strings as
 * the JSON gave them, not numbers.
 */
package com.dravinor.items;

public class GifItem {
    private String id, image, views, rate;

    public GifItem(String id, String image, String views, String rate) {
        this.id = id;
        this.image = image;
        this.views = views;
        this.rate = rate;
    }

    public String getId() { return id; }
    public String getImage() { return image; }
    public String getViews() { return views; }
    public String getRate() { return rate; }
}
