package com.dravinor.utils;

import com.dravinor.items.ColorItem;
import com.dravinor.items.GifItem;
import com.dravinor.items.User;
import com.dravinor.items.WallpaperItem;

import java.util.ArrayList;

// Values shared between the screens while the app runs.
public class AppState {
    // the lists the details screens page through
    public static ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
    public static ArrayList<GifItem> gifList = new ArrayList<>();
    public static String searchQuery = "";
    // app details from the server
    public static boolean gifEnabled, isPortrait, isLandscape, isSquare, colorFilterEnabled, bannerEnabled;
    public static boolean homeFlag, loggedIn, profileDirty;
    public static ArrayList<ColorItem> colorList = new ArrayList<>();
    public static User user;
    // ids of the favourite wallpapers
    public static ArrayList<String> favorites = new ArrayList<>();
}
