// Stand-in for ZoomPreviewPicture's IThumbViewInfo: an image that the preview shows, by its URL.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
