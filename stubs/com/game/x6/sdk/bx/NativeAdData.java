// Stand-in for the ad plug-in framework (com.game.x6.sdk): only the members this app calls.
package com.game.x6.sdk.bx;

import java.util.List;

/** What a native ad shows; the id is the key the plug-in binds it by. */
public class NativeAdData {
    private int id;
    private String title;
    private String description;
    private String source;
    private RemoteImageInfo icon;
    private List<RemoteImageInfo> imageList;
    private int interactionType;
    private int imageMode;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setSource(String source) { this.source = source; }
    public void setIcon(RemoteImageInfo icon) { this.icon = icon; }
    public void setImageList(List<RemoteImageInfo> imageList) { this.imageList = imageList; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public void setImageMode(int imageMode) { this.imageMode = imageMode; }
}
