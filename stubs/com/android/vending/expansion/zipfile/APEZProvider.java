/*
 * Small working replacement for the APK expansion zip library's provider, which is not served
 * here. It serves a content URI's path (images/f1.jpg) from the entries of the app's main
 * expansion file, main.<versionCode>.<package>.obb in Android/obb/<package>/ on external storage.
 */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class APEZProvider extends ContentProvider {

	public abstract String getAuthority();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		try {
			Context context = getContext();
			String pkg = context.getPackageName();
			int version = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
			File obb = new File(Environment.getExternalStorageDirectory(),
					"Android/obb/" + pkg + "/main." + version + "." + pkg + ".obb");
			try (ZipFile zip = new ZipFile(obb)) {
				ZipEntry entry = zip.getEntry(path);
				if (entry == null || !getAuthority().equals(uri.getAuthority())) {
					throw new FileNotFoundException(uri.toString());
				}
				// This stub copies the requested entry to a cache file and opens that file. The
				// library's provider instead returns a descriptor into the zip itself, which needs
				// the entry stored uncompressed.
				File file = new File(context.getCacheDir(), path.replace('/', '_'));
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		} catch (Exception e) {
			throw new FileNotFoundException(uri + ": " + e);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
