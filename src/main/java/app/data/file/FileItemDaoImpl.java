/*
 * Serves FileDownloadDao from one Room database by turning FileItem, FileItemHeader and
 * FileDownloadJob rows into model objects and turning update calls into bound SQL writes. Reads
 * come in three shapes: Flows from CoroutinesRoom.createFlow that re-run their query whenever the
 * FileItem table is invalidated, one-shot suspend reads through CoroutinesRoom.execute, and a
 * PagingSource handed to FileItemCursorMapper. getFileItemWithHeaders attaches an item's headers
 * by calling loadHeaders inside the same transaction as the item read. Every write runs between
 * beginTransaction and endTransaction, and the short methods at the bottom forward to those
 * writes, so the holder a forwarded call reaches, not its name, decides the SQL.
 */
package app.data.file;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.collection.LongSparseArray;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.data.file.FileItem.Audio;
import app.data.file.FileItem.Author;
import app.data.file.FileItem.Dimensions;
import app.data.file.FileItem.Header;
import app.data.file.FileItem.MediaMeta;
import app.data.file.FileItem.NetworkInfo2;
import app.data.file.FileItem.Poster;

/**
 * FileDownloadDao over the Room database. It maps FileItem rows, including their nested Author,
 * Poster and MediaMeta groups, and FileDownloadJob rows, and runs single-statement writes through
 * the statement holders created in the constructor.
 */
public final class FileItemDaoImpl implements FileDownloadDao {
    /**
     * The one database behind every query, compiled statement and transaction in this class. The
     * constructor passes this same instance to each statement holder, so reads, writes and the
     * table invalidation that drives the Flows all go through it.
     */
    public final RoomDatabase __db;

    /**
     * Built as an InsertFileItemStatement. Only insertFileItem uses it, calling insertAndReturnId
     * so that the caller receives the id of the newly inserted FileItem row.
     */
    public final InsertFileItemStatement __insertAdapterOfFileItem;

    /**
     * Built as an InsertFileItemHeaderStatement. insertHeaders passes the whole header list to its
     * insert in one call, inside one transaction.
     */
    public final InsertFileItemHeaderStatement __insertAdapterOfFileItemHeader;

    /**
     * Built as an InsertJobStatement. insertJobs calls insertAndReturnIdsList on it, and
     * insertAllFileDownloadJobs reaches it by forwarding to insertJobs.
     */
    public final InsertJobStatement __insertAdapterOfDownloadJob;

    /**
     * Built as a DeleteFileItemStatement. deleteFileItemByKey hands it a whole FileItem through
     * handle, and deleteFileItem(FileItem) forwards there; deleteFileItem(long) does not use this
     * holder and compiles its own DELETE by fileItemId.
     */
    public final DeleteFileItemStatement __deleteAdapterOfFileItem;

    /**
     * Built as an UpdateWorkerStatement. updateFileItemUri acquires it and binds a nullable string
     * at 1 and the id at 2; updateFileItemWorkerId forwards its workerId into that method.
     */
    public final UpdateWorkerStatement __updateAdapterOfFileItemAsString;

    /**
     * Built as an UpdateStatusStatement. Only updateFileItemStatus acquires it, binding its int
     * argument at 1 and the id at 2; no forwarding method in this class reaches it.
     */
    public final UpdateStatusStatement __updateAdapterOfFileItemAsInt;

    /**
     * Built as an UpdateStatusRetryErrorStatement that takes four arguments. updateProgress binds
     * status, retry, error and id in that order, and updateFileItemErrorAndRetryTimes reaches it
     * through updateProgress.
     */
    public final UpdateStatusRetryErrorStatement __updateAdapterOfFileItemByError;

    /**
     * Built as an UpdateDurationStatement. updateJobCurrentBytes acquires it with a long at 1 and
     * the id at 2, and updateFileItemDuration forwards its duration to that method.
     */
    public final UpdateDurationStatement __updateAdapterOfFileItemForTotalBytes;

    /**
     * Built as an UpdateLastOpenedStatement. updateJobBytes acquires it, and
     * updateFileItemLastOpened forwards its lastOpened value to updateJobBytes.
     */
    public final UpdateLastOpenedStatement __updateAdapterOfDownloadJob;

    /**
     * Built as an UpdateTotalBytesStatement. updateTotalBytes acquires it, and
     * updateFileItemTotalBytes forwards to updateTotalBytes with its arguments unchanged.
     */
    public final UpdateTotalBytesStatement __updateAdapterOfFileItemForTitle;

    /**
     * Built as an UpdateItemCurrentBytesStatement. updateStarted acquires it, and both
     * updateCurrentBytes and updateFileItemCurrentBytes forward their byte counts to
     * updateStarted, so all three methods write through this single statement.
     */
    public final UpdateItemCurrentBytesStatement __updateAdapterOfFileItemByStarted;

    /**
     * Built as an UpdateLocationStatement that takes four arguments. updateFileItemDetails fills
     * it, and updateFileItemFolderAndPath forwards to that method.
     */
    public final UpdateLocationStatement __updateAdapterOfFileItemByStatus;

    /**
     * Built as an UpdateBlobPathStatement. updateTitle acquires it with a nullable string at 1 and
     * the id at 2, and updateFileItemBlobPath forwards its blobPath to updateTitle.
     */
    public final UpdateBlobPathStatement __updateAdapterOfFileItemByEtag;

    /**
     * Built as an UpdateMimeTypeAndSizeStatement. updateAuthor binds a nullable string, a long and
     * the id into it, and updateFileItemMimeTypeAndTotalBytes forwards mimeType and totalBytes
     * into the first two slots.
     */
    public final UpdateMimeTypeAndSizeStatement __updateAdapterOfFileItemToItem;

    /**
     * Built as an UpdateJobStatusStatement. Only updateFileDownloadJobStatus acquires it, binding
     * status at 1 and fileId at 2.
     */
    public final UpdateJobStatusStatement __updateAdapterOfDownloadJobFromJob;

    /**
     * Built as an UpdateJobCurrentBytesStatement. updateLastOpened acquires it, and
     * updateFileDownloadJobCurrentBytes forwards its jobId and currentBytes to updateLastOpened.
     */
    public final UpdateJobCurrentBytesStatement __updateAdapterOfDownloadJobFromProgressUpdate;

    /**
     * Built as an UpdateJobRetryTimesStatement. updateRetryTimes acquires it, and
     * updateFileDownloadJobRetryTimes forwards to updateRetryTimes.
     */
    public final UpdateJobRetryTimesStatement __updateAdapterOfDownloadJobForItem;

    /**
     * Built as a DeleteJobByItemStatement that takes one argument. deleteJob binds its id there,
     * and deleteAllFileDownloadJobsByItemId passes an item id into deleteJob.
     */
    public final DeleteJobByItemStatement __deleteAdapterOfDownloadJob;

