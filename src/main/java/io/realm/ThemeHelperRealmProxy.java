/*
 * Maps the ThemeHelper model onto a Realm table named class_ThemeHelper, with one integer column
 * and five non-nullable string columns. initTable creates that table when it is absent.
 * validateTable checks an existing table column by column and returns a ThemeHelperColumnInfo,
 * whose indices each proxy instance then uses to read and write its row. The static helpers fill a
 * new managed object from a JSONObject, a JsonReader stream or another ThemeHelper, and
 * createDetachedCopy goes the other way, into a plain unmanaged instance. Every accessor goes
 * through the ProxyState that binds the proxy to its Realm and row, and equality and hashing rest
 * on Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.rendaro.alert.model.ThemeHelper;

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

/**
 * Managed subclass whose accessors send every field read and write to a table row through
 * proxyState, using indices taken from a ThemeHelperColumnInfo.
 */
public class ThemeHelperRealmProxy extends com.rendaro.alert.model.ThemeHelper
        implements RealmObjectProxy, ThemeHelperRealmProxyInterface {

    /**
     * Caches the column index of each of the six fields, resolved by name against one table, so
     * the accessors need no lookup by name on each call.
     */
    static final class ThemeHelperColumnInfo extends ColumnInfo {

        /**
         * The indices are fixed at construction, so a table whose columns sit at other positions
         * needs its own ThemeHelperColumnInfo.
         */
        public final long idIndex;
        public final long labelIndex;
        public final long colorIndex;
        public final long wallpapersIndex;
        public final long thumbsIndex;
        public final long audioUrlsWithNameIndex;

        ThemeHelperColumnInfo(String path, Table table) {
            // Capacity 6 matches the six fields. The map is keyed by field name and is handed to
            // the base class by setIndicesMap once every entry is in.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            // Indices are resolved in the same order as FIELD_NAMES and as the columns added by
            // initTable.
            this.idIndex = getValidColumnIndex(path, table, "ThemeHelper", "id");
            indicesMap.put("id", this.idIndex);

            this.labelIndex = getValidColumnIndex(path, table, "ThemeHelper", "label");
            indicesMap.put("label", this.labelIndex);

            this.colorIndex = getValidColumnIndex(path, table, "ThemeHelper", "color");
            indicesMap.put("color", this.colorIndex);

            this.wallpapersIndex = getValidColumnIndex(path, table, "ThemeHelper", "wallpapers");
            indicesMap.put("wallpapers", this.wallpapersIndex);

            this.thumbsIndex = getValidColumnIndex(path, table, "ThemeHelper", "thumbs");
            indicesMap.put("thumbs", this.thumbsIndex);

            this.audioUrlsWithNameIndex = getValidColumnIndex(path, table, "ThemeHelper", "audioUrlsWithName");
            indicesMap.put("audioUrlsWithName", this.audioUrlsWithNameIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices for the validated table, set once in the constructor and read by every
     * accessor.
     */
    private final ThemeHelperColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to. It is created here without either, and every
     * accessor, toString, equals and hashCode query it.
     */
    private final ProxyState proxyState;
    /**
     * Field names in column order, matching initTable. The list is wrapped unmodifiable so
     * getFieldNames can hand out the same instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("label");
        fieldNames.add("color");
        fieldNames.add("wallpapers");
        fieldNames.add("thumbs");
        fieldNames.add("audioUrlsWithName");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Precondition: columnInfo must be a ThemeHelperColumnInfo, as returned by validateTable, or
     * the cast throws ClassCastException.
     */
    ThemeHelperRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ThemeHelperColumnInfo) columnInfo;
        this.proxyState = new ProxyState(com.rendaro.alert.model.ThemeHelper.class);
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Runs the owning Realm's validity check before any row access. Each getter and setter
        // below starts the same way.
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a long that is narrowed to int here: a stored 4294967297 (2^32 + 1)
        // comes back as 1, since the cast keeps only the low 32 bits.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // Widening int to long loses nothing, so any int written here reads back unchanged through
        // realmGet$id.
        this.proxyState.getRow$realm().setLong(this.columnInfo.idIndex, (long) value);
    }

    public String realmGet$label() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.labelIndex);
    }

    public void realmSet$label(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        // The label column is created non-nullable and validateTable rejects a nullable one, so
        // null is refused before the row is touched. The other string setters keep the same rule.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field label to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.labelIndex, value);
    }

    public String realmGet$color() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.colorIndex);
    }

    public void realmSet$color(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field color to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.colorIndex, value);
    }

    public String realmGet$wallpapers() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.wallpapersIndex);
    }

    public void realmSet$wallpapers(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field wallpapers to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.wallpapersIndex, value);
    }

    public String realmGet$thumbs() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.thumbsIndex);
    }

    public void realmSet$thumbs(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field thumbs to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.thumbsIndex, value);
    }

    public String realmGet$audioUrlsWithName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) this.proxyState.getRow$realm().getString(this.columnInfo.audioUrlsWithNameIndex);
    }

    public void realmSet$audioUrlsWithName(String value) {
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field audioUrlsWithName to null.");
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.audioUrlsWithNameIndex, value);
    }

    /**
     * Creates class_ThemeHelper with its six columns only when the table is missing. An existing
     * table is returned as it is, without checking its columns; validateTable does that.
     */
    public static io.realm.internal.Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ThemeHelper")) {
            Table table = transaction.getTable("class_ThemeHelper");
            // Columns are added in FIELD_NAMES order. The false argument makes each one
            // non-nullable, which the setters and validateTable rely on.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "label", false);
            table.addColumn(RealmFieldType.STRING, "color", false);
            table.addColumn(RealmFieldType.STRING, "wallpapers", false);
            table.addColumn(RealmFieldType.STRING, "thumbs", false);
            table.addColumn(RealmFieldType.STRING, "audioUrlsWithName", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ThemeHelper");
    }

    /**
     * Checks an existing class_ThemeHelper table against the model and returns its column indices.
     * It throws RealmMigrationNeededException on the first mismatch: a missing table, a wrong
     * column count, or a field that is absent, of the wrong type or nullable.
     */
    public static ThemeHelperColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_ThemeHelper")) {
            Table table = transaction.getTable("class_ThemeHelper");
            // The count must be exactly 6. A table with 7 columns fails here, before any field is
            // checked.
            if (table.getColumnCount() != 6) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field count does not match - expected 6 but was " + table.getColumnCount());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // With the count fixed at 6, indices 0 to 5 cover every column. The map lets each
            // field be found by name whatever its position.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Column indices are resolved before the per-field checks because the nullability
            // checks below need them.
            final ThemeHelperColumnInfo columnInfo = new ThemeHelperColumnInfo(transaction.getPath(), table);

            // Each field goes through three checks in turn: present, of the expected type, and not
            // nullable. The first check to fail is the one thrown.
            if (!columnTypes.containsKey("id")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'id' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'int' for field 'id' in existing Realm file.");
            }
            // A nullable id column is rejected because realmGet$id returns a primitive int.
            if (table.isColumnNullable(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'id' does support null values in the existing Realm file. "
                                + "Use corresponding boxed type for field 'id' or "
                                + "migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("label")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'label' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("label") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'String' for field 'label' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.labelIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'label' does support null values in the existing Realm file. "
                                + "Remove @Required or @PrimaryKey from field 'label' "
                                + "or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("color")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'color' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("color") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'String' for field 'color' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.colorIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'color' does support null values in the existing Realm file. "
                                + "Remove @Required or @PrimaryKey from field 'color' "
                                + "or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("wallpapers")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'wallpapers' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("wallpapers") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'String' for field 'wallpapers' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.wallpapersIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'wallpapers' does support null values in the existing Realm file. "
                                + "Remove @Required or @PrimaryKey from field 'wallpapers' "
                                + "or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("thumbs")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'thumbs' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("thumbs") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'String' for field 'thumbs' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.thumbsIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'thumbs' does support null values in the existing Realm file. "
                                + "Remove @Required or @PrimaryKey from field 'thumbs' "
                                + "or migrate using RealmObjectSchema.setNullable().");
            }
            if (!columnTypes.containsKey("audioUrlsWithName")) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Missing field 'audioUrlsWithName' in existing Realm file. "
                                + "Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("audioUrlsWithName") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Invalid type 'String' for field 'audioUrlsWithName' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.audioUrlsWithNameIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field 'audioUrlsWithName' does support null values in the existing Realm file. "
                                + "Remove @Required or @PrimaryKey from field 'audioUrlsWithName' "
                                + "or migrate using RealmObjectSchema.setNullable().");
            }

            // Reached only when all six fields pass. The returned indices are the form the proxy
            // constructor expects.
            return columnInfo;
        } else {
            // A missing table counts as a schema mismatch and is not created here; initTable is
            // the path that creates it.
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "The ThemeHelper class is missing from the schema for this Realm.");
        }
    }

    /**
     * Must stay equal to the literal repeated in initTable and validateTable.
     */
    public static String getTableName() {
        return "class_ThemeHelper";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot alter the field order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static com.rendaro.alert.model.ThemeHelper createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The managed object is created first, then only the keys present in json are set, so
        // absent keys keep the values a new row starts with. For example, {"id":4,"label":null}
        // creates the object, sets id to 4, then throws at label.
        com.rendaro.alert.model.ThemeHelper obj = realm.createObject(com.rendaro.alert.model.ThemeHelper.class);
        if (json.has("id")) {
            // JSON null for id is rejected outright because the column holds a primitive int. A
            // non-numeric value makes json.getInt throw JSONException.
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("label")) {
            // A JSON null is passed on to the setter, which throws IllegalArgumentException for
            // this non-nullable field. The remaining string keys behave the same way.
            if (json.isNull("label")) {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$label(null);
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$label((String) json.getString("label"));
            }
        }
        if (json.has("color")) {
            if (json.isNull("color")) {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$color(null);
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$color((String) json.getString("color"));
            }
        }
        if (json.has("wallpapers")) {
            if (json.isNull("wallpapers")) {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$wallpapers(null);
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$wallpapers((String) json.getString("wallpapers"));
            }
        }
        if (json.has("thumbs")) {
            if (json.isNull("thumbs")) {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$thumbs(null);
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$thumbs((String) json.getString("thumbs"));
            }
        }
        if (json.has("audioUrlsWithName")) {
            if (json.isNull("audioUrlsWithName")) {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$audioUrlsWithName(null);
            } else {
                ((ThemeHelperRealmProxyInterface) obj).realmSet$audioUrlsWithName((String) json.getString("audioUrlsWithName"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.rendaro.alert.model.ThemeHelper createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Reads one JSON object token by token and sets known keys as they arrive, so with a
        // repeated key the later value wins. Keys that are not fields are skipped.
        com.rendaro.alert.model.ThemeHelper obj = realm.createObject(com.rendaro.alert.model.ThemeHelper.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader past this
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("label")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed first, then the setter's non-null rule throws. The same
                    // order is used for the other string fields.
                    reader.skipValue();
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$label(null);
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$label((String) reader.nextString());
                }
            } else if (name.equals("color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$color(null);
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$color((String) reader.nextString());
                }
            } else if (name.equals("wallpapers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$wallpapers(null);
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$wallpapers((String) reader.nextString());
                }
            } else if (name.equals("thumbs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$thumbs(null);
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$thumbs((String) reader.nextString());
                }
            } else if (name.equals("audioUrlsWithName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$audioUrlsWithName(null);
                } else {
                    ((ThemeHelperRealmProxyInterface) obj).realmSet$audioUrlsWithName((String) reader.nextString());
                }
            } else {
                // skipValue also skips nested objects or arrays, keeping the reader aligned on the
                // next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the caller's reader sits just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed object for the given ThemeHelper: the object itself if it already belongs
     * to a Realm at this path, otherwise a fresh copy made by copy.
     */
    public static com.rendaro.alert.model.ThemeHelper copyOrUpdate(Realm realm, com.rendaro.alert.model.ThemeHelper object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A proxy bound to a Realm on another thread is refused. The threadId comparison applies
        // only when the proxy has a Realm.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // A matching file path means the object is already managed there, so it is returned
        // unchanged rather than duplicated. An object that is not a RealmObjectProxy falls through
        // to copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies all six fields from newObject through the shared interface, so
     * the source may be managed or unmanaged as long as it implements
     * ThemeHelperRealmProxyInterface.
     */
    public static com.rendaro.alert.model.ThemeHelper copy(Realm realm, com.rendaro.alert.model.ThemeHelper newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        com.rendaro.alert.model.ThemeHelper realmObject = realm.createObject(com.rendaro.alert.model.ThemeHelper.class);
        // The mapping from source to copy goes into the caller's cache before the fields are
        // filled, so later lookups in the same cache find this copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$id(((ThemeHelperRealmProxyInterface) newObject).realmGet$id());
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$label(((ThemeHelperRealmProxyInterface) newObject).realmGet$label());
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$color(((ThemeHelperRealmProxyInterface) newObject).realmGet$color());
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$wallpapers(((ThemeHelperRealmProxyInterface) newObject).realmGet$wallpapers());
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$thumbs(((ThemeHelperRealmProxyInterface) newObject).realmGet$thumbs());
        ((ThemeHelperRealmProxyInterface) realmObject).realmSet$audioUrlsWithName(((ThemeHelperRealmProxyInterface) newObject).realmGet$audioUrlsWithName());
        // The returned object is the managed one created above, not the passed-in source.
        return realmObject;
    }

    /**
     * Builds an unmanaged ThemeHelper holding the row's current values. cache tracks objects
     * already copied, with the shallowest depth at which each was reached.
     */
    public static com.rendaro.alert.model.ThemeHelper createDetachedCopy(com.rendaro.alert.model.ThemeHelper realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        com.rendaro.alert.model.ThemeHelper standaloneObject;
        // Example: with maxDepth 0, a call at currentDepth 0 copies and one at depth 1 returns
        // null. A null source also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rendaro.alert.model.ThemeHelper) cachedObject.object;
            } else {
                standaloneObject = (com.rendaro.alert.model.ThemeHelper) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // On a first visit a new plain instance is cached with the current depth before its
            // fields are copied.
            standaloneObject = new com.rendaro.alert.model.ThemeHelper();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$id(((ThemeHelperRealmProxyInterface) realmObject).realmGet$id());
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$label(((ThemeHelperRealmProxyInterface) realmObject).realmGet$label());
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$color(((ThemeHelperRealmProxyInterface) realmObject).realmGet$color());
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$wallpapers(((ThemeHelperRealmProxyInterface) realmObject).realmGet$wallpapers());
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$thumbs(((ThemeHelperRealmProxyInterface) realmObject).realmGet$thumbs());
        ((ThemeHelperRealmProxyInterface) standaloneObject).realmSet$audioUrlsWithName(((ThemeHelperRealmProxyInterface) realmObject).realmGet$audioUrlsWithName());
        // Both the new path and the refilled path copy all six fields, so a refilled object ends
        // up with the row's current values.
        return standaloneObject;
    }

    @Override
    public String toString() {
        // A proxy that fails RealmObject.isValid gets a fixed text instead of calls to getters
        // that run validity checks.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as ThemeHelper = [{id:3},{label:red},...]. Each field is wrapped in
        // braces and separated by commas, with no comma after the last.
        StringBuilder stringBuilder = new StringBuilder("ThemeHelper = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{label:");
        stringBuilder.append(realmGet$label());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wallpapers:");
        stringBuilder.append(realmGet$wallpapers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbs:");
        stringBuilder.append(realmGet$thumbs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{audioUrlsWithName:");
        stringBuilder.append(realmGet$audioUrlsWithName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the row binding to code that only knows RealmObjectProxy, such as copyOrUpdate.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash comes from where the row lives, not from its field values: Realm path, table
        // name and row index, the same three values equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the usual 17 and 31 combination. A null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For index 0x100000003, the xor with its upper half
        // gives 0x100000002 and the int cast leaves 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another ThemeHelperRealmProxy can be equal, so a plain ThemeHelper with the same
        // values never is.
        if (o == null || getClass() != o.getClass()) return false;

        ThemeHelperRealmProxy aThemeHelper = (ThemeHelperRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aThemeHelper.proxyState.getRealm$realm().getPath();
        // Compares paths without risk of null: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aThemeHelper.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same file, table and row index mean both proxies point at the same row, whatever
        // their field values.
        if (proxyState.getRow$realm().getIndex() != aThemeHelper.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
