// Stands in for io.realm.RealmObjectSchema of the Realm database library: one stored class of a
// database file with its field names and records, changed in place by a migration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private String mClassName;
    private final Set<String> mFields = new LinkedHashSet<>();
    private final List<JsonObject> mRecords = new ArrayList<>();

    RealmObjectSchema(String className) {
        mClassName = className;
    }

    /**
     * Adds the field to the class and to every record. Primitive types start at 0 or false, other
     * types at null.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field " + fieldName + " already exists in " + mClassName);
        }
        JsonElement defaultValue = JsonNull.INSTANCE;
        if (fieldType == boolean.class) {
            defaultValue = new JsonPrimitive(false);
        } else if (fieldType.isPrimitive()) {
            defaultValue = new JsonPrimitive(0);
        }
        mFields.add(fieldName);
        for (JsonObject record : mRecords) {
            record.add(fieldName, defaultValue);
        }
        return this;
    }

    /**
     * Drops the field from the class and from every record.
     */
    public RealmObjectSchema removeField(String fieldName) {
        if (!hasField(fieldName)) {
            throw new IllegalArgumentException("Field " + fieldName + " does not exist in " + mClassName);
        }
        mFields.remove(fieldName);
        for (JsonObject record : mRecords) {
            record.remove(fieldName);
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return mFields.contains(fieldName);
    }

    /**
     * Calls the function once for each record; its changes are written into the record.
     */
    public RealmObjectSchema transform(Function function) {
        for (JsonObject record : mRecords) {
            function.apply(new DynamicRealmObject(this, record));
        }
        return this;
    }

    String getClassName() {
        return mClassName;
    }

    void setClassName(String className) {
        mClassName = className;
    }

    List<JsonObject> getRecords() {
        return mRecords;
    }

    /**
     * Reads one class: either {"fields": [...], "records": [...]} or only the array of records.
     * The field names are those listed plus every name a record holds.
     */
    static RealmObjectSchema fromJson(String className, JsonElement json) {
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        JsonArray records;
        if (json.isJsonArray()) {
            records = json.getAsJsonArray();
        } else {
            JsonObject classObject = json.getAsJsonObject();
            if (classObject.has("fields")) {
                for (JsonElement field : classObject.getAsJsonArray("fields")) {
                    objectSchema.mFields.add(field.getAsString());
                }
            }
            records = classObject.has("records") ? classObject.getAsJsonArray("records") : new JsonArray();
        }
        for (JsonElement record : records) {
            JsonObject recordObject = record.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : recordObject.entrySet()) {
                objectSchema.mFields.add(entry.getKey());
            }
            objectSchema.mRecords.add(recordObject);
        }
        return objectSchema;
    }

    JsonObject toJson() {
        JsonObject classObject = new JsonObject();
        JsonArray fields = new JsonArray();
        for (String field : mFields) {
            fields.add(field);
        }
        JsonArray records = new JsonArray();
        for (JsonObject record : mRecords) {
            records.add(record);
        }
        classObject.add("fields", fields);
        classObject.add("records", records);
        return classObject;
    }

    /**
     * The step transform runs on each record.
     */
    public interface Function {
        void apply(DynamicRealmObject record);
    }
}
