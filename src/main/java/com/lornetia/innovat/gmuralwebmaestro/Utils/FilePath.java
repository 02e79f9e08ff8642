package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Ayudas de Utils.mtdGetRealPathFromUri para saber de que proveedor viene un Uri y leer su ruta.
 */
public class FilePath {

    /**
     * equals is called on the constant, so a Uri with null authority gives false instead of
     * throwing.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Lee la columna _data (ruta del archivo) del primer renglon que devuelve el proveedor, o null
     * si no hay renglon.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String strColumna = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the _data column is requested. getColumnIndexOrThrow throws
            // IllegalArgumentException if the provider does not return it.
            cursor = context.getContentResolver().query(uri, new String[]{strColumna}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(strColumna));
            }
        } finally {
            // The cursor is closed even when the query or the read throws, and also on the early
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
