/*
 * Turns text with inline markers into a styled CharSequence. parse cuts the text at each token
 * into MarkupSegments. Each segment carries the current bold and italic toggles and the color on
 * top of a stack. toSpannable then gives every segment its own color and style spans. "****"
 * toggles bold and "_" toggles italic. "{{{{color|" pushes a color and "}}}}" pops it.
 */
package com.pelverix.android.ui.elements;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for dealing with markup font formatting.
 */
public final class MarkupParser 
{
	private enum MarkupTag 
	{
		COLOR_OPEN("{{{{"),
		COLOR_CLOSE("}}}}"),
		BOLD("****"),
		ITALIC("_");

		private final String token;

		private MarkupTag(final String token)
		{
			this.token = token;
		}

		@Override
		public final String toString()
		{
			return this.token;
		}

		public static MarkupTag fromToken(final String token)
		{
			for (MarkupTag tag : MarkupTag.values())
			{
				if (tag.token.equalsIgnoreCase(token))
					return tag;
			}
			throw new IllegalArgumentException();
		}
	}

	protected final static class MarkupSegment
	{
		String color;
		boolean bold;
		boolean italic;
		String text;
	}

	// Marker for segments that have no explicit color.
	private final static String DEFAULT_COLOR = "DEFAULT_COLOR";

	public static CharSequence parse(String inputMarkup)
	{
		// Mind the escaped characters

		final Pattern pattern = Pattern.compile("\\*{4}|\\{{4}|\\}{4}|\\_");
		final Matcher matcher = pattern.matcher(inputMarkup);

		final Stack<String> colorStack = new Stack<String>();
		// Text outside any color gets this marker and no color span. A close with no matching open
		// pops the marker, and the next peek then throws EmptyStackException.
		colorStack.push(DEFAULT_COLOR);

		boolean bold = false, italic = false;
		int lastMatchEnd = 0;
		final List<MarkupSegment> segments = new ArrayList<MarkupSegment>();

		while (matcher.find()) {
			final int matchStart = matcher.start();
			final int matchEnd = matcher.end();
			final MarkupTag tag = MarkupTag.fromToken(
					inputMarkup.substring(matchStart, matchEnd));
			final String substr = inputMarkup.substring(matchEnd);

			// The text before every token becomes a segment, even an empty one between adjacent
			// tokens. An empty segment adds nothing to the output.
			MarkupParser.appendSegment(segments, bold, italic, colorStack,
					inputMarkup.substring(lastMatchEnd, matchStart));

			// BOLD, COLOR_CLOSE and a successful COLOR_OPEN set lastMatchEnd themselves and
			// continue. ITALIC and a COLOR_OPEN with no usable "|" fall through to the shared
			// assignment below.
			switch (tag)
			{
			case BOLD:
				bold = !bold;
				lastMatchEnd = matchEnd;
				continue;
			case ITALIC:
				italic = !italic;
				break;
			case COLOR_OPEN:
				// The color name runs to the first "|" after the token. For "{{{{#FF0000|hi}}}}",
				// matchEnd is 4 and lastMatchEnd becomes 4+7+1=12, so "hi" is the next segment.
				// With no "|", or a "|" right after the token, nothing is pushed and only the
				// token is dropped.
				final int colorTagEnd = substr.indexOf("|");
				if (colorTagEnd > 0) {
					final String color = substr.substring(0, colorTagEnd);
					colorStack.push(color);
					lastMatchEnd = matchEnd + color.length() + 1;
					continue;
				}
				break;
			case COLOR_CLOSE:
				colorStack.pop();
				lastMatchEnd = matchEnd;
				continue;
			default:
				break;
			}
			lastMatchEnd = matchEnd;
		}

		// Add the remaining substring, if there's any left.
		MarkupParser.appendSegment(segments, bold, italic, colorStack,
				inputMarkup.substring(lastMatchEnd));

		return MarkupParser.toSpannable(segments);
	}

	private static CharSequence toSpannable(final List<MarkupSegment> segments)
	{
		final SpannableStringBuilder spannable = new SpannableStringBuilder();

		SpannableString segmentSpannable = null;

		for (MarkupSegment segment : segments)
		{
			segmentSpannable = new SpannableString(segment.text);

			// A pushed color must be a string Color.parseColor accepts, such as "#RRGGBB", or this
			// throws IllegalArgumentException.
			if (!segment.color.equals(MarkupParser.DEFAULT_COLOR))
				segmentSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(segment.color)),
						0, segmentSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (segment.bold)
				segmentSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						0, segmentSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (segment.italic)
				segmentSpannable.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
						0, segmentSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannable.append(segmentSpannable);
		}

		return spannable;
	}

	/**
	 * Copies the current styles into the segment now, because the caller's flags and stack change
	 * after the next token.
	 */
	private static void appendSegment(final List<MarkupSegment> segments, final boolean isBold, final boolean isItalic,
			final Stack<String> colorStack,
			final String text)
	{
		final MarkupSegment segment = new MarkupSegment();
		segment.color  = colorStack.peek();
		segment.text   = text;
		segment.bold   = isBold;
		segment.italic = isItalic;

		segments.add(segment);
	}
}
