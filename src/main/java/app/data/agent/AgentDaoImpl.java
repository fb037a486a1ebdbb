/*
 * Implements agent data access on a Room database. getAll reads every row of the agent table into
 * AgentEntity objects. insert and update each write one entity through a statement adapter built
 * once in the constructor. Both adapters bind id, name, title and photo in the same column order,
 * and the update adapter binds the id a second time for its WHERE clause. Each write runs in its
 * own transaction on the shared database, and each method first asserts that it is not inside a
 * suspending transaction.
 */
package app.data.agent;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.AgentEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AgentDaoImpl implements AgentDao {
    // Database that owns the connection, transactions and statement pool used by both adapters and
    // by the query in getAll.
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<AgentEntity> __insertionAdapterOfAgentEntity;

    public final EntityDeletionOrUpdateAdapter<AgentEntity> __updateAdapterOfAgentEntity;

    public AgentDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Created once and reused for every insert; bind fills the statement for each entity
        // written.
        this.__insertionAdapterOfAgentEntity = new EntityInsertionAdapter<AgentEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR IGNORE means a row that breaks a uniqueness or key constraint, such as a
                // repeated id if id is the key, is skipped with no error and the existing row
                // stays as it was.
                return "INSERT OR IGNORE INTO `agent` (`id`,`name`,`title`,`photo`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final AgentEntity entity) {
                // Placeholders are 1-based and follow the column list: 1 id, 2 name, 3 title, 4
                // photo.
                statement.bindLong(1, entity.id);
                // Nullable strings go through bindNull, so the column stores SQL NULL instead of a
                // null being passed to bindString.
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.title);
                }
                if (entity.photo == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.photo);
                }
            }
        };
        this.__updateAdapterOfAgentEntity = new EntityDeletionOrUpdateAdapter<AgentEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The row is matched by id and every column, including id, is overwritten. With OR
                // ABORT, a constraint violation ends the statement with an exception. An id with
                // no matching row changes nothing.
                return "UPDATE OR ABORT `agent` SET `id` = ?,`name` = ?,`title` = ?,`photo` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final AgentEntity entity) {
                statement.bindLong(1, entity.id);
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.title);
                }
                if (entity.photo == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.photo);
                }
                // Position 5 feeds the WHERE clause, so an entity with id 7 sets id to 7 and
                // updates only the row whose id is 7.
                statement.bindLong(5, entity.id);
            }
        };
    }

    @Override
    public List<AgentEntity> getAll() {
        final String _sql = "SELECT * FROM agent";
        // The query takes zero bind arguments. The pooled query object must be released, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false and null arguments mean the cursor is not copied and no cancellation signal is
        // attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            // Capacity is preset to the row count; an empty table yields an empty list, not null.
            final List<AgentEntity> _result = new ArrayList<AgentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AgentEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                // Each nullable column is checked with isNull, so SQL NULL becomes a null field on
                // the entity.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpPhoto;
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _tmpPhoto = null;
                } else {
                    _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
                }
                _item = new AgentEntity(_tmpId,_tmpName,_tmpTitle,_tmpPhoto);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement is
            // returned either way.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final AgentEntity agent) {
        __db.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached. An exception from the
        // adapter skips that call, so endTransaction rolls back and the exception then propagates.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAgentEntity.insert(agent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final AgentEntity agent) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is discarded here, so an id with no
            // row goes unreported.
            __updateAdapterOfAgentEntity.handle(agent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
