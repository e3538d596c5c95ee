/*
 * Builds the Room database behind one table, table_recommend_book, whose rows hold an
 * auto-incremented id, a book id, a title, an image URL and an integer shown flag.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table, and hands it to the configured SQLite open-helper factory. The invalidation tracker
 * watches the same table and clearAllTables empties it. dao lazily builds one RecommendBookDao2
 * bound to this database and returns that same instance on every later call.
 */
package com.torbedor.valrovel.book.store.impl.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recommend.RecommendBookDao;
import app.recommend.RecommendBookDao2;

public final class RecommendBookDatabase_Impl extends RecommendBookDatabase {
    /**
     * Created on the first dao() call and then reused; volatile so the unlocked null check in
     * dao() sees an instance fully published by another thread.
     */
    private volatile RecommendBookDao recommendBookDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Delegate version 1 is the schema version Room compares with the stored one to choose
        // between creating, migrating or dropping tables.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase db) {
                // The columns created here must match the expected TableInfo in onValidateSchema;
                // changing one without the other makes validation fail on open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_recommend_book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_id` TEXT NOT NULL, `title` TEXT NOT NULL, `image_url` TEXT NOT NULL, `shown` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in room_master_table under the fixed row id 42; on
                // later opens RoomOpenHelper compares it with the hash passed to its constructor
                // to catch a schema change made without a version bump.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fa56d3ada3d7a1892e8c357aeef9e0f')");
            }

            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the entity table is dropped; registered callbacks are then told of the
                // destructive migration with the same database handle.
                db.execSQL("DROP TABLE IF EXISTS `table_recommend_book`");
                if (RecommendBookDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendBookDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendBookDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase db) {
                // RoomOpenHelper runs this after createAllTables on a new file, so callbacks
                // already find the table in place.
                if (RecommendBookDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendBookDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendBookDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and invalidation tracker are set before user callbacks run, so a
                // callback that queries or observes the table finds them ready.
                RecommendBookDatabase_Impl.this.mDatabase = db;
                RecommendBookDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RecommendBookDatabase_Impl.this.mCallbacks != null) {
                    int size = RecommendBookDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RecommendBookDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step; the Room helper removes FTS content-sync
                // triggers so migration SQL is not blocked by them.
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected schema: every column is NOT NULL, only id has primary-key position 1,
                // and the sets below expect no foreign keys and no indices.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 0, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                hashMap.put("shown", new TableInfo.Column("shown", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo expected = new TableInfo("table_recommend_book", hashMap, hashSet, hashSet2);
                TableInfo existing = TableInfo.read(db, "table_recommend_book");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "table_recommend_book(com.torbedor.valrovel.book.store.impl.database.RecommendBookItem).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "8fa56d3ada3d7a1892e8c357aeef9e0f", "ca3b2c242f772f7edc72f621938b8f20");
        // The RoomOpenHelper becomes the callback of the platform open helper, so SQLite create,
        // upgrade and open events reach the delegate above under the configured name; a null name
        // means an in-memory database.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper create = databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
        return create;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; only table_recommend_book is tracked, so writes to it
        // notify observers.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "table_recommend_book");
    }

    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed in the configuration,
        // since the delete and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the delete back.
            writableDatabase.execSQL("DELETE FROM `table_recommend_book`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends to push WAL contents into the main
            // file; VACUUM is skipped while an outer transaction is still open because SQLite
            // rejects VACUUM inside a transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList(new Migration[0]);
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // Room matches the converter classes listed for RecommendBookDao against those supplied to
        // the database builder.
        hashMap.put(RecommendBookDao.class, RecommendBookDao2.getRequiredConverters());
        return hashMap;
    }

    public RecommendBookDao dao() {
        RecommendBookDao recommendBookDao2;
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // recheck inside the lock keeps two racing threads from building two instances.
        if (this.recommendBookDao != null) {
            return this.recommendBookDao;
        }
        synchronized (this) {
            if (this.recommendBookDao == null) {
                this.recommendBookDao = new RecommendBookDao2(this);
            }
            recommendBookDao2 = this.recommendBookDao;
        }
        return recommendBookDao2;
    }
}
