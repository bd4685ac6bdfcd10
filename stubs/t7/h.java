// Stand-in under the shrunken name t7.h for datatransport's SchemaManager (a SQLiteOpenHelper): m0
// the schema version, made with a context and a database name.
package t7;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class h extends SQLiteOpenHelper {
    public static final int m0 = 7;

    public h(int schemaVersion, Context context, String name) {
        super(context, name, null, schemaVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
