// Stands in for io.realm.RealmSchema of the Realm database library: the stored classes of a
// database file, by class name, as the Realm stand-in loaded them (see Realm for the format).
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> mClasses = new LinkedHashMap<>();

    RealmSchema() {
    }

    /**
     * The stored class of that name, or null when the file has none.
     */
    public RealmObjectSchema get(String className) {
        return mClasses.get(className);
    }

    /**
     * Gives a stored class, its fields and its records a new name.
     */
    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema objectSchema = mClasses.get(oldClassName);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class " + oldClassName + " is not in the schema");
        }
        if (mClasses.containsKey(newClassName)) {
            throw new IllegalArgumentException("Class " + newClassName + " is already in the schema");
        }
        mClasses.remove(oldClassName);
        objectSchema.setClassName(newClassName);
        mClasses.put(newClassName, objectSchema);
        return objectSchema;
    }

    static RealmSchema fromJson(JsonObject classes) {
        RealmSchema schema = new RealmSchema();
        if (classes != null) {
            for (Map.Entry<String, JsonElement> entry : classes.entrySet()) {
                schema.mClasses.put(entry.getKey(),
                        RealmObjectSchema.fromJson(entry.getKey(), entry.getValue()));
            }
        }
        return schema;
    }

    JsonObject toJson() {
        JsonObject classes = new JsonObject();
        for (RealmObjectSchema objectSchema : mClasses.values()) {
            classes.add(objectSchema.getClassName(), objectSchema.toJson());
        }
        return classes;
    }
}