    /**
     * Creates each statement holder exactly once over the given database, before any DAO method
     * can run, so every write later finds its holder ready. Each field is tied to the holder class
     * built for it here. When changing a write, follow the field to that class, because the field
     * names do not reliably say which statement they carry.
     */
    public FileItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertAdapterOfFileItem = new InsertFileItemStatement(__db);
        __insertAdapterOfFileItemHeader = new InsertFileItemHeaderStatement(__db);
        __insertAdapterOfDownloadJob = new InsertJobStatement(__db);
        __deleteAdapterOfFileItem = new DeleteFileItemStatement(__db);
        __updateAdapterOfFileItemAsString = new UpdateWorkerStatement(__db);
        __updateAdapterOfFileItemAsInt = new UpdateStatusStatement(__db);
        __updateAdapterOfFileItemByError = new UpdateStatusRetryErrorStatement(__db);
        __updateAdapterOfFileItemForTotalBytes = new UpdateDurationStatement(__db);
        __updateAdapterOfDownloadJob = new UpdateLastOpenedStatement(__db);
        __updateAdapterOfFileItemForTitle = new UpdateTotalBytesStatement(__db);
        __updateAdapterOfFileItemByStarted = new UpdateItemCurrentBytesStatement(__db);
        __updateAdapterOfFileItemByStatus = new UpdateLocationStatement(__db);
        __updateAdapterOfFileItemByEtag = new UpdateBlobPathStatement(__db);
        __updateAdapterOfFileItemToItem = new UpdateMimeTypeAndSizeStatement(__db);
        __updateAdapterOfDownloadJobFromJob = new UpdateJobStatusStatement(__db);
        __updateAdapterOfDownloadJobFromProgressUpdate = new UpdateJobCurrentBytesStatement(__db);
        __updateAdapterOfDownloadJobForItem = new UpdateJobRetryTimesStatement(__db);
        __deleteAdapterOfDownloadJob = new DeleteJobByItemStatement(__db);
    }

    /**
     * Emits every FileItem in one folder, and emits again each time the FileItem table changes.
     * The query is acquired and bound once, outside the Callable, so every re-run of call() uses
     * the same folder value. It is released only in finalize, because the Flow can run it many
     * times.
     */
    @Override
    public Flow<List<FileItem>> observeItemsByStatus(int folder) {
        // Sorts by status ascending, then by created descending within a status. Rows (status 190,
        // created 10), (190, 20) and (200, 5) come out as (190, 20), (190, 10), (200, 5).
        final String _sql = "SELECT * FROM FileItem where folder = ? ORDER BY status, created DESC";
        // The count passed to acquire is the number of placeholders, here 1 for folder. The query
        // object comes from Room's shared pool and has to go back through release once nothing can
        // run it again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folder);
        // false means the read is not wrapped in a transaction. The table array names only
        // FileItem, so a change limited to FileItemHeader or FileDownloadJob does not cause a new
        // emission.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"FileItem"}, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() throws Exception {
                // false tells DBUtil not to copy the cursor into memory first. The cursor is read
                // in place and closed in the finally below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per run, before the row loop,
                    // because SELECT * leaves the column order to the table. If a column is
                    // missing, getColumnIndexOrThrow throws and the whole read fails, so renaming
                    // a FileItem column means updating every one of these lookups.
                    final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpened");
                    final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
                    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredNetworkType");
                    final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
                    final int _cursorIndexOfAcceptPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptPartial");
                    final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
                    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
                    final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                    final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                    final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "posterUri");
                    final int _cursorIndexOfPosterHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "posterHeaders");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfBlobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blobPath");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
                    final int _cursorIndexOfAudioLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLabel");
                    // The list is sized to the row count up front. A folder with no rows gives an
                    // empty list, never null.
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    // Every row becomes one FileItem. String and boxed columns are tested with
                    // isNull first, so a SQL NULL becomes a Java null. Plain long and int columns
                    // such as totalBytes, created, trigger and status are read directly, with no
                    // null test.
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final long _tmpFileItemId;
                        _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        final long _tmpTotalBytes;
                        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        final long _tmpCreated;
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final long _tmpLastOpened;
                        _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
                        final String _tmpReferer;
                        if (_cursor.isNull(_cursorIndexOfReferer)) {
                            _tmpReferer = null;
                        } else {
                            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
                        }
                        final int _tmpTrigger;
                        _tmpTrigger = _cursor.getInt(_cursorIndexOfTrigger);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpFolder;
                        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
                        final NetworkInfo2 _tmpNetworkInfo;
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final int _tmpRequiredNetworkType;
                        _tmpRequiredNetworkType = _cursor.getInt(_cursorIndexOfRequiredNetworkType);
                        // The eTag column becomes the third NetworkInfo2 argument, between
                        // requiredNetworkType and acceptPartial.
                        final String _tmpMediaTag;
                        if (_cursor.isNull(_cursorIndexOfEtag)) {
                            _tmpMediaTag = null;
                        } else {
                            _tmpMediaTag = _cursor.getString(_cursorIndexOfEtag);
                        }
                        final boolean _tmpAcceptPartial;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAcceptPartial);
                        // acceptPartial is stored as an integer, and any non-zero value counts as
                        // true: 1 gives true, 0 gives false.
                        _tmpAcceptPartial = _tmp != 0;
                        final Long _tmpStartedOn;
                        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                            _tmpStartedOn = null;
                        } else {
                            _tmpStartedOn = _cursor.getLong(_cursorIndexOfStartedOn);
                        }
                        final Long _tmpEndOn;
                        if (_cursor.isNull(_cursorIndexOfEndOn)) {
                            _tmpEndOn = null;
                        } else {
                            _tmpEndOn = _cursor.getLong(_cursorIndexOfEndOn);
                        }
                        final String _tmpWorkerId;
                        if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                            _tmpWorkerId = null;
                        } else {
                            _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                        }
                        // currentBytes and error stay boxed, so a NULL reaches NetworkInfo2 as
                        // null rather than 0. retryTimes, read just after, is a plain int.
                        final Long _tmpCurrentBytes;
                        if (_cursor.isNull(_cursorIndexOfCurrentBytes)) {
                            _tmpCurrentBytes = null;
                        } else {
                            _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                        }
                        final Integer _tmpError;
                        if (_cursor.isNull(_cursorIndexOfError)) {
                            _tmpError = null;
                        } else {
                            _tmpError = _cursor.getInt(_cursorIndexOfError);
                        }
                        final int _tmpRetryTimes;
                        _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                        // NetworkInfo2 is built for every row with no all-null test, unlike the
                        // Author, Poster and MediaMeta groups that follow. Every FileItem from
                        // this mapping therefore carries one.
                        _tmpNetworkInfo = new NetworkInfo2(_tmpUri,_tmpRequiredNetworkType,_tmpMediaTag,_tmpAcceptPartial,_tmpStartedOn,_tmpEndOn,_tmpWorkerId,_tmpCurrentBytes,_tmpError,_tmpRetryTimes);
                        final Author _tmpAuthor;
                        final boolean _tmp_1;
                        // Author is null only when all three author columns are NULL. If any one
                        // holds a value, an Author is built with null for the others: authorName
                        // set and authorAvatar and authorId NULL gives Author(name, null, null).
                        _tmp_1 = _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorId);
                        if (!_tmp_1) {
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                            }
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfAuthorId);
                            }
                            _tmpAuthor = new Author(_tmpName,_tmpAvatar,_tmpId);
                        } else {
                            _tmpAuthor = null;
                        }
                        final Poster _tmpPoster;
                        final boolean _tmp_2;
                        // Poster follows the same rule over its two columns. Both NULL gives no
                        // Poster; posterUri set and posterHeaders NULL gives Poster(uri, null).
                        _tmp_2 = _cursor.isNull(_cursorIndexOfPosterUri) && _cursor.isNull(_cursorIndexOfPosterHeaders);
                        if (!_tmp_2) {
                            final String _tmpUri_1;
                            if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                                _tmpUri_1 = null;
                            } else {
                                _tmpUri_1 = _cursor.getString(_cursorIndexOfPosterUri);
                            }
                            final String _tmpHeaders;
                            if (_cursor.isNull(_cursorIndexOfPosterHeaders)) {
                                _tmpHeaders = null;
                            } else {
                                _tmpHeaders = _cursor.getString(_cursorIndexOfPosterHeaders);
                            }
                            _tmpPoster = new Poster(_tmpUri_1,_tmpHeaders);
                        } else {
                            _tmpPoster = null;
                        }
                        final MediaMeta _tmpMediaMeta;
                        final boolean _tmp_3;
                        // MediaMeta is skipped only when all six of its columns are NULL. A row
                        // with duration 5000 and the other five NULL still gives MediaMeta(5000,
                        // null, null, null). Its nested resolution and audio are null there
                        // because their own column pairs are empty.
                        _tmp_3 = _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfBlobPath) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                        if (!_tmp_3) {
                            final Long _tmpDuration;
                            if (_cursor.isNull(_cursorIndexOfDuration)) {
                                _tmpDuration = null;
                            } else {
                                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                            }
                            final String _tmpBlobPath;
                            if (_cursor.isNull(_cursorIndexOfBlobPath)) {
                                _tmpBlobPath = null;
                            } else {
                                _tmpBlobPath = _cursor.getString(_cursorIndexOfBlobPath);
                            }
                            final Dimensions _tmpResolution;
                            final boolean _tmp_4;
                            // Dimensions is built when width or height is non-NULL. Both values
                            // are then read with getInt, with no isNull test of their own.
                            _tmp_4 = _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight);
                            if (!_tmp_4) {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpResolution = new Dimensions(_tmpWidth,_tmpHeight);
                            } else {
                                _tmpResolution = null;
                            }
                            final Audio _tmpAudio;
                            final boolean _tmp_5;
                            // Audio needs at least one of audioLang and audioLabel. Each present
                            // value is read as a string, and each NULL is passed as null.
                            _tmp_5 = _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                            if (!_tmp_5) {
                                final String _tmpLanguage;
                                if (_cursor.isNull(_cursorIndexOfAudioLang)) {
                                    _tmpLanguage = null;
                                } else {
                                    _tmpLanguage = _cursor.getString(_cursorIndexOfAudioLang);
                                }
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndexOfAudioLabel)) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfAudioLabel);
                                }
                                _tmpAudio = new Audio(_tmpLanguage,_tmpLabel);
                            } else {
                                _tmpAudio = null;
                            }
                            _tmpMediaMeta = new MediaMeta(_tmpDuration,_tmpResolution,_tmpAudio,_tmpBlobPath);
                        } else {
                            _tmpMediaMeta = null;
                        }
                        // The argument order differs from the read order. folder, which is read
                        // before the network columns, is passed last, after mediaMeta. A new
                        // FileItem field goes at its constructor position, not where its column
                        // happens to be read.
                        _item = new FileItem(_tmpFileItemId,_tmpTitle,_tmpPath,_tmpMimeType,_tmpTotalBytes,_tmpCreated,_tmpModified,_tmpLastOpened,_tmpReferer,_tmpTrigger,_tmpStatus,_tmpNetworkInfo,_tmpAuthor,_tmpPoster,_tmpMediaMeta,_tmpFolder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column read throws. The
                    // acquired query is not released here, because the next run of the Flow reuses
                    // it.
                    _cursor.close();
                }
            }

            // Runs when the garbage collector reclaims this Callable, which cannot happen while
            // the Flow can still call it. The query returns to Room's pool only after its last
            // use.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Fills the map's lists with the headers of their file items, querying at most 999 keys at a time.
    public void loadHeaders(@NonNull LongSparseArray<ArrayList<Header>> _map) {
        // An empty map has no keys to look up. Returning here also avoids building an IN list with
        // no placeholders.
        if (_map.size() == 0) {
            return;
        }
        // Above 999 keys, the map is cut into chunks that each go back through this method, so no
        // single IN list binds more than 999 parameters, a common SQLite cap on bound variables.
        // Example: 2100 keys become recursive calls with 999, 999 and 102 keys.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<Header>> _tmpInnerMap = new LongSparseArray<ArrayList<Header>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Chunk maps hold the caller's own list objects, not copies. Headers added during
                // a chunk's recursive call therefore land in the lists the caller already holds.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // Once a chunk reaches 999 entries it is flushed and replaced with a new map, so
                // the next keys start from an empty chunk and a zeroed counter.
                if (_tmpIndex == 999) {
                    loadHeaders(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<Header>>(999);
                    _tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk. When the key count is an exact multiple of 999, the
            // counter is 0 here and nothing remains to send.
            if (_tmpIndex > 0) {
                loadHeaders(_tmpInnerMap);
            }
            // The recursive calls have already filled every list, so the single query below must
            // not also run for the full map.
            return;
        }
        // For three keys this builds SELECT `fileItemId`,`name`,`value` FROM `FileItemHeader`
        // WHERE `fileItemId` IN (?,?,?), with one placeholder per key.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT `fileItemId`,`name`,`value` FROM `FileItemHeader` WHERE `fileItemId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in map order from argument 1. LongSparseArray keeps its keys sorted
        // ascending, so the bound ids rise with the argument index.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Runs on the calling thread, with no CancellationSignal, and inside whatever transaction
        // the caller holds. When called from getFileItemWithHeaders, that is the transaction
        // opened around the item read.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false);
        try {
            // getColumnIndex returns -1 instead of throwing. In that case the method returns with
            // every list untouched, and the finally still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fileItemId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The fixed positions 0, 1 and 2 follow the column order written into the SELECT
            // above. Reordering that column list means changing these positions as well.
            final int _cursorIndexOfFileItemId = 0;
            final int _cursorIndexOfName = 1;
            final int _cursorIndexOfValue = 2;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows whose key has no list in the map are skipped. For a key taken from the map
                // itself, this only happens when the caller stored null as that key's value.
                final ArrayList<Header> _tmpRelation = _map.get(_tmpKey, null);
                if (_tmpRelation != null) {
                    final Header _item_1;
                    final long _tmpFileItemId;
                    _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpValue;
                    if (_cursor.isNull(_cursorIndexOfValue)) {
                        _tmpValue = null;
                    } else {
                        _tmpValue = _cursor.getString(_cursorIndexOfValue);
                    }
                    // Each Header keeps its own fileItemId, read from the same column as the
                    // lookup key, so it always matches the list it joins.
                    _item_1 = new Header(_tmpFileItemId,_tmpName,_tmpValue);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Emits the newest FileItem that has lastOpened 0 and status 200 and was created at or after
     * the given time, and emits again on each FileItem change. The test is >=, so created equal to
     * createdAfter counts. With matching rows created at 100, 150 and 200 and createdAfter 150,
     * the row from 200 is emitted; with createdAfter 300 the Flow emits null.
     */
    @Override
    public Flow<FileItem> observeFileItem(long createdAfter) {
        final String _sql = "SELECT * FROM FileItem WHERE lastOpened = 0 and status = 200 and created >= ? order by created desc limit 1";
        // One placeholder, for createdAfter. The values 0 and 200 are written into the SQL text
        // and bind nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, createdAfter);
        // The Callable may return null, so collectors of this Flow get a null emission whenever no
        // row passes all three tests, for example once the only match has lastOpened set.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"FileItem"}, new Callable<FileItem>() {
            @Override
            @Nullable
            public FileItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // These are the same name lookups as in observeItemsByStatus, repeated because
                    // each Callable reads its own cursor. A column rename must be made in every
                    // copy in this class.
                    final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpened");
                    final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
                    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredNetworkType");
                    final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
                    final int _cursorIndexOfAcceptPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptPartial");
                    final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
                    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
                    final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                    final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                    final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "posterUri");
                    final int _cursorIndexOfPosterHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "posterHeaders");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfBlobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blobPath");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
                    final int _cursorIndexOfAudioLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLabel");
                    final FileItem _result;
                    // limit 1 leaves at most one row, so moveToFirst alone is enough. An empty
                    // cursor leads to the null result at the end.
                    if (_cursor.moveToFirst()) {
                        final long _tmpFileItemId;
                        _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        final long _tmpTotalBytes;
                        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        final long _tmpCreated;
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final long _tmpLastOpened;
                        _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
                        final String _tmpReferer;
                        if (_cursor.isNull(_cursorIndexOfReferer)) {
                            _tmpReferer = null;
                        } else {
                            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
                        }
                        final int _tmpTrigger;
                        _tmpTrigger = _cursor.getInt(_cursorIndexOfTrigger);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpFolder;
                        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
                        final NetworkInfo2 _tmpNetworkInfo;
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final int _tmpRequiredNetworkType;
                        _tmpRequiredNetworkType = _cursor.getInt(_cursorIndexOfRequiredNetworkType);
                        final String _tmpMediaTag;
                        if (_cursor.isNull(_cursorIndexOfEtag)) {
                            _tmpMediaTag = null;
                        } else {
                            _tmpMediaTag = _cursor.getString(_cursorIndexOfEtag);
                        }
                        final boolean _tmpAcceptPartial;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAcceptPartial);
                        // As in the list query, only 0 maps to false; any other stored integer
                        // maps to true.
                        _tmpAcceptPartial = _tmp != 0;
                        final Long _tmpStartedOn;
                        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                            _tmpStartedOn = null;
                        } else {
                            _tmpStartedOn = _cursor.getLong(_cursorIndexOfStartedOn);
                        }
                        final Long _tmpEndOn;
                        if (_cursor.isNull(_cursorIndexOfEndOn)) {
                            _tmpEndOn = null;
                        } else {
                            _tmpEndOn = _cursor.getLong(_cursorIndexOfEndOn);
                        }
                        final String _tmpWorkerId;
                        if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                            _tmpWorkerId = null;
                        } else {
                            _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                        }
                        final Long _tmpCurrentBytes;
                        if (_cursor.isNull(_cursorIndexOfCurrentBytes)) {
                            _tmpCurrentBytes = null;
                        } else {
                            _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                        }
                        final Integer _tmpError;
                        if (_cursor.isNull(_cursorIndexOfError)) {
                            _tmpError = null;
                        } else {
                            _tmpError = _cursor.getInt(_cursorIndexOfError);
                        }
                        final int _tmpRetryTimes;
                        _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                        // NetworkInfo2 is again built unconditionally. Only the Author, Poster and
                        // MediaMeta groups below can come out null.
                        _tmpNetworkInfo = new NetworkInfo2(_tmpUri,_tmpRequiredNetworkType,_tmpMediaTag,_tmpAcceptPartial,_tmpStartedOn,_tmpEndOn,_tmpWorkerId,_tmpCurrentBytes,_tmpError,_tmpRetryTimes);
                        final Author _tmpAuthor;
                        final boolean _tmp_1;
                        // Author is skipped only if name, avatar and id are all NULL. Any single
                        // present column makes a non-null Author.
                        _tmp_1 = _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorId);
                        if (!_tmp_1) {
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                            }
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfAuthorId);
                            }
                            _tmpAuthor = new Author(_tmpName,_tmpAvatar,_tmpId);
                        } else {
                            _tmpAuthor = null;
                        }
                        final Poster _tmpPoster;
                        final boolean _tmp_2;
                        // Poster is present when posterUri, posterHeaders or both hold a value.
                        _tmp_2 = _cursor.isNull(_cursorIndexOfPosterUri) && _cursor.isNull(_cursorIndexOfPosterHeaders);
                        if (!_tmp_2) {
                            final String _tmpUri_1;
                            if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                                _tmpUri_1 = null;
                            } else {
                                _tmpUri_1 = _cursor.getString(_cursorIndexOfPosterUri);
                            }
                            final String _tmpHeaders;
                            if (_cursor.isNull(_cursorIndexOfPosterHeaders)) {
                                _tmpHeaders = null;
                            } else {
                                _tmpHeaders = _cursor.getString(_cursorIndexOfPosterHeaders);
                            }
                            _tmpPoster = new Poster(_tmpUri_1,_tmpHeaders);
                        } else {
                            _tmpPoster = null;
                        }
                        final MediaMeta _tmpMediaMeta;
                        final boolean _tmp_3;
                        // MediaMeta needs only one non-NULL among its six columns. Its Dimensions
                        // and Audio parts each need one of their own two columns.
                        _tmp_3 = _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfBlobPath) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                        if (!_tmp_3) {
                            final Long _tmpDuration;
                            if (_cursor.isNull(_cursorIndexOfDuration)) {
                                _tmpDuration = null;
                            } else {
                                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                            }
                            final String _tmpBlobPath;
                            if (_cursor.isNull(_cursorIndexOfBlobPath)) {
                                _tmpBlobPath = null;
                            } else {
                                _tmpBlobPath = _cursor.getString(_cursorIndexOfBlobPath);
                            }
                            final Dimensions _tmpResolution;
                            final boolean _tmp_4;
                            _tmp_4 = _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight);
                            if (!_tmp_4) {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpResolution = new Dimensions(_tmpWidth,_tmpHeight);
                            } else {
                                _tmpResolution = null;
                            }
                            final Audio _tmpAudio;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                            if (!_tmp_5) {
                                final String _tmpLanguage;
                                if (_cursor.isNull(_cursorIndexOfAudioLang)) {
                                    _tmpLanguage = null;
                                } else {
                                    _tmpLanguage = _cursor.getString(_cursorIndexOfAudioLang);
                                }
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndexOfAudioLabel)) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfAudioLabel);
                                }
                                _tmpAudio = new Audio(_tmpLanguage,_tmpLabel);
                            } else {
                                _tmpAudio = null;
                            }
                            _tmpMediaMeta = new MediaMeta(_tmpDuration,_tmpResolution,_tmpAudio,_tmpBlobPath);
                        } else {
                            _tmpMediaMeta = null;
                        }
                        // Same constructor order as every other FileItem mapping here, with folder
                        // passed last.
                        _result = new FileItem(_tmpFileItemId,_tmpTitle,_tmpPath,_tmpMimeType,_tmpTotalBytes,_tmpCreated,_tmpModified,_tmpLastOpened,_tmpReferer,_tmpTrigger,_tmpStatus,_tmpNetworkInfo,_tmpAuthor,_tmpPoster,_tmpMediaMeta,_tmpFolder);
                    } else {
                        // Reached when no row is newer than or equal to createdAfter with
                        // lastOpened 0 and status 200. The Flow then emits null instead of
                        // skipping the emission.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The acquired query outlives each call() because the Flow re-runs it, so it is
            // released only when this Callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the FileItem with the given fileItemId and re-queries on every FileItem change. Once
     * that row is deleted, the next emission is null, so a collector sees the removal as a null
     * value while the Flow keeps running.
     */
    @Override
    public Flow<FileItem> observeFileItemDetails(long id) {
        final String _sql = "SELECT * FROM FileItem WHERE fileItemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The table array names only FileItem, so header or job changes for this item do not
        // trigger a re-query.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"FileItem"}, new Callable<FileItem>() {
            @Override
            @Nullable
            public FileItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // The lookup by name guards against column-order changes in the table. A
                    // missing column throws and ends this emission with an error.
                    final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpened");
                    final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
                    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredNetworkType");
                    final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
                    final int _cursorIndexOfAcceptPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptPartial");
                    final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
                    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
                    final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                    final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                    final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "posterUri");
                    final int _cursorIndexOfPosterHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "posterHeaders");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfBlobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blobPath");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
                    final int _cursorIndexOfAudioLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLabel");
                    final FileItem _result;
                    // Only the first row is mapped. Any further row carrying the same id would be
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final long _tmpFileItemId;
                        _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        final long _tmpTotalBytes;
                        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        final long _tmpCreated;
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final long _tmpLastOpened;
                        _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
                        final String _tmpReferer;
                        if (_cursor.isNull(_cursorIndexOfReferer)) {
                            _tmpReferer = null;
                        } else {
                            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
                        }
                        final int _tmpTrigger;
                        _tmpTrigger = _cursor.getInt(_cursorIndexOfTrigger);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpFolder;
                        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
                        final NetworkInfo2 _tmpNetworkInfo;
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final int _tmpRequiredNetworkType;
                        _tmpRequiredNetworkType = _cursor.getInt(_cursorIndexOfRequiredNetworkType);
                        final String _tmpMediaTag;
                        if (_cursor.isNull(_cursorIndexOfEtag)) {
                            _tmpMediaTag = null;
                        } else {
                            _tmpMediaTag = _cursor.getString(_cursorIndexOfEtag);
                        }
                        final boolean _tmpAcceptPartial;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAcceptPartial);
                        // acceptPartial turns into a boolean by comparison with 0.
                        _tmpAcceptPartial = _tmp != 0;
                        final Long _tmpStartedOn;
                        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                            _tmpStartedOn = null;
                        } else {
                            _tmpStartedOn = _cursor.getLong(_cursorIndexOfStartedOn);
                        }
                        final Long _tmpEndOn;
                        if (_cursor.isNull(_cursorIndexOfEndOn)) {
                            _tmpEndOn = null;
                        } else {
                            _tmpEndOn = _cursor.getLong(_cursorIndexOfEndOn);
                        }
                        final String _tmpWorkerId;
                        if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                            _tmpWorkerId = null;
                        } else {
                            _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                        }
                        final Long _tmpCurrentBytes;
                        if (_cursor.isNull(_cursorIndexOfCurrentBytes)) {
                            _tmpCurrentBytes = null;
                        } else {
                            _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                        }
                        final Integer _tmpError;
                        if (_cursor.isNull(_cursorIndexOfError)) {
                            _tmpError = null;
                        } else {
                            _tmpError = _cursor.getInt(_cursorIndexOfError);
                        }
                        final int _tmpRetryTimes;
                        _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                        // The ten network values go to NetworkInfo2 in this exact order: uri,
                        // requiredNetworkType, eTag, acceptPartial, startedOn, endOn, workerId,
                        // currentBytes, error, retryTimes.
                        _tmpNetworkInfo = new NetworkInfo2(_tmpUri,_tmpRequiredNetworkType,_tmpMediaTag,_tmpAcceptPartial,_tmpStartedOn,_tmpEndOn,_tmpWorkerId,_tmpCurrentBytes,_tmpError,_tmpRetryTimes);
                        final Author _tmpAuthor;
                        final boolean _tmp_1;
                        // A row with all three author columns NULL yields a FileItem whose author
                        // is null, not an Author holding three nulls.
                        _tmp_1 = _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorId);
                        if (!_tmp_1) {
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                            }
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfAuthorId);
                            }
                            _tmpAuthor = new Author(_tmpName,_tmpAvatar,_tmpId);
                        } else {
                            _tmpAuthor = null;
                        }
                        final Poster _tmpPoster;
                        final boolean _tmp_2;
                        _tmp_2 = _cursor.isNull(_cursorIndexOfPosterUri) && _cursor.isNull(_cursorIndexOfPosterHeaders);
                        if (!_tmp_2) {
                            final String _tmpUri_1;
                            if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                                _tmpUri_1 = null;
                            } else {
                                _tmpUri_1 = _cursor.getString(_cursorIndexOfPosterUri);
                            }
                            final String _tmpHeaders;
                            if (_cursor.isNull(_cursorIndexOfPosterHeaders)) {
                                _tmpHeaders = null;
                            } else {
                                _tmpHeaders = _cursor.getString(_cursorIndexOfPosterHeaders);
                            }
                            _tmpPoster = new Poster(_tmpUri_1,_tmpHeaders);
                        } else {
                            _tmpPoster = null;
                        }
                        final MediaMeta _tmpMediaMeta;
                        final boolean _tmp_3;
                        // All six media columns must be NULL for mediaMeta to be null. A single
                        // stored duration is enough to create one.
                        _tmp_3 = _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfBlobPath) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                        if (!_tmp_3) {
                            final Long _tmpDuration;
                            if (_cursor.isNull(_cursorIndexOfDuration)) {
                                _tmpDuration = null;
                            } else {
                                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                            }
                            final String _tmpBlobPath;
                            if (_cursor.isNull(_cursorIndexOfBlobPath)) {
                                _tmpBlobPath = null;
                            } else {
                                _tmpBlobPath = _cursor.getString(_cursorIndexOfBlobPath);
                            }
                            final Dimensions _tmpResolution;
                            final boolean _tmp_4;
                            // width and height together decide Dimensions. If both are NULL,
                            // resolution stays null inside a MediaMeta that other columns brought
                            // into being.
                            _tmp_4 = _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight);
                            if (!_tmp_4) {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpResolution = new Dimensions(_tmpWidth,_tmpHeight);
                            } else {
                                _tmpResolution = null;
                            }
                            final Audio _tmpAudio;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                            if (!_tmp_5) {
                                final String _tmpLanguage;
                                if (_cursor.isNull(_cursorIndexOfAudioLang)) {
                                    _tmpLanguage = null;
                                } else {
                                    _tmpLanguage = _cursor.getString(_cursorIndexOfAudioLang);
                                }
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndexOfAudioLabel)) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfAudioLabel);
                                }
                                _tmpAudio = new Audio(_tmpLanguage,_tmpLabel);
                            } else {
                                _tmpAudio = null;
                            }
                            _tmpMediaMeta = new MediaMeta(_tmpDuration,_tmpResolution,_tmpAudio,_tmpBlobPath);
                        } else {
                            _tmpMediaMeta = null;
                        }
                        // Builds the result with the constructor order used by every mapping in
                        // this class.
                        _result = new FileItem(_tmpFileItemId,_tmpTitle,_tmpPath,_tmpMimeType,_tmpTotalBytes,_tmpCreated,_tmpModified,_tmpLastOpened,_tmpReferer,_tmpTrigger,_tmpStatus,_tmpNetworkInfo,_tmpAuthor,_tmpPoster,_tmpMediaMeta,_tmpFolder);
                    } else {
                        // No row with this id, either never inserted or deleted since. The Flow
                        // emits null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released when the Callable is reclaimed. Until then every re-run reuses the id bound
            // above.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the number of FileItem rows whose status is neither 196 nor 200, and recounts on each
     * FileItem change. Statuses 190, 196, 200 and 490 give a count of 2. A row whose status is
     * NULL is not counted, because NOT IN yields no true result for NULL.
     */
    @Override
    public Flow<Integer> observeActiveCount() {
        final String _sql = "SELECT COUNT(*) FROM FileItem WHERE status NOT IN (196, 200)";
        // Zero arguments: the excluded statuses are written into the SQL text, so nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"FileItem"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Integer _result;
                    // A COUNT(*) query without GROUP BY returns one row, so moveToFirst succeeds
                    // and the value is 0 when nothing matches. The null branches cover a cursor
                    // without that row or value.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Like the other Flows here, the query is released only once nothing can re-run it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Builds a PagingSource for one folder with the same SQL and ordering as observeItemsByStatus.
     * The acquired query is not released in this method; it is handed to FileItemCursorMapper
     * together with the database and the table name.
     */
    @Override
    public @NonNull PagingSource<Integer, FileItem> pagedFileItems(int folder) {
        final String _sql = "SELECT * FROM FileItem where folder = ? ORDER BY status, created DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folder);
        return new FileItemCursorMapper(_statement, __db, "FileItem");
    }

    /**
     * Returns one FileItem's status as a boxed Integer, or null when no row has that id. This read
     * runs once, so the query is released in the finally right after the cursor closes, not in a
     * finalize as in the Flows.
     */
    @Override
    public @Nullable Object getFileItemStatus(long id, @NonNull Continuation<? super Integer> $completion) {
        final String _sql = "SELECT status FROM FileItem WHERE fileItemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The same CancellationSignal goes to CoroutinesRoom.execute and to DBUtil.query, so
        // cancelling the calling coroutine can stop the query while it runs.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Loads every FileDownloadJob row with the given fileItemId into a list. An item without jobs
     * gives an empty list, and no ORDER BY is applied.
     */
    @Override
    public @Nullable Object getJobsByFileItem(long fileItemId,
            @NonNull Continuation<? super List<DownloadJob>> $completion) {
        final String _sql = "SELECT * FROM FileDownloadJob WHERE fileItemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fileItemId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadJob>>() {
            @Override
            @NonNull
            public List<DownloadJob> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    // Job columns are looked up by name like the FileItem ones, so a renamed
                    // FileDownloadJob column makes this read throw.
                    final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
                    final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStartBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "startBytes");
                    final int _cursorIndexOfEndBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "endBytes");
                    final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                    final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                    final List<DownloadJob> _result = new ArrayList<DownloadJob>(_cursor.getCount());
                    // uri, path and endBytes may be NULL and become null. jobId, fileItemId,
                    // status, startBytes, currentBytes and retryTimes are read as plain numbers
                    // with no null test.
                    while (_cursor.moveToNext()) {
                        final DownloadJob _item;
                        final long _tmpJobId;
                        _tmpJobId = _cursor.getLong(_cursorIndexOfJobId);
                        final long _tmpFileItemId;
                        _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpStartBytes;
                        _tmpStartBytes = _cursor.getLong(_cursorIndexOfStartBytes);
                        final Long _tmpEndBytes;
                        if (_cursor.isNull(_cursorIndexOfEndBytes)) {
                            _tmpEndBytes = null;
                        } else {
                            _tmpEndBytes = _cursor.getLong(_cursorIndexOfEndBytes);
                        }
                        final long _tmpCurrentBytes;
                        _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                        final int _tmpRetryTimes;
                        _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                        // DownloadJob takes the fields in the order they were read: jobId,
                        // fileItemId, uri, path, status, startBytes, endBytes, currentBytes,
                        // retryTimes.
                        _item = new DownloadJob(_tmpJobId,_tmpFileItemId,_tmpUri,_tmpPath,_tmpStatus,_tmpStartBytes,_tmpEndBytes,_tmpCurrentBytes,_tmpRetryTimes);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the cursor closes, because this one-shot read has no later
                    // run.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns every FileItem whose status appears in the given list. The SQL has no ORDER BY, so
     * callers get rows in the order SQLite yields them.
     */
    @Override
    public @Nullable Object getFileItemsByStatuses(@NonNull List<Integer> statuses,
            @NonNull Continuation<? super List<FileItem>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("SELECT * FROM FileItem WHERE status IN (");
        final int _inputSize = statuses.size();
        // Adds one placeholder per list entry. Statuses [190, 192] build SELECT * FROM FileItem
        // WHERE status IN (?,?), with 190 bound at 1 and 192 at 2. Because the text changes with
        // the list size, the query is assembled here instead of being a fixed string.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The argument count equals the list size, since no other placeholder appears in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : statuses) {
            // A null entry goes through bindNull, so bindLong is never handed a null Integer, which would throw
            // on unboxing. A status IN list never matches NULL anyway.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means no transaction. Each call compiles a new query text, so nothing here depends
        // on an earlier call.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FileItem>>() {
            @Override
            @NonNull
            public List<FileItem> call() throws Exception {
                // The CancellationSignal lets coroutine cancellation reach the running query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpened");
                    final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
                    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    final int _cursorIndexOfRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredNetworkType");
                    final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
                    final int _cursorIndexOfAcceptPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptPartial");
                    final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
                    final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
                    final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                    final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                    final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                    final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                    final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "posterUri");
                    final int _cursorIndexOfPosterHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "posterHeaders");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfBlobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blobPath");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
                    final int _cursorIndexOfAudioLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLabel");
                    // Rows map to FileItem exactly as in observeItemsByStatus: NetworkInfo2
                    // always, and Author, Poster and MediaMeta only when at least one of their
                    // columns is set.
                    final List<FileItem> _result = new ArrayList<FileItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FileItem _item;
                        final long _tmpFileItemId;
                        _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final String _tmpMimeType;
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _tmpMimeType = null;
                        } else {
                            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        final long _tmpTotalBytes;
                        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        final long _tmpCreated;
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final long _tmpLastOpened;
                        _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
                        final String _tmpReferer;
                        if (_cursor.isNull(_cursorIndexOfReferer)) {
                            _tmpReferer = null;
                        } else {
                            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
                        }
                        final int _tmpTrigger;
                        _tmpTrigger = _cursor.getInt(_cursorIndexOfTrigger);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpFolder;
                        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
                        final NetworkInfo2 _tmpNetworkInfo;
                        final String _tmpUri;
                        if (_cursor.isNull(_cursorIndexOfUri)) {
                            _tmpUri = null;
                        } else {
                            _tmpUri = _cursor.getString(_cursorIndexOfUri);
                        }
                        final int _tmpRequiredNetworkType;
                        _tmpRequiredNetworkType = _cursor.getInt(_cursorIndexOfRequiredNetworkType);
                        final String _tmpMediaTag;
                        if (_cursor.isNull(_cursorIndexOfEtag)) {
                            _tmpMediaTag = null;
                        } else {
                            _tmpMediaTag = _cursor.getString(_cursorIndexOfEtag);
                        }
                        final boolean _tmpAcceptPartial;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAcceptPartial);
                        // Non-zero gives true, zero gives false.
                        _tmpAcceptPartial = _tmp != 0;
                        final Long _tmpStartedOn;
                        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                            _tmpStartedOn = null;
                        } else {
                            _tmpStartedOn = _cursor.getLong(_cursorIndexOfStartedOn);
                        }
                        final Long _tmpEndOn;
                        if (_cursor.isNull(_cursorIndexOfEndOn)) {
                            _tmpEndOn = null;
                        } else {
                            _tmpEndOn = _cursor.getLong(_cursorIndexOfEndOn);
                        }
                        final String _tmpWorkerId;
                        if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                            _tmpWorkerId = null;
                        } else {
                            _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                        }
                        final Long _tmpCurrentBytes;
                        if (_cursor.isNull(_cursorIndexOfCurrentBytes)) {
                            _tmpCurrentBytes = null;
                        } else {
                            _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                        }
                        final Integer _tmpError;
                        if (_cursor.isNull(_cursorIndexOfError)) {
                            _tmpError = null;
                        } else {
                            _tmpError = _cursor.getInt(_cursorIndexOfError);
                        }
                        final int _tmpRetryTimes;
                        _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                        // NetworkInfo2 is built from the ten network values for every row in the
                        // result list.
                        _tmpNetworkInfo = new NetworkInfo2(_tmpUri,_tmpRequiredNetworkType,_tmpMediaTag,_tmpAcceptPartial,_tmpStartedOn,_tmpEndOn,_tmpWorkerId,_tmpCurrentBytes,_tmpError,_tmpRetryTimes);
                        final Author _tmpAuthor;
                        final boolean _tmp_1;
                        // All three author columns must be NULL for author to be null on this
                        // FileItem.
                        _tmp_1 = _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorId);
                        if (!_tmp_1) {
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                            }
                            final String _tmpAvatar;
                            if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                            }
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfAuthorId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfAuthorId);
                            }
                            _tmpAuthor = new Author(_tmpName,_tmpAvatar,_tmpId);
                        } else {
                            _tmpAuthor = null;
                        }
                        final Poster _tmpPoster;
                        final boolean _tmp_2;
                        _tmp_2 = _cursor.isNull(_cursorIndexOfPosterUri) && _cursor.isNull(_cursorIndexOfPosterHeaders);
                        if (!_tmp_2) {
                            final String _tmpUri_1;
                            if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                                _tmpUri_1 = null;
                            } else {
                                _tmpUri_1 = _cursor.getString(_cursorIndexOfPosterUri);
                            }
                            final String _tmpHeaders;
                            if (_cursor.isNull(_cursorIndexOfPosterHeaders)) {
                                _tmpHeaders = null;
                            } else {
                                _tmpHeaders = _cursor.getString(_cursorIndexOfPosterHeaders);
                            }
                            _tmpPoster = new Poster(_tmpUri_1,_tmpHeaders);
                        } else {
                            _tmpPoster = null;
                        }
                        final MediaMeta _tmpMediaMeta;
                        final boolean _tmp_3;
                        // MediaMeta is null only when duration, blobPath, width, height, audioLang
                        // and audioLabel are all NULL.
                        _tmp_3 = _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfBlobPath) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                        if (!_tmp_3) {
                            final Long _tmpDuration;
                            if (_cursor.isNull(_cursorIndexOfDuration)) {
                                _tmpDuration = null;
                            } else {
                                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                            }
                            final String _tmpBlobPath;
                            if (_cursor.isNull(_cursorIndexOfBlobPath)) {
                                _tmpBlobPath = null;
                            } else {
                                _tmpBlobPath = _cursor.getString(_cursorIndexOfBlobPath);
                            }
                            final Dimensions _tmpResolution;
                            final boolean _tmp_4;
                            _tmp_4 = _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight);
                            if (!_tmp_4) {
                                final int _tmpWidth;
                                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                final int _tmpHeight;
                                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                _tmpResolution = new Dimensions(_tmpWidth,_tmpHeight);
                            } else {
                                _tmpResolution = null;
                            }
                            final Audio _tmpAudio;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                            if (!_tmp_5) {
                                final String _tmpLanguage;
                                if (_cursor.isNull(_cursorIndexOfAudioLang)) {
                                    _tmpLanguage = null;
                                } else {
                                    _tmpLanguage = _cursor.getString(_cursorIndexOfAudioLang);
                                }
                                final String _tmpLabel;
                                if (_cursor.isNull(_cursorIndexOfAudioLabel)) {
                                    _tmpLabel = null;
                                } else {
                                    _tmpLabel = _cursor.getString(_cursorIndexOfAudioLabel);
                                }
                                _tmpAudio = new Audio(_tmpLanguage,_tmpLabel);
                            } else {
                                _tmpAudio = null;
                            }
                            _tmpMediaMeta = new MediaMeta(_tmpDuration,_tmpResolution,_tmpAudio,_tmpBlobPath);
                        } else {
                            _tmpMediaMeta = null;
                        }
                        // Folder goes last in the constructor, as in the other FileItem mappings.
                        _item = new FileItem(_tmpFileItemId,_tmpTitle,_tmpPath,_tmpMimeType,_tmpTotalBytes,_tmpCreated,_tmpModified,_tmpLastOpened,_tmpReferer,_tmpTrigger,_tmpStatus,_tmpNetworkInfo,_tmpAuthor,_tmpPoster,_tmpMediaMeta,_tmpFolder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released once the cursor is closed, because the built query serves this call
                    // alone.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Loads one FileItem by id together with its FileItemHeader rows as a FileItemWithHeaders, or
     * null when no FileItem has that id. The cursor is walked twice: first to collect the
     * fileItemId keys, then, after loadHeaders has filled their lists, to map the item itself.
     */
    @Override
    public @Nullable Object getFileItemWithHeaders(long id,
            @NonNull Continuation<? super FileItemWithHeaders> $completion) {
        final String _sql = "SELECT * FROM FileItem WHERE fileItemId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Unlike the other suspend reads here, this passes true to CoroutinesRoom.execute and to DBUtil.query, and it
        // wraps the whole read between __db.beginTransaction() and __db.endTransaction(). The header lookup in loadHeaders
        // therefore runs inside the same beginTransaction()/endTransaction() bracket as the FileItem read.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<FileItemWithHeaders>() {
            @Override
            @Nullable
            public FileItemWithHeaders call() throws Exception {
                // beginTransaction() comes before the query so that the reads from FileItem and from
                // FileItemHeader both fall inside the same beginTransaction()/endTransaction() bracket.
                __db.beginTransaction();
                try {
                    final FileItemWithHeaders _result;
                    // true is passed here, while the other reads pass false, matching the true
                    // given to CoroutinesRoom.execute above.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, _cancellationSignal);
                    try {
                        // The column lookups happen before the key pass, because that pass already
                        // needs the fileItemId position.
                        final int _cursorIndexOfFileItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileItemId");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                        final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                        final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                        final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                        final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                        final int _cursorIndexOfLastOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpened");
                        final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
                        final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
                        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                        final int _cursorIndexOfRequiredNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredNetworkType");
                        final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "eTag");
                        final int _cursorIndexOfAcceptPartial = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptPartial");
                        final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
                        final int _cursorIndexOfEndOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endOn");
                        final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
                        final int _cursorIndexOfCurrentBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBytes");
                        final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                        final int _cursorIndexOfRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retryTimes");
                        final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
                        final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
                        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
                        final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "posterUri");
                        final int _cursorIndexOfPosterHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "posterHeaders");
                        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                        final int _cursorIndexOfBlobPath = CursorUtil.getColumnIndexOrThrow(_cursor, "blobPath");
                        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                        final int _cursorIndexOfAudioLang = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLang");
                        final int _cursorIndexOfAudioLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "audioLabel");
                        // Maps each fileItemId in the result to an empty list. loadHeaders later
                        // fills these same list objects, which is how the headers reach the result
                        // without a second lookup.
                        final LongSparseArray<ArrayList<Header>> _collectionHeaders = new LongSparseArray<ArrayList<Header>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfFileItemId);
                            // A key that is already present keeps its list, so repeated ids share
                            // one list and each id appears once in the header query.
                            ArrayList<Header> _tmpCollection = _collectionHeaders.get(_tmpKey, null);
                            if (_tmpCollection == null) {
                                _tmpCollection = new ArrayList<Header>();
                                _collectionHeaders.put(_tmpKey, _tmpCollection);
                            }
                        }
                        // Rewinds the cursor to before the first row once the key pass is done,
                        // leaving it positioned like a fresh cursor.
                        _cursor.moveToPosition(-1);
                        // Runs the FileItemHeader query for every collected key while the
                        // transaction opened above is still open. With no FileItem row the map is
                        // empty, and loadHeaders returns at once.
                        loadHeaders(_collectionHeaders);
                        final FileItem _tmpFileItem;
                        // Only the first row becomes the FileItem. The key pass may have collected
                        // more ids, but only this row's headers are attached.
                        if (_cursor.moveToFirst()) {
                            final long _tmpFileItemId;
                            _tmpFileItemId = _cursor.getLong(_cursorIndexOfFileItemId);
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            final String _tmpPath;
                            if (_cursor.isNull(_cursorIndexOfPath)) {
                                _tmpPath = null;
                            } else {
                                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                            }
                            final String _tmpMimeType;
                            if (_cursor.isNull(_cursorIndexOfMimeType)) {
                                _tmpMimeType = null;
                            } else {
                                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                            }
                            final long _tmpTotalBytes;
                            _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                            final long _tmpCreated;
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                            final long _tmpModified;
                            _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                            final long _tmpLastOpened;
                            _tmpLastOpened = _cursor.getLong(_cursorIndexOfLastOpened);
                            final String _tmpReferer;
                            if (_cursor.isNull(_cursorIndexOfReferer)) {
                                _tmpReferer = null;
                            } else {
                                _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
                            }
                            final int _tmpTrigger;
                            _tmpTrigger = _cursor.getInt(_cursorIndexOfTrigger);
                            final int _tmpStatus;
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                            final int _tmpFolder;
                            _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
                            final NetworkInfo2 _tmpNetworkInfo;
                            final String _tmpUri;
                            if (_cursor.isNull(_cursorIndexOfUri)) {
                                _tmpUri = null;
                            } else {
                                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                            }
                            final int _tmpRequiredNetworkType;
                            _tmpRequiredNetworkType = _cursor.getInt(_cursorIndexOfRequiredNetworkType);
                            final String _tmpMediaTag;
                            if (_cursor.isNull(_cursorIndexOfEtag)) {
                                _tmpMediaTag = null;
                            } else {
                                _tmpMediaTag = _cursor.getString(_cursorIndexOfEtag);
                            }
                            final boolean _tmpAcceptPartial;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfAcceptPartial);
                            // acceptPartial maps to true for any non-zero stored value.
                            _tmpAcceptPartial = _tmp != 0;
                            final Long _tmpStartedOn;
                            if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                                _tmpStartedOn = null;
                            } else {
                                _tmpStartedOn = _cursor.getLong(_cursorIndexOfStartedOn);
                            }
                            final Long _tmpEndOn;
                            if (_cursor.isNull(_cursorIndexOfEndOn)) {
                                _tmpEndOn = null;
                            } else {
                                _tmpEndOn = _cursor.getLong(_cursorIndexOfEndOn);
                            }
                            final String _tmpWorkerId;
                            if (_cursor.isNull(_cursorIndexOfWorkerId)) {
                                _tmpWorkerId = null;
                            } else {
                                _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
                            }
                            final Long _tmpCurrentBytes;
                            if (_cursor.isNull(_cursorIndexOfCurrentBytes)) {
                                _tmpCurrentBytes = null;
                            } else {
                                _tmpCurrentBytes = _cursor.getLong(_cursorIndexOfCurrentBytes);
                            }
                            final Integer _tmpError;
                            if (_cursor.isNull(_cursorIndexOfError)) {
                                _tmpError = null;
                            } else {
                                _tmpError = _cursor.getInt(_cursorIndexOfError);
                            }
                            final int _tmpRetryTimes;
                            _tmpRetryTimes = _cursor.getInt(_cursorIndexOfRetryTimes);
                            // NetworkInfo2 is always built, so the item inside FileItemWithHeaders
                            // never lacks network data.
                            _tmpNetworkInfo = new NetworkInfo2(_tmpUri,_tmpRequiredNetworkType,_tmpMediaTag,_tmpAcceptPartial,_tmpStartedOn,_tmpEndOn,_tmpWorkerId,_tmpCurrentBytes,_tmpError,_tmpRetryTimes);
                            final Author _tmpAuthor;
                            final boolean _tmp_1;
                            // Author is null only when name, avatar and id are all NULL.
                            _tmp_1 = _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorAvatar) && _cursor.isNull(_cursorIndexOfAuthorId);
                            if (!_tmp_1) {
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfAuthorName);
                                }
                                final String _tmpAvatar;
                                if (_cursor.isNull(_cursorIndexOfAuthorAvatar)) {
                                    _tmpAvatar = null;
                                } else {
                                    _tmpAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
                                }
                                final String _tmpId;
                                if (_cursor.isNull(_cursorIndexOfAuthorId)) {
                                    _tmpId = null;
                                } else {
                                    _tmpId = _cursor.getString(_cursorIndexOfAuthorId);
                                }
                                _tmpAuthor = new Author(_tmpName,_tmpAvatar,_tmpId);
                            } else {
                                _tmpAuthor = null;
                            }
                            final Poster _tmpPoster;
                            final boolean _tmp_2;
                            _tmp_2 = _cursor.isNull(_cursorIndexOfPosterUri) && _cursor.isNull(_cursorIndexOfPosterHeaders);
                            if (!_tmp_2) {
                                final String _tmpUri_1;
                                if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                                    _tmpUri_1 = null;
                                } else {
                                    _tmpUri_1 = _cursor.getString(_cursorIndexOfPosterUri);
                                }
                                final String _tmpHeaders;
                                if (_cursor.isNull(_cursorIndexOfPosterHeaders)) {
                                    _tmpHeaders = null;
                                } else {
                                    _tmpHeaders = _cursor.getString(_cursorIndexOfPosterHeaders);
                                }
                                _tmpPoster = new Poster(_tmpUri_1,_tmpHeaders);
                            } else {
                                _tmpPoster = null;
                            }
                            final MediaMeta _tmpMediaMeta;
                            final boolean _tmp_3;
                            // At least one of the six media columns must hold a value for
                            // mediaMeta to be built.
                            _tmp_3 = _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfBlobPath) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                            if (!_tmp_3) {
                                final Long _tmpDuration;
                                if (_cursor.isNull(_cursorIndexOfDuration)) {
                                    _tmpDuration = null;
                                } else {
                                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                                }
                                final String _tmpBlobPath;
                                if (_cursor.isNull(_cursorIndexOfBlobPath)) {
                                    _tmpBlobPath = null;
                                } else {
                                    _tmpBlobPath = _cursor.getString(_cursorIndexOfBlobPath);
                                }
                                final Dimensions _tmpResolution;
                                final boolean _tmp_4;
                                // Dimensions is built if width or height is non-NULL. Both NULL
                                // leaves resolution null.
                                _tmp_4 = _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight);
                                if (!_tmp_4) {
                                    final int _tmpWidth;
                                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                                    final int _tmpHeight;
                                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                                    _tmpResolution = new Dimensions(_tmpWidth,_tmpHeight);
                                } else {
                                    _tmpResolution = null;
                                }
                                final Audio _tmpAudio;
                                final boolean _tmp_5;
                                _tmp_5 = _cursor.isNull(_cursorIndexOfAudioLang) && _cursor.isNull(_cursorIndexOfAudioLabel);
                                if (!_tmp_5) {
                                    final String _tmpLanguage;
                                    if (_cursor.isNull(_cursorIndexOfAudioLang)) {
                                        _tmpLanguage = null;
                                    } else {
                                        _tmpLanguage = _cursor.getString(_cursorIndexOfAudioLang);
                                    }
                                    final String _tmpLabel;
                                    if (_cursor.isNull(_cursorIndexOfAudioLabel)) {
                                        _tmpLabel = null;
                                    } else {
                                        _tmpLabel = _cursor.getString(_cursorIndexOfAudioLabel);
                                    }
                                    _tmpAudio = new Audio(_tmpLanguage,_tmpLabel);
                                } else {
                                    _tmpAudio = null;
                                }
                                _tmpMediaMeta = new MediaMeta(_tmpDuration,_tmpResolution,_tmpAudio,_tmpBlobPath);
                            } else {
                                _tmpMediaMeta = null;
                            }
                            // Same constructor order as the other mappings, with folder last.
                            _tmpFileItem = new FileItem(_tmpFileItemId,_tmpTitle,_tmpPath,_tmpMimeType,_tmpTotalBytes,_tmpCreated,_tmpModified,_tmpLastOpened,_tmpReferer,_tmpTrigger,_tmpStatus,_tmpNetworkInfo,_tmpAuthor,_tmpPoster,_tmpMediaMeta,_tmpFolder);
                        } else {
                            // No row for this id. The header lists prepared earlier are not used,
                            // and the result becomes null below.
                            _tmpFileItem = null;
                        }
                        final ArrayList<Header> _tmpRelationCollection;
                        if (_tmpFileItem != null) {
                            final long _tmpKey_1;
                            // The cursor still sits on the first row, so this reads the same
                            // fileItemId used for the item and picks that id's header list from
                            // the map.
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfFileItemId);
                            final ArrayList<Header> _tmpHeadersCollection =
                                    _collectionHeaders.get(_tmpKey_1, null);
                            // A missing list is replaced with a new empty one, so
                            // FileItemWithHeaders never gets a null header list. An item with no
                            // headers gets an empty list.
                            _tmpRelationCollection = _tmpHeadersCollection == null ? new ArrayList<Header>() : _tmpHeadersCollection;
                        } else {
                            _tmpRelationCollection = new ArrayList<Header>();
                        }
                        if (_tmpFileItem != null) {
                            // The result is null exactly when no FileItem row was found, even
                            // though an empty header list was prepared just above.
                            _result = new FileItemWithHeaders(_tmpFileItem,_tmpRelationCollection);
                        } else {
                            _result = null;
                        }
                        // setTransactionSuccessful() sits after every read and mapping step. If the query, loadHeaders or
                        // any column read throws, setTransactionSuccessful() is skipped, while the finally blocks below
                        // still run.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed and the statement released in this inner finally,
                        // before __db.endTransaction() runs in the outer one. The statement serves this single
                        // call only.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // endTransaction() runs on every path out of call(), including when a read throws, so every
                    // beginTransaction() at the top is matched by an endTransaction().
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Counts FileItem rows with lastOpened 0, status 200 and a mimeType containing video. By
     * default SQLite LIKE ignores case for ASCII letters, so video/mp4 and VIDEO/MP4 both match,
     * while audio/mpeg and a NULL mimeType do not.
     */
    @Override
    public @Nullable Object countUnopenedVideos(
            @NonNull Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM FileItem WHERE lastOpened = 0 and status = 200 and mimeType like '%video%'";
        // No arguments: every condition, including the LIKE pattern, is written into the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                // One-shot read with cancellation support, like the other suspend reads here.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Emits how many FileItem rows have lastOpened 0 and status 200, recounting on each FileItem
     * change. It uses the same two tests as observeFileItem without the created bound, and the
     * same as countUnopenedVideos without the video filter, so at any moment its count is at least
     * what countUnopenedVideos returns.
     */
    @Override
    public Flow<Integer> observeTotalCount() {
        final String _sql = "SELECT COUNT(*) FROM FileItem WHERE lastOpened = 0 and status = 200";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"FileItem"}, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is kept for repeated runs and released when the Callable is reclaimed.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Writes time and id through the holder built as UpdateJobCurrentBytesStatement, with time at
     * argument 1 and id at argument 2. updateFileDownloadJobCurrentBytes forwards its jobId and
     * currentBytes here, so on that path those are the values the statement receives.
     */
    @Override
    public @Nullable Object updateLastOpened(long id, long time,
            @NonNull Continuation<? super Unit> $completion) {
        // true sends the Callable to Room's transaction dispatcher. The explicit beginTransaction
        // inside still brackets the single write.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfDownloadJobFromProgressUpdate.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, time);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                // Binding happens before beginTransaction(), so a bind failure leaves no beginTransaction() waiting for its endTransaction().
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally. A throwing executeUpdateDelete() skips it, and
                    // endTransaction() still runs in the finally.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // release(_stmt) is paired with the acquire() above and sits in the finally, so it runs
                    // whether executeUpdateDelete() succeeds or throws.
                    __updateAdapterOfDownloadJobFromProgressUpdate.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds a nullable string at 1 and id at 2 into the holder built as UpdateBlobPathStatement.
     * updateFileItemBlobPath forwards its blobPath here, so on that path a non-null blobPath takes
     * the bindString branch.
     */
    @Override
    public @Nullable Object updateTitle(long id, @Nullable String title,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemByEtag.acquire();
                int _argIndex = 1;
                // A null title goes through bindNull and is not passed to bindString.
                if (title == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, title);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    // The row count returned by executeUpdateDelete is discarded, so an id that
                    // matches no row still completes normally with Unit.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemByEtag.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds startedOn at 1 and id at 2 into the holder built as UpdateItemCurrentBytesStatement.
     * updateCurrentBytes and updateFileItemCurrentBytes both forward here, passing their
     * currentBytes as startedOn, so all three methods write through this statement.
     */
    @Override
    public @Nullable Object updateStarted(long id, long startedOn,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemByStarted.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, startedOn);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    // An id with no matching row changes nothing and raises no error; the count
                    // executeUpdateDelete returns is ignored.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemByStarted.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Inserts all given headers in one transaction. If any row fails, setTransactionSuccessful is
     * skipped and endTransaction rolls the whole batch back, so none of the list is committed.
     */
    @Override
    public @Nullable Object insertHeaders(@NonNull List<Header> headers,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes through one insert() call between beginTransaction() and endTransaction(). An empty list
                    // still runs beginTransaction(), setTransactionSuccessful() and endTransaction().
                    __insertAdapterOfFileItemHeader.insert(headers);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes by handing the whole FileItem to the holder's handle. deleteFileItem(FileItem)
     * forwards here, while deleteFileItem(long) compiles its own DELETE by fileItemId.
     */
    @Override
    public @Nullable Object deleteFileItemByKey(@NonNull FileItem data,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The write is done by handle(data) on the holder named __deleteAdapterOfFileItem,
                    // so the exact SQL lives in DeleteFileItemStatement.
                    __deleteAdapterOfFileItem.handle(data);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes an int and the id through the holder built as UpdateStatusStatement, committing only
     * if executeUpdateDelete returns. No method in this class forwards to it, so callers reach it
     * by this name alone.
     */
    @Override
    public @Nullable Object updateFileItemStatus(long id, int error,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemAsInt.acquire();
                int _argIndex = 1;
                // The value named error is bound first and id second, matching the placeholders of
                // the statement held by __updateAdapterOfFileItemAsInt.
                _stmt.bindLong(_argIndex, error);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemAsInt.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds retryTimes at 1 and id at 2 into the holder built as UpdateJobRetryTimesStatement.
     * updateFileDownloadJobRetryTimes forwards its jobId as the id.
     */
    @Override
    public @Nullable Object updateRetryTimes(long id, int retryTimes,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfDownloadJobForItem.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, retryTimes);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfDownloadJobForItem.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds one id into the holder built as DeleteJobByItemStatement.
     * deleteAllFileDownloadJobsByItemId forwards an item id here, so on that path the bound value
     * is a FileItem id.
     */
    @Override
    public @Nullable Object deleteJob(long id, @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __deleteAdapterOfDownloadJob.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteAdapterOfDownloadJob.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Parameters arrive as id, retry, error, status but are bound as status at 1, retry at 2,
     * error at 3 and id at 4. updateProgress(7, 2, 3, 5) binds 5, 2, 3, 7.
     * updateFileItemErrorAndRetryTimes forwards here with its arguments reordered to fit.
     */
    @Override
    public @Nullable Object updateProgress(long id, int retry, int error, int status,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemByError.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, retry);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, error);
                _argIndex = 4;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemByError.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Inserts one FileItem in a transaction and returns the row id that insertAndReturnId gives
     * back, boxed as a Long for the coroutine result.
     */
    @Override
    public @Nullable Object insertFileItem(@NonNull FileItem data,
            @NonNull Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            @NonNull
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // The long returned by h(data) is passed straight back to the caller, and only
                    // after setTransactionSuccessful() has run.
                    final long _result = __insertAdapterOfFileItem.insertAndReturnId(data);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes through the holder built as UpdateTotalBytesStatement. updateFileItemTotalBytes
     * forwards here with its arguments unchanged.
     */
    @Override
    public @Nullable Object updateTotalBytes(long id, long totalBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemForTitle.acquire();
                int _argIndex = 1;
                // totalBytes is bound as a long at argument 1 and id at argument 2.
                _stmt.bindLong(_argIndex, totalBytes);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemForTitle.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes four values through the holder built as UpdateLocationStatement.
     * updateFileItemFolderAndPath forwards parentId into the error slot and folder into the uri
     * slot, so on that path argument 1 holds the parentId and argument 2 the folder string.
     */
    @Override
    public @Nullable Object updateFileItemDetails(long id, int error, @Nullable String uri,
            @Nullable String path, @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemByStatus.acquire();
                // Arguments are error at 1, uri at 2, path at 3 and id at 4. Either string may be
                // null and is then bound through bindNull.
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, error);
                _argIndex = 2;
                if (uri == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uri);
                }
                _argIndex = 3;
                if (path == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, path);
                }
                _argIndex = 4;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemByStatus.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Inserts the job list in one transaction. If any insert throws, the transaction ends without
     * setTransactionSuccessful and the exception reaches the caller instead of a list.
     */
    @Override
    public @Nullable Object insertJobs(@NonNull List<DownloadJob> jobs,
            @NonNull Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The List<Long> from insertAndReturnIdsList(jobs) is returned as is, after setTransactionSuccessful(). Its size and order
                    // come from insertAndReturnIdsList(), not from this method.
                    final List<Long> _result = __insertAdapterOfDownloadJob.insertAndReturnIdsList(jobs);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Binds bytes at 1 and id at 2 into the holder built as UpdateLastOpenedStatement.
     * updateFileItemLastOpened forwards here, so its lastOpened value lands at argument 1.
     */
    @Override
    public @Nullable Object updateJobBytes(long id, long bytes,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfDownloadJob.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bytes);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfDownloadJob.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds a nullable string and the id into the holder built as UpdateWorkerStatement.
     * updateFileItemWorkerId forwards its workerId here as uri.
     */
    @Override
    public @Nullable Object updateFileItemUri(long id, @Nullable String uri,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemAsString.acquire();
                int _argIndex = 1;
                // A null uri is bound through bindNull, and any other value through bindString.
                if (uri == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uri);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemAsString.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds bytes at 1 and id at 2 into the holder built as UpdateDurationStatement.
     * updateFileItemDuration forwards its duration here as bytes.
     */
    @Override
    public @Nullable Object updateJobCurrentBytes(long id, long bytes,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemForTotalBytes.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, bytes);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemForTotalBytes.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Binds name, avatar and id into the holder built as UpdateMimeTypeAndSizeStatement.
     * updateFileItemMimeTypeAndTotalBytes forwards mimeType as name and totalBytes as avatar, so a
     * call with id 9, mimeType video/mp4 and totalBytes 1048576 binds video/mp4, 1048576 and 9.
     */
    @Override
    public @Nullable Object updateAuthor(long id, @Nullable String name, long avatar,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __updateAdapterOfFileItemToItem.acquire();
                // name at 1 (through bindNull when null), avatar as a long at 2, and id at 3.
                int _argIndex = 1;
                if (name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, name);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, avatar);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfFileItemToItem.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets requiredNetworkType to newType on every FileItem whose status is in the list. The SQL
     * is built and compiled inside call() rather than taken from a holder, because the number of
     * placeholders follows the list size.
     */
    @Override
    public @Nullable Object updateNetworkTypeByStatuses(int newType, @NonNull List<Integer> statuses,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // newType takes placeholder 1 and the statuses follow from 2. newType 2 with
                // statuses [190, 195] builds UPDATE FileItem SET requiredNetworkType = ? WHERE
                // status IN (?,?) and binds 2, 190, 195.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("UPDATE FileItem SET requiredNetworkType = ").append("?").append(" WHERE status IN (");
                StringUtil.appendPlaceholders(_stringBuilder, statuses.size());
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // Compiled against the same database on each call, because the text varies with
                // the list.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, newType);
                _argIndex = 2;
                for (Integer _item : statuses) {
                    // A null status goes through bindNull, so bindLong is never handed a null Integer to unbox.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // beginTransaction() comes after all binding, so a failure while building or binding never leaves
                // a beginTransaction() without its endTransaction().
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Writes only the error column of one FileItem, through a statement compiled from fixed SQL on
     * each call instead of one kept in a holder.
     */
    @Override
    public @Nullable Object updateFileItemError(long id, int error,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE FileItem SET error = ? WHERE fileItemId = ?");
                int _argIndex = 1;
                // error first, id second.
                _stmt.bindLong(_argIndex, error);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // The names FileRepository and the download worker call, each running the statement its name
    // says.

    @Override
    public @Nullable Object updateFileDownloadJobStatus(long fileId, int status,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Binds status at 1 and fileId at 2 into the holder built as
                // UpdateJobStatusStatement. The positions are written as literals here, with no
                // index variable.
                final SupportSQLiteStatement _stmt = __updateAdapterOfDownloadJobFromJob.acquire();
                _stmt.bindLong(1, status);
                _stmt.bindLong(2, fileId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __updateAdapterOfDownloadJobFromJob.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets or clears eTag for one FileItem. A null etag is bound through bindNull, so the column
     * becomes NULL and later reads give NetworkInfo2 a null third argument.
     */
    @Override
    public @Nullable Object updateEtag(long id, @Nullable String etag,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE FileItem SET eTag = ? WHERE fileItemId = ?");
                if (etag == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, etag);
                }
                _stmt.bindLong(2, id);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes one FileItem row by fileItemId with SQL compiled here. An observeFileItemDetails
     * Flow for that id emits null on its next run.
     */
    @Override
    public @Nullable Object deleteFileItem(long fileItemId, @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM FileItem WHERE fileItemId = ?");
                _stmt.bindLong(1, fileItemId);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Forwards to updateStarted, so currentBytes is bound at argument 1 of the holder built as
     * UpdateItemCurrentBytesStatement and fileItemId at argument 2.
     */
    @Override
    public @Nullable Object updateCurrentBytes(long fileItemId, long currentBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateStarted(fileItemId, currentBytes, $completion);
    }

    /**
     * Forwards to updateTitle, which writes blobPath through the holder built as
     * UpdateBlobPathStatement.
     */
    @Override
    public @Nullable Object updateFileItemBlobPath(long fileId, @NonNull String blobPath,
            @NonNull Continuation<? super Unit> $completion) {
        return updateTitle(fileId, blobPath, $completion);
    }

    /**
     * Forwards to updateJobCurrentBytes, whose holder is the one built as UpdateDurationStatement.
     * duration lands at argument 1.
     */
    @Override
    public @Nullable Object updateFileItemDuration(long fileId, long duration,
            @NonNull Continuation<? super Unit> $completion) {
        return updateJobCurrentBytes(fileId, duration, $completion);
    }

    /**
     * Forwards to updateFileItemDetails by position: parentId goes in as error, folder as uri, and
     * path as path, so the binds are parentId, folder, path, fileId.
     */
    @Override
    public @Nullable Object updateFileItemFolderAndPath(long fileId, int parentId, @NonNull String folder,
            @Nullable String path, @NonNull Continuation<? super Unit> $completion) {
        return updateFileItemDetails(fileId, parentId, folder, path, $completion);
    }

    /**
     * Forwards to updateJobBytes, which uses the holder built as UpdateLastOpenedStatement.
     */
    @Override
    public @Nullable Object updateFileItemLastOpened(long fileId, long lastOpened,
            @NonNull Continuation<? super Unit> $completion) {
        return updateJobBytes(fileId, lastOpened, $completion);
    }

    /**
     * Forwards to updateStarted exactly as updateCurrentBytes does, so both methods issue the same
     * write.
     */
    @Override
    public @Nullable Object updateFileItemCurrentBytes(long fileId, long currentBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateStarted(fileId, currentBytes, $completion);
    }

    /**
     * Reorders the arguments for updateProgress, which takes retry before error. errorCode 3,
     * retryTimes 2 and status 5 on fileId 7 end up bound as 5, 2, 3, 7.
     */
    @Override
    public @Nullable Object updateFileItemErrorAndRetryTimes(long fileId, int errorCode, int retryTimes, int status,
            @NonNull Continuation<? super Unit> $completion) {
        return updateProgress(fileId, retryTimes, errorCode, status, $completion);
    }

    /**
     * Forwards mimeType and totalBytes to the name and avatar parameters of updateAuthor, which
     * fill the holder built as UpdateMimeTypeAndSizeStatement.
     */
    @Override
    public @Nullable Object updateFileItemMimeTypeAndTotalBytes(long fileId, @NonNull String mimeType, long totalBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateAuthor(fileId, mimeType, totalBytes, $completion);
    }

    /**
     * Forwards unchanged to updateTotalBytes and its UpdateTotalBytesStatement holder.
     */
    @Override
    public @Nullable Object updateFileItemTotalBytes(long fileId, long totalBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateTotalBytes(fileId, totalBytes, $completion);
    }

    /**
     * Forwards workerId as the uri argument of updateFileItemUri, whose holder is the one built as
     * UpdateWorkerStatement.
     */
    @Override
    public @Nullable Object updateFileItemWorkerId(long fileId, @NonNull String workerId,
            @NonNull Continuation<? super Unit> $completion) {
        return updateFileItemUri(fileId, workerId, $completion);
    }

    /**
     * Forwards to updateNetworkTypeByStatuses, which compiles the UPDATE with one placeholder per
     * status.
     */
    @Override
    public @Nullable Object updateFileItemsNetworkType(int networkType, @NonNull List<Integer> statuses,
            @NonNull Continuation<? super Unit> $completion) {
        return updateNetworkTypeByStatuses(networkType, statuses, $completion);
    }

    /**
     * Forwards jobId as id and currentBytes as time to updateLastOpened, whose holder is the one
     * built as UpdateJobCurrentBytesStatement.
     */
    @Override
    public @Nullable Object updateFileDownloadJobCurrentBytes(long jobId, long currentBytes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateLastOpened(jobId, currentBytes, $completion);
    }

    /**
     * Forwards to updateRetryTimes, which uses the holder built as UpdateJobRetryTimesStatement.
     */
    @Override
    public @Nullable Object updateFileDownloadJobRetryTimes(long jobId, int retryTimes,
            @NonNull Continuation<? super Unit> $completion) {
        return updateRetryTimes(jobId, retryTimes, $completion);
    }

    /**
     * Forwards itemId to deleteJob, which binds it into the holder built as
     * DeleteJobByItemStatement.
     */
    @Override
    public @Nullable Object deleteAllFileDownloadJobsByItemId(long itemId,
            @NonNull Continuation<? super Unit> $completion) {
        return deleteJob(itemId, $completion);
    }

    /**
     * The overload taking the entity forwards to deleteFileItemByKey and its handle call, while
     * the overload taking a long runs its own DELETE.
     */
    @Override
    public @Nullable Object deleteFileItem(@NonNull FileItem fileItem,
            @NonNull Continuation<? super Unit> $completion) {
        return deleteFileItemByKey(fileItem, $completion);
    }

    /**
     * Forwards to getFileItemWithHeaders, so the item and its headers are read within one
     * transaction.
     */
    @Override
    public @Nullable Object findFileItemWithHeadersById(long itemId,
            @NonNull Continuation<? super FileItemWithHeaders> $completion) {
        return getFileItemWithHeaders(itemId, $completion);
    }

    /**
     * Forwards to getFileItemStatus. A missing id yields null.
     */
    @Override
    public @Nullable Object getFileItemStatusById(long itemId, @NonNull Continuation<? super Integer> $completion) {
        return getFileItemStatus(itemId, $completion);
    }

    /**
     * Forwards to insertJobs and returns its list of new ids.
     */
    @Override
    public @Nullable Object insertAllFileDownloadJobs(@NonNull List<DownloadJob> jobs,
            @NonNull Continuation<? super List<Long>> $completion) {
        return insertJobs(jobs, $completion);
    }

    /**
     * Forwards to getJobsByFileItem. An item without jobs yields an empty list.
     */
    @Override
    public @Nullable Object loadAllFileDownloadJobsByItemId(long itemId,
            @NonNull Continuation<? super List<DownloadJob>> $completion) {
        return getJobsByFileItem(itemId, $completion);
    }

    /**
     * Forwards to getFileItemsByStatuses, which builds one placeholder per status.
     */
    @Override
    public @Nullable Object loadAllFilesByStatus(@NonNull List<Integer> statuses,
            @NonNull Continuation<? super List<FileItem>> $completion) {
        return getFileItemsByStatuses(statuses, $completion);
    }

    /**
     * Forwards to countUnopenedVideos, which counts unopened status-200 rows whose mimeType
     * contains video.
     */
    @Override
    public @Nullable Object countUnwatchVideo(@NonNull Continuation<? super Integer> $completion) {
        return countUnopenedVideos($completion);
    }
}
