/*
 * Hooks a GLSurfaceView's rendering by using reflection to swap the renderer held by the view and
 * by its private GL thread for a wrapper that delegates every call to the original. The
 * constructor reads both renderer fields and gives up when neither is set or when they hold
 * different renderers. Otherwise it installs one wrapper in each field that was set, and it calls
 * destroy() on any failure. requestNextFrameNotifications only raises a flag on the wrapper, and
 * the next onDrawFrame then surrounds the client's draw with frameStart and frameEnd. Surface
 * creation and changes go to the client first and are then reported through glContextInvalidated.
 */
package com.pelverix.android.screenshot;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.pelverix.android.common.util.Reflection;
import com.pelverix.android.open.NPLog;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class FramebufferScreenshotHandler extends NPGLScreenshotHandler {
	/**
	 * The view whose private fields are swapped; its current width and height are passed to
	 * frameStart for each captured frame.
	 */
	private final GLSurfaceView glView;
	
	/**
	 * Held weakly, so the wrapper stays alive only through the view and thread fields it was
	 * written into; it starts empty, so get() returns null until wrapping succeeds.
	 */
	private WeakReference<RendererWrapper> wrapperRef = new WeakReference<FramebufferScreenshotHandler.RendererWrapper>(null);

	public FramebufferScreenshotHandler(Context context, GLSurfaceView glView, boolean recordFramebuffer) {
		super(context, recordFramebuffer);
		
		this.glView = glView;
		
		// Stays false on every abort path below, which makes the constructor call destroy() at the
		// end.
		boolean wrappingOK = false;
		
		NPLog.d("Trying to wrap the renderer");
			
		// Get the private GL thread
		Thread glThread = (Thread)Reflection.getFieldFromClass(this.glView, "mGLThread", GLSurfaceView.class);
		if (glThread == null) {
			NPLog.e("Failed to obtain GL thread from GL view, aborting");
		} else {
			
			// The field is looked up on the thread's runtime class, since it lives on the GL
			// thread object rather than on GLSurfaceView.
			GLSurfaceView.Renderer threadRndr = (GLSurfaceView.Renderer)Reflection.getFieldFromClass(glThread, "mRenderer", glThread.getClass());
			if (threadRndr == null) {
				NPLog.d("No renderer on GL Thread");
			}
			
			GLSurfaceView.Renderer viewRndr = (GLSurfaceView.Renderer)Reflection.getFieldFromClass(this.glView, "mRenderer", GLSurfaceView.class);
			if (viewRndr == null) {
				NPLog.d("No renderer on GL View");
			}
				
			// Cases: neither field set aborts, two different renderers abort, and a shared
			// renderer or exactly one set renderer gets wrapped.
			if (threadRndr == null && viewRndr == null) {
				NPLog.e("No renderer to wrap, aborting");
			} else if (threadRndr != null && viewRndr != null && threadRndr != viewRndr) {
				NPLog.e("Two different renderers present, don't know which to wrap, aborting");
			} else { // Same renderer or one of them is null and the other isn't
					
				// Get the "active" renderer
				GLSurfaceView.Renderer actualRenderer = (threadRndr != null) ? threadRndr : viewRndr;			
				
				// The active renderer is already wrapped by us - unwrap first
				if (actualRenderer instanceof RendererWrapper) {
					NPLog.d("Renderer is wrapped already - unwrapping");
					// Wrapping the inner renderer keeps a single wrapper layer, so draw calls do
					// not pass through an older wrapper as well.
					actualRenderer = ((RendererWrapper)actualRenderer).getWrapped();
				}

				RendererWrapper wrapper = new RendererWrapper(actualRenderer);
					
				// Only a field that already held a renderer is replaced, so a null field stays
				// null.
				if (threadRndr != null) {
					NPLog.d("Wrapping renderer on GLThread");
					Reflection.setField(glThread, "mRenderer", wrapper, glThread.getClass());
				}
					
				if (viewRndr != null) {
					NPLog.d("Wrapping renderer on GLView");
					Reflection.setField(this.glView, "mRenderer", wrapper, GLSurfaceView.class);
				}
					
				// From here on requestNextFrameNotifications finds a wrapper; before this the
				// reference yields null.
				wrapperRef = new WeakReference<RendererWrapper>(wrapper);
				
				wrappingOK = true;
				NPLog.d("Renderer wrapped successfully");
				
			}
		}
		
		if (!wrappingOK) {
			NPLog.e("Failed to wrap renderer - no GL screenshot support");
			// Reached on every path that left wrappingOK false.
			destroy();
		}				
		
	}
	
	@Override
	protected final void requestNextFrameNotifications() {
		// Null if wrapping never succeeded or if the wrapper was collected after the view and
		// thread stopped referring to it.
		RendererWrapper rw = wrapperRef.get();
		if (rw != null) {
			// Only sets a flag; the capture itself happens on the next onDrawFrame.
			rw.requestFrame(); // Let the wrapper know what's up
		} else {
			NPLog.e("Render wrapper was lost - handler is broken");
			abort(); // Fail
		}
	}
	
	/** 
	 * Renderer wrapper for the client's renderer.
	 * Allows us to listen to the rendering cycle and tell when 
	 * it's done (by reporting back to the owner handler object).
	 */
	private final class RendererWrapper implements GLSurfaceView.Renderer {
		private final GLSurfaceView.Renderer wrapped;
		
		/**
		 * Several requests made before one draw collapse into a single capture, because the flag
		 * is cleared on the first draw that sees it.
		 */
		protected boolean frameRequested = false;
		
		public RendererWrapper(GLSurfaceView.Renderer wrapped) {
			this.wrapped = wrapped;
		}
		
		public final void requestFrame() {
			frameRequested = true;
		}
		
		public final GLSurfaceView.Renderer getWrapped() {
			return wrapped;
		}
		
		@Override
		protected final void finalize() {
			// abort() runs whether or not a frame was pending; the flag only decides whether the
			// error is logged.
			if (frameRequested) {
				NPLog.e("RendererWrapper has been finalized while still waiting for a freame");
				frameRequested = false;
			}
			abort(); // Cancel all outstanding stuff, just in case we're being destroyed while waiting for a frame
		}
		
		@Override
		public final void onDrawFrame(GL10 gl) {
			if (frameRequested) {
				// Cleared before drawing, so the following draws go straight to the client
				// renderer until another request arrives.
				frameRequested = false;
				// frameStart and frameEnd bracket exactly one call to the client's onDrawFrame.
				FramebufferScreenshotHandler.this.frameStart(glView.getWidth(), glView.getHeight());
				wrapped.onDrawFrame(gl);
				FramebufferScreenshotHandler.this.frameEnd();
			} else {
				wrapped.onDrawFrame(gl);
			}
		}
		
		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height) {
			NPLog.d("onSurfaceChanged");
			// The client renderer handles the change before the handler is notified.
			wrapped.onSurfaceChanged(gl, width, height);
			FramebufferScreenshotHandler.this.glContextInvalidated(); // Important to keep state
		}
		
		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
			NPLog.d("onSurfaceCreated");
			wrapped.onSurfaceCreated(gl, config);
			FramebufferScreenshotHandler.this.glContextInvalidated(); // Important to keep state
		}

	}

}
