/*
 * Exposes files from the application's assets through content URIs: the URI path without its
 * leading slash names the asset, which AssetManager.openFd opens as a descriptor. Both asset-open
 * methods share that lookup and turn an open failure into a FileNotFoundException with a localized
 * message. The query method reports name, optional size and type in a one-row cursor. Every URI is
 * typed image/jpeg, and insert, delete, update and openFile change or open nothing.
 */
package com.mivorio.dev719572.app844220;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to the application's asset files.
 */
public class FileAssetProvider extends ContentProvider
{
    /**
     * Fetched in onCreate, so the open and query calls depend on that having run first.
     */
    private AssetManager assetManager;

    /**
     * Formats the unable_to_open_file string with the URI through the application singleton rather
     * than the provider's context.
     */
    private static String buildErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Example: a URI path of /images/a.jpg becomes the asset name images/a.jpg.
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        AssetFileDescriptor descriptor;
        try
        {
            descriptor = assetManager.openFd(path);
        }
        catch (IOException exception)
        {
            // The IOException is replaced, so callers see only a FileNotFoundException with the
            // URI in its message.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return descriptor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimetype, Bundle opts) throws FileNotFoundException
    {
        // Same lookup as openAssetFile; the requested MIME type and options do not affect which
        // asset is opened.
        String path = uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));
        AssetFileDescriptor descriptor;
        try
        {    
            descriptor = assetManager.openFd(path);
        }
        catch (IOException exception)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return descriptor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        MatrixCursor matrixCursor;
        long length;

        String path = uri.getPath().substring(1);
        if (path == null)
            length = 0;
        else
        {
            AssetFileDescriptor descriptor = null;
            try
            {
                // Opened only to learn the length, then closed right away.
                descriptor = assetManager.openFd(path);
            }
            catch (IOException e)
            {
                // An unopenable asset is reported without a size.
            }
            if (descriptor != null)
            {
                length = descriptor.getLength();
                try
                {
                    descriptor.close();
                }
                catch (IOException e)
                {
                    // The length is already known; a failed close is ignored.
                }
            }
            else
                length = 0;
        }

        // The _size column is left out when the length is 0, whether the asset is empty or could
        // not be opened.
        String columns[] = length == 0 ? new String[] {"_display_name", "mime_type", "_data"} : new String[] {"_display_name", "_size", "mime_type", "_data"};
        matrixCursor = new MatrixCursor(columns);
        // Row values follow the chosen column order. Display name and _data both carry the last
        // path segment, so for /images/a.jpg both are a.jpg.
        matrixCursor.addRow(length == 0 ?
            new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            } :
            new Object[] {
                uri.getLastPathSegment(),
                Long.valueOf(length),
                "image/jpeg",
                uri.getLastPathSegment()
            });
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
