package com.pelverix.android.screenshot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.common.util.Reflection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

final class GlSurfaceLocator {
	
	/**
	 * Grab the GL view, assuming there is only one
	 */
	public static GLSurfaceView findGLSurfaceView(View v) {
		GLSurfaceView glView = null;
		
		if (v instanceof ViewGroup) {
			
			ViewGroup vg = (ViewGroup)v;
			
			for (int i = 0; i < vg.getChildCount(); ++i) {
				View c = vg.getChildAt(i);
				
				if (c instanceof GLSurfaceView) {
					glView = (GLSurfaceView)c;
					break;
				} else if (c instanceof ViewGroup) {
					glView = findGLSurfaceView((ViewGroup)c);
					if (glView != null)
						break;
				}
				
			}
			
		} else if (v instanceof GLSurfaceView) {
			glView = (GLSurfaceView)v;
		}
		
		return glView;
	}

	/**
	 * Attempts to find the current view (not implicitly synchronized).
	 * 
	 * @param context A context to get it from.
	 * @return The current view, or null if it can't be found.
	 */
	public static View findShownView(Context context) {
		Object winMgrGlbl, winMgrImpl;
		View result = null;
		
		// Retrieve system window manager service
		winMgrGlbl = context.getSystemService("window");
		winMgrImpl = winMgrGlbl;
		
		// Get the actual implementation
		while (winMgrImpl != null && !winMgrImpl.getClass().getName().equals("android.view.WindowManagerImpl")) {
			if (winMgrImpl.getClass().getName().equals("android.view.WindowManagerImpl$CompatModeWrapper"))
				winMgrImpl = Reflection.getField(winMgrImpl, "mWindowManager");
			else
				winMgrImpl = null;
		}
		
		// From API 17 the views list is read from the mGlobal object.
		if (Build.VERSION.SDK_INT >= 17 && winMgrImpl != null)
			winMgrImpl = Reflection.getField(winMgrImpl, "mGlobal");
		
		if (winMgrImpl != null) {
			Object views = Reflection.getField(winMgrImpl, "mViews");
			
			Iterable viewsList;
			
			// Cast views as a list
			if (views == null) {
				viewsList = null;
			} else if(views instanceof Collection) {
				viewsList = (Iterable)views;
			} else if (views instanceof View[]) {
				viewsList = Arrays.asList((View[])views);
			} else {
				viewsList = null;
			}
			
			if (viewsList != null) {
				Iterator j = viewsList.iterator();
				
				// Iterate windows until you find one we should keep
				while(j.hasNext()) {
					result = (View)j.next();
					if (result.isShown())
						break;
					result = null;
				}
			}
		}
		
		return result;
	}
	
}
