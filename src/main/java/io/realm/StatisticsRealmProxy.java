/*
 * Maps the Statistics model onto a Realm table named class_Statistics that has seven INTEGER
 * columns. initTable creates that table when it is absent. validateTable must run before any
 * getter or setter, because it checks the schema and fills the static column indices that every
 * accessor reads. Each accessor checks the inherited realm and then reads or writes the inherited
 * row directly, storing int fields as longs and casting them back on read. Static helpers fill
 * rows from a JSONObject, from a JsonReader, or from another Statistics. equals and hashCode
 * compare rows by Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rendaro.alert.model.Statistics;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one stored row; values live in the table, not in Java fields of this
 * class.
 */
public class StatisticsRealmProxy extends Statistics
        implements RealmObjectProxy {

    /**
     * Lists the names in the same order as the columns that initTable adds; validateTable looks up
     * each name to build columnIndices.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Stays null until validateTable runs; after that it holds one entry per field name, seven in
     * all.
     */
    private static Map<String, Long> columnIndices;

    /**
     * These column positions are filled by validateTable and read by every accessor. They hold 0
     * until then, so validateTable has to run first.
     */
    private static long INDEX_ALARMID;
    private static long INDEX_STARTTIME;
    private static long INDEX_DISMISSTIME;
    private static long INDEX_DAYOFWEEK;
    private static long INDEX_WAKEUPTIME;
    private static long INDEX_SNOOZECOUNT;
    private static long INDEX_SNOOZEINTERVAL;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("alarmId");
        fieldNames.add("startTime");
        fieldNames.add("dismissTime");
        fieldNames.add("dayOfWeek");
        fieldNames.add("wakeUpTime");
        fieldNames.add("snoozeCount");
        fieldNames.add("snoozeInterval");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public int getAlarmId() {
        // Values written by setAlarmId come from an int, so casting the stored long back returns
        // them unchanged.
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ALARMID);
    }

    @Override
    public void setAlarmId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ALARMID, value);
    }

    @Override
    public long getStartTime() {
        realm.checkIfValid();
        // A long field needs no cast, so the stored value is returned as is.
        return row.getLong(INDEX_STARTTIME);
    }

    @Override
    public void setStartTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_STARTTIME, value);
    }

    @Override
    public long getDismissTime() {
        realm.checkIfValid();
        return row.getLong(INDEX_DISMISSTIME);
    }

    @Override
    public void setDismissTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_DISMISSTIME, value);
    }

    @Override
    public int getDayOfWeek() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_DAYOFWEEK);
    }

    @Override
    public void setDayOfWeek(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_DAYOFWEEK, value);
    }

    @Override
    public long getWakeUpTime() {
        realm.checkIfValid();
        return row.getLong(INDEX_WAKEUPTIME);
    }

    @Override
    public void setWakeUpTime(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_WAKEUPTIME, value);
    }

    @Override
    public int getSnoozeCount() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SNOOZECOUNT);
    }

    @Override
    public void setSnoozeCount(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SNOOZECOUNT, value);
    }

    @Override
    public int getSnoozeInterval() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_SNOOZEINTERVAL);
    }

    @Override
    public void setSnoozeInterval(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_SNOOZEINTERVAL, value);
    }

    /**
     * Adds the seven INTEGER columns in FIELD_NAMES order only when the table is missing. An
     * existing table is returned without looking at its columns; validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_Statistics")) {
            Table table = transaction.getTable("class_Statistics");
            table.addColumn(ColumnType.INTEGER, "alarmId");
            table.addColumn(ColumnType.INTEGER, "startTime");
            table.addColumn(ColumnType.INTEGER, "dismissTime");
            table.addColumn(ColumnType.INTEGER, "dayOfWeek");
            table.addColumn(ColumnType.INTEGER, "wakeUpTime");
            table.addColumn(ColumnType.INTEGER, "snoozeCount");
            table.addColumn(ColumnType.INTEGER, "snoozeInterval");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Statistics");
    }

    /**
     * Throws RealmMigrationNeededException with the Realm path for a missing table, a column count
     * other than 7, a missing field name, or a column that is not INTEGER, checked in that order.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Statistics")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Statistics class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Statistics");
        // The count must be exactly seven, so a table with an eighth column fails here even when
        // all seven expected names exist.
        if (table.getColumnCount() != 7) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + table.getColumnCount());
        }
        // Maps column names to types for columns 0 to 6; the loop bound matches the count just
        // checked.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 7; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 when the name is not in the table.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Statistics");
            }
            columnIndices.put(fieldName, index);
        }

        // The cached indices are assigned before the type checks below, so they are already
        // updated if a type check throws.
        INDEX_ALARMID = table.getColumnIndex("alarmId");
        INDEX_STARTTIME = table.getColumnIndex("startTime");
        INDEX_DISMISSTIME = table.getColumnIndex("dismissTime");
        INDEX_DAYOFWEEK = table.getColumnIndex("dayOfWeek");
        INDEX_WAKEUPTIME = table.getColumnIndex("wakeUpTime");
        INDEX_SNOOZECOUNT = table.getColumnIndex("snoozeCount");
        INDEX_SNOOZEINTERVAL = table.getColumnIndex("snoozeInterval");

        // The error text names the Java type, int or long, although every column is INTEGER, e.g.
        // a STRING alarmId column reports "Invalid type 'int'".
        if (!columnTypes.containsKey("alarmId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'alarmId'");
        } else if (columnTypes.get("alarmId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'alarmId'");
        }
        if (!columnTypes.containsKey("startTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'startTime'");
        } else if (columnTypes.get("startTime") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'startTime'");
        }
        if (!columnTypes.containsKey("dismissTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dismissTime'");
        } else if (columnTypes.get("dismissTime") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'dismissTime'");
        }
        if (!columnTypes.containsKey("dayOfWeek")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dayOfWeek'");
        } else if (columnTypes.get("dayOfWeek") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'dayOfWeek'");
        }
        if (!columnTypes.containsKey("wakeUpTime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'wakeUpTime'");
        } else if (columnTypes.get("wakeUpTime") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'wakeUpTime'");
        }
        if (!columnTypes.containsKey("snoozeCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeCount'");
        } else if (columnTypes.get("snoozeCount") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'snoozeCount'");
        }
        if (!columnTypes.containsKey("snoozeInterval")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeInterval'");
        } else if (columnTypes.get("snoozeInterval") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'snoozeInterval'");
        }
    }

    public static String getTableName() {
        return "class_Statistics";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Always adds a new row, then copies each key whose value is present and not null. org.json's
     * isNull is also true for an absent key, so {"alarmId":5} sets only alarmId and leaves the
     * other six columns untouched. getInt or getLong throws JSONException on a value that cannot
     * be read as a number, and by then the row already exists.
     */
    public static Statistics createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        Statistics obj = realm.createObject(Statistics.class);
        if (!json.isNull("alarmId")) {
            obj.setAlarmId(json.getInt("alarmId"));
        }
        if (!json.isNull("startTime")) {
            obj.setStartTime(json.getLong("startTime"));
        }
        if (!json.isNull("dismissTime")) {
            obj.setDismissTime(json.getLong("dismissTime"));
        }
        if (!json.isNull("dayOfWeek")) {
            obj.setDayOfWeek(json.getInt("dayOfWeek"));
        }
        if (!json.isNull("wakeUpTime")) {
            obj.setWakeUpTime(json.getLong("wakeUpTime"));
        }
        if (!json.isNull("snoozeCount")) {
            obj.setSnoozeCount(json.getInt("snoozeCount"));
        }
        if (!json.isNull("snoozeInterval")) {
            obj.setSnoozeInterval(json.getInt("snoozeInterval"));
        }
        return obj;
    }

    /**
     * Reads exactly one JSON object, so the reader must be positioned at its opening brace. A null
     * value for a known name is skipped, and so is any value under an unknown name; e.g.
     * {"alarmId":5,"extra":[1],"dayOfWeek":null} sets only alarmId to 5. The row is created before
     * reading starts.
     */
    public static Statistics createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        Statistics obj = realm.createObject(Statistics.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("alarmId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setAlarmId(reader.nextInt());
                }
            } else if (name.equals("startTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setStartTime(reader.nextLong());
                }
            } else if (name.equals("dismissTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setDismissTime(reader.nextLong());
                }
            } else if (name.equals("dayOfWeek")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setDayOfWeek(reader.nextInt());
                }
            } else if (name.equals("wakeUpTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setWakeUpTime(reader.nextLong());
                }
            } else if (name.equals("snoozeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setSnoozeCount(reader.nextInt());
                }
            } else if (name.equals("snoozeInterval")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setSnoozeInterval(reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Statistics copyOrUpdate(Realm realm, Statistics object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Returns the same instance when it already belongs to a Realm with this path. Otherwise,
        // including when its realm is null, a copy is made into the given realm.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and puts the source-to-row pair into cache before any field is set. All
     * seven values are then read through the source's getters.
     */
    public static Statistics copy(Realm realm, Statistics newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Statistics realmObject = realm.createObject(Statistics.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setAlarmId(newObject.getAlarmId());
        realmObject.setStartTime(newObject.getStartTime());
        realmObject.setDismissTime(newObject.getDismissTime());
        realmObject.setDayOfWeek(newObject.getDayOfWeek());
        realmObject.setWakeUpTime(newObject.getWakeUpTime());
        realmObject.setSnoozeCount(newObject.getSnoozeCount());
        realmObject.setSnoozeInterval(newObject.getSnoozeInterval());
        return realmObject;
    }

    /**
     * Overwrites all seven fields of an existing row with newObject's values and returns that same
     * row.
     */
    static Statistics update(Realm realm, Statistics realmObject, Statistics newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setAlarmId(newObject.getAlarmId());
        realmObject.setStartTime(newObject.getStartTime());
        realmObject.setDismissTime(newObject.getDismissTime());
        realmObject.setDayOfWeek(newObject.getDayOfWeek());
        realmObject.setWakeUpTime(newObject.getWakeUpTime());
        realmObject.setSnoozeCount(newObject.getSnoozeCount());
        realmObject.setSnoozeInterval(newObject.getSnoozeInterval());
        return realmObject;
    }

    @Override
    public String toString() {
        // Skips reading the row when it is no longer valid. Otherwise all seven fields are listed,
        // e.g. "Statistics = [{alarmId:5},{startTime:0},...]".
        if (!isValid()) {
            return "Invalid object";
        }
        return "Statistics = [" +
                "{alarmId:" + getAlarmId() +
                "},{startTime:" + getStartTime() +
                "},{dismissTime:" + getDismissTime() +
                "},{dayOfWeek:" + getDayOfWeek() +
                "},{wakeUpTime:" + getWakeUpTime() +
                "},{snoozeCount:" + getSnoozeCount() +
                "},{snoozeInterval:" + getSnoozeInterval() +
                "}]";
    }

    @Override
    public int hashCode() {
        // Hashes the row's identity rather than its field values. Folding the index's high 32 bits
        // into the low ones with XOR turns the long into an int. Example with both names null and
        // row index 3: 17, then 527, then 16337, then 31*16337+3 = 506450.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when they have the same class, Realm path, table name and row
        // index. Field values are never compared, so two rows holding identical data are unequal.
        // A null path or name matches only another null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        String path = realm.getPath();
        String otherPath = ((StatisticsRealmProxy)o).realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = ((StatisticsRealmProxy)o).row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != ((StatisticsRealmProxy)o).row.getIndex()) return false;

        return true;
    }

}
