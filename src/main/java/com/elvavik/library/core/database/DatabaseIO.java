/*
 * Converts annotated model objects to and from Android row data by reflection. Writing reads
 * fields marked with ColumnInfo or Gson's SerializedName and stores each value as text: listed
 * boxed primitives via toString, Dates in the pattern yyyy-MM-dd'T'HH:mm:ss, and other objects as
 * Gson JSON when the column is flagged. Collections are flattened into a map from table Uri to
 * rows by recursing through nested objects and collections. readCursor does the reverse, matching
 * cursor columns, optionally "table#column" prefixed, to annotated fields and setting them by
 * declared type. Failures are reported and become a null result or a partly filled object.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ColumnInfo;
import unnamed.ErrorLogger;
import unnamed.GsonProvider;
import unnamed.Log2;
import com.google.gson.annotations.SerializedName;

public class DatabaseIO {

    public static final String TAG = DatabaseIO.class.getSimpleName();
    /**
     * One shared Gson instance encodes and decodes JSON columns, so both directions use the same
     * configuration.
     */
    private static final Gson gsonInstance = GsonProvider.get();

    /**
     * Flattens a collection into rows per table Uri. Nested object fields add their own
     * toContentValues row, and nested collections are merged in through their own map. The
     * collection's remaining scalar fields form one extra row under its own getUri(). Any
     * exception, such as a field value of an unsupported type, is reported and makes the result
     * null.
     */
    public static HashMap<Uri, ArrayList<ContentValues>> databaseCollectionObjectToMap(ApiDatabaseObjectCollection objectCollection, boolean filterAllowUpdate) {
        try {
            HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = new HashMap<>();
            // One row is shared by all scalar fields of this collection, and it is added to the
            // map only after the loop.
            ContentValues contentValues = new ContentValues();

            Field[] fields;
            // With filterAllowUpdate only the direct superclass's fields are read, so fields
            // declared on the runtime class itself are ignored; neither branch looks further up
            // the hierarchy.
            if (filterAllowUpdate) {
                fields = objectCollection.getClass().getSuperclass().getDeclaredFields();
            } else {
                fields = objectCollection.getClass().getDeclaredFields();
            }
            for (Field field : fields) {
                field.setAccessible(true);
                ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
                if (columnInfo != null && columnInfo.skipOnInsert()) {
                    continue;
                }
                Object fieldValue = field.get(objectCollection);
                if (fieldValue instanceof ApiDatabaseObject) {
                    ApiDatabaseObject apiDatabaseObject = (ApiDatabaseObject) fieldValue;
                    insertMapEntry(contentValuesMap, apiDatabaseObject);
                } else if (fieldValue instanceof ApiDatabaseObjectCollection) {
                    ApiDatabaseObjectCollection collection = (ApiDatabaseObjectCollection) fieldValue;
                    mergeMap(contentValuesMap, collection);
                } else if (fieldValue instanceof List) {
                    // The element kind is judged from the first element only; an empty list adds
                    // nothing.
                    if (((List) fieldValue).size() > 0) {
                        if (((List) fieldValue).get(0) instanceof ApiDatabaseObject) {
                            for (ApiDatabaseObject obj : (List<? extends ApiDatabaseObject>) fieldValue) {
                                insertMapEntry(contentValuesMap, obj);
                            }
                        } else if (((List) fieldValue).get(0) instanceof ApiDatabaseObjectCollection) {
                            for (ApiDatabaseObjectCollection collection : (List<? extends ApiDatabaseObjectCollection>) fieldValue) {
                                mergeMap(contentValuesMap, collection);
                            }
                        } else if (columnInfo != null && columnInfo.storeAsJsonString()) {
                            contentValues.put(columnInfo.value(), gsonInstance.toJson(fieldValue));
                        }
                    }
                } else if (objectCollection.getUri() != null) {
                    writeFieldValueToContentValues(contentValues, field, columnInfo, fieldValue, objectCollection);
                }
            }

            // The collection's own row is appended after anything nested objects put under the
            // same Uri, so in that list it comes after their rows.
            if (contentValues.size() > 0 && objectCollection.getUri() != null) {
                ArrayList<ContentValues> values = contentValuesMap.get(objectCollection.getUri());
                if (values == null) {
                    values = new ArrayList<ContentValues>();
                }
                values.add(contentValues);
                contentValuesMap.put(objectCollection.getUri(), values);
            }

            return contentValuesMap;
        } catch (Exception e) {
            Log2.reportException(e);
            ErrorLogger.logError("content values map failed to build");
        }
        return null;
    }

    /**
     * Builds one row from the object's declared fields. It skips fields whose SerializedName is in
     * blockListedSerializedNames and fields whose names start with "$". A name that resolves to no
     * field is reported and otherwise ignored. Returns null after reporting any exception, for
     * example a value type writeFieldValueToContentValues cannot handle.
     */
    public static ContentValues databaseObjectToContentValues(AbsDatabaseObject object, boolean filterAllowUpdate, String... blockListedSerializedNames) {
        try {
            ContentValues contentValues = new ContentValues();

            ArrayList<Field> blockedFields = new ArrayList<>();
            for (String name : blockListedSerializedNames) {
                // Names are looked up in the same class the fields are taken from below (the
                // superclass when filterAllowUpdate is set), so a blocked Field compares equal to
                // its match in the loop.
                Field blockedField = getFieldFromSerializedName(object.getClass(), name, filterAllowUpdate);
                if (blockedField != null) {
                    blockedFields.add(blockedField);
                } else {
                    Log2.reportException(new Exception("field for " + name + " not found"));
                }
            }

            Field[] fields;
            if (filterAllowUpdate) {
                fields = object.getClass().getSuperclass().getDeclaredFields();
            } else {
                fields = object.getClass().getDeclaredFields();
            }
            for (Field field : fields) {
                field.setAccessible(true);
                if (blockedFields.contains(field) || field.getName().startsWith("$")) {
                    continue;
                }
                writeFieldValueToContentValues(contentValues, field, object);
            }

            return contentValues;
        } catch (Exception e) {
            Log2.reportException(e);
            ErrorLogger.logError("content values failed to build");
        }
        return null;
    }

    /**
     * Collects the static CONTENT_URI of each nested non-interface class assignable to
     * superclassBubbleValue. A class lacking that field, or whose value is not a Uri, is logged
     * and skipped, so the list may be shorter than the number of matching classes.
     */
    public static ArrayList<Uri> getAllTableUris(Class<?> dbApiClass, Class<?> superclassBubbleValue) {
        ArrayList<Uri> apiUris = new ArrayList<>();
        for (Class innerClass : dbApiClass.getDeclaredClasses()) {
            try {
                if (!innerClass.isInterface() && superclassBubbleValue.isAssignableFrom(innerClass)) {
                    apiUris.add((Uri) innerClass.getDeclaredField("CONTENT_URI").get(innerClass));
                }
            } catch (Exception e) {
                Log2.reportErrorIf(false, TAG, e);
            }
        }
        return apiUris;
    }

    /**
     * Returns the first declared field whose SerializedName equals serializedName, or null; a
     * field with only a ColumnInfo annotation never matches.
     */
    public static Field getFieldFromSerializedName(Class<?> blockListedClass, String serializedName, boolean fromSuperclass) {
        for (Field field : fromSuperclass ? blockListedClass.getSuperclass().getDeclaredFields() : blockListedClass.getDeclaredFields()) {
            field.setAccessible(true);
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name != null && name.value().equals(serializedName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Decodes a JSON text column into the field using its full generic type. A field declared
     * List<Long> gets a token for List<Long>, so Gson decodes the elements as Long rather than as
     * untyped values. An SQL NULL leaves the field unchanged.
     */
    private static void handleJsonStringColumn(Field field, Cursor cursor, String columnName, Object instance) throws IllegalAccessException {
        Type fieldType = field.getGenericType();
        String json = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        if (json != null) {
            Type type;
            if (fieldType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) fieldType;
                type = TypeToken.getParameterized(pt.getRawType(), pt.getActualTypeArguments()).getType();
            } else {
                type = field.getType();
            }
            field.set(instance, gsonInstance.fromJson(json, type));
        }
    }

    /**
     * Appends the object's own toContentValues row under its getUri(), creating the list on first
     * use; null objects are ignored.
     */
    private static void insertMapEntry(HashMap<Uri, ArrayList<ContentValues>> contentValuesMap, ApiDatabaseObject obj) {
        if (obj != null) {
            ContentValues values = obj.toContentValues();
            Uri uri = obj.getUri();
            ArrayList<ContentValues> list = contentValuesMap.get(uri);
            if (list == null) {
                list = new ArrayList<ContentValues>();
            }
            list.add(values);
            contentValuesMap.put(uri, list);
        }
    }

    /**
     * These types are written with toString; anything else, including Byte and Character, falls
     * through to the JSON, Date or exception branches.
     */
    private static boolean isAllowedPrimitiveValue(Object value) {
        return value instanceof Double ||
                value instanceof Integer ||
                value instanceof String ||
                value instanceof Boolean ||
                value instanceof Long ||
                value instanceof Float ||
                value instanceof Short;
    }

    /**
     * Any numeric zero counts, whether Integer, Long, Double, Float or Short.
     */
    private static boolean isNullOrZero(Object value) {
        // Negative zero also compares equal to 0 here, while 0.5 does not.
        return value == null || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    /**
     * Appends each of the collection's per-Uri lists onto the existing list for that Uri. For a
     * Uri not yet present, the collection's own list object is stored, so rows merged later under
     * that Uri are added to that same list.
     */
    private static void mergeMap(HashMap<Uri, ArrayList<ContentValues>> contentValuesMap, ApiDatabaseObjectCollection collection) {
        if (collection != null) {
            for (Map.Entry<Uri, ArrayList<ContentValues>> entrySet : collection.getContentValuesMap().entrySet()) {
                if (contentValuesMap.containsKey(entrySet.getKey())) {
                    ArrayList<ContentValues> list = contentValuesMap.get(entrySet.getKey());
                    list.addAll(entrySet.getValue());
                    contentValuesMap.put(entrySet.getKey(), list);
                } else {
                    contentValuesMap.put(entrySet.getKey(), entrySet.getValue());
                }
            }
        }
    }

    /**
     * Uses the table name derived from the object's Uri to pick prefixed columns.
     */
    public static void readCursor(Cursor cursor, AbsDatabaseObject object) {
        readCursor(cursor, object, null);
    }

    /**
     * Fills only fields declared on the object's runtime class, from the cursor's current row, so
     * the cursor must already be positioned on a row. A column is read when its name, after prefix
     * stripping, equals a field's ColumnInfo value or, for fields without ColumnInfo, its
     * SerializedName value. Any exception is reported and ends the read, leaving fields set so far
     * in place.
     */
    public static void readCursor(Cursor cursor, AbsDatabaseObject object, String curPrefix) {
        try {
            Uri uri = object.getUri();
            if (uri == null) {
                throw new IllegalArgumentException("must have a uri either via param or object");
            }

            // curPrefix replaces the derived table name, letting a caller pick another table's
            // prefixed columns out of the same row.
            String table = curPrefix != null ? curPrefix : DatabaseProvider.getTable(uri);
            String[] columnNames = cursor.getColumnNames();
            ArrayList<String> jsonValues = new ArrayList<>();
            ArrayList<String> realColumns = new ArrayList<>();
            for (String columnName : columnNames) {
                // prefixed columns look like "table#column"; only those of this table are read
                if (columnName.contains("#")) {
                    // For table books, "books#title" is read into the field keyed "title", while
                    // "authors#name" is dropped.
                    String[] columnList = columnName.split("#");
                    if (columnList[0].equals(table)) {
                        jsonValues.add(columnList[1]);
                        realColumns.add(columnName);
                    }
                } else {
                    jsonValues.add(columnName);
                    realColumns.add(columnName);
                }
            }

            // Keyed by column name; if two fields claim the same key, the later declared one wins.
            // A field whose ColumnInfo has skipOnRead is never read, even when it also carries
            // SerializedName.
            HashMap<String, Field> fieldsToSet = new HashMap<>();
            HashMap<String, ColumnInfo> columnInfoMap = new HashMap<>();

            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);

                ColumnInfo columnInfo = null;
                try {
                    // An IncompatibleClassChangeError from the annotation lookup is logged, and
                    // the field is then treated as having no ColumnInfo.
                    columnInfo = field.getAnnotation(ColumnInfo.class);
                } catch (IncompatibleClassChangeError e) {
                    Log2.logWarning(TAG, e);
                }
                if (columnInfo != null) {
                    if (!columnInfo.skipOnRead()) {
                        fieldsToSet.put(columnInfo.value(), field);
                        columnInfoMap.put(columnInfo.value(), columnInfo);
                    }
                } else {
                    SerializedName serializedName = null;
                    try {
                        serializedName = field.getAnnotation(SerializedName.class);
                    } catch (IncompatibleClassChangeError e) {
                        Log2.reportException(new Exception(e.getMessage()));
                    }
                    if (serializedName != null) {
                        fieldsToSet.put(serializedName.value(), field);
                    }
                }
            }

            // realColumns and jsonValues are filled in step, so position i in both refers to the
            // same cursor column.
            for (int i = 0; i < realColumns.size(); i++) {
                String index = realColumns.get(i);
                String jsonPath = jsonValues.get(i);

                Field field = fieldsToSet.get(jsonPath);

                if (field == null) {
                    continue;
                }

                Class<?> classType = field.getType();
                if (classType.equals(String.class)) {
                    field.set(object, cursor.getString(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(Integer.class)) {
                    field.set(object, cursor.getInt(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(int.class)) {
                    field.setInt(object, cursor.getInt(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(Boolean.class)) {
                    // Text "true" in any letter case or integer 1 gives true and anything else
                    // gives false, so a boxed Boolean field is always set to true or false here,
                    // never null.
                    boolean stringBooleanValue = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(index)));
                    boolean intBooleanValue = cursor.getInt(cursor.getColumnIndexOrThrow(index)) == 1;

                    field.set(object, stringBooleanValue || intBooleanValue); //support storing boolean as "true", true, 1
                } else if (classType.equals(boolean.class)) {
                    boolean stringBooleanValue = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(index)));
                    boolean intBooleanValue = cursor.getInt(cursor.getColumnIndexOrThrow(index)) == 1;

                    field.setBoolean(object, stringBooleanValue || intBooleanValue); //support storing boolean as "true", true, 1
                } else if (classType.equals(Long.class)) {
                    field.set(object, cursor.getLong(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(long.class)) {
                    field.setLong(object, cursor.getLong(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(Double.class)) {
                    field.set(object, cursor.getDouble(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(double.class)) {
                    field.setDouble(object, cursor.getDouble(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(Short.class)) {
                    field.set(object, cursor.getShort(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(short.class)) {
                    field.setShort(object, cursor.getShort(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(Float.class)) {
                    field.set(object, cursor.getFloat(cursor.getColumnIndexOrThrow(index)));
                } else if (classType.equals(float.class)) {
                    field.setFloat(object, cursor.getFloat(cursor.getColumnIndexOrThrow(index)));
                } else {
                    // Any other type needs storeAsJsonString, or is a Date, which the write path
                    // stores as formatted text; otherwise the exception ends the read and the
                    // remaining columns are skipped.
                    ColumnInfo columnInfo = columnInfoMap.get(jsonPath);
                    if (columnInfo != null && columnInfo.storeAsJsonString()) {
                        handleJsonStringColumn(field, cursor, index, object);
                    } else if (classType.equals(Date.class)) {
                        String dateText = cursor.getString(cursor.getColumnIndexOrThrow(index));
                        if (dateText != null) {
                            // Parsed with the same pattern the write path uses, in the device's
                            // default locale and time zone, since the pattern carries no zone.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                            field.set(object, format.parse(dateText));
                        }
                    } else {
                        throw new IllegalArgumentException("field type is unsupported");
                    }
                }
            }
        } catch (final Exception e) {
            Log2.reportException(e);
        }
    }

    /**
     * Writes one field as text under its ColumnInfo column, or under its SerializedName when it
     * has no ColumnInfo; fields with neither are skipped. A null value writes nothing, so the
     * column is left out of the row rather than set to NULL. Unsupported value types throw, and
     * the public callers catch that and return null.
     */
    private static void writeFieldValueToContentValues(ContentValues contentValues, Field field, ColumnInfo columnInfo, Object fieldValue, AbsDatabaseObject instance) throws IllegalAccessException {
        if (fieldValue == null) {
            fieldValue = field.get(instance);
        }

        if (fieldValue == null) {
            return;
        }

        if (columnInfo == null) {
            columnInfo = field.getAnnotation(ColumnInfo.class);
        }

        if (columnInfo != null) {
            // The field is also left out when skipOnInsert is set, when the column name is empty,
            // or when ignoreNullOrZeroOnInsert is set and the value is a numeric zero such as a
            // Long 0.
            if (!columnInfo.skipOnInsert() && !TextUtils.isEmpty(columnInfo.value()) && !(columnInfo.ignoreNullOrZeroOnInsert() && isNullOrZero(fieldValue))) {
                // Checked before storeAsJsonString, so a String field flagged as JSON is still
                // stored as plain text. Integer 5 becomes "5" and Boolean true becomes "true",
                // which readCursor parses back.
                if (isAllowedPrimitiveValue(fieldValue)) {
                    contentValues.put(columnInfo.value(), fieldValue.toString());
                } else if (columnInfo.storeAsJsonString()) {
                    contentValues.put(columnInfo.value(), gsonInstance.toJson(fieldValue));
                } else if (fieldValue instanceof Date) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    contentValues.put(columnInfo.value(), format.format(((Date) fieldValue)));
                } else {
                    throw new IllegalArgumentException("value could not be handled by field: " + fieldValue.toString());
                }
            }
        } else {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // Without ColumnInfo there is no JSON option: only listed primitives and Dates are
            // accepted.
            if (name != null) {
                if (isAllowedPrimitiveValue(fieldValue)) {
                    contentValues.put(name.value(), fieldValue.toString());
                } else if (fieldValue instanceof Date) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    contentValues.put(name.value(), format.format(((Date) fieldValue)));
                } else {
                    throw new IllegalArgumentException("value could not be handled by field: " + fieldValue.toString());
                }
            }
        }
    }

    private static void writeFieldValueToContentValues(ContentValues contentValues, Field field, AbsDatabaseObject instance) throws IllegalAccessException {
        // Looks up the annotation and reads the current value itself before delegating.
        ColumnInfo columnInfo = field != null ? field.getAnnotation(ColumnInfo.class) : null;
        Object fieldValue = field != null ? field.get(instance) : null;
        writeFieldValueToContentValues(contentValues, field, columnInfo, fieldValue, instance);
    }

    /**
     * Uses the runtime class's own declared fields.
     */
    public static ContentValues databaseObjectToContentValues(AbsDatabaseObject object, String... blockListedSerializedNames) {
        return databaseObjectToContentValues(object, false, blockListedSerializedNames);
    }

    /**
     * Reads the runtime class's own declared fields rather than the superclass's.
     */
    public static HashMap<Uri, ArrayList<ContentValues>> databaseCollectionObjectToMap(ApiDatabaseObjectCollection objectCollection) {
        return databaseCollectionObjectToMap(objectCollection, false);
    }
}
