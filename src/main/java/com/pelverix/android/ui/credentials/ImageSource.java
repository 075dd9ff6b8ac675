package com.pelverix.android.ui.credentials;

/**
 * Represents a source of an image
 */
public final class ImageSource {

    /** from where */
    private String label;
    /** the actual URL */
    private String url;

    /**
     * Both values are stored as given; null is neither checked nor replaced.
     */
    public ImageSource(String label, String url) {
        this.label = label;
        this.url = url;
    }

    public final String getLabel() {
        return label;
    }

    public final String getUrl() {
        return url;
    }
}
