/*
 * Maps the AlarmDaysToRepeat model onto a Realm table named class_AlarmDaysToRepeat, which has
 * three non-nullable columns: two integers and a boolean. initTable creates the table on a fresh
 * schema. validateTable checks an existing table and resolves its column indexes into an
 * AlarmDaysToRepeatColumnInfo. Each proxy holds that info, so its realmGet$/realmSet$ accessors
 * can read and write the bound row by index. Static helpers build managed rows from JSON objects,
 * JSON streams or unmanaged objects, and createDetachedCopy goes the other way, into plain
 * objects. Hashing and equality of proxies come from the Realm path, table name and row index, not
 * from field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rendaro.alert.model.AlarmDaysToRepeat;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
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

public class AlarmDaysToRepeatRealmProxy extends AlarmDaysToRepeat implements RealmObjectProxy, AlarmDaysToRepeatRealmProxyInterface {

    /**
     * Holds the column index of each field, looked up by name when it is built and also recorded
     * in the base class's name-to-index map.
     */
    static final class AlarmDaysToRepeatColumnInfo extends ColumnInfo {

        public final long alarmIdIndex;
        public final long dayIndexIndex;
        public final long checkedIndex;

        AlarmDaysToRepeatColumnInfo(String path, Table table) {
            // Capacity 3 matches the three fields put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.alarmIdIndex = getValidColumnIndex(path, table, "AlarmDaysToRepeat", "alarmId");
            indicesMap.put("alarmId", this.alarmIdIndex);

            this.dayIndexIndex = getValidColumnIndex(path, table, "AlarmDaysToRepeat", "dayIndex");
            indicesMap.put("dayIndex", this.dayIndexIndex);

            this.checkedIndex = getValidColumnIndex(path, table, "AlarmDaysToRepeat", "checked");
            indicesMap.put("checked", this.checkedIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo passed to the constructor, so passing another class's info fails
     * there with ClassCastException.
     */
    private final AlarmDaysToRepeatColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row; every accessor goes through it, and equals and
     * hashCode use its path, table name and row index.
     */
    private final ProxyState proxyState;
    /**
     * Kept in the same order as the columns created in initTable; wrapped unmodifiable, so callers
     * of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("alarmId");
        fieldNames.add("dayIndex");
        fieldNames.add("checked");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * No Realm or row is supplied here; accessors obtain both through proxyState each time they
     * run.
     */
    AlarmDaysToRepeatRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AlarmDaysToRepeatColumnInfo) columnInfo;
        this.proxyState = new ProxyState(AlarmDaysToRepeat.class);
    }

    @SuppressWarnings("cast")
    public int realmGet$alarmId() {
        // Every accessor calls checkIfValid on the Realm before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // Columns hold 64-bit integers and the cast keeps only the low 32 bits, so a stored
        // 4294967297 would come back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.alarmIdIndex);
    }

    public void realmSet$alarmId(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widening int to long is lossless, so any int written here reads back unchanged through
        // the getter.
        proxyState.getRow$realm().setLong(columnInfo.alarmIdIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public int realmGet$dayIndex() {
        proxyState.getRealm$realm().checkIfValid();
        // The same 32-bit truncation on read applies to dayIndex.
        return (int) proxyState.getRow$realm().getLong(columnInfo.dayIndexIndex);
    }

    public void realmSet$dayIndex(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dayIndexIndex, (long) value);
    }

    public boolean realmGet$checked() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.checkedIndex);
    }

    public void realmSet$checked(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.checkedIndex, value);
    }

    /**
     * Creates the table and its columns only when it is absent; an existing table is returned
     * without its columns being checked, which is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AlarmDaysToRepeat")) {
            // Here getTable is called for a name that hasTable just reported missing, and columns
            // are then added to the table it returns.
            Table table = transaction.getTable("class_AlarmDaysToRepeat");
            // The false argument makes each column non-nullable, matching the primitive int and
            // boolean fields and the nullability checks in validateTable.
            table.addColumn(RealmFieldType.INTEGER, "alarmId", false);
            table.addColumn(RealmFieldType.INTEGER, "dayIndex", false);
            table.addColumn(RealmFieldType.BOOLEAN, "checked", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_AlarmDaysToRepeat");
    }

    /**
     * Checks an existing table against the model and returns its column indexes; any mismatch
     * throws RealmMigrationNeededException carrying the Realm path.
     */
    public static AlarmDaysToRepeatColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AlarmDaysToRepeat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AlarmDaysToRepeat class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AlarmDaysToRepeat");
        // Exactly three columns are required, so an extra column also fails, e.g. a 4-column table
        // gives "expected 3 but was 4".
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Once the count check passes, indexes 0 to 2 cover every column, so the map holds each
        // column's name and type.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indexes are resolved before the per-field checks because the nullability checks below
        // use them.
        final AlarmDaysToRepeatColumnInfo columnInfo = new AlarmDaysToRepeatColumnInfo(transaction.getPath(), table);

        // For each field, in turn, the checks are presence, then type, then non-nullability; the
        // first failure throws and ends validation.
        if (!columnTypes.containsKey("alarmId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'alarmId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("alarmId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'alarmId' in existing Realm file.");
        }
        // A nullable column is rejected because the field is a primitive int, which cannot hold
        // null.
        if (table.isColumnNullable(columnInfo.alarmIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'alarmId' does support null values in the existing Realm file. Use corresponding boxed type for field 'alarmId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("dayIndex")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dayIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dayIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'dayIndex' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.dayIndexIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'dayIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'dayIndex' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("checked")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'checked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("checked") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'checked' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.checkedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'checked' does support null values in the existing Realm file. Use corresponding boxed type for field 'checked' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_AlarmDaysToRepeat";
    }

    /**
     * Returns the shared unmodifiable list itself, not a new copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row through createObject, then sets only the keys present in the JSON;
     * absent keys leave those columns as createObject left them.
     */
    @SuppressWarnings("cast")
    public static AlarmDaysToRepeat createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        AlarmDaysToRepeat obj = null;
        obj = realm.createObject(AlarmDaysToRepeat.class);
        // has is true even for a key holding JSON null, so isNull separates an explicit null,
        // which throws, from a real value.
        if (json.has("alarmId")) {
            if (json.isNull("alarmId")) {
                // Fields are handled in order, so alarmId may already be written to the new row
                // when a later null dayIndex or checked throws.
                throw new IllegalArgumentException("Trying to set non-nullable field alarmId to null.");
            } else {
                ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$alarmId((int) json.getInt("alarmId"));
            }
        }
        // org.json getInt also accepts a numeric string, e.g. "3" becomes 3, and throws
        // JSONException for a value it cannot read as a number.
        if (json.has("dayIndex")) {
            if (json.isNull("dayIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field dayIndex to null.");
            } else {
                ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$dayIndex((int) json.getInt("dayIndex"));
            }
        }
        if (json.has("checked")) {
            if (json.isNull("checked")) {
                throw new IllegalArgumentException("Trying to set non-nullable field checked to null.");
            } else {
                ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$checked((boolean) json.getBoolean("checked"));
            }
        }
        return obj;
    }

    /**
     * Creates the row first, then reads one JSON object from the stream and assigns known keys as
     * they arrive; a repeated key overwrites the earlier value.
     */
    public static AlarmDaysToRepeat createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        AlarmDaysToRepeat obj = null;
        obj = realm.createObject(AlarmDaysToRepeat.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("alarmId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is left just past
                    // that value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field alarmId to null.");
                } else {
                    ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$alarmId((int) reader.nextInt());
                }
            } else if (name.equals("dayIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field dayIndex to null.");
                } else {
                    ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$dayIndex((int) reader.nextInt());
                }
            } else if (name.equals("checked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field checked to null.");
                } else {
                    ((AlarmDaysToRepeatRealmProxyInterface) obj).realmSet$checked((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names have their whole value skipped, nested objects and arrays
                // included, so the loop can move on to the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Rejects a proxy from another thread's Realm, returns unchanged a proxy already in a Realm
     * with the same path, and copies anything else, unmanaged objects included, into a new row.
     */
    public static AlarmDaysToRepeat copyOrUpdate(Realm realm, AlarmDaysToRepeat object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching is by file path, so a proxy from another Realm instance on this thread that
        // opens the same file is also returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Appends a new row and copies the three values across; the cache maps the source object to
     * its new managed copy before any field is set.
     */
    public static AlarmDaysToRepeat copy(Realm realm, AlarmDaysToRepeat newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        AlarmDaysToRepeat realmObject = realm.createObject(AlarmDaysToRepeat.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
            ((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmSet$alarmId(((AlarmDaysToRepeatRealmProxyInterface) newObject).realmGet$alarmId());
            ((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmSet$dayIndex(((AlarmDaysToRepeatRealmProxyInterface) newObject).realmGet$dayIndex());
            ((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmSet$checked(((AlarmDaysToRepeatRealmProxyInterface) newObject).realmGet$checked());
        return realmObject;
    }

    /**
     * Builds an unmanaged AlarmDaysToRepeat holding the current field values, or returns null past
     * maxDepth or for null input; the cache maps each managed object to its detached copy and the
     * smallest depth it was reached at.
     */
    public static AlarmDaysToRepeat createDetachedCopy(AlarmDaysToRepeat realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        AlarmDaysToRepeat standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject =  cache.get(realmObject);
        // Example: an object cached at depth 1 and reached again at depth 2 gets the same instance
        // back untouched; reached at depth 0, it is refilled and minDepth drops to 0.
        if (cachedObject != null) {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AlarmDaysToRepeat)cachedObject.object;
            }
            standaloneObject = (AlarmDaysToRepeat)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // The new instance goes into the cache before its fields are copied, with the current
            // depth as its minDepth.
            standaloneObject = new AlarmDaysToRepeat();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((AlarmDaysToRepeatRealmProxyInterface) standaloneObject).realmSet$alarmId(((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmGet$alarmId());
        ((AlarmDaysToRepeatRealmProxyInterface) standaloneObject).realmSet$dayIndex(((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmGet$dayIndex());
        ((AlarmDaysToRepeatRealmProxyInterface) standaloneObject).realmSet$checked(((AlarmDaysToRepeatRealmProxyInterface) realmObject).realmGet$checked());
        return standaloneObject;
    }

    /**
     * Returns "Invalid object" for a row that is no longer valid, before any accessor runs;
     * otherwise it gives e.g. AlarmDaysToRepeat = [{alarmId:7},{dayIndex:2},{checked:true}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AlarmDaysToRepeat = [");
        stringBuilder.append("{alarmId:");
        stringBuilder.append(realmGet$alarmId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dayIndex:");
        stringBuilder.append(realmGet$dayIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checked:");
        stringBuilder.append(realmGet$checked());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Proxies for the same row hash alike whatever their field values; the 64-bit row index is
     * folded into an int by XOR of its two halves, e.g. index 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when both are this exact class and share path, table name and row
     * index; field values are never compared, so separate rows with identical data are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the classes are compared with getClass, an unmanaged AlarmDaysToRepeat never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AlarmDaysToRepeatRealmProxy aAlarmDaysToRepeat = (AlarmDaysToRepeatRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAlarmDaysToRepeat.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAlarmDaysToRepeat.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aAlarmDaysToRepeat.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
