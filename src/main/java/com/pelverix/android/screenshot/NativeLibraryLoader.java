/*
 * Extracts a bundled native library that matches the device ABI from a raw resource into a fixed
 * file in the app's files directory, then loads it with System.load. extractLibrary is
 * synchronized and keeps a static flag, so the copy happens at most once per process. loadLibrary
 * always extracts first and loads only if extraction succeeded. Any failure, including an unknown
 * ABI, ends in a logged error and a false result.
 */
package com.pelverix.android.screenshot;

import android.content.Context;
import android.os.Build;

import com.pelverix.android.R;
import com.pelverix.android.open.NPLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class NativeLibraryLoader {
	
	/**
	 * Set only after the file is written, so later extractLibrary calls return true without
	 * copying again.
	 */
	private static boolean loaded = false;
	
	private static enum Abi {
		ARMABI_V7A("armeabi-v7a"),
		ARMABI("armeabi"),
		X86("x86"),
		MIPS("mips");
		
		private String abiName;
		
		/**
		 * Matching ignores case; an unknown name throws IllegalArgumentException, which
		 * extractLibrary's catch turns into a false result.
		 */
		public static Abi forAbiName(String abiName) {
			for (Abi abi : values()) {
				if (abi.abiName.equalsIgnoreCase(abiName)) {
					return abi;
				}
			}
			throw new IllegalArgumentException();
		}
		
		private Abi(String abiName) {
			this.abiName = abiName;
		}
		
		@Override
		public final String toString() {
			return abiName;
		}
	};
	
	public synchronized static boolean extractLibrary(Context mContext) {
		boolean result = true;		
		
		if (!loaded) {			
			try {									
				File nativeLibaryFile = NativeLibraryLoader.getLibraryFile(mContext);
				
				String deviceAbi = null;
				// Before API 21 only CPU_ABI exists. After that, the first SUPPORTED_ABIS entry
				// that has a bundled library is used.
				if (Build.VERSION.SDK_INT < 21) {
					deviceAbi = Build.CPU_ABI;
				} else {
					String[] abis = Build.SUPPORTED_ABIS;
					// Entries are checked in the device's order; for example {"arm64-v8a",
					// "armeabi-v7a"} yields armeabi-v7a, because arm64-v8a has no enum entry.
					for (String candidate : abis) {
						if (isKnownAbi(candidate)) {
							deviceAbi = candidate;
							break;
						}
					}
				}
				
				int resourceId = 0;				
				// With no ABI, resourceId stays 0 and reading the resource below fails, which ends
				// in the catch.
				if (deviceAbi == null) {
					NPLog.e("Couldn't find device abi (Application binary interface).");
				} else {
					
					NPLog.d("Device abi (Application binary interface) -  " + deviceAbi);
					
					Abi abi = Abi.forAbiName(deviceAbi);
					switch (abi) {
						case ARMABI_V7A:
							resourceId = R.raw.libglscreenshothandlerarmeabiv7a;
							break;
						case ARMABI:
							resourceId = R.raw.libglscreenshothandlerarmeabi;
							break;
						case X86:
							resourceId = R.raw.libglscreenshothandlerx86;
							break;
						case MIPS:
							resourceId = R.raw.libglscreenshothandlermips;
							break;
						default:
							break;
					}
				}				
				
				// A null result from readResource makes write throw, which the catch reports as a
				// failed extraction.
				byte[] resourceBytes = readResource(resourceId, mContext);
				
				// Overwrites any existing file at the library path.
				FileOutputStream outStream = new FileOutputStream(nativeLibaryFile);
				outStream.write(resourceBytes);
				outStream.close();
				
				loaded = true;
			} catch (Exception err) {
				// Failed to extract files to disk
				NPLog.e("Native Framework Loader failed - Could not create the file with error: " + err.toString());
				result = false;
			}
		}					
		
		return result;
	}
	
	/**
	 * Copies the whole raw resource into memory in 4096-byte chunks and returns null if an
	 * IOException occurs.
	 */
	private static byte[] readResource(int resId, Context context) {
        InputStream is = context.getResources().openRawResource(resId);
                
        byte[] buf = new byte[4096];
        int size;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            // read returns -1 only at end of stream, and each chunk writes only the bytes actually
            // read.
            while ((size = is.read(buf, 0, buf.length)) != -1) {
                bytes.write(buf, 0, size);
            }
            bytes.flush();
            byte[] raw = bytes.toByteArray();
            bytes.close();
            return raw;
        } catch (IOException e) {
			NPLog.e("Failed during native load copy resource, exeption - " + e.getMessage());
        }
        
        return null;
    }
	
	public static boolean loadLibrary(Context mContext) {
		boolean result = false;
		
		// Extraction is skipped once done, but System.load still runs on every call.
		if (extractLibrary(mContext)) {
			
			String nativeLibaryAbsolutePath = NativeLibraryLoader.getLibraryFile(mContext).getAbsolutePath();
			
			try {
				// System.load takes a full file path, so the absolute path of the extracted file
				// is passed.
				System.load(nativeLibaryAbsolutePath);
				result = true;		
				
			} catch (Exception | UnsatisfiedLinkError err) {
				// Failed to load library
				NPLog.e("Native Framework Loader failed - Could not load native library with error: " + err.toString());
			}			
			
		}	
		
		return result;
	}
	
	/**
	 * Uses the same case-insensitive match as forAbiName but returns false instead of throwing, so
	 * the SUPPORTED_ABIS scan can skip unknown entries.
	 */
	private static boolean isKnownAbi(String abiName) {
		for (Abi abi : Abi.values()) {
			if (abi.abiName.equalsIgnoreCase(abiName)) {
				return true;
			}
		}
		return false;
	}
	
	private static File getLibraryFile(Context mContext) {
		// Extraction and loading both resolve this same fixed name, so they always refer to one
		// file.
		File nativeLibraryFile = new File( mContext.getFilesDir(), "npa_native_lib.so" );
		return nativeLibraryFile;
	}
	
}
