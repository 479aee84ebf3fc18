/*
 * Turns the rows of a FileItem query into FileItem objects, acting as the row converter of a
 * limit-offset paging source built from a Room query, a database and table names. Column indexes
 * are resolved once by name. Each row is then read into plain fields plus nested NetworkInfo2,
 * Author, Poster and MediaMeta objects, and MediaMeta in turn holds Dimensions and Audio. The
 * column names are the ones InsertFileItemStatement writes, so an inserted FileItem read back
 * passes through both classes, with its nested objects rebuilt from their flattened columns.
 */
package app.data.file;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import app.data.file.FileItem.Audio;
import app.data.file.FileItem.Author;
import app.data.file.FileItem.Dimensions;
import app.data.file.FileItem.MediaMeta;
import app.data.file.FileItem.NetworkInfo2;
import app.data.file.FileItem.Poster;

public final class FileItemCursorMapper extends LimitOffsetPagingSource<FileItem> {
    /**
     * Reads rows from the cursor's current position to its end using moveToNext only, so a fresh
     * cursor yields every row and a cursor with no rows yields an empty list.
     */
    @Override
    @NonNull
    public List<FileItem> convertRows(
        @NonNull Cursor cursor) {

        // getColumnIndexOrThrow throws when a name is absent, so a query that omits any of these
        // 33 columns fails before any row is read. Resolving indexes once keeps the per-row loop
        // to plain index reads.
        int iId = CursorUtil.getColumnIndexOrThrow(cursor, "fileItemId");
        int iTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int iPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
        int iMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
        int iTotalBytes = CursorUtil.getColumnIndexOrThrow(cursor, "totalBytes");
        int iCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
        int iModified = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
        int iLastOpened = CursorUtil.getColumnIndexOrThrow(cursor, "lastOpened");
        int iReferer = CursorUtil.getColumnIndexOrThrow(cursor, "referer");
        int iTrigger = CursorUtil.getColumnIndexOrThrow(cursor, "trigger");
        int iStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        int iFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
        // The columns from uri through retryTimes feed NetworkInfo2; authorName, authorAvatar and
        // authorId feed Author; posterUri and posterHeaders feed Poster; duration through
        // audioLabel feed MediaMeta.
        int iNUri = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
        int iNRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(cursor, "requiredNetworkType");
        int iNETag = CursorUtil.getColumnIndexOrThrow(cursor, "eTag");
        int iNAcceptPartial = CursorUtil.getColumnIndexOrThrow(cursor, "acceptPartial");
        int iNStartedOn = CursorUtil.getColumnIndexOrThrow(cursor, "startedOn");
        int iNEndOn = CursorUtil.getColumnIndexOrThrow(cursor, "endOn");
        int iNWorkerId = CursorUtil.getColumnIndexOrThrow(cursor, "workerId");
        int iNCurrentBytes = CursorUtil.getColumnIndexOrThrow(cursor, "currentBytes");
        int iNError = CursorUtil.getColumnIndexOrThrow(cursor, "error");
        int iNRetryTimes = CursorUtil.getColumnIndexOrThrow(cursor, "retryTimes");
        int iANName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
        int iANAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "authorAvatar");
        int iANId = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
        int iPUri = CursorUtil.getColumnIndexOrThrow(cursor, "posterUri");
        int iPHeaders = CursorUtil.getColumnIndexOrThrow(cursor, "posterHeaders");
        int iMDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int iMBlobPath = CursorUtil.getColumnIndexOrThrow(cursor, "blobPath");
        int iMDWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
        int iMDHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
        int iMALang = CursorUtil.getColumnIndexOrThrow(cursor, "audioLang");
        int iMALabel = CursorUtil.getColumnIndexOrThrow(cursor, "audioLabel");

