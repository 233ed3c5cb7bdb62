// Stands in for io.realm.DynamicRealmObject of the Realm database library: one stored record as a
// migration sees it, written through set(name, value).
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class DynamicRealmObject {
    private final RealmObjectSchema mSchema;
    private final JsonObject mRecord;

    DynamicRealmObject(RealmObjectSchema schema, JsonObject record) {
        mSchema = schema;
        mRecord = record;
    }

    /**
     * Writes a string, number, boolean or null into a field of the class.
     */
    public void set(String fieldName, Object value) {
        if (!mSchema.hasField(fieldName)) {
            throw new IllegalArgumentException("Field " + fieldName + " does not exist in "
                    + mSchema.getClassName());
        }
        JsonElement element;
        if (value == null) {
            element = JsonNull.INSTANCE;
        } else if (value instanceof Number) {
            element = new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            element = new JsonPrimitive((Boolean) value);
        } else if (value instanceof String) {
            element = new JsonPrimitive((String) value);
        } else {
            throw new IllegalArgumentException("Value of type " + value.getClass().getName()
                    + " is not supported for field " + fieldName);
        }
        mRecord.add(fieldName, element);
    }
}
