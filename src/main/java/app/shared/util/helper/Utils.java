package app.shared.util.helper;

import app.wallpaper.data.model.CollectionUser;

import java.util.List;

public class Utils {

    /** Adds a category with this drawable and name to the list. */
    public static void addCategory(int drawableRes, String name, List<CollectionUser> list) {
        CollectionUser category = new CollectionUser();
        category.name = name;
        category.imageRes = drawableRes;
        list.add(category);
    }
}
