// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

/**
 * A text in a bitmap font of the app's assets, in the BMFont text format: the line height, the
 * page image and each character's advance are read; its size is the text's advance by the line.
 */
public class CCBitmapFontAtlas extends CCNode {
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

	private final HashMap<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private int lineHeight;

	private CCBitmapFontAtlas(CharSequence text, String fntFile) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(CCDirector.theApp.getAssets().open(fntFile), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				HashMap<String, String> fields = new HashMap<String, String>();
				for (Matcher m = FIELD.matcher(line); m.find();)
					fields.put(m.group(1), m.group(2).replace("\"", ""));
				if (line.startsWith("common "))
					lineHeight = Integer.parseInt(fields.get("lineHeight"));
				else if (line.startsWith("page "))
					CCTextureCache.sharedTextureCache().addImage(fields.get("file"));
				else if (line.startsWith("char "))
					advances.put(Integer.valueOf(fields.get("id")), Integer.valueOf(fields.get("xadvance")));
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("no font " + fntFile + " in the assets", e);
		}
		measure(text.toString());
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(CharSequence text, String fntFile) {
		return new CCBitmapFontAtlas(text, fntFile);
	}

	private void measure(String string) {
		int width = 0;
		for (int i = 0; i < string.length(); i++) {
			Integer advance = advances.get((int) string.charAt(i));
			width += advance == null ? 0 : advance;
		}
		setContentSize(CGSize.make(width, lineHeight));
	}
}
