// Stand-in for the library ImagePreview / previewlibrary (com.previewlibrary), written from the app's callers.
package com.previewlibrary.enitity;

/** An image handed to the preview (package name spelt as the library spells it). */
public interface IThumbViewInfo {
    String getUrl();
}
