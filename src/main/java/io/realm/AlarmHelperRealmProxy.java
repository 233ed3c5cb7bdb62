/*
 * Keeps an AlarmHelper model backed by one row of the "class_AlarmHelper" table in a Realm. Every
 * realmGet$ and realmSet$ accessor first checks the owning Realm, then reads or writes one row
 * column. The column index comes from AlarmHelperColumnInfo, which resolves each index by name
 * once. The static helpers cover the table's life cycle: initTable creates the sixteen columns
 * when the table is absent, and validateTable checks an existing file against the same layout and
 * returns the indices. The JSON readers, copy and createDetachedCopy move data into or out of rows
 * through those same accessors, calling the AlarmDaysToRepeat proxy for the one link list.
 * Equality and hashing use the Realm path, table name and row index, not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one AlarmHelper row. Apart from the cached daysToRepeat list, every accessor
 * reads and writes the row held in proxyState and keeps no field values of its own.
 */
public class AlarmHelperRealmProxy extends com.rendaro.alert.model.AlarmHelper
    implements RealmObjectProxy, AlarmHelperRealmProxyInterface {

    /**
     * Holds the column position of each of the sixteen persisted fields. Each is resolved by name
     * against one table, so accessors index the row directly instead of looking up a name on every
     * call.
     */
    static final class AlarmHelperColumnInfo extends ColumnInfo {
        /**
         * Each index is the field's position in the table passed to the constructor. It therefore
         * follows that file's column order, which need not match the order of FIELD_NAMES or of
         * initTable.
         */
        public final long idIndex;
        public final long labelIndex;
        public final long timeIndex;
        public final long snoozeCountLimitIndex;
        public final long snoozeCountIndex;
        public final long snoozeIntervalIndex;
        public final long activeIndex;
        public final long daysToRepeatIndex;
        /**
         * Index of the selectedThemeIndex column; the doubled suffix is the field name with Index
         * appended, like every other field here.
         */
        public final long selectedThemeIndexIndex;
        public final long selectedThemeNameIndex;
        public final long snoozedDeltaIndex;
        public final long nextIndex;
        public final long currentPicturePathIndex;
        public final long currentAudioPathIndex;
        public final long soundVolumeIndex;
        public final long selectedAudiosIndex;

        /**
         * Looks up each field by name in the given table and records the result twice. One copy
         * goes in a final field for direct use by the accessors, and the other in a name-to-index
         * map handed to the base class.
         */
        AlarmHelperColumnInfo(String path, Table table) {
            // Initial capacity matches the sixteen entries put below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            idIndex = getValidColumnIndex(path, table, "AlarmHelper", "id");
            indicesMap.put("id", idIndex);
            labelIndex = getValidColumnIndex(path, table, "AlarmHelper", "label");
            indicesMap.put("label", labelIndex);
            timeIndex = getValidColumnIndex(path, table, "AlarmHelper", "time");
            indicesMap.put("time", timeIndex);
            snoozeCountLimitIndex = getValidColumnIndex(path, table, "AlarmHelper", "snoozeCountLimit");
            indicesMap.put("snoozeCountLimit", snoozeCountLimitIndex);
            snoozeCountIndex = getValidColumnIndex(path, table, "AlarmHelper", "snoozeCount");
            indicesMap.put("snoozeCount", snoozeCountIndex);
            snoozeIntervalIndex = getValidColumnIndex(path, table, "AlarmHelper", "snoozeInterval");
            indicesMap.put("snoozeInterval", snoozeIntervalIndex);
            activeIndex = getValidColumnIndex(path, table, "AlarmHelper", "active");
            indicesMap.put("active", activeIndex);
            daysToRepeatIndex = getValidColumnIndex(path, table, "AlarmHelper", "daysToRepeat");
            indicesMap.put("daysToRepeat", daysToRepeatIndex);
            selectedThemeIndexIndex = getValidColumnIndex(path, table, "AlarmHelper", "selectedThemeIndex");
            indicesMap.put("selectedThemeIndex", selectedThemeIndexIndex);
            selectedThemeNameIndex = getValidColumnIndex(path, table, "AlarmHelper", "selectedThemeName");
            indicesMap.put("selectedThemeName", selectedThemeNameIndex);
            snoozedDeltaIndex = getValidColumnIndex(path, table, "AlarmHelper", "snoozedDelta");
            indicesMap.put("snoozedDelta", snoozedDeltaIndex);
            nextIndex = getValidColumnIndex(path, table, "AlarmHelper", "next");
            indicesMap.put("next", nextIndex);
            currentPicturePathIndex = getValidColumnIndex(path, table, "AlarmHelper", "currentPicturePath");
            indicesMap.put("currentPicturePath", currentPicturePathIndex);
            currentAudioPathIndex = getValidColumnIndex(path, table, "AlarmHelper", "currentAudioPath");
            indicesMap.put("currentAudioPath", currentAudioPathIndex);
            soundVolumeIndex = getValidColumnIndex(path, table, "AlarmHelper", "soundVolume");
            indicesMap.put("soundVolume", soundVolumeIndex);
            selectedAudiosIndex = getValidColumnIndex(path, table, "AlarmHelper", "selectedAudios");
            indicesMap.put("selectedAudios", selectedAudiosIndex);

            // The map is handed over only after all sixteen indices have been resolved and stored,
            // so the base class receives it complete.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions used by every accessor of this proxy; fixed for its lifetime, so the proxy
     * stays tied to the table layout it was built for.
     */
    private final AlarmHelperColumnInfo columnInfo;
    /**
     * Holds the owning Realm and the row this proxy is bound to. Every accessor, hashCode and
     * equals dereference both, so they must be set before any of these is called.
     */
    private final ProxyState proxyState;
    /**
     * Field names in declaration order, returned by getFieldNames. It is wrapped unmodifiable so
     * the single shared list cannot be changed through that getter.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("label");
        fieldNames.add("time");
        fieldNames.add("snoozeCountLimit");
        fieldNames.add("snoozeCount");
        fieldNames.add("snoozeInterval");
        fieldNames.add("active");
        fieldNames.add("daysToRepeat");
        fieldNames.add("selectedThemeIndex");
        fieldNames.add("selectedThemeName");
        fieldNames.add("snoozedDelta");
        fieldNames.add("next");
        fieldNames.add("currentPicturePath");
        fieldNames.add("currentAudioPath");
        fieldNames.add("soundVolume");
        fieldNames.add("selectedAudios");
        // Built once in the static initializer; any attempt to add or remove through the returned
        // list throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Accepts the base ColumnInfo type and downcasts it. Info built for another model class fails
     * here with ClassCastException rather than at the first field access. The Realm and row are
     * not set here; they live in proxyState.
     */
    AlarmHelperRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AlarmHelperColumnInfo) columnInfo;
        this.proxyState = new ProxyState(com.rendaro.alert.model.AlarmHelper.class);
    }

    /**
     * The column stores a 64-bit integer and the (int) cast keeps only its low 32 bits. A stored
     * 2147483648 therefore reads back as -2147483648, while any value written through realmSet$id
     * round-trips exactly.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // The owning Realm is checked before the row is read; every accessor in this class repeats
        // this step first.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * The int widens to long without loss, so the stored value always fits back into an int on
     * read.
     */
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    /**
     * The returned value is never null for a row written through these setters, since
     * realmSet$label refuses null and the column is created non-nullable.
     */
    public String realmGet$label() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.labelIndex);
    }

    /**
     * Null is refused because initTable creates label as non-nullable and validateTable demands
     * that. The Realm check runs before the null test, so an invalid Realm is reported ahead of a
     * null argument.
     */
    public void realmSet$label(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field label to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.labelIndex, value);
    }

    /**
     * The long is stored unchanged in the 64-bit column, so the full long range round-trips
     * without truncation.
     */
    public long realmGet$time() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeIndex);
    }

    public void realmSet$time(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeIndex, value);
    }

    /**
     * Same 64-bit to int narrowing as id: only values inside the int range read back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$snoozeCountLimit() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.snoozeCountLimitIndex);
    }

    /**
     * Any int is accepted, negatives included; no range is enforced here.
     */
    public void realmSet$snoozeCountLimit(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.snoozeCountLimitIndex, value);
    }

    /**
     * Narrowed to int on read like the other int fields.
     */
    @SuppressWarnings("cast")
    public int realmGet$snoozeCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.snoozeCountIndex);
    }

    public void realmSet$snoozeCount(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.snoozeCountIndex, value);
    }

    /**
     * Narrowed to int on read like the other int fields.
     */
    @SuppressWarnings("cast")
    public int realmGet$snoozeInterval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.snoozeIntervalIndex);
    }

    public void realmSet$snoozeInterval(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.snoozeIntervalIndex, value);
    }

    /**
     * Read from a BOOLEAN column, which validateTable requires to be non-nullable.
     */
    public boolean realmGet$active() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.activeIndex);
    }

    public void realmSet$active(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.activeIndex, value);
    }

    /**
     * Returns a live RealmList over this row's link column. It is built on the first call and kept
     * in daysToRepeatRealmList, so later calls return the same instance. Adding to or removing
     * from that list writes the links of this row.
     */
    public RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> realmGet$daysToRepeat() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (daysToRepeatRealmList != null) {
            return daysToRepeatRealmList;
        } else {
            // The LinkView is the row's handle to its ordered links into the AlarmDaysToRepeat
            // table; the RealmList wraps it together with the owning Realm.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.daysToRepeatIndex);
            daysToRepeatRealmList = new RealmList<com.rendaro.alert.model.AlarmDaysToRepeat>(com.rendaro.alert.model.AlarmDaysToRepeat.class, linkView, proxyState.getRealm$realm());
            return daysToRepeatRealmList;
        }
    }

    /**
     * Replaces the whole link list: the existing links are cleared first, then each element of
     * value is appended by its row index, in the order of value.
     */
    public void realmSet$daysToRepeat(RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.daysToRepeatIndex);
        // Clearing happens before the null check, so passing null empties the list rather than
        // leaving it as it was.
        links.clear();
        if (value == null) {
            return;
        }
        // Checks and appends element by element. If the third element fails a check, the first two
        // have already been linked and the method throws with them in place.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Any element that RealmObject.isValid reports as not valid is refused before its row
            // is read.
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // A link stores only a row index, which is meaningful within one Realm. The element's
            // Realm instance must therefore be the very instance owning this row; the comparison
            // is by identity.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // getIndex gives the target row's position in its table, and that number is what the
            // link list stores.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Narrowed to int on read like the other int fields.
     */
    @SuppressWarnings("cast")
    public int realmGet$selectedThemeIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.selectedThemeIndexIndex);
    }

    public void realmSet$selectedThemeIndex(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.selectedThemeIndexIndex, value);
    }

    /**
     * Non-null for rows written here, since the matching setter refuses null.
     */
    public String realmGet$selectedThemeName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.selectedThemeNameIndex);
    }

    /**
     * Null is refused for the same reason as label: the column is created non-nullable and
     * validateTable demands it.
     */
    public void realmSet$selectedThemeName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field selectedThemeName to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.selectedThemeNameIndex, value);
    }

    /**
     * Full long range round-trips, as with time.
     */
    public long realmGet$snoozedDelta() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.snoozedDeltaIndex);
    }

    public void realmSet$snoozedDelta(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.snoozedDeltaIndex, value);
    }

    /**
     * Read from a non-nullable BOOLEAN column.
     */
    public boolean realmGet$next() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.nextIndex);
    }

    public void realmSet$next(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.nextIndex, value);
    }

    /**
     * Non-null for rows written here, since the matching setter refuses null.
     */
    public String realmGet$currentPicturePath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentPicturePathIndex);
    }

    /**
     * Null is refused because the column is non-nullable; the empty string is the only way to
     * store "no path" through this setter.
     */
    public void realmSet$currentPicturePath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field currentPicturePath to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.currentPicturePathIndex, value);
    }

    public String realmGet$currentAudioPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentAudioPathIndex);
    }

    /**
     * Null is refused because the column is non-nullable, as with the other string fields.
     */
    public void realmSet$currentAudioPath(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field currentAudioPath to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.currentAudioPathIndex, value);
    }

    /**
     * Narrowed to int on read like the other int fields.
     */
    @SuppressWarnings("cast")
    public int realmGet$soundVolume() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.soundVolumeIndex);
    }

    /**
     * Any int is stored; no volume range is enforced here.
     */
    public void realmSet$soundVolume(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.soundVolumeIndex, value);
    }

    /**
     * Non-null for rows written here, since the matching setter refuses null.
     */
    public String realmGet$selectedAudios() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.selectedAudiosIndex);
    }

    /**
     * Null is refused because the column is non-nullable, as with the other string fields.
     */
    public void realmSet$selectedAudios(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field selectedAudios to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.selectedAudiosIndex, value);
    }

    /**
     * Cache for realmGet$daysToRepeat. It is null until the first read and is not reset anywhere
     * in this class, so it stays bound to the LinkView taken at that time.
     */
    private RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> daysToRepeatRealmList;

    /**
     * Creates the AlarmHelper table with its sixteen columns when the transaction lacks it. If the
     * table exists, it is returned unchanged without inspecting its columns; checking the layout
     * is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only on this branch, so an existing table with a different layout
        // passes through as is.
        if (!transaction.hasTable("class_AlarmHelper")) {
            Table table = transaction.getTable("class_AlarmHelper");
            // The order of these calls sets the initial column order. The final false argument
            // makes each column non-nullable, which validateTable later demands of every plain
            // field.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "label", false);
            table.addColumn(RealmFieldType.INTEGER, "time", false);
            table.addColumn(RealmFieldType.INTEGER, "snoozeCountLimit", false);
            table.addColumn(RealmFieldType.INTEGER, "snoozeCount", false);
            table.addColumn(RealmFieldType.INTEGER, "snoozeInterval", false);
            table.addColumn(RealmFieldType.BOOLEAN, "active", false);
            // The link column needs its target table to exist, so AlarmDaysToRepeat is created
            // first when missing. This must run before addColumnLink.
            if (!transaction.hasTable("class_AlarmDaysToRepeat")) {
                AlarmDaysToRepeatRealmProxy.initTable(transaction);
            }
            // LIST makes daysToRepeat an ordered to-many link into the AlarmDaysToRepeat table,
            // read back through LinkView by the accessors.
            table.addColumnLink(RealmFieldType.LIST, "daysToRepeat", transaction.getTable("class_AlarmDaysToRepeat"));
            table.addColumn(RealmFieldType.INTEGER, "selectedThemeIndex", false);
            table.addColumn(RealmFieldType.STRING, "selectedThemeName", false);
            table.addColumn(RealmFieldType.INTEGER, "snoozedDelta", false);
            table.addColumn(RealmFieldType.BOOLEAN, "next", false);
            table.addColumn(RealmFieldType.STRING, "currentPicturePath", false);
            table.addColumn(RealmFieldType.STRING, "currentAudioPath", false);
            table.addColumn(RealmFieldType.INTEGER, "soundVolume", false);
            table.addColumn(RealmFieldType.STRING, "selectedAudios", false);
            table.setPrimaryKey("");
            return table;
        }
        // Existing table returned as found; callers needing a checked layout must go through
        // validateTable.
        return transaction.getTable("class_AlarmHelper");
    }

    /**
     * Checks an existing file's AlarmHelper table against the expected layout and returns the
     * resolved column indices. The first mismatch throws RealmMigrationNeededException carrying
     * the file path, so the caller learns that a migration is required before this model can use
     * the file.
     */
    public static AlarmHelperColumnInfo validateTable(ImplicitTransaction transaction) {
        // A missing table is reported before anything else is read from the transaction.
        if (!transaction.hasTable("class_AlarmHelper")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AlarmHelper class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AlarmHelper");
        // The count is checked first. A table with 15 or 17 columns fails here before any field is
        // examined, so an extra unknown column is rejected even when all sixteen expected ones are
        // present.
        final long columnCount = table.getColumnCount();
        if (columnCount != 16) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 16 but was " + columnCount);
        }
        // Maps each column name to its type, so the per-field checks below can test presence and
        // type by name regardless of column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks because the nullability tests below
        // address columns by index.
        final AlarmHelperColumnInfo columnInfo = new AlarmHelperColumnInfo(transaction.getPath(), table);

        // Each plain field gets the same three checks in turn: the column exists, it has the right
        // storage type, and it is not nullable.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Both int and long fields are stored as INTEGER. This check catches, say, a STRING
        // column, but not a change between int and long.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A primitive field cannot hold null, so a nullable column for it is a mismatch.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("label")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'label' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("label") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'label' in existing Realm file.");
        }
        // String columns must also be non-nullable, matching the setters that refuse null.
        if (table.isColumnNullable(columnInfo.labelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'label' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'label' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("time")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("time") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'time' in existing Realm file.");
        }
        // Same rule for the long field: the INTEGER column must not allow null.
        if (table.isColumnNullable(columnInfo.timeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'time' does support null values in the existing Realm file. Use corresponding boxed type for field 'time' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("snoozeCountLimit")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeCountLimit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("snoozeCountLimit") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'snoozeCountLimit' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.snoozeCountLimitIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'snoozeCountLimit' does support null values in the existing Realm file. Use corresponding boxed type for field 'snoozeCountLimit' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("snoozeCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("snoozeCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'snoozeCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.snoozeCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'snoozeCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'snoozeCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("snoozeInterval")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozeInterval' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("snoozeInterval") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'snoozeInterval' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.snoozeIntervalIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'snoozeInterval' does support null values in the existing Realm file. Use corresponding boxed type for field 'snoozeInterval' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("active")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'active' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("active") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'active' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.activeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'active' does support null values in the existing Realm file. Use corresponding boxed type for field 'active' or migrate using RealmObjectSchema.setNullable().");
        }
        // The link field is checked differently: it must be of type LIST, and then its target
        // table is checked instead of nullability.
        if (!columnTypes.containsKey("daysToRepeat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'daysToRepeat'");
        }
        if (columnTypes.get("daysToRepeat") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'AlarmDaysToRepeat' for field 'daysToRepeat'");
        }
        // The linked class must exist as its own table before the link target can be compared with
        // it.
        if (!transaction.hasTable("class_AlarmDaysToRepeat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_AlarmDaysToRepeat' for field 'daysToRepeat'");
        }
        Table table_6 = transaction.getTable("class_AlarmDaysToRepeat");
        // Compares the link's actual target with the AlarmDaysToRepeat table by schema, so a link
        // pointing at a table of different layout fails.
        if (!table.getLinkTarget(columnInfo.daysToRepeatIndex).hasSameSchema(table_6)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'daysToRepeat': '" + table.getLinkTarget(columnInfo.daysToRepeatIndex).getName() + "' expected - was '" + table_6.getName() + "'");
        }
        // The remaining plain fields repeat the exists, type and non-nullable checks.
        if (!columnTypes.containsKey("selectedThemeIndex")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'selectedThemeIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selectedThemeIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'selectedThemeIndex' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.selectedThemeIndexIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'selectedThemeIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'selectedThemeIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("selectedThemeName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'selectedThemeName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selectedThemeName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'selectedThemeName' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.selectedThemeNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'selectedThemeName' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'selectedThemeName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("snoozedDelta")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'snoozedDelta' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("snoozedDelta") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'snoozedDelta' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.snoozedDeltaIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'snoozedDelta' does support null values in the existing Realm file. Use corresponding boxed type for field 'snoozedDelta' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("next")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'next' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("next") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'next' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.nextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'next' does support null values in the existing Realm file. Use corresponding boxed type for field 'next' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("currentPicturePath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'currentPicturePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("currentPicturePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'currentPicturePath' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.currentPicturePathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'currentPicturePath' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'currentPicturePath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("currentAudioPath")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'currentAudioPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("currentAudioPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'currentAudioPath' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.currentAudioPathIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'currentAudioPath' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'currentAudioPath' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("soundVolume")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'soundVolume' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("soundVolume") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'soundVolume' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.soundVolumeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'soundVolume' does support null values in the existing Realm file. Use corresponding boxed type for field 'soundVolume' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("selectedAudios")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'selectedAudios' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selectedAudios") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'selectedAudios' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.selectedAudiosIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'selectedAudios' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'selectedAudios' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when the count and all sixteen field checks have passed; the indices are
        // then ready for the proxy constructor.
        return columnInfo;
    }

    /**
     * Name of the backing table: the model name with the class_ prefix used throughout this file.
     */
    public static String getTableName() {
        return "class_AlarmHelper";
    }

    /**
     * Returns the shared unmodifiable list built in the static initializer.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new row, then fills only the keys present in json; absent keys leave the
     * new row's initial values. The update flag is read only when it is forwarded to nested
     * AlarmDaysToRepeat objects.
     */
    @SuppressWarnings("cast")
    public static com.rendaro.alert.model.AlarmHelper createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read. An exception partway through leaves a partly
        // filled row behind unless the caller cancels its write transaction.
        com.rendaro.alert.model.AlarmHelper obj = realm.createObject(com.rendaro.alert.model.AlarmHelper.class);
        // has and isNull are tested separately: a missing key is skipped, while an explicit null
        // for a primitive field throws at once.
        if (json.has("id")) {
            // getInt converts numeric JSON, so 3.9 arrives as 3. A string such as "7" is also
            // accepted by the org.json getters.
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // A JSON null for label is passed on to realmSet$label, which throws
        // IllegalArgumentException. It therefore fails like a null primitive, but from inside the
        // setter.
        if (json.has("label")) {
            if (json.isNull("label")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$label(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$label((String) json.getString("label"));
            }
        }
        // getLong reads the value as a long, so large numbers keep their full range, unlike the
        // int fields.
        if (json.has("time")) {
            if (json.isNull("time")) {
                throw new IllegalArgumentException("Trying to set non-nullable field time to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$time((long) json.getLong("time"));
            }
        }
        if (json.has("snoozeCountLimit")) {
            if (json.isNull("snoozeCountLimit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field snoozeCountLimit to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeCountLimit((int) json.getInt("snoozeCountLimit"));
            }
        }
        if (json.has("snoozeCount")) {
            if (json.isNull("snoozeCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field snoozeCount to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeCount((int) json.getInt("snoozeCount"));
            }
        }
        if (json.has("snoozeInterval")) {
            if (json.isNull("snoozeInterval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field snoozeInterval to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeInterval((int) json.getInt("snoozeInterval"));
            }
        }
        // getBoolean accepts true or false, and also the strings "true" or "false" in any case.
        if (json.has("active")) {
            if (json.isNull("active")) {
                throw new IllegalArgumentException("Trying to set non-nullable field active to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$active((boolean) json.getBoolean("active"));
            }
        }
        // A JSON null clears the list through realmSet$daysToRepeat(null). An array replaces the
        // list: it is emptied, then each element becomes a new AlarmDaysToRepeat row appended in
        // array order.
        if (json.has("daysToRepeat")) {
            if (json.isNull("daysToRepeat")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$daysToRepeat(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmGet$daysToRepeat().clear();
                // getJSONArray throws JSONException if the value is present but is not an array.
                JSONArray array = json.getJSONArray("daysToRepeat");
                for (int i = 0; i < array.length(); i++) {
                    // Each array entry must be a JSON object, as getJSONObject requires. The
                    // update flag is forwarded here to each nested object.
                    com.rendaro.alert.model.AlarmDaysToRepeat item = AlarmDaysToRepeatRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((AlarmHelperRealmProxyInterface) obj).realmGet$daysToRepeat().add(item);
                }
            }
        }
        // Same null and conversion rules as the other int fields.
        if (json.has("selectedThemeIndex")) {
            if (json.isNull("selectedThemeIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field selectedThemeIndex to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeIndex((int) json.getInt("selectedThemeIndex"));
            }
        }
        // A JSON null here reaches realmSet$selectedThemeName and is refused there, like label.
        if (json.has("selectedThemeName")) {
            if (json.isNull("selectedThemeName")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeName(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeName((String) json.getString("selectedThemeName"));
            }
        }
        // Read as a long, so the full range is kept.
        if (json.has("snoozedDelta")) {
            if (json.isNull("snoozedDelta")) {
                throw new IllegalArgumentException("Trying to set non-nullable field snoozedDelta to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozedDelta((long) json.getLong("snoozedDelta"));
            }
        }
        if (json.has("next")) {
            if (json.isNull("next")) {
                throw new IllegalArgumentException("Trying to set non-nullable field next to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$next((boolean) json.getBoolean("next"));
            }
        }
        // A JSON null here reaches the setter and is refused there, like the other string fields.
        if (json.has("currentPicturePath")) {
            if (json.isNull("currentPicturePath")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$currentPicturePath(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$currentPicturePath((String) json.getString("currentPicturePath"));
            }
        }
        if (json.has("currentAudioPath")) {
            if (json.isNull("currentAudioPath")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$currentAudioPath(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$currentAudioPath((String) json.getString("currentAudioPath"));
            }
        }
        // Converted through getInt like the other int fields.
        if (json.has("soundVolume")) {
            if (json.isNull("soundVolume")) {
                throw new IllegalArgumentException("Trying to set non-nullable field soundVolume to null.");
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$soundVolume((int) json.getInt("soundVolume"));
            }
        }
        if (json.has("selectedAudios")) {
            if (json.isNull("selectedAudios")) {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedAudios(null);
            } else {
                ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedAudios((String) json.getString("selectedAudios"));
            }
        }
        // Returned as the managed object just created, whether or not any keys matched.
        return obj;
    }

    /**
     * Reads one JSON object, token by token, into a new row. There is no update flag, and nested
     * items always go through the AlarmDaysToRepeat stream reader.
     */
    @SuppressWarnings("cast")
    public static com.rendaro.alert.model.AlarmHelper createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // As in the JSONObject variant, the row exists before any token is read, so a failure
        // mid-stream leaves a partly filled row.
        com.rendaro.alert.model.AlarmHelper obj = realm.createObject(com.rendaro.alert.model.AlarmHelper.class);
        // Each pass of the loop consumes exactly one name and its value. That keeps the reader
        // aligned so endObject below finds the closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before the exception is thrown, so the reader is left
                // past that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("label")) {
                // The null is consumed and then passed to the setter, which refuses it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$label(null);
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$label((String) reader.nextString());
                }
            } else if (name.equals("time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field time to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$time((long) reader.nextLong());
                }
            } else if (name.equals("snoozeCountLimit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field snoozeCountLimit to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeCountLimit((int) reader.nextInt());
                }
            } else if (name.equals("snoozeCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field snoozeCount to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeCount((int) reader.nextInt());
                }
            } else if (name.equals("snoozeInterval")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field snoozeInterval to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozeInterval((int) reader.nextInt());
                }
            } else if (name.equals("active")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field active to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$active((boolean) reader.nextBoolean());
                }
            } else if (name.equals("daysToRepeat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$daysToRepeat(null);
                } else {
                    // Each element is read as a whole object by the nested stream reader. That
                    // reader must consume exactly one element per call for this loop to advance to
                    // the next element or to the closing bracket.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.rendaro.alert.model.AlarmDaysToRepeat item = AlarmDaysToRepeatRealmProxy.createUsingJsonStream(realm, reader);
                        ((AlarmHelperRealmProxyInterface) obj).realmGet$daysToRepeat().add(item);
                    }
                    // Closes the array opened above; it fails if the nested reader left tokens
                    // unread.
                    reader.endArray();
                }
            } else if (name.equals("selectedThemeIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field selectedThemeIndex to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeIndex((int) reader.nextInt());
                }
            } else if (name.equals("selectedThemeName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeName(null);
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedThemeName((String) reader.nextString());
                }
            } else if (name.equals("snoozedDelta")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field snoozedDelta to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$snoozedDelta((long) reader.nextLong());
                }
            } else if (name.equals("next")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field next to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$next((boolean) reader.nextBoolean());
                }
            } else if (name.equals("currentPicturePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$currentPicturePath(null);
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$currentPicturePath((String) reader.nextString());
                }
            } else if (name.equals("currentAudioPath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$currentAudioPath(null);
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$currentAudioPath((String) reader.nextString());
                }
            } else if (name.equals("soundVolume")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field soundVolume to null.");
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$soundVolume((int) reader.nextInt());
                }
            } else if (name.equals("selectedAudios")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedAudios(null);
                } else {
                    ((AlarmHelperRealmProxyInterface) obj).realmSet$selectedAudios((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped together with their whole value, nested or not, so
                // extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        // Matches beginObject above; the object is returned only after the closing brace is
        // consumed.
        reader.endObject();
        return obj;
    }

    /**
     * Returns object itself when a Realm with the same path as realm already manages it; otherwise
     * it copies the object into realm. The update flag is passed on but does not decide which
     * branch is taken.
     */
    public static com.rendaro.alert.model.AlarmHelper copyOrUpdate(Realm realm, com.rendaro.alert.model.AlarmHelper object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread test comes before the path test, so an object from another thread's Realm
        // fails even when it belongs to the same file.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the same file, so the object is already stored there and is returned as
        // is, not copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field from newObject into it through the proxy interface.
     * Plain fields are copied in declaration order, and the link list is copied item by item.
     */
    public static com.rendaro.alert.model.AlarmHelper copy(Realm realm, com.rendaro.alert.model.AlarmHelper newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        com.rendaro.alert.model.AlarmHelper realmObject = realm.createObject(com.rendaro.alert.model.AlarmHelper.class);
        // The source is mapped to its new copy before any link is followed. Later lookups in the
        // same cache during this copy can then reuse it instead of creating another row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$id(((AlarmHelperRealmProxyInterface) newObject).realmGet$id());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$label(((AlarmHelperRealmProxyInterface) newObject).realmGet$label());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$time(((AlarmHelperRealmProxyInterface) newObject).realmGet$time());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$snoozeCountLimit(((AlarmHelperRealmProxyInterface) newObject).realmGet$snoozeCountLimit());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$snoozeCount(((AlarmHelperRealmProxyInterface) newObject).realmGet$snoozeCount());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$snoozeInterval(((AlarmHelperRealmProxyInterface) newObject).realmGet$snoozeInterval());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$active(((AlarmHelperRealmProxyInterface) newObject).realmGet$active());

        // A null source list leaves the new row's list as created, with no items added.
        RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> daysToRepeatList = ((AlarmHelperRealmProxyInterface) newObject).realmGet$daysToRepeat();
        if (daysToRepeatList != null) {
            RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> daysToRepeatRealmList = ((AlarmHelperRealmProxyInterface) realmObject).realmGet$daysToRepeat();
            for (int i = 0; i < daysToRepeatList.size(); i++) {
                com.rendaro.alert.model.AlarmDaysToRepeat daysToRepeatItem = daysToRepeatList.get(i);
                // Items already copied in this pass are reused from cache. An item that appears
                // twice in the source list therefore becomes two links to one row, not two rows.
                com.rendaro.alert.model.AlarmDaysToRepeat cachedaysToRepeat = (com.rendaro.alert.model.AlarmDaysToRepeat) cache.get(daysToRepeatItem);
                if (cachedaysToRepeat != null) {
                    daysToRepeatRealmList.add(cachedaysToRepeat);
                } else {
                    // Uncached items go through copyOrUpdate, which may return an item as is when
                    // it is already managed in the same file.
                    daysToRepeatRealmList.add(AlarmDaysToRepeatRealmProxy.copyOrUpdate(realm, daysToRepeatList.get(i), update, cache));
                }
            }
        }

        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$selectedThemeIndex(((AlarmHelperRealmProxyInterface) newObject).realmGet$selectedThemeIndex());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$selectedThemeName(((AlarmHelperRealmProxyInterface) newObject).realmGet$selectedThemeName());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$snoozedDelta(((AlarmHelperRealmProxyInterface) newObject).realmGet$snoozedDelta());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$next(((AlarmHelperRealmProxyInterface) newObject).realmGet$next());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$currentPicturePath(((AlarmHelperRealmProxyInterface) newObject).realmGet$currentPicturePath());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$currentAudioPath(((AlarmHelperRealmProxyInterface) newObject).realmGet$currentAudioPath());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$soundVolume(((AlarmHelperRealmProxyInterface) newObject).realmGet$soundVolume());
        ((AlarmHelperRealmProxyInterface) realmObject).realmSet$selectedAudios(((AlarmHelperRealmProxyInterface) newObject).realmGet$selectedAudios());
        // The returned object is the new managed row, not newObject.
        return realmObject;
    }

    /**
     * Builds a standalone AlarmHelper from a managed one, following links down to maxDepth. cache
     * maps each managed object to its copy and records the shallowest depth at which that copy was
     * filled.
     */
    public static com.rendaro.alert.model.AlarmHelper createDetachedCopy(com.rendaro.alert.model.AlarmHelper realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null input, the result is null. With maxDepth 0 the top
        // object is still copied, at depth 0.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.rendaro.alert.model.AlarmHelper standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.rendaro.alert.model.AlarmHelper)cachedObject.object;
            } else {
                // The cached copy was made deeper, for example at depth 2, and is now reached at
                // depth 1. The same instance is refilled with one more level of links and its
                // minDepth is lowered to 1.
                standaloneObject = (com.rendaro.alert.model.AlarmHelper)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The new instance is registered before its fields are filled, so a path leading back
            // to this object finds it in the cache instead of recursing again.
            standaloneObject = new com.rendaro.alert.model.AlarmHelper();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$id(((AlarmHelperRealmProxyInterface) realmObject).realmGet$id());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$label(((AlarmHelperRealmProxyInterface) realmObject).realmGet$label());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$time(((AlarmHelperRealmProxyInterface) realmObject).realmGet$time());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$snoozeCountLimit(((AlarmHelperRealmProxyInterface) realmObject).realmGet$snoozeCountLimit());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$snoozeCount(((AlarmHelperRealmProxyInterface) realmObject).realmGet$snoozeCount());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$snoozeInterval(((AlarmHelperRealmProxyInterface) realmObject).realmGet$snoozeInterval());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$active(((AlarmHelperRealmProxyInterface) realmObject).realmGet$active());

        // At the depth limit, links are not followed and the list is set to null rather than to an
        // empty list.
        if (currentDepth == maxDepth) {
            ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$daysToRepeat(null);
        } else {
            RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> manageddaysToRepeatList = ((AlarmHelperRealmProxyInterface) realmObject).realmGet$daysToRepeat();
            // A fresh standalone list is attached before it is filled; the items added below
            // appear in the object's list.
            RealmList<com.rendaro.alert.model.AlarmDaysToRepeat> standalonedaysToRepeatList = new RealmList<com.rendaro.alert.model.AlarmDaysToRepeat>();
            ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$daysToRepeat(standalonedaysToRepeatList);
            // Children are one level deeper. With maxDepth 1, the children are copied at depth 1
            // and their own lists are set to null.
            int nextDepth = currentDepth + 1;
            int size = manageddaysToRepeatList.size();
            for (int i = 0; i < size; i++) {
                // May return a copy shared with other parents through the cache, or null if the
                // depth limit is exceeded.
                com.rendaro.alert.model.AlarmDaysToRepeat item = AlarmDaysToRepeatRealmProxy.createDetachedCopy(manageddaysToRepeatList.get(i), nextDepth, maxDepth, cache);
                standalonedaysToRepeatList.add(item);
            }
        }

        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$selectedThemeIndex(((AlarmHelperRealmProxyInterface) realmObject).realmGet$selectedThemeIndex());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$selectedThemeName(((AlarmHelperRealmProxyInterface) realmObject).realmGet$selectedThemeName());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$snoozedDelta(((AlarmHelperRealmProxyInterface) realmObject).realmGet$snoozedDelta());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$next(((AlarmHelperRealmProxyInterface) realmObject).realmGet$next());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$currentPicturePath(((AlarmHelperRealmProxyInterface) realmObject).realmGet$currentPicturePath());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$currentAudioPath(((AlarmHelperRealmProxyInterface) realmObject).realmGet$currentAudioPath());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$soundVolume(((AlarmHelperRealmProxyInterface) realmObject).realmGet$soundVolume());
        ((AlarmHelperRealmProxyInterface) standaloneObject).realmSet$selectedAudios(((AlarmHelperRealmProxyInterface) realmObject).realmGet$selectedAudios());
        // The standalone copy has no Realm attached, so later changes to it do not reach the row.
        return standaloneObject;
    }

    @Override
    public String toString() {
        // Returns a fixed marker, without reading any field, when the object is not valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field prints as {name:value}, separated by commas and wrapped in AlarmHelper = [
        // ... ].
        StringBuilder stringBuilder = new StringBuilder("AlarmHelper = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{label:");
        stringBuilder.append(realmGet$label());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        stringBuilder.append(realmGet$time());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snoozeCountLimit:");
        stringBuilder.append(realmGet$snoozeCountLimit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snoozeCount:");
        stringBuilder.append(realmGet$snoozeCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snoozeInterval:");
        stringBuilder.append(realmGet$snoozeInterval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{active:");
        stringBuilder.append(realmGet$active());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{daysToRepeat:");
        // The link list is summarised by its size only, for example
        // RealmList<AlarmDaysToRepeat>[3], without printing its elements.
        stringBuilder.append("RealmList<AlarmDaysToRepeat>[").append(realmGet$daysToRepeat().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedThemeIndex:");
        stringBuilder.append(realmGet$selectedThemeIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedThemeName:");
        stringBuilder.append(realmGet$selectedThemeName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{snoozedDelta:");
        stringBuilder.append(realmGet$snoozedDelta());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{next:");
        stringBuilder.append(realmGet$next());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentPicturePath:");
        stringBuilder.append(realmGet$currentPicturePath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentAudioPath:");
        stringBuilder.append(realmGet$currentAudioPath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{soundVolume:");
        stringBuilder.append(realmGet$soundVolume());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selectedAudios:");
        stringBuilder.append(realmGet$selectedAudios());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Exposes the shared state that other proxies read when linking to this row or comparing
        // Realms.
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares, so two proxies for the same row hash
     * alike. The values are read on every call, so the hash follows the row's current index rather
     * than one fixed at creation.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17 and 31 combining; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its two halves, as Long.hashCode does;
        // index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another AlarmHelperRealmProxy can be equal; a standalone AlarmHelper with the same
        // field values is not.
        if (o == null || getClass() != o.getClass()) return false;

        AlarmHelperRealmProxy aAlarmHelper = (AlarmHelperRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAlarmHelper.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: the paths match when both are null, or when both are equal
        // strings.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAlarmHelper.proxyState.getRow$realm().getTable().getName();
        // The table names must match as well, compared the same null-safe way.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same Realm file, the same table and the same row index mean the same stored object;
        // field values are never compared.
        if (proxyState.getRow$realm().getIndex() != aAlarmHelper.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
