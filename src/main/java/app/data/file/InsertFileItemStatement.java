/*
 * Writes a FileItem as one row of the FileItem table, flattening its nested NetworkInfo2, Author,
 * Poster and MediaMeta objects, along with MediaMeta's Dimensions and Audio, into 33 columns. Room
 * compiles the SQL from createQuery and calls bind once per entity, filling placeholders 1 to 33
 * in the order the column list names them. Each nullable field binds SQL NULL when it is null. A
 * null nested object binds NULL to all of its columns, which FileItemCursorMapper reads back as a
 * null author, poster or mediaMeta.
 */
package app.data.file;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.file.FileItem.Audio;
import app.data.file.FileItem.Author;
import app.data.file.FileItem.Dimensions;
import app.data.file.FileItem.MediaMeta;
import app.data.file.FileItem.NetworkInfo2;
import app.data.file.FileItem.Poster;

public final class InsertFileItemStatement
    extends EntityInsertionAdapter<FileItem> {

    public InsertFileItemStatement(@NonNull RoomDatabase database) { super(database); }

    @Override
    @NonNull
    public String createQuery() {
        // nullif(?, 0) turns a fileItemId of 0 into NULL, so SQLite assigns the key for such an
        // item when fileItemId is an integer primary key; any other id is inserted as given. OR
        // ABORT undoes this statement on a constraint conflict, such as a duplicate id, and raises
        // an error.
        return
            "INSERT OR ABORT INTO `FileItem` (`fileItemId`,`title`,`path`,`mimeType`,`totalBytes`,`created`,`modified`,`lastOpened`,`referer`,`trigger`,`status`,`folder`,`uri`,`requiredNetworkType`,`eTag`,`acceptPartial`,`startedOn`,`endOn`,`workerId`,`currentBytes`,`error`,`retryTimes`,`authorName`,`authorAvatar`,`authorId`,`posterUri`,`posterHeaders`,`duration`,`blobPath`,`width`,`height`,`audioLang`,`audioLabel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(
        @NonNull SupportSQLiteStatement statement,
        @NonNull FileItem value) {

        // Placeholder indexes start at 1 and must follow the column list exactly. Shifting one
        // index would write every later field into the wrong column.
        statement.bindLong(1, value.fileItemId);
        {
            // Each nullable String takes the bindNull branch when it is null, so bindString never
            // receives null.
            String value2 = value.title;
            if (value2 == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, value2);
            }
        }
        {
            String value2 = value.path;
            if (value2 == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, value2);
            }
        }
        {
            String value2 = value.mimeType;
            if (value2 == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, value2);
            }
        }
        // Primitive longs and ints are bound directly and have no null case.
        statement.bindLong(5, value.totalBytes);
        statement.bindLong(6, value.created);
        statement.bindLong(7, value.modified);
        statement.bindLong(8, value.lastOpened);
        {
            String value2 = value.referer;
            if (value2 == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, value2);
            }
        }
        // folder is bound at 12, right after status, although FileItemCursorMapper passes it as
        // the last constructor argument.
        statement.bindLong(10, value.trigger);
        statement.bindLong(11, value.status);
        statement.bindLong(12, value.folder);
        {
            // A null networkInfo writes NULL to all ten columns from 13 to 22, including
            // requiredNetworkType, acceptPartial and retryTimes.
            NetworkInfo2 value2 = value.networkInfo;
            if (value2 != null) {
                {
                    String value3 = value2.uri;
                    if (value3 == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, value3);
                    }
                }
                // requiredNetworkType and retryTimes are primitives, so a present NetworkInfo2
                // always writes numbers at 14 and 22.
                statement.bindLong(14, value2.requiredNetworkType);
                {
                    String value3 = value2.eTag;
                    if (value3 == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, value3);
                    }
                }
                {
                    // The boolean becomes 1 or 0, the form that FileItemCursorMapper reads back
                    // with != 0.
                    statement.bindLong(16, value2.acceptPartial ? 1L : 0L);
                }
                {
                    Long value3 = value2.startedOn;
                    if (value3 == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindLong(17, value3);
                    }
                }
                {
                    Long value3 = value2.endOn;
                    if (value3 == null) {
                        statement.bindNull(18);
                    } else {
                        statement.bindLong(18, value3);
                    }
                }
                {
                    String value3 = value2.workerId;
                    if (value3 == null) {
                        statement.bindNull(19);
                    } else {
                        statement.bindString(19, value3);
                    }
                }
                {
                    Long value3 = value2.currentBytes;
                    if (value3 == null) {
                        statement.bindNull(20);
                    } else {
                        statement.bindLong(20, value3);
                    }
                }
                {
                    // error is an Integer but goes through bindLong, the only integer bind that
                    // SupportSQLiteStatement offers.
                    Integer value3 = value2.error;
                    if (value3 == null) {
                        statement.bindNull(21);
                    } else {
                        statement.bindLong(21, value3);
                    }
                }
                statement.bindLong(22, value2.retryTimes);
            } else {
                statement.bindNull(13);
                statement.bindNull(14);
                statement.bindNull(15);
                statement.bindNull(16);
                statement.bindNull(17);
                statement.bindNull(18);
                statement.bindNull(19);
                statement.bindNull(20);
                statement.bindNull(21);
                statement.bindNull(22);
            }
        }
        {
            // Author fills placeholders 23 to 25, and its id field goes to the authorId column. An
            // Author whose three fields are all null is written as three NULLs and so reads back
            // as a null author.
            Author value2 = value.author;
            if (value2 != null) {
                {
                    String value3 = value2.name;
                    if (value3 == null) {
                        statement.bindNull(23);
                    } else {
                        statement.bindString(23, value3);
                    }
                }
                {
                    String value3 = value2.avatar;
                    if (value3 == null) {
                        statement.bindNull(24);
                    } else {
                        statement.bindString(24, value3);
                    }
                }
                {
                    String value3 = value2.id;
                    if (value3 == null) {
                        statement.bindNull(25);
                    } else {
                        statement.bindString(25, value3);
                    }
                }
            } else {
                statement.bindNull(23);
                statement.bindNull(24);
                statement.bindNull(25);
            }
        }
        {
            // Poster.uri maps to posterUri at 26 and Poster.headers to posterHeaders at 27.
            Poster value2 = value.poster;
            if (value2 != null) {
                {
                    String value3 = value2.uri;
                    if (value3 == null) {
                        statement.bindNull(26);
                    } else {
                        statement.bindString(26, value3);
                    }
                }
                {
                    String value3 = value2.headers;
                    if (value3 == null) {
                        statement.bindNull(27);
                    } else {
                        statement.bindString(27, value3);
                    }
                }
            } else {
                statement.bindNull(26);
                statement.bindNull(27);
            }
        }
        {
            // MediaMeta covers placeholders 28 to 33. Its nested Dimensions and Audio each bind a
            // pair of NULLs when absent, and a null MediaMeta clears all six.
            MediaMeta value2 = value.mediaMeta;
            if (value2 != null) {
                {
                    Long value3 = value2.duration;
                    if (value3 == null) {
                        statement.bindNull(28);
                    } else {
                        statement.bindLong(28, value3);
                    }
                }
                {
                    String value3 = value2.blobPath;
                    if (value3 == null) {
                        statement.bindNull(29);
                    } else {
                        statement.bindString(29, value3);
                    }
                }
                {
                    // width and height are primitives, so a present Dimensions always writes two
                    // non-NULL numbers.
                    Dimensions value3 = value2.dimensions;
                    if (value3 != null) {
                        statement.bindLong(30, value3.width);
                        statement.bindLong(31, value3.height);
                    } else {
                        statement.bindNull(30);
                        statement.bindNull(31);
                    }
                }
                {
                    // For example, MediaMeta(5000, null, null, null) binds 5000 at 28 and NULL at
                    // 29 to 33, which reads back as the same MediaMeta(5000, null, null, null).
                    Audio value3 = value2.audio;
                    if (value3 != null) {
                        {
                            String value4 = value3.lang;
                            if (value4 == null) {
                                statement.bindNull(32);
                            } else {
                                statement.bindString(32, value4);
                            }
                        }
                        {
                            String value4 = value3.label;
                            if (value4 == null) {
                                statement.bindNull(33);
                            } else {
                                statement.bindString(33, value4);
                            }
                        }
                    } else {
                        statement.bindNull(32);
                        statement.bindNull(33);
                    }
                }
            } else {
                statement.bindNull(28);
                statement.bindNull(29);
                statement.bindNull(30);
                statement.bindNull(31);
                statement.bindNull(32);
                statement.bindNull(33);
            }
        }
    }
}
