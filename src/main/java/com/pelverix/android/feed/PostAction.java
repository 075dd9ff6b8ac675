/*
 * Gson-mapped action attached to a post: a label, an optional web-view URL and a numeric type.
 * getType maps that number through ActionType.fromCode, so any code other than 0 through 4 comes
 * back as UNSUPPORTED. Equality and hashing use only the text, so two actions with the same label
 * but different types are equal.
 */
package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the possible actions that can be performed on a post
 */
public final class PostAction implements Serializable {
	@SerializedName("text")
	private String text;
	@SerializedName("webViewUrl")
	private String webViewUrl;
	@SerializedName("type")
	private int type;
	
	
    public final ActionType getType() {
        return ActionType.fromCode(type);
    }
    
    public final String getText() {
        return text;
    }

    public final String getWebViewUrl() {
        return webViewUrl;
    }
    
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PostAction other = (PostAction) obj;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	} 
}
