// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A text in a font of the app's assets; its size is the measured text, or the given dimensions. */
public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private final Paint paint = new Paint();
	private final CGSize dimensions;
	private String string;
	private ccColor3B color = new ccColor3B(255, 255, 255);

	protected CCLabel(CharSequence text, CGSize dimensions, String fontName, float fontSize) {
		super(null, CGRect.make(0, 0, 0, 0));
		Typeface typeface = typefaces.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(CCDirector.theApp.getAssets(), fontName);
			typefaces.put(fontName, typeface);
		}
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		this.dimensions = dimensions;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, CGSize.zero(), fontName, fontSize);
	}

	/**
	 * The alignment is ignored in this stub, unlike cocos2d, which uses it to place the text
	 * within the given dimensions.
	 */
	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		return new CCLabel(text, dimensions, fontName, fontSize);
	}

	public void setString(CharSequence text) {
		string = text.toString();
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float width = dimensions.width > 0 ? dimensions.width : paint.measureText(string);
		float height = dimensions.height > 0 ? dimensions.height : metrics.descent - metrics.ascent;
		setTextureRect(CGRect.make(0, 0, width, height));
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