        // Presized to the cursor's total row count.
        ArrayList<FileItem> items = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            // id, the sizes, the timestamps and the int codes are read as primitives with no null
            // check. Text columns instead map SQL NULL to a Java null.
            long id = cursor.getLong(iId);
            String title;
            {
                title = cursor.isNull(iTitle) ? null : cursor.getString(iTitle);
            }
            String path;
            {
                path = cursor.isNull(iPath) ? null : cursor.getString(iPath);
            }
            String mimeType;
            {
                mimeType = cursor.isNull(iMimeType) ? null : cursor.getString(iMimeType);
            }
            long totalBytes = cursor.getLong(iTotalBytes);
            long created = cursor.getLong(iCreated);
            long modified = cursor.getLong(iModified);
            long lastOpened = cursor.getLong(iLastOpened);
            String referer;
            {
                referer = cursor.isNull(iReferer) ? null : cursor.getString(iReferer);
            }
            int trigger = cursor.getInt(iTrigger);
            int status = cursor.getInt(iStatus);
            int folder = cursor.getInt(iFolder);
            // NetworkInfo2 is built on every row, even when all of its columns are NULL, so
            // networkInfo is never null after reading, unlike author, poster and mediaMeta.
            NetworkInfo2 networkInfo;
            {
                String uri;
                {
                    uri = cursor.isNull(iNUri) ? null : cursor.getString(iNUri);
                }
                int requiredNetworkType = cursor.getInt(iNRequiredNetworkType);
                String eTag;
                {
                    eTag = cursor.isNull(iNETag) ? null : cursor.getString(iNETag);
                }
                // The boolean is stored as an integer, and any non-zero value reads as true,
                // matching the 1 or 0 that InsertFileItemStatement binds.
                boolean acceptPartial = cursor.getInt(iNAcceptPartial) != 0;
                // Nullable numeric columns use boxed Long or Integer so that SQL NULL comes back
                // as null rather than a number.
                Long startedOn;
                {
                    startedOn = cursor.isNull(iNStartedOn) ? null : cursor.getLong(iNStartedOn);
                }
                Long endOn;
                {
                    endOn = cursor.isNull(iNEndOn) ? null : cursor.getLong(iNEndOn);
                }
                String workerId;
                {
                    workerId = cursor.isNull(iNWorkerId) ? null : cursor.getString(iNWorkerId);
                }
                Long currentBytes;
                {
                    currentBytes = cursor.isNull(iNCurrentBytes) ? null : cursor.getLong(iNCurrentBytes);
                }
                Integer error;
                {
                    error = cursor.isNull(iNError) ? null : cursor.getInt(iNError);
                }
                int retryTimes = cursor.getInt(iNRetryTimes);

                networkInfo = new NetworkInfo2(
                    uri,
                    requiredNetworkType,
                    eTag,
                    acceptPartial,
                    startedOn,
                    endOn,
                    workerId,
                    currentBytes,
                    error,
                    retryTimes);
            }
            // Author is null only when all three author columns are NULL. If any one is set, the
            // others become null fields; for example, authorId "42" with name and avatar NULL
            // gives Author(null, null, "42").
            Author author;
            {
                if (cursor.isNull(iANName) &&
                    cursor.isNull(iANAvatar) &&
                    cursor.isNull(iANId)) {

                    author = null;
                } else {
                    String name;
                    {
                        name = cursor.isNull(iANName) ? null : cursor.getString(iANName);
                    }
                    String avatar;
                    {
                        avatar = cursor.isNull(iANAvatar) ? null : cursor.getString(iANAvatar);
                    }
                    String authorId;
                    {
                        authorId = cursor.isNull(iANId) ? null : cursor.getString(iANId);
                    }

                    author = new Author(
                        name,
                        avatar,
                        authorId);
                }
            }
            // Poster uses the same rule: it is null only when both posterUri and posterHeaders are
            // NULL.
            Poster poster;
            {
                if (cursor.isNull(iPUri) &&
                    cursor.isNull(iPHeaders)) {
                    
                    poster = null;
                } else {
                    String posterUri;
                    {
                        posterUri = cursor.isNull(iPUri) ? null : cursor.getString(iPUri);
                    }
                    String headers;
                    {
                        headers = cursor.isNull(iPHeaders) ? null : cursor.getString(iPHeaders);
                    }

                    poster = new Poster(
                        posterUri,
                        headers);
                }
            }
            // MediaMeta is null only when all six of its columns are NULL. For example, duration
            // 5000 with the rest NULL gives MediaMeta(5000, null, null, null), because Dimensions
            // and Audio each apply the same all-NULL test to their own columns.
            MediaMeta mediaMeta;
            {
                if (cursor.isNull(iMDuration) &&
                    cursor.isNull(iMBlobPath) &&
                    cursor.isNull(iMDWidth) &&
                    cursor.isNull(iMDHeight) &&
                    cursor.isNull(iMALang) &&
                    cursor.isNull(iMALabel)) {
                    
                    mediaMeta = null;
                } else {
                    Long duration;
                    {
                        duration = cursor.isNull(iMDuration) ? null : cursor.getLong(iMDuration);
                    }
                    String blobPath;
                    {
                        blobPath = cursor.isNull(iMBlobPath) ? null : cursor.getString(iMBlobPath);
                    }
                    Dimensions dimensions;
                    {
                        // Dimensions is built when either width or height is non-NULL. Both are
                        // then read with getInt, without a check on each column.
                        if (cursor.isNull(iMDWidth) &&
                            cursor.isNull(iMDHeight)) {

                            dimensions = null;
                        } else {
                            int width = cursor.getInt(iMDWidth);
                            int height = cursor.getInt(iMDHeight);

                            dimensions = new Dimensions(
                                width,
                                height);
                        }
                    }
                    Audio audio;
                    {
                        // Audio is null only when both audioLang and audioLabel are NULL.
                        if (cursor.isNull(iMALang) &&
                            cursor.isNull(iMALabel)) {

                            audio = null;
                        } else {
                            String lang;
                            {
                                lang = cursor.isNull(iMALang) ? null : cursor.getString(iMALang);
                            }
                            String label;
                            {
                                label = cursor.isNull(iMALabel) ? null : cursor.getString(iMALabel);
                            }

                            audio = new Audio(
                                lang,
                                label);
                        }
                    }
                    // Arguments go in the order duration, dimensions, audio, blobPath, which
                    // differs from the order of the columns.
                    mediaMeta = new MediaMeta(
                        duration,
                        dimensions,
                        audio,
                        blobPath);
                }
            }
            // folder comes last here, after mediaMeta, while the columns list it before uri. The
            // order follows the FileItem constructor, not the table.
            FileItem item = new FileItem(
                id,
                title,
                path,
                mimeType,
                totalBytes,
                created,
                modified,
                lastOpened,
                referer,
                trigger,
                status,
                networkInfo,
                author,
                poster,
                mediaMeta,
                folder);

            items.add(item);
        }
        return items;
    }

    /**
     * Passes the query, database and table names straight to LimitOffsetPagingSource; this class
     * adds only the row conversion.
     */
    public FileItemCursorMapper(@NonNull RoomSQLiteQuery query, @NonNull RoomDatabase db, @NonNull String... tables) {
        super(query, db, tables);
    }
}
