/*
 * Captures the generic type List<CategoryItem> so Gson can parse a JSON array into category items.
 */
package app.translate;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CategoryItem;

class EntryListToken extends TypeToken<List<CategoryItem>> {

     final HomeDataCallback parent;
    EntryListToken(HomeDataCallback parent){
        this.parent = parent;
    }
}
