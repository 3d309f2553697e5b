package app.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push's data as an object: the keys that LearningUtils.handleNotification reads from the same
 * payload as a Bundle (id, cat_id, url, title, position). NavigationUtil's feed openers take it.
 */
public class FeedItem implements Serializable {

    private int id;
    @SerializedName("cat_id")
    private int catId;
    private String url;
    private String title;
    private int position;

    public int getId() {
        return id;
    }

    public int getCatId() {
        return catId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
