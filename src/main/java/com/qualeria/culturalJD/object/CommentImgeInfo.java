package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * A picture picked for a comment: its local path, the address the server gave it, and whether the
 * entry is a picture or the add-picture cell.
 */
public class CommentImgeInfo implements Serializable {
    private int id;
    private String localhostPath;
    private String serverUrl;
    private boolean isImagePic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalhostPath() {
        return localhostPath;
    }

    public void setLocalhostPath(String localhostPath) {
        this.localhostPath = localhostPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean getIsImagePic() {
        return isImagePic;
    }

    public void setIsImagePic(boolean isImagePic) {
        this.isImagePic = isImagePic;
    }
}
