/*
 * Stands in for io.realm.Realm of the Realm database library (a native object database that cannot
 * run here). The stand-in keeps a database in a plain JSON text file, reads it whole when an
 * instance is opened and fills plain model objects from it by reflection.
 *
 * The file is named after the configuration ("default.realm") in context.getFilesDir(). A missing
 * file is an empty database. It holds the schema version and, per class (the model class's simple
 * name), its records of field name -> value:
 *
 *   {
 *     "schemaVersion": 2,
 *     "classes": {
 *       "AlarmHelper": {
 *         "fields": ["id", "label", "time", "daysToRepeat"],
 *         "records": [
 *           {"id": 1, "label": "Work", "time": 1500000000000,
 *            "daysToRepeat": [{"alarmId": 1, "dayIndex": 2, "checked": true}]}
 *         ]
 *       },
 *       "Statistics": [
 *         {"alarmId": 1, "startTime": 1500000000000, "snoozeCount": 0}
 *       ]
 *     }
 *   }
 *
 * - schemaVersion: absent means 0.
 * - A class is either {"fields": [...], "records": [...]} or only its array of records. Its field
 *   names are those in "fields" plus every name a record holds; "fields" matters only for a class
 *   without records (a migration's hasField asks it).
 * - Values are strings, numbers, booleans or null. A RealmList field (AlarmHelper.daysToRepeat)
 *   holds an array of linked records, each filled into the list's element class.
 * - Record fields are the model classes' field names (as in src/main/java/io/realm/
 *   *RealmProxyInterface.java). A model field without a stored value, or stored as null, keeps the
 *   value a new instance has; stored fields that the model lacks are ignored.
 *
 * When the file's version is older than the configuration's, getDefaultInstance runs the configured
 * migration over the records (no migration: RealmMigrationNeededException) and writes the file back
 * with the configuration's version; a newer file gives IllegalArgumentException. deleteRealm deletes
 * the file and refuses while an instance of it is open.
 */
package io.realm;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.Ignore;
import io.realm.exceptions.RealmMigrationNeededException;

public class Realm {
    private static final String SCHEMA_VERSION = "schemaVersion";
    private static final String CLASSES = "classes";

    private static RealmConfiguration sDefaultConfiguration;
    /**
     * Open instances per file path, so deleteRealm can refuse while one is open.
     */
    private static final Map<String, Integer> sOpenCounts = new HashMap<>();

    private final RealmConfiguration mConfiguration;
    private final RealmSchema mSchema;
    private boolean mClosed;

    private Realm(RealmConfiguration configuration, RealmSchema schema) {
        mConfiguration = configuration;
        mSchema = schema;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = sDefaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was set");
        }
        File file = configuration.getFile();
        long newVersion = configuration.getSchemaVersion();
        RealmSchema schema;
        long oldVersion;
        if (file.exists()) {
            JsonObject root = read(file);
            oldVersion = root.has(SCHEMA_VERSION) ? root.get(SCHEMA_VERSION).getAsLong() : 0;
            schema = RealmSchema.fromJson(root.has(CLASSES) ? root.getAsJsonObject(CLASSES) : null);
        } else {
            oldVersion = newVersion;
            schema = new RealmSchema();
        }

        if (oldVersion > newVersion) {
            throw new IllegalArgumentException("The file's schema version " + oldVersion
                    + " is newer than the configured version " + newVersion + ": " + file);
        }
        if (oldVersion < newVersion) {
            RealmMigration migration = configuration.getMigration();
            if (migration == null) {
                throw new RealmMigrationNeededException(file.getPath(), "Schema version "
                        + oldVersion + " needs a migration to " + newVersion);
            }
            migration.migrate(new DynamicRealm(schema), oldVersion, newVersion);
            write(file, newVersion, schema);
        }

        synchronized (sOpenCounts) {
            Integer count = sOpenCounts.get(file.getPath());
            sOpenCounts.put(file.getPath(), count == null ? 1 : count + 1);
        }
        return new Realm(configuration, schema);
    }

    /**
     * Deletes the configuration's file. Returns false when it could not be deleted.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = configuration.getFile();
        synchronized (sOpenCounts) {
            if (sOpenCounts.containsKey(file.getPath())) {
                throw new IllegalStateException("An instance of " + file + " is still open");
            }
        }
        return !file.exists() || file.delete();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        String path = mConfiguration.getFile().getPath();
        synchronized (sOpenCounts) {
            Integer count = sOpenCounts.get(path);
            if (count == null || count <= 1) {
                sOpenCounts.remove(path);
            } else {
                sOpenCounts.put(path, count - 1);
            }
        }
    }

    <E extends RealmObject> List<E> readAll(Class<E> clazz) {
        checkOpen();
        List<E> objects = new ArrayList<>();
        RealmObjectSchema objectSchema = mSchema.get(clazz.getSimpleName());
        if (objectSchema != null) {
            for (JsonObject record : objectSchema.getRecords()) {
                objects.add(toObject(clazz, record));
            }
        }
        return objects;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static <E> E toObject(Class<E> clazz, JsonObject record) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Class<?> type = clazz; type != null && type != RealmObject.class;
                    type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    JsonElement value = record.get(field.getName());
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(object, toValue(field, value));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill " + clazz.getName() + " from " + record, e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object toValue(Field field, JsonElement value) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return value.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return value.getAsLong();
        } else if (type == boolean.class || type == Boolean.class) {
            return value.getAsBoolean();
        } else if (type == String.class) {
            return value.getAsString();
        } else if (type == double.class || type == Double.class) {
            return value.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return value.getAsFloat();
        } else if (type == short.class || type == Short.class) {
            return value.getAsShort();
        } else if (type == byte.class || type == Byte.class) {
            return value.getAsByte();
        } else if (type == RealmList.class) {
            Type elementType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            RealmList list = new RealmList();
            JsonArray records = value.getAsJsonArray();
            for (JsonElement record : records) {
                list.add(toObject((Class<?>) elementType, record.getAsJsonObject()));
            }
            return list;
        }
        throw new IllegalStateException("Field type " + type.getName() + " of "
                + field.getDeclaringClass().getSimpleName() + "." + field.getName()
                + " is not supported by the Realm stand-in");
    }

    private static JsonObject read(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    private static void write(File file, long version, RealmSchema schema) {
        JsonObject root = new JsonObject();
        root.addProperty(SCHEMA_VERSION, version);
        root.add(CLASSES, schema.toJson());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the database file " + file, e);
        }
    }
}
