/*
 * Holds one catalogue entry and converts it between forms: Gson reads and writes its annotated
 * fields, toJson2 serializes it through the shared parser, the Parcel constructor and
 * writeToParcel carry all twenty-one fields through an Android Parcel, and copy makes a shallow
 * clone. The getters and setters are plain field access, except that enabled is kept as an int
 * flag behind a boolean API. The read order in the Parcel constructor must match the write order
 * in writeToParcel exactly, field for field.
 */
package app.catalog;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.util.GsonParser;

public class ContentItem implements Parcelable, Cloneable{

    @Expose
    private int order;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("id")
    @Expose
    private int contentId;

    @SerializedName("subTitle")
    @Expose
    private String subTitle;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("pdf")
    @Expose
    private String pdfUrl;

    @Expose
    private String author;

    @Expose
    private String summary;

    @Expose
    private String pageCount;

    @Expose
    private int note;

    /**
     * Starts as a fixed timestamp string, so a new item has a non-null createdAt and updatedAt
     * until a real value is set.
     */
    @Expose
    private String createdAt="2020-04-10 14:58:00";

    @Expose
    private String updatedAt="2020-04-10 14:58:00";

    private String creator = "";

    @Expose
    private int type = 1;

    /**
     * Kept as an int flag: 1 means enabled, and isEnabled treats every other value as disabled;
     * new items start enabled.
     */
    private int enabled = 1;

    @Expose
    private String tag = "";
    private String cover;
    private String source;
    private Uri fileUri;
    private String link;
    private String extraData;

    /**
     * Reads fields in the exact order writeToParcel writes them. For example, the first int read
     * is order and the second is contentId, so reordering only one side would load each value into
     * the other field.
     */
    protected ContentItem(Parcel in) {
        order = in.readInt();
        contentId = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        imageUrl = in.readString();
        pdfUrl = in.readString();
        author = in.readString();
        creator = in.readString();
        summary = in.readString();
        pageCount = in.readString();
        note = in.readInt();
        cover = in.readString();
        source = in.readString();
        // A null Uri that writeParcelable wrote comes back here as null, which matches the
        // @Nullable getter.
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        type = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        tag = in.readString();
        enabled = in.readInt();
        link = in.readString();
        extraData = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild items from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };

    public ContentItem(){}

    public boolean isEnabled() {
        return enabled==1;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Reads the int field note. setPageCount writes that same field, while getNote and setNote
     * work on the String field pageCount, so the two pairs stay independent.
     */
    public int getPageCount() {
        return note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the String field pageCount, the value that setNote stores.
     */
    public String getNote() {
        return pageCount;
    }

    public void setNote(String note) {
        this.pageCount = note;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPageCount(int note) {
        this.note = note;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setEnabled(boolean enabled) {
        // Maps true to 1 and false to 0, so after a call isEnabled reports exactly the boolean
        // given.
        this.enabled = enabled ? 1 : 0;
    }

    @Nullable
    public Uri getFileUri() {
        return fileUri;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getCover() {
        return cover;
    }

    public String getSource() {
        return source;
    }
    /**
     * Shallow copy through Object.clone: every field value, including the Uri reference, is shared
     * with the original. A blank item is returned only if clone throws.
     */
    public ContentItem copy() {
        try {
            return (ContentItem) clone();
        } catch (CloneNotSupportedException e) {
            return new ContentItem();
        }
    }

    public String toJson2() {
        // Passing ContentItem.class makes Gson serialize with this class's declared fields, using
        // the shared instance from GsonParser.
        return GsonParser. getGson().toJson(this, ContentItem.class);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeInt(contentId);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imageUrl);
        dest.writeString(pdfUrl);
        dest.writeString(author);
        dest.writeString(creator);
        dest.writeString(summary);
        dest.writeString(pageCount);
        dest.writeInt(note);
        dest.writeString(cover);
        dest.writeString(source);
        // The flags are forwarded so the Uri is written with the same write options as this item.
        dest.writeParcelable(fileUri, flags);
        dest.writeInt(type);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(tag);
        dest.writeInt(enabled);
        dest.writeString(link);
        dest.writeString(extraData);
    }
}
